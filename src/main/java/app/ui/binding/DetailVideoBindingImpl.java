/*
 * Applies the detail screen's bound values to its views. The constructor maps the layout into a
 * 12-slot array, stores the views and schedules a full pass. Each setter records its own dirty bit
 * and requests a rebind. executeBindings later reads the bits and updates only the views whose
 * inputs changed.
 */
package app.ui.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.app.data.model.AppVideoModel;
import com.brivetor.pro.app.BR;
import com.brivetor.pro.app.R;

import com.brivetor.pro.app.ui.adapter.ImageBindingAdapter;
import app.core.data.util.CryptoUtil;

public class DetailVideoBindingImpl extends DetailVideoBinding {

    /**
     * There are no included layouts, so mapBindings works only from the tags and the id map.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding-array slots. The three ad views are looked up by id into slots 9 to
     * 11, and the constructor casts must use the same slots.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // 0x1: video, 0x2: click listener, 0x4: full rebind
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.layoutRootNativeAds, 9);
        sViewsWithIds.put(R.id.titleAds, 10);
        sViewsWithIds.put(R.id.layoutNativeAds, 11);
    }

    /**
     * Views with no public field; they exist here only to share the description's visibility.
     */
    public final androidx.appcompat.widget.AppCompatTextView mboundView5;
    public final View mboundView6;
    public final View mboundView8;

    public DetailVideoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 is the size of the bindings array, so slots 0 to 11 are filled.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    public DetailVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order matters. Slot 0 is the scroll view at the root, 1 to 8 are the tagged content
        // views, and 9 to 11 are the ad views looked up by id.
        super(bindingComponent, root, 0, (com.like.LikeButton) bindings[2], (androidx.appcompat.widget.AppCompatImageView) bindings[4], (androidx.appcompat.widget.AppCompatImageView) bindings[1], (android.widget.LinearLayout) bindings[3], (com.facebook.ads.NativeAdLayout) bindings[11], (android.widget.RelativeLayout) bindings[9], (androidx.core.widget.NestedScrollView) bindings[0], (androidx.appcompat.widget.AppCompatTextView) bindings[10], (androidx.appcompat.widget.AppCompatTextView) bindings[7]);
        // The tags were only needed to find the views during mapping, so they are cleared here.
        likeButton.setTag(null);
        thumbImage.setTag(null);
        iconImage.setTag(null);
        contentLayout.setTag(null);
        scrollView.setTag(null);
        mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        mboundView5.setTag(null);
        mboundView6 = (View) bindings[6];
        mboundView6.setTag(null);
        mboundView8 = (View) bindings[8];
        mboundView8.setTag(null);
        descriptionText.setTag(null);
        // setRootTag links the root view to this binding object.
        setRootTag(root);
        // This sets flag 0x4, so the first pass runs both the 0x5 video branch and the 0x6
        // listener branch.
        markDirtyAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock. A setter that runs during this pass
        // sets a fresh bit for the next pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Both fields are read once into locals, so the branches below use the same values even if
        // a setter runs meanwhile.
        AppVideoModel videoModel = mVideo;
        View.OnClickListener clickListener = mClickListener;
        String imgVideo = null;
        boolean isFavorite = false;
        String desc = null;
        CharSequence descTrans = null;
        boolean isDesBlank = false;
        // 0 equals View.VISIBLE, and this value is used only inside a 0x5 block, where it has been
        // set first.
        int descVisibility = 0;

        // 0x5 means the video changed or a full rebind is due.
        if ((dirtyFlags & 0x5L) != 0) {
            if (videoModel != null) {
                imgVideo = videoModel.getImg();
                isFavorite = videoModel.isFavorite();
                desc = videoModel.getDes();
            }
            // This runs on every video change, even when desc is null.
            descTrans = CryptoUtil.transform(desc);
            // TextUtils.isEmpty is true for null and for an empty string. A description made only
            // of spaces still counts as present.
            isDesBlank = TextUtils.isEmpty(desc);
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= isDesBlank ? 0x10L : 0x8L;
            }
            // A null or empty description hides all four description views together.
            descVisibility = isDesBlank ? View.GONE : View.VISIBLE;
        }

        // 0x6 means the listener changed or a full rebind is due.
        if ((dirtyFlags & 0x6L) != 0) {
            // A null listener removes the previous one from both views.
            thumbImage.setOnClickListener(clickListener);
            contentLayout.setOnClickListener(clickListener);
        }

        // Example: after setVideo alone, dirtyFlags is 0x1, so this block and the first one run
        // and the listener block is skipped. After setClickListener alone (0x2), only the listener
        // block runs.
        if ((dirtyFlags & 0x5L) != 0) {
            this.likeButton.setLiked(isFavorite);
            // The icon gets the video image, with nav_header handed in as the drawable argument. A
            // null model passes a null image string.
            ImageBindingAdapter.loadImage(iconImage, imgVideo, AppCompatResources.getDrawable(iconImage.getContext(), R.drawable.nav_header), null);
            mboundView5.setVisibility(descVisibility);
            mboundView6.setVisibility(descVisibility);
            mboundView8.setVisibility(descVisibility);
            descriptionText.setVisibility(descVisibility);
            // The view shows the transformed text, not desc itself.
            TextViewBindingAdapter.setText(descriptionText, descTrans);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setter until the next executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setVideo(AppVideoModel video) {
        this.mVideo = video;
        synchronized (this) {
            // OR keeps any pending 0x2 or 0x4 bit from another setter until the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 stands for video, id 2 for the click listener.
        notifyPropertyChanged(1);
        // requestRebind schedules executeBindings instead of running it, so several setter calls
        // in a row lead to a single pass.
        super.requestRebind();
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void markDirtyAll() {
        synchronized (this) {
            // Assignment, not OR: 0x4 alone covers both branches, so dropping a pending 0x1 or 0x2
            // loses nothing.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirtyAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // BR.item is the id that sets the video; a value of any other type there throws
        // ClassCastException.
        if (BR.item == variableId) {
            setVideo((AppVideoModel) variable);
        } else if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            // false tells the caller that this layout has no such variable.
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // change to handle.
        return false;
    }
}
