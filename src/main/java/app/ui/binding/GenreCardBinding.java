/*
 * Abstract base for a genre card binding that stores the card and title views plus a genre model
 * and a click presenter. The setters are abstract, and the getters return the last values stored.
 */
package app.ui.binding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.app.data.model.AppGenreModel;

import com.brivetor.pro.app.ui.listener.OnItemClickListener;

public abstract class GenreCardBinding extends ViewDataBinding {


    public final CardView cardView;
    public final androidx.appcompat.widget.AppCompatTextView titleText;


    /**
     * These fields are written by the concrete setters and read by the click callback at click
     * time.
     */
    public AppGenreModel mGenre;
    public OnItemClickListener mItemPresenter;


    public GenreCardBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cardView, androidx.appcompat.widget.AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.titleText = titleText;
    }

    public abstract void setGenre(AppGenreModel genre);

    public abstract void setItemPresenter(OnItemClickListener itemPresenter);

    public AppGenreModel getGenre() {
        return mGenre;
    }

    public OnItemClickListener getItemPresenter() {
        return mItemPresenter;
    }
}
