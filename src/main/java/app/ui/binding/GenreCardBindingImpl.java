/*
 * Concrete genre card binding. Each setter marks a dirty bit and requests a rebind.
 * executeBindings clears the bits, sets the title to the genre name and gives the root layout a
 * background built from the genre colour. The click listener goes on the content layout only on a
 * full rebind, and it forwards the genre to whichever presenter is set at click time.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.app.data.model.AppGenreModel;

import com.brivetor.pro.app.BR;
import com.brivetor.pro.app.generated.callback.ItemClickListener;
import com.brivetor.pro.app.ui.listener.OnItemClickListener;
import com.brivetor.pro.app.ui.adapter.ImageBindingAdapter;

public class GenreCardBindingImpl extends GenreCardBinding implements ItemClickListener.ItemClickHandler {


    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * A null map means all four views are located by binding tag, none by id.
     */
    public static final SparseIntArray sViewsWithIds = null;
    // 0x1: genre, 0x2: item presenter, 0x4: full rebind
    public long mDirtyFlags = -1L;

    public final RelativeLayout rootLayout;
    public final ConstraintLayout contentLayout;
    public final View.OnClickListener mCallback36;

    public GenreCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The constructor below reads four slots: the card at 0, the content layout at 1, the root
        // layout at 2 and the title at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public GenreCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CardView) bindings[0], (AppCompatTextView) bindings[3]);
        cardView.setTag(null);
        contentLayout = (ConstraintLayout) bindings[1];
        contentLayout.setTag(null);
        rootLayout = (RelativeLayout) bindings[2];
        rootLayout.setTag(null);
        titleText.setTag(null);
        setRootTag(root);
        this.mCallback36 = new ItemClickListener(this, 1);
        markDirtyAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Reading and clearing the flags under one lock keeps a concurrent setter's bit for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        AppGenreModel genreModel = mGenre;
        String name = null;
        // The colour stays 0 when no genre is set, and that 0 is still passed to
        // createGenreBackground below, along with a null name.
        int genreColor = 0;

        // Mask 0x5 covers a genre change and a full rebind. For instance, setGenre alone gives
        // 0x1, which updates the background and title but skips the 0x4 listener step.
        if ((dirtyFlags & 0x5L) != 0) {

            if (genreModel != null) {
                name = genreModel.getName();
                genreColor = genreModel.getGenreColor();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Later presenter changes need no rebind, because onClick reads mItemPresenter when
            // the click happens.
            contentLayout.setOnClickListener(mCallback36);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ViewBindingAdapter.setBackground(rootLayout, ImageBindingAdapter.createGenreBackground(genreColor));
            TextViewBindingAdapter.setText(titleText, name);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setItemPresenter(OnItemClickListener itemPresenter) {
        this.mItemPresenter = itemPresenter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setGenre(AppGenreModel Genre) {
        this.mGenre = Genre;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void markDirtyAll() {
        synchronized (this) {
            // This replaces any pending bits with the full-rebind bit. The 0x5 mask also accepts
            // that bit, so everything is rebound.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg) {
        AppGenreModel genreModel = mGenre;
        OnItemClickListener itemClickListener = mItemPresenter;
        boolean controlFlag = itemClickListener != null;

        if (controlFlag) {
            itemClickListener.onItemClick(genreModel);
        }
    }

    @Override
    public void invalidateAll() {
        markDirtyAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.item == variableId) {
            setGenre((AppGenreModel) variable);
        } else if (BR.itemPresenter == variableId) {
            setItemPresenter((OnItemClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
