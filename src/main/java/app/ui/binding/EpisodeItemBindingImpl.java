/*
 * Concrete episode row binding. Each setter stores its value, marks a dirty bit and schedules a
 * rebind. executeBindings then clears the bits and writes the episode name and date into their
 * text views, attaching the row click listener only on a full rebind. A click forwards the episode
 * to the presenter as it stands at that moment.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.app.data.model.AppEpisodeModel;
import com.balysv.materialripple.MaterialRippleLayout;
import com.brivetor.pro.app.BR;
import com.brivetor.pro.app.R;

import com.brivetor.pro.app.generated.callback.ItemClickListener;
import com.brivetor.pro.app.ui.listener.OnItemClickListener;

public class EpisodeItemBindingImpl extends EpisodeItemBinding implements ItemClickListener.ItemClickHandler {


    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The view with id imgIndicator fills slot 4 of the five-slot bindings array; the other
        // views are found by their binding tags.
        sViewsWithIds.put(R.id.imgIndicator, 4);
    }

    public final MaterialRippleLayout rippleLayout;
    // 0x1: episode, 0x2: item presenter, 0x4: full rebind
    public long mDirtyFlags = -1L;
    public final View.OnClickListener mCallback51;

    public EpisodeItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public EpisodeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[4], (RelativeLayout) bindings[1], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2]);
        rootLayout.setTag(null);
        // Slot 0 holds the ripple layout, which this subclass keeps itself rather than passing it
        // to the base constructor.
        rippleLayout = (MaterialRippleLayout) bindings[0];
        rippleLayout.setTag(null);
        dateText.setTag(null);
        nameText.setTag(null);
        setRootTag(root);
        this.mCallback51 = new ItemClickListener(this, 1);
        markDirtyAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are read and reset together under the lock, so a bit set by a concurrent
        // setter leads to another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        AppEpisodeModel episodeModel = mEpisode;
        String name = null;
        String date = null;

        // Mask 0x5 means the episode changed or a full rebind is due. setItemPresenter alone gives
        // 0x2, which passes neither mask, so a presenter change rebinds nothing; onClick reads the
        // presenter live.
        if ((dirtyFlags & 0x5L) != 0) {

            // A null episode leaves both texts null, which clears them in the row.
            if (episodeModel != null) {
                name = episodeModel.getName();
                date = episodeModel.getStrDate();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            rootLayout.setOnClickListener(mCallback51);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(dateText, date);
            TextViewBindingAdapter.setText(nameText, name);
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
    public void setEpisode(AppEpisodeModel Episode) {
        this.mEpisode = Episode;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * The full-rebind bit 0x4 also satisfies the 0x5 mask, so the first pass binds both the
     * listener and the texts.
     */
    public void markDirtyAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg) {
        AppEpisodeModel episodeModel = mEpisode;
        OnItemClickListener itemClickListener = mItemPresenter;
        boolean controlFlag = itemClickListener != null;
        if (controlFlag) {
            itemClickListener.onItemClick(episodeModel);
        }
    }

    @Override
    public void invalidateAll() {
        markDirtyAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.item == variableId) {
            setEpisode((AppEpisodeModel) variable);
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
