/*
 * Abstract data-binding holder for a video list row, shaped like the series row. A subclass
 * constructor supplies six views: favorite and thumbnail images, two layouts, and genre and name
 * texts. Three bindable values (video model, artwork key, click listener) change through abstract
 * setters that each subclass implements.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.brivetor.pro.app.ui.listener.OnItemClickListener;
import com.app.data.model.AppVideoModel;

public abstract class VideoItemBase extends ViewDataBinding {

    public VideoItemBase(Object bindingComponent, View root, int localFieldCount,
                         AppCompatImageView favoriteView, AppCompatImageView thumbnailView,
                         RelativeLayout imageLayout, LinearLayout infoLayout,
                         AppCompatTextView genresView, AppCompatTextView nameView) {
        super(bindingComponent, root, localFieldCount);

        this.favoriteView = favoriteView;
        this.thumbnailView = thumbnailView;
        this.imageLayout = imageLayout;
        this.infoLayout = infoLayout;
        this.genresView = genresView;
        this.nameView = nameView;
    }

    public final AppCompatImageView favoriteView;
    public final AppCompatImageView thumbnailView;
    public final RelativeLayout imageLayout;
    public final LinearLayout infoLayout;
    public final AppCompatTextView genresView;
    public final AppCompatTextView nameView;

    /**
     * Only declared here and never assigned in this class, so they stay null until a subclass
     * setter or a direct assignment writes them.
     */
    public AppVideoModel video;
    public String artWorkKey;
    public OnItemClickListener listener;

    public abstract void setVideo(AppVideoModel video);

    public abstract void setListener(OnItemClickListener listener);

    public abstract void setArtWorkKey(String key);

}
