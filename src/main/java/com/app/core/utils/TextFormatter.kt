/*
 * Chooses one of two string resources by count and formats the count into it. For example, a count
 * of 0 uses many.
 */
package com.app.core.utils

import android.content.Context
import androidx.annotation.StringRes

object TextFormatter {
    // The count in the singular format for 1, else in the plural one (formats take a %d)
    fun formatCount(context: Context, count: Long, @StringRes one: Int, @StringRes many: Int): String =
        context.getString(if (count == 1L) one else many, count)
}
