/*
 * Shows a list of AppBundleModel rows, each in the single item_app_bundle layout and wrapped in a
 * BundleViewHolder. On bind, the row's model and the adapter's itemPresenter and actionHandler are
 * set on the binding, so taps reach whatever those two fields hold.
 */
package app.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.app.data.model.AppBundleModel
import com.brivetor.pro.app.R
import app.base.adapter.BaseListAdapter
import app.base.adapter.BaseViewHolder
import app.ui.binding.BundleItemBinding

class AppBundleAdapter(context: Context, list: ArrayList<AppBundleModel>?) : BaseListAdapter<AppBundleModel>(context, list) {

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_app_bundle;
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int, dataBinding: ViewDataBinding): BaseViewHolder {
        return BundleViewHolder(dataBinding);
    }

    override fun bindViewHolder(holder: BaseViewHolder, position: Int) {
        // The casts below rely on item_app_bundle inflating to a BundleItemBinding.
        val bundle = listModels!![position];

        (holder.binding as BundleItemBinding).bundle = bundle;
        (holder.binding as BundleItemBinding).itemPresenter = itemPresenter;
        (holder.binding as BundleItemBinding).actionHandler = actionHandler;
    }
}
