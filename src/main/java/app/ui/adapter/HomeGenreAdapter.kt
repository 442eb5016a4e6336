/*
 * Shows genres as cards, with the same color assignment and binding as GenreAdapter but using
 * item_app_home_genre and GenreCardBinding. Every HomeGenreViewHolder is built with the itemWidth
 * given at construction.
 */
package app.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.app.data.model.AppGenreModel
import com.brivetor.pro.app.R
import app.base.adapter.BaseListAdapter
import app.base.adapter.BaseViewHolder
import app.ui.binding.GenreCardBinding

/**
 * Like GenreAdapter but with card rows. itemWidth is handed to every HomeGenreViewHolder.
 */
class HomeGenreAdapter(context: Context,
                       list: ArrayList<AppGenreModel>?,
                       private val itemWidth:Int) : BaseListAdapter<AppGenreModel>(context, list) {

    /**
     * The colors are loaded once, and colorCount is the modulus used to pick one by genre id.
     */
    private val genreColors = context.resources.getIntArray(R.array.array_genres_colors);
    private val colorCount = genreColors.size;

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_app_home_genre;
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int, dataBinding: ViewDataBinding): BaseViewHolder {
        return HomeGenreViewHolder(dataBinding, itemWidth);
    }

    override fun bindViewHolder(holder: BaseViewHolder, position: Int) {
        val category = listModels!![position];
        // Only genres whose genreColor is still 0 get a color, and it is stored on the model, so a
        // given id keeps the same color. For example, id 12 with 5 colors gets index 2.
        if (category.genreColor == 0) {
            category.genreColor = genreColors[(category.id.rem(colorCount)).toInt()];
        }

        (holder.binding as GenreCardBinding).genre = category;
        (holder.binding as GenreCardBinding).itemPresenter = itemPresenter;
    }
}
