/*
 * Concrete binding for a video row, built on VideoItemBase, which supplies the views and the
 * video, listener and artWorkKey fields used here. Each setter stores a value, sets a dirty bit
 * and requests a rebind. executeBindings then clears the bits, updates the name, genres and
 * favourite icon when the video changes, and reloads the thumbnail when either the video or the
 * artwork key changes. The thumbnail click listener is attached only on a full rebind, and it
 * forwards the video to the listener read at click time.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.brivetor.pro.app.ui.adapter.ImageBindingAdapter;
import com.brivetor.pro.app.ui.listener.OnItemClickListener;
import com.brivetor.pro.app.generated.callback.ItemClickListener;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.app.data.model.AppVideoModel;
import com.brivetor.pro.app.BR;
import com.brivetor.pro.app.R;

public class VideoItemBinding extends VideoItemBase implements ItemClickListener.ItemClickHandler {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The view with id layoutImg fills slot 5 of the six-slot bindings array; the rest come
        // from binding tags.
        sViewsWithIds.put(R.id.layoutImg, 5);
    }

    /**
     * Bits in use: 0x1 is the video, 0x2 the artwork key, 0x4 the listener and 0x8 a full rebind,
     * as set by the setters and markDirty.
     */
    public long mDirtyFlags = -1L;
    public final View.OnClickListener clickListener;


    public VideoItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public VideoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppCompatImageView) bindings[2], (AppCompatImageView) bindings[1],
                (RelativeLayout) bindings[5], (LinearLayout) bindings[0],
                (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[3]);

        this.favoriteView.setTag(null);
        this.thumbnailView.setTag(null);
        this.infoLayout.setTag(null);
        this.genresView.setTag(null);
        this.nameView.setTag(null);

        setRootTag(root);

        // listeners
        this.clickListener = new ItemClickListener(this, 1);
        // The binding starts with only 0x8, which also passes the 0xB and 0x9 masks, so the first
        // pass binds everything.
        markDirty();
    }

    /**
     * This overwrites pending bits with the full-rebind bit rather than adding to them.
     */
    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(final int position, final View view) {
        final AppVideoModel model = this.video;
        final OnItemClickListener listener = this.listener;
        final boolean hasListener = listener != null;
        if (hasListener) {
            listener.onItemClick(model);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared under the lock so a concurrent setter's bit survives for
        // the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        AppVideoModel model = this.video;
        String artWorkKey = this.artWorkKey;

        String artworkUrl = null;
        String strName = null;
        String strGenres = null;
        Drawable favoriteDrawable = null;

        // Mask 0xB means the video, the artwork key or a full rebind. For example, setArtWorkKey
        // alone gives 0x2, which enters here but fails 0x9. Only the artwork URL is recomputed and
        // the thumbnail reloaded, while the texts and the favourite icon stay as they are.
        if ((dirtyFlags & 0xBL) != 0) {
            if ((dirtyFlags & 0x9L) != 0) {
                boolean isFavorite = false;
                // With no video, isFavorite stays false, so the outline heart is shown and both
                // texts are cleared.
                if (model != null) {
                    isFavorite = model.isFavorite();
                    strName = model.getName();
                    strGenres = model.getGenres();
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    dirtyFlags |= (isFavorite ? 0x20 : 0x10);
                }
                favoriteDrawable = AppCompatResources.getDrawable(this.favoriteView.getContext(),
                        isFavorite ? R.drawable.ic_heart_active_36dp
                                : R.drawable.ic_heart_outline_white_36dp);
            }
            if (model != null) {
                // The URL depends on both the video and the key, which is why it is computed
                // outside the 0x9 block.
                artworkUrl = model.getArtWork(artWorkKey);
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.favoriteView, favoriteDrawable);
            TextViewBindingAdapter.setText(this.genresView, strGenres);
            TextViewBindingAdapter.setText(this.nameView, strName);
        }
        // The listener's bit 0x4 is in neither mask, because onClick reads the listener field when
        // the click happens.
        if ((dirtyFlags & 0x8L) != 0) {
            this.thumbnailView.setOnClickListener(this.clickListener);
        }
        {
            // A missing video leaves the URL null, and it is still passed to loadImage along with
            // the default video drawable.
            if ((dirtyFlags & 0xBL) != 0) {
                ImageBindingAdapter.loadImage(this.thumbnailView, artworkUrl,
                        AppCompatResources.getDrawable(this.thumbnailView.getContext(), R.drawable.ic_rect_video_default),
                        null);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setVideo(final AppVideoModel video) {
        this.video = video;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setListener(final OnItemClickListener listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setArtWorkKey(String key) {
        this.artWorkKey = key;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.item == variableId) {
            setVideo((AppVideoModel) variable);
        } else if (BR.itemPresenter == variableId) {
            setListener((OnItemClickListener) variable);
        } else if (BR.artWorkKey == variableId) {
            setArtWorkKey((String) variable);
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
