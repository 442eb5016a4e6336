/*
 * Builds MaterialDialog instances on one activity. Only the loading dialog is kept, in a field, so
 * showLoading replaces it and dismiss closes it. The other dialogs are returned to the caller, and
 * their buttons run the given callbacks.
 */
package com.brivetor.pro.app.libs.dialog

import android.app.Activity
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import javax.inject.Inject

/**
 * The activity's dialogs: a loading dialog, messages, list dialogs and confirmations. The static
 * helpers serve callers that hold only an activity or a manager.
 */
class DialogManager @Inject constructor(private val activity: Activity) {
    private var loadingDialog: MaterialDialog? = null

    // One loading dialog at a time; it stays until dismiss
    fun showLoading(@StringRes messageRes: Int) {
        // An earlier loading dialog is closed first, so two never stack.
        dismiss()
        loadingDialog = MaterialDialog(activity).show {
            message(messageRes)
            // Not cancelable, so back or a tap outside leaves it up until dismiss is called.
            cancelable(false)
        }
    }

    fun dismiss() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun showMessage(text: String, onOk: (() -> Unit)? = null): MaterialDialog =
        MaterialDialog(activity).show {
            message(text = text)
            // onOk may be null; the button then runs nothing of the caller's.
            positiveButton(android.R.string.ok) { onOk?.invoke() }
        }

    // The caller adds the items (listItems) and shows it; the cancel button only closes it
    fun createListDialog(@StringRes titleRes: Int, @StringRes cancelRes: Int): MaterialDialog =
        MaterialDialog(activity).title(titleRes).negativeButton(cancelRes)

    fun showConfirmDialog(
        @StringRes titleId: Int,
        @StringRes acceptId: Int,
        @StringRes cancelId: Int,
        message: String,
        negativeCallback: (() -> Unit)? = null,
        callback: () -> Unit
    ): MaterialDialog = MaterialDialog(activity).show {
        title(titleId)
        message(text = message)
        // callback runs on the accept button; negativeCallback, when given, runs on the cancel
        // button.
        positiveButton(acceptId) { callback() }
        negativeButton(cancelId) { negativeCallback?.invoke() }
    }

    companion object {
        /**
         * A fresh manager is made per call; only the resolved message string reaches it.
         */
        @JvmStatic
        fun showMessage(activity: Activity, @StringRes messageRes: Int): MaterialDialog =
            DialogManager(activity).showMessage(activity.getString(messageRes))

        @JvmStatic
        fun createDialog(manager: DialogManager, @StringRes titleRes: Int, @StringRes cancelRes: Int): MaterialDialog =
            manager.createListDialog(titleRes, cancelRes)
    }
}
