/*
 * Wires a toolbar SearchView to a SearchListener. attachMenu finds the menu item, installs the
 * query and expand listeners, and applies any hint and icon color already set. setHint and
 * setIconColor also apply at once when the view exists, so these calls can come in any order. The
 * submitted flag ties submit and clear together: onClear is reported at most once per submitted
 * keyword. handleBack and close collapse the item, which goes through the same clear path.
 */
package com.brivetor.pro.app.libs.search

import android.app.Activity
import android.graphics.PorterDuff
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.appcompat.widget.SearchView
import com.brivetor.pro.app.R

/**
 * The search action of the toolbar menu: a collapsible SearchView that reports to its listener.
 * Once a keyword was submitted, emptying the text or closing the search reports onClear.
 */
class SearchController(private val activity: Activity) {
    private var listener: SearchListener? = null
    private var menuItem: MenuItem? = null
    private var searchView: SearchView? = null
    private var hint: String? = null
    @ColorInt
    private var iconColor: Int? = null
    /**
     * True from a submit until the next clear; it keeps typing that was never submitted from
     * reporting onClear.
     */
    private var submitted = false

    fun setListener(listener: SearchListener) {
        this.listener = listener
    }

    fun setHint(hint: String) {
        this.hint = hint
        searchView?.queryHint = hint
    }

    fun setIconColor(@ColorInt color: Int) {
        iconColor = color
        applyIconColor()
    }

    fun attachMenu(menu: Menu, @IdRes itemId: Int) {
        val item = menu.findItem(itemId) ?: return
        // Reuses the item's SearchView when the menu inflated one; otherwise it creates one and
        // sets it on the item.
        val view = item.actionView as? SearchView ?: SearchView(activity).also { item.actionView = it }
        menuItem = item
        searchView = view
        view.queryHint = hint
        view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                submitted = true
                listener?.onQuerySubmit(query)
                // Dropping focus after a submit lets the keyboard go away.
                view.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Emptied text counts as a clear; other changes pass through as they are typed.
                if (newText.isEmpty()) clearKeyword() else listener?.onQueryChange(newText)
                return true
            }
        })
        item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Returning true lets the item expand.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean = true

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                clearKeyword()
                return true
            }
        })
        applyIconColor()
    }

    // Back closes an open search first
    fun handleBack(): Boolean {
        val item = menuItem ?: return false
        if (!item.isActionViewExpanded) return false
        // Collapsing runs the collapse listener, so a submitted search also reports onClear.
        item.collapseActionView()
        return true
    }

    fun close() {
        menuItem?.collapseActionView()
    }

    private fun clearKeyword() {
        if (!submitted) return
        submitted = false
        listener?.onClear()
    }

    private fun applyIconColor() {
        // Nothing is tinted until a color has been set.
        val color = iconColor ?: return
        // mutate keeps the tint off other users of the same drawable.
        menuItem?.icon?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        val view = searchView ?: return
        // These are the SearchView's own icon ids; any id missing from the layout is skipped.
        for (id in intArrayOf(R.id.search_button, R.id.search_close_btn, R.id.search_mag_icon)) {
            view.findViewById<ImageView>(id)?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
