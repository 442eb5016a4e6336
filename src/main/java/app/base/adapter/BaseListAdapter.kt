/*
 * Maps adapter positions to list indices around an optional header and footer. Each item row uses
 * its layout id as its view type, so onCreateViewHolder can inflate that id directly. Subclasses
 * supply the view holder and fill the binding, and onBindViewHolder then flushes it. Header and
 * footer rows get plain holders and are never bound.
 */
package app.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.brivetor.pro.app.ui.listener.ActionHandler
import com.brivetor.pro.app.ui.listener.OnItemClickListener
import java.util.ArrayList

/**
 * A list of data-bound rows: each item's row is inflated from getLayoutId (its view type) with
 * DataBindingUtil, wrapped by createViewHolder and filled by bindViewHolder, which gets the item's
 * index in listModels. An optional header view comes before the items, a footer view after them.
 */
abstract class BaseListAdapter<T>(val context: Context, val listModels: ArrayList<T>?, private val headerView: View? = null)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    var itemPresenter: OnItemClickListener<T>? = null
    var actionHandler: ActionHandler<T>? = null
    var footerView: View? = null

    val hasHeader: Boolean
        get() = headerView != null
    val hasFooter: Boolean
        get() = footerView != null

    abstract fun getLayoutId(position: Int): Int

    abstract fun createViewHolder(parent: ViewGroup, viewType: Int, dataBinding: ViewDataBinding): BaseViewHolder

    abstract fun bindViewHolder(holder: BaseViewHolder, position: Int)

    fun setOnItemClickListener(listener: OnItemClickListener<T>?) {
        itemPresenter = listener
    }

    fun setOnActionHandler(handler: ActionHandler<T>?) {
        actionHandler = handler
    }

    /**
     * A null listModels counts as no items; e.g. 5 items with both a header and a footer give 7
     * positions.
     */
    override fun getItemCount(): Int =
        (listModels?.size ?: 0) + (if (hasHeader) 1 else 0) + (if (hasFooter) 1 else 0)

    /**
     * Resource ids are positive, so the negative TYPE_ values never clash with the layout ids that
     * item rows use as their type. The header test comes first, so with a header, a footer and no
     * items, position 0 is the header and position 1 the footer.
     */
    override fun getItemViewType(position: Int): Int = when {
        hasHeader && position == 0 -> TYPE_HEADER
        hasFooter && position == itemCount - 1 -> TYPE_FOOTER
        else -> getLayoutId(itemIndex(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // The !! holds because these types are only returned while that view is set; the one
        // header view is reused as the holder's item.
        TYPE_HEADER -> object : RecyclerView.ViewHolder(headerView!!) {}
        TYPE_FOOTER -> object : RecyclerView.ViewHolder(footerView!!) {}
        else -> createViewHolder(parent, viewType,
            DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, viewType, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            bindViewHolder(holder, itemIndex(position))
            // Some rows' bindings take their values as plain fields, which mark nothing to redraw:
            // a bound (or recycled) row is redrawn whole, now.
            holder.binding.invalidateAll()
            // Applies the bindings now instead of on the next frame, so the row is measured with
            // its new values.
            holder.binding.executePendingBindings()
        }
    }

    /**
     * Shifts past the header: with a header, positions 1..n become indices 0..n-1.
     */
    private fun itemIndex(position: Int): Int = if (hasHeader) position - 1 else position

    companion object {
        const val TYPE_HEADER = -1
        const val TYPE_FOOTER = -2
    }
}
