/*
 * Small Activity helpers: tinting the status bar, an error dialog titled with the app's error
 * string and a single OK button, and a long toast.
 */
package com.brivetor.pro.app.libs.extensions

import android.app.Activity
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import com.brivetor.pro.app.R

fun Activity.applyStatusBarColor(@ColorInt color: Int) {
    window.statusBarColor = color
}

/**
 * Resolves the string and reuses the dialog of the text overload.
 */
fun Activity.showDialogError(@StringRes messageRes: Int) {
    showDialogError(message = getString(messageRes))
}

fun Activity.showDialogError(message: String) {
    MaterialDialog(this).show {
        title(R.string.title_error)
        message(text = message)
        positiveButton(android.R.string.ok)
    }
}

fun Activity.showInfo(@StringRes messageRes: Int) {
    Toast.makeText(this, messageRes, Toast.LENGTH_LONG).show()
}
