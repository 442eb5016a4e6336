/*
 * Abstract base for an episode row binding. It keeps the four views passed to its constructor plus
 * an episode model and a click presenter. The setters are abstract and left to a concrete
 * subclass, and the getters return the last stored value, which is null until a setter runs.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.app.data.model.AppEpisodeModel;

import com.brivetor.pro.app.ui.listener.OnItemClickListener;

public abstract class EpisodeItemBinding extends ViewDataBinding {


    public final androidx.appcompat.widget.AppCompatTextView titleText;
    public final RelativeLayout rootLayout;
    public final androidx.appcompat.widget.AppCompatTextView dateText;
    public final androidx.appcompat.widget.AppCompatTextView nameText;

    /**
     * This state is public and mutable; the concrete setters write it and the click callback reads
     * it when a click arrives.
     */
    public OnItemClickListener mItemPresenter;
    public AppEpisodeModel mEpisode;

    public EpisodeItemBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView titleText, RelativeLayout rootLayout, androidx.appcompat.widget.AppCompatTextView dateText, androidx.appcompat.widget.AppCompatTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.dateText = dateText;
        this.nameText = nameText;
    }

    public abstract void setItemPresenter(OnItemClickListener itemPresenter);

    public abstract void setEpisode(AppEpisodeModel episode);

    public AppEpisodeModel getEpisode() {
        return mEpisode;
    }

    public OnItemClickListener getItemPresenter() {
        return mItemPresenter;
    }
}
