/*
 * Abstract base for a genre list item binding. It keeps only the title view plus a genre model and
 * a click presenter; a concrete subclass supplies the setters, and the getters return the last
 * stored values, which are null until set.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.app.data.model.AppGenreModel;

import com.brivetor.pro.app.ui.listener.OnItemClickListener;

public abstract class GenreItemBinding extends ViewDataBinding {


    public final androidx.appcompat.widget.AppCompatTextView titleText;

    public AppGenreModel mGenre;
    public OnItemClickListener mItemPresenter;

    public GenreItemBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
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
