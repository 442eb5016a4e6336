/*
 * Abstract base for a season row binding that keeps four views and two variables, a season model
 * and a click presenter. The constructor only stores the views it is given. The setters are
 * abstract, so storing a value and scheduling a rebind is up to a concrete subclass, and the
 * getters return the last value stored, which is null until set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.app.data.model.AppSeasonModel;

import com.brivetor.pro.app.ui.listener.OnItemClickListener;

public abstract class SeasonItemBinding extends ViewDataBinding {


    public final androidx.appcompat.widget.AppCompatTextView titleText;
    public final RelativeLayout rootLayout;
    public final androidx.appcompat.widget.AppCompatTextView dateText;
    public final androidx.appcompat.widget.AppCompatTextView nameText;

    /**
     * These are public and mutable, written by the subclass setters.
     */
    public OnItemClickListener mItemPresenter;
    public AppSeasonModel mSeason;

    public SeasonItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView titleText, RelativeLayout rootLayout, androidx.appcompat.widget.AppCompatTextView dateText, androidx.appcompat.widget.AppCompatTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.dateText = dateText;
        this.nameText = nameText;
    }

    public abstract void setItemPresenter(OnItemClickListener itemPresenter);

    public abstract void setSeason(AppSeasonModel season);

    public AppSeasonModel getSeason() {
        return mSeason;
    }

    public OnItemClickListener getItemPresenter() {
        return mItemPresenter;
    }
}
