/*
 * Abstract data-binding class for the video detail layout. It holds the views found by the
 * generated binding and the two bound variables, while DetailVideoBindingImpl maps the views,
 * tracks what changed and applies it. Callers set the video and the click listener through
 * setVideo and setClickListener, or through setVariable by id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.app.data.model.AppVideoModel;
import com.like.LikeButton;

/**
 * Binding of the video detail screen, with its native ad views. The setters only store a
 * value and schedule a rebind. The views change later, in executeBindings.
 */
public abstract class DetailVideoBinding extends ViewDataBinding {

    /**
     * Shows the liked state; executeBindings sets it from the video's favourite flag.
     */
    public final LikeButton likeButton;
    public final AppCompatImageView thumbImage;
    public final AppCompatImageView iconImage;
    public final LinearLayout contentLayout;
    /**
     * The ad views have no bound variable, and executeBindings never touches them.
     */
    public final com.facebook.ads.NativeAdLayout adLayout;
    public final RelativeLayout rootLayout;
    public final androidx.core.widget.NestedScrollView scrollView;
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    public final androidx.appcompat.widget.AppCompatTextView descriptionText;

    /**
     * This is read only inside executeBindings. A null value binds as no image, not liked, and a
     * blank description, which hides the description views.
     */
    public AppVideoModel mVideo;
    /**
     * One listener is shared by thumbImage and contentLayout.
     */
    public View.OnClickListener mClickListener;

    /**
     * The views arrive already cast from the bindings array and are only stored here. A wrong slot
     * shows up as a ClassCastException in the subclass constructor.
     */
    public DetailVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, LikeButton likeButton, AppCompatImageView thumbImage, AppCompatImageView iconImage, LinearLayout contentLayout, com.facebook.ads.NativeAdLayout adLayout, RelativeLayout rootLayout, androidx.core.widget.NestedScrollView scrollView, androidx.appcompat.widget.AppCompatTextView titleText, androidx.appcompat.widget.AppCompatTextView descriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.likeButton = likeButton;
        this.thumbImage = thumbImage;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.adLayout = adLayout;
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    public abstract void setVideo(AppVideoModel video);

    public abstract void setClickListener(View.OnClickListener clickListener);
}
