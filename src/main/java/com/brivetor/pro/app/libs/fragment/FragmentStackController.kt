/*
 * Keeps a stack of screens over the tabs through the activity's FragmentManager. addFragment
 * creates a fragment by class name, hides the current one and commits the add with a back-stack
 * entry named by the tag. popBackStack pops back to the entry named in the top fragment's back
 * status. The remembered containerId lets canPop check whether the stack is on screen, and
 * restoreState recovers it after a recreation. Every query reads the manager's back stack, and
 * findFragmentByTag gives one fragment per name, so entries sharing a tag resolve to the same
 * fragment.
 */
package com.brivetor.pro.app.libs.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * The stack of screens shown over the tabs, kept in the fragment manager's back stack: each entry
 * is named by its fragment's tag, and each fragment's arguments hold the tag of the screen it came
 * from (its back status; null when it was opened from the tabs). Screens under the top one are
 * hidden, not destroyed, so they come back as they were.
 */
class FragmentStackController(private val activity: FragmentActivity) {
    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager
    private var containerId = 0

    /**
     * Opens the fragment named className in the container, on top of the current screen.
     */
    fun addFragment(tagName: String, containerId: Int, className: String, backStatus: String?, bundle: Bundle?): Fragment {
        val fragment = fragmentManager.fragmentFactory.instantiate(activity.classLoader, className)
        // A null back status is stored as such, marking a screen opened from the tabs.
        fragment.arguments = (bundle ?: Bundle()).apply { putString(KEY_BACK_STATUS, backStatus) }
        val transaction = fragmentManager.beginTransaction()
        // Hiding instead of replacing keeps the lower screen's view and state; popping this entry
        // shows it again.
        currentFragment()?.let { transaction.hide(it) }
        transaction.add(containerId, fragment, tagName).addToBackStack(tagName).commit()
        // Runs the commit now, so currentTag and currentFragment see the new entry as soon as this
        // returns.
        fragmentManager.executePendingTransactions()
        // Remembered for canPop, which treats 0, the value before any add or restore, as nothing
        // on screen; a later call with another container overwrites it.
        this.containerId = containerId
        return fragment
    }

    fun backStackCount(): Int = fragmentManager.backStackEntryCount

    fun currentTag(): String? {
        val count = backStackCount()
        // The top entry is at the last index; an empty stack gives null.
        return if (count > 0) fragmentManager.getBackStackEntryAt(count - 1).name else null
    }

    fun currentFragment(): Fragment? = currentTag()?.let { fragmentManager.findFragmentByTag(it) }

    /**
     * Ordered bottom to top; entries whose fragment is gone are skipped.
     */
    fun fragments(): List<Fragment>? = (0 until backStackCount()).mapNotNull {
        fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(it).name)
    }

    /**
     * Goes back to the screen the top one came from and returns true. A top screen opened from
     * the tabs (no back status on the stack) is popped with everything under it and false is
     * returned: the caller then leaves the content view for the tabs.
     */
    fun popBackStack(): Boolean {
        val top = currentFragment() ?: return false
        val backStatus = top.arguments?.getString(KEY_BACK_STATUS)
        // Searches downward from the entry under the top, and with repeated names the nearest one
        // wins. Example: with stack A, B, C and C's back status A, C and B are popped, A is on top
        // and the method returns true.
        for (i in backStackCount() - 2 downTo 0) {
            val entry = fragmentManager.getBackStackEntryAt(i)
            if (backStatus != null && entry.name == backStatus) {
                // Flag 0 keeps the found entry and pops only what lies above it.
                fragmentManager.popBackStackImmediate(entry.id, 0)
                return true
            }
        }
        // The back status is missing or not on the stack, so everything is popped and the tabs'
        // view takes over.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        return false
    }

    /**
     * True while the stack's container is on screen, including right after its last screen was
     * popped: back can still leave the content view.
     */
    fun canPop(): Boolean =
        containerId != 0 && activity.findViewById<View>(containerId)?.visibility == View.VISIBLE

    /**
     * The fragment manager brings the screens and their back stack back with the activity; this
     * picks up the container they are shown in. A fresh start (null) has nothing to restore.
     */
    fun restoreState(savedState: Bundle?) {
        if (savedState == null) return
        // A fragment's id is the container view it was added to, so the top fragment gives the
        // container back.
        currentFragment()?.let { containerId = it.id }
    }

    companion object {
        const val KEY_BACK_STATUS = "back_status"
    }
}
