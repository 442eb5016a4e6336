/*
 * A callback contract only, with no state; a single implementer receives all three search events.
 */
package com.brivetor.pro.app.libs.search

/**
 * What the toolbar search reports: each change of the text, a submitted keyword, and the clearing
 * of a keyword that was submitted before.
 */
interface SearchListener {
    fun onClear()

    fun onQueryChange(keyword: String)

    fun onQuerySubmit(keyword: String)
}
