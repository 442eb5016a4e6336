package app.attr;

import com.brivetor.pro.app.R;

/**
 * View ids under the names the fragments use: both names are the list of fragment_list_data.
 */
public final class ViewIds {
    public static final int recycler = R.id.recyclerView;
    public static final int recyclerView = R.id.recyclerView;

    private ViewIds() {
    }
}
