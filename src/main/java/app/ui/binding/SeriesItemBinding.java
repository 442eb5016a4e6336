/*
 * Binds a series model to a list row. The constructor maps four views from the inflated root, and
 * each setter stores its value, sets a dirty bit and requests a rebind. executeBindings later
 * reads and clears those bits under the object lock and updates only the affected views: artwork
 * into the image, date and name into the two text views. A click on the image goes through onClick
 * to the current listener, together with the current series.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.brivetor.pro.app.ui.adapter.ImageBindingAdapter;
import com.brivetor.pro.app.ui.listener.OnItemClickListener;
import com.brivetor.pro.app.generated.callback.ItemClickListener;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.app.data.model.AppSeriesModel;
import com.brivetor.pro.app.BR;
import com.brivetor.pro.app.R;

public class SeriesItemBinding extends SeriesItemBase implements ItemClickListener.ItemClickHandler {

    /**
     * Both are null, so mapBindings gets no included layouts and no extra id table.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * Dirty bits: 1 series, 2 artwork key, 4 listener, 8 full rebind; -1 sets every bit, so work
     * is pending from the start.
     */
    public long mDirtyFlags = -1L;
    public final View.OnClickListener clickListener;


    public SeriesItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * The array order comes from the layout mapping: index 0 container, 1 image, 2 name text, 3
     * date text.
     */
    public SeriesItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppCompatImageView) bindings[1], (LinearLayout) bindings[0],
                (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2]);

        this.imageView.setTag(null);
        this.container.setTag(null);
        this.dateView.setTag(null);
        this.nameView.setTag(null);

        setRootTag(root);

        // listeners
        this.clickListener = new ItemClickListener(this, 1);
        // Schedules the first full bind, which attaches clickListener (id 1, created just above)
        // to the image view.
        markDirty();
    }

    public void markDirty() {
        synchronized (this) {
            // Assigns rather than ORs; bit 8 alone passes every test in executeBindings, so
            // dropping bits 1, 2 and 4 loses nothing.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(final int position, final View view) {
        // position is ignored. The listener gets whatever series is bound at click time, possibly
        // null, and nothing happens without a listener.
        final AppSeriesModel model = this.series;
        final OnItemClickListener listener = this.listener;
        final boolean hasListener = listener != null;
        if (hasListener) {
            listener.onItemClick(model);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a setter running during binding leaves its bit for
        // the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        AppSeriesModel model = this.series;
        String artWorkKey = this.artWorkKey;

        String artworkUrl = null;
        String strDate = null;
        String strName = null;

        // Example: setArtWorkKey alone gives flags 2; 2 & 0xB is nonzero so the image reloads, but
        // 2 & 9 is zero so the texts stay as they are.
        if ((dirtyFlags & 0xBL) != 0) {
            if ((dirtyFlags & 9L) != 0 && model != null) {
                strDate = model.getStrDate();
                strName = model.getName();
            }
            // A null model leaves artworkUrl null, and loadImage still runs with a null URL plus
            // the default drawable.
            if (model != null) {
                artworkUrl = model.getArtWork(artWorkKey);
            }
        }

        // Only the full-rebind bit attaches the click listener; bit 4 from setListener needs no
        // view work because onClick reads the listener field at click time.
        if ((dirtyFlags & 8L) != 0) {
            this.imageView.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0xBL) != 0) {
            ImageBindingAdapter.loadImage(this.imageView, artworkUrl,
                    AppCompatResources.getDrawable(this.imageView.getContext(), R.drawable.ic_rect_video_default),
                    null);
        }
        if ((dirtyFlags & 9L) != 0) {
            TextViewBindingAdapter.setText(this.dateView, strDate);
            TextViewBindingAdapter.setText(this.nameView, strName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setSeries(final AppSeriesModel series) {
        this.series = series;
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

    /**
     * Maps BR ids to the typed setters; a value of the wrong type throws ClassCastException, and
     * an unknown id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.item == variableId) {
            setSeries((AppSeriesModel) variable);
        } else if (BR.itemPresenter == variableId) {
            setListener((OnItemClickListener) variable);
        } else if (BR.artWorkKey == variableId) {
            setArtWorkKey((String) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * No observable fields are tracked (local field count 0), so field changes never cause a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
