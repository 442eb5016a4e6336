/*
 * Abstract data-binding base for a bundle list row. It holds five views taken from the inflated
 * layout and three bound variables: the bundle model, a click presenter and an action handler. The
 * constructor only stores the views it is given. The setters are abstract, so storing a value and
 * scheduling a rebind is left to a concrete subclass, and the getters return whatever was last
 * stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.app.data.model.AppBundleModel;
import com.balysv.materialripple.MaterialRippleLayout;

import com.brivetor.pro.app.ui.listener.ActionHandler;
import com.brivetor.pro.app.ui.listener.OnItemClickListener;

public abstract class BundleItemBinding extends ViewDataBinding {


    /**
     * The view references are final and set once by the constructor, so they stay the same for the
     * life of the binding.
     */
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    public final androidx.appcompat.widget.AppCompatImageView iconImage;
    public final MaterialRippleLayout rippleLayout;
    public final RelativeLayout contentLayout;
    public final androidx.appcompat.widget.AppCompatTextView nameText;

    /**
     * These are public and mutable: the subclass setters write them and the click callbacks read
     * them, so null means nothing has been set yet.
     */
    public AppBundleModel mBundle;
    public OnItemClickListener mItemPresenter;

    public ActionHandler mActionHandler;

    public BundleItemBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView titleText, androidx.appcompat.widget.AppCompatImageView iconImage, MaterialRippleLayout rippleLayout, RelativeLayout contentLayout, androidx.appcompat.widget.AppCompatTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.rippleLayout = rippleLayout;
        this.contentLayout = contentLayout;
        this.nameText = nameText;
    }

    public abstract void setBundle(AppBundleModel bundle);

    public abstract void setItemPresenter(OnItemClickListener itemPresenter);

    public abstract void setActionHandler(ActionHandler actionHandler);

    public AppBundleModel getBundle() {
        return mBundle;
    }

    public OnItemClickListener getItemPresenter() {
        return mItemPresenter;
    }

    public ActionHandler getActionHandler() {
        return mActionHandler;
    }
}
