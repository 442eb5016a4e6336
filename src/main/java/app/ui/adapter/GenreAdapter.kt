/*
 * Shows AppGenreModel rows in item_app_genre. Each genre gets a color from the array_genres_colors
 * resource before it is bound along with itemPresenter.
 */
package app.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.app.data.model.AppGenreModel
import com.brivetor.pro.app.R
import app.base.adapter.BaseListAdapter
import app.base.adapter.BaseViewHolder
import app.ui.binding.GenreItemBinding

class GenreAdapter(context: Context, list: ArrayList<AppGenreModel>?) : BaseListAdapter<AppGenreModel>(context, list) {

    /**
     * The colors are read once per adapter, and bindViewHolder picks one by genre id.
     */
    private val genreColors = context.resources.getIntArray(R.array.array_genres_colors);
    private val colorCount = genreColors.size;

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_app_genre;
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int, dataBinding: ViewDataBinding): BaseViewHolder {
        return GenreViewHolder(dataBinding);
    }

    override fun bindViewHolder(holder: BaseViewHolder, position: Int) {
        val category = listModels!![position];
        // A genreColor of 0 counts as unset. The chosen color is written back to the model, so it
        // stays fixed. For example, id 7 with 5 colors picks index 7 rem 5 = 2.
        if (category.genreColor == 0) {
            category.genreColor = genreColors[(category.id.rem(colorCount)).toInt()];
        }

        (holder.binding as GenreItemBinding).genre = category;
        (holder.binding as GenreItemBinding).itemPresenter = itemPresenter;
    }
}
