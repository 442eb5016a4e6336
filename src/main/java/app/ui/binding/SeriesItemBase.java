/*
 * Abstract data-binding holder for a series list row. A subclass constructor hands in the four
 * views, and three bindable values (series model, artwork key, click listener) are changed through
 * abstract setters. Each subclass decides how a change reaches the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.brivetor.pro.app.ui.listener.OnItemClickListener;
import com.app.data.model.AppSeriesModel;

public abstract class SeriesItemBase extends ViewDataBinding {

    public SeriesItemBase(Object bindingComponent, View root, int localFieldCount,
                          AppCompatImageView imageView, LinearLayout layout,
                          AppCompatTextView dateView, AppCompatTextView nameView) {
        super(bindingComponent, root, localFieldCount);

        this.imageView = imageView;
        this.container = layout;
        this.dateView = dateView;
        this.nameView = nameView;
    }

    public final AppCompatImageView imageView;
    public final LinearLayout container;
    public final AppCompatTextView dateView;
    public final AppCompatTextView nameView;

    /**
     * SeriesItemBinding's setters store into these fields and flag a rebind; writing a field
     * directly sets no dirty bit, so the views keep their old content until another rebind runs.
     */
    public AppSeriesModel series;
    public String artWorkKey;
    public OnItemClickListener listener;

    public abstract void setSeries(AppSeriesModel series);

    public abstract void setListener(OnItemClickListener listener);

    public abstract void setArtWorkKey(String key);
}
