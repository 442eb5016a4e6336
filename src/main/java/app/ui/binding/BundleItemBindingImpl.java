/*
 * Concrete binding for the bundle row. Each setter records its variable as a bit in mDirtyFlags
 * and schedules a rebind; executeBindings later takes and clears those bits and pushes only the
 * affected data into the views. The name text, icon background and icon follow the bundle, while
 * the two click callbacks are attached only on a full rebind. Clicks arrive in onClick with a
 * source id and go to the presenter or the action handler, read at click time. Every access to
 * mDirtyFlags is synchronized on the binding.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.app.data.model.AppBundleModel;
import com.balysv.materialripple.MaterialRippleLayout;
import com.brivetor.pro.app.BR;
import com.brivetor.pro.app.R;

import com.brivetor.pro.app.generated.callback.ItemClickListener;
import com.brivetor.pro.app.ui.listener.ActionHandler;
import com.brivetor.pro.app.ui.listener.OnItemClickListener;
import com.brivetor.pro.app.ui.adapter.ImageBindingAdapter;

public class BundleItemBindingImpl extends BundleItemBinding implements ItemClickListener.ItemClickHandler {


    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views without a binding tag are found by id; the ripple layout fills slot 4 of the five-slot
     * bindings array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // 0x1: bundle, 0x2: item presenter, 0x4: action handler, 0x8: full rebind
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.layout_ripple, 4);
    }

    public final View.OnClickListener mCallback46;
    public final View.OnClickListener mCallback45;

    public BundleItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public BundleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[3], (AppCompatImageView) bindings[1], (MaterialRippleLayout) bindings[4], (RelativeLayout) bindings[0], (AppCompatTextView) bindings[2]);
        titleText.setTag(null);
        iconImage.setTag(null);
        contentLayout.setTag(null);
        nameText.setTag(null);
        setRootTag(root);
        // Source ids 1 and 2 let the single onClick method tell a content-layout click from a
        // title click.
        this.mCallback46 = new ItemClickListener(this, 1);
        this.mCallback45 = new ItemClickListener(this, 2);
        // The binding starts with only the full-rebind bit set, so the first executeBindings
        // attaches the listeners and binds the bundle views.
        markDirtyAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are taken and cleared under one lock, so a setter that fires during this pass
        // sets a fresh bit and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        AppBundleModel bundleModel = mBundle;
        String bundleName = null;
        Drawable drawableBackgroundBundle = null;
        Drawable drawableIconBundle = null;
        int isM3u = 0;
        boolean isCheckM3u = false;

        // Mask 0x9 means the bundle changed or a full rebind is due. For example, setBundle alone
        // gives flags 0x1, which passes here but fails the 0x8 check below, so the listeners are
        // not attached again.
        if ((dirtyFlags & 0x9L) != 0) {
            if (bundleModel != null) {
                // With a null bundle, isM3u stays 0, so the row shows the regular bundle drawables
                // and a null name.
                isM3u = bundleModel.isM3u();
                bundleName = bundleModel.getName();
            }
            isCheckM3u = isM3u == 1;
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= isCheckM3u ? 0x20L : 0x10L;
                dirtyFlags |= isCheckM3u ? 0x80L : 0x40L;
            }
            // Only an isM3u value of exactly 1 selects the m3u background and icon; any other
            // value picks the bundle ones.
            drawableBackgroundBundle = AppCompatResources.getDrawable(iconImage.getContext(), isCheckM3u ? R.drawable.bg_m3u : R.drawable.bg_bundle);
            drawableIconBundle = AppCompatResources.getDrawable(iconImage.getContext(), isCheckM3u ? R.drawable.ic_m3u_36dp : R.drawable.ic_bundle_36dp);
        }
        // A change of presenter or handler needs no view update, because onClick reads those
        // fields when the click happens.
        if ((dirtyFlags & 0x8L) != 0) {
            titleText.setOnClickListener(mCallback45);
            contentLayout.setOnClickListener(mCallback46);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            ViewBindingAdapter.setBackground(iconImage, drawableBackgroundBundle);
            ImageBindingAdapter.setImage(iconImage, drawableIconBundle);
            TextViewBindingAdapter.setText(nameText, bundleName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setBundle(AppBundleModel bundle) {
        this.mBundle = bundle;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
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
    public void setActionHandler(ActionHandler actionHandler) {
        this.mActionHandler = actionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * This overwrites the flags rather than ORing into them, so any pending variable bits are
     * replaced by 0x8. That bit still passes the 0x9 mask, so the bundle views are refreshed as
     * well.
     */
    public void markDirtyAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg) {
        switch (sourceId) {
            case 1: {
                AppBundleModel bundleModel = mBundle;
                OnItemClickListener listener = mItemPresenter;
                boolean controlFlag = listener != null;

                if (controlFlag) {
                    listener.onItemClick(bundleModel);
                }
                break;
            }
            case 2: {
                AppBundleModel bundleModel = mBundle;
                ActionHandler actionHandler = mActionHandler;
                boolean controlFlag = actionHandler != null;
                if (controlFlag) {
                    actionHandler.onAction(callbackArg, bundleModel);
                }
                break;
            }
        }
    }

    @Override
    public void invalidateAll() {
        markDirtyAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.item == variableId) {
            setBundle((AppBundleModel) variable);
        } else if (BR.itemPresenter == variableId) {
            setItemPresenter((OnItemClickListener) variable);
        } else if (BR.actionHandler == variableId) {
            setActionHandler((ActionHandler) variable);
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
