/*
 * Binds a fixed list of tab fragments to a ViewPager and attaches itself during construction, so
 * the pager is ready once the adapter exists.
 */
package com.brivetor.pro.app.libs.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * The tab fragments on the pager, in list order; it sets itself on the pager and keeps every tab
 * alive. Only the current page gets the visible hint (BaseFragment.isVisibleToUser).
 */
@Suppress("DEPRECATION")
class TabsAdapter(fragmentManager: FragmentManager, private val fragments: ArrayList<BaseFragment>, pager: ViewPager) :
    FragmentPagerAdapter(fragmentManager) {

    init {
        // At least 1; with n tabs, n - 1 pages on each side keeps them all in memory, so 4 tabs
        // give a limit of 3.
        pager.offscreenPageLimit = maxOf(1, fragments.size - 1)
        pager.adapter = this
    }

    /**
     * The pager calls this only for a position it holds no fragment for yet.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
