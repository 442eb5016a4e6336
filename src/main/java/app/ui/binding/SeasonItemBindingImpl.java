/*
 * Data-binding implementation for one season row. setSeason and setItemPresenter store their
 * value, set a dirty bit under the object's lock and request a rebind. executeBindings later takes
 * and clears those bits and writes the season's name and date into the two text views. The
 * constructor maps the five view slots, clears their tags, builds the click listener and calls
 * markDirty, so the first pass does every step. A tap on the root layout reaches onClick through
 * that listener, which hands the current season to whatever presenter is set at that moment.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.brivetor.pro.app.ui.listener.OnItemClickListener;
import com.brivetor.pro.app.generated.callback.ItemClickListener;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.app.data.model.AppSeasonModel;
import com.balysv.materialripple.MaterialRippleLayout;
import com.brivetor.pro.app.BR;
import com.brivetor.pro.app.R;

/**
 * Binds one season row. Dirty bits: 0x1 season, 0x2 item presenter, 0x4 first full pass set by
 * markDirty.
 */
public class SeasonItemBindingImpl extends SeasonItemBinding implements ItemClickListener.ItemClickHandler {

    /**
     * There are no included layouts, so mapBindings resolves every slot from tags or from the id
     * table below.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // imgIndicator is located by id into slot 4, not by tag, so its tag is left as it is
        // below.
        sViewsWithIds.put(R.id.imgIndicator, 4);
    }

    /**
     * Starts with every bit set, but markDirty in the constructor replaces it with 0x4. It is only
     * read or written inside synchronized(this).
     */
    public long mDirtyFlags = -1L;
    public final MaterialRippleLayout rippleLayout;
    /**
     * The one ItemClickListener built in the constructor. executeBindings attaches it to
     * rootLayout only when bit 0x4 is set.
     */
    public final View.OnClickListener clickListener;

    /**
     * mapBindings walks the root view and fills an array of 5 slots, which the other constructor
     * casts into the typed fields.
     */
    public SeasonItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public SeasonItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers must match the casts here and the count of 5 passed to mapBindings.
        super(bindingComponent, root, 0,
                (AppCompatTextView) bindings[4], (RelativeLayout) bindings[1],
                (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2]);

        // The views are now held in fields, so the tags that mapBindings used to find them are
        // cleared.
        this.rootLayout.setTag(null);

        this.rippleLayout = (MaterialRippleLayout) bindings[0];
        this.rippleLayout.setTag(null);

        this.dateText.setTag(null);
        this.nameText.setTag(null);

        // Stores this binding on the root view, so the binding can be found again from the view.
        setRootTag(root);

        // listeners
        this.clickListener = new ItemClickListener(this, 1);

        // Until this first pass runs, no click listener is attached and both texts are unset.
        markDirty();
    }

    @Override
    public final void onClick(final int position, final View view) {
        // Both fields are read at click time, so a presenter set after the last pass is used
        // without a rebind.
        final AppSeasonModel seasonModel = this.mSeason;
        final OnItemClickListener itemClickListener = this.mItemPresenter;
        // True when a presenter is set. With no presenter the click is dropped. The season passed
        // on may be null.
        final boolean hasListener = itemClickListener != null;
        if (hasListener) {
            itemClickListener.onItemClick(seasonModel);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are taken and cleared under the lock. A setter that runs during this pass sets
        // a fresh bit and requests another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        AppSeasonModel seasonModel = this.mSeason;

        String strDate = null;
        String strName = null;

        // Mask 5 is season or first pass. With a null season both texts are applied as null.
        if ((dirtyFlags & 5L) != 0 && seasonModel != null) {
            strName = seasonModel.getName();
            strDate = seasonModel.getStrDate();
        }
        // The click listener is attached only on the first pass. onClick reads the presenter at
        // click time, so bit 0x2 needs no view work.
        if ((dirtyFlags & 4L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }

        // Texts are written only when bit 0x1 or 0x4 is set. For example, flags of 0x2 alone, a
        // presenter change, leave both texts as they were.
        if ((dirtyFlags & 5L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, strDate);
            TextViewBindingAdapter.setText(this.nameText, strName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as the setters, so every bit set so far is seen.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setSeason(final AppSeasonModel season) {
        this.mSeason = season;
        // The field is written before the flag is set under the lock, so a pass that sees bit 0x1
        // also reads the new season.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified first. The rebind that follows only schedules executeBindings and
        // does not run it here.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setItemPresenter(final OnItemClickListener itemPresenter) {
        // The presenter is only stored. Its bit 0x2 triggers a pass, but executeBindings does no
        // view work for that bit alone.
        this.mItemPresenter = itemPresenter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void markDirty() {
        synchronized (this) {
            // This assigns rather than ORs, so any pending bits are replaced. 0x4 alone still
            // drives every step of executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        // The next pass rewrites both texts and attaches the listener again, exactly as on a fresh
        // bind.
        markDirty();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An unknown id returns false so the caller can tell the variable is not part of this
        // layout. A value of the wrong type throws ClassCastException in the cast.
        if (BR.item == variableId) {
            setSeason((AppSeasonModel) variable);
        } else if (BR.itemPresenter == variableId) {
            setItemPresenter((OnItemClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never asks for a rebind.
        return false;
    }
}
