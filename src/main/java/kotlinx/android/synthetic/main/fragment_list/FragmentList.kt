package kotlinx.android.synthetic.main.fragment_list

import androidx.fragment.app.Fragment
import com.brivetor.pro.app.R
import com.brivetor.pro.app.libs.view.AppRecyclerView

// The list of the list screens (layout fragment_list_data, which BaseListFragment inflates), as
// the Android extensions plugin would offer it

val Fragment.listView: AppRecyclerView
    get() = requireView().findViewById(R.id.recyclerView)
