/*
 * Setters either pass straight to the wrapped RatingDialog.Builder or park a value in this object.
 * build makes the dialog and hooks applyTo to its show event; applyTo writes the parked texts,
 * hint, background tint and button colours by view id. Every lookup is null-safe, so an id missing
 * from the package's layout is skipped.
 */
package com.brivetor.pro.app.libs.widget.rating.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.brivetor.pro.app.R
import com.codemybrainsout.ratingdialog.RatingDialog
import kotlin.math.roundToInt

/**
 * The rating dialog of the served rating-dialog package (it counts the sessions, shows the dialog
 * on the chosen session, opens the store page at or above the threshold and offers the feedback
 * form below it). That package takes its texts as resource ids; the texts given here as strings,
 * and the background and button colours it has no member for, are put on its views once shown.
 */
class RatingDialogBuilder(private val context: Context) {
    private val builder = RatingDialog.Builder(context)
    /**
     * Keyed by view id; a later call for the same view replaces the earlier text.
     */
    private val texts = HashMap<Int, String>()
    private var formHint: String? = null
    @ColorRes
    private var backgroundColor = 0
    @ColorRes
    private var accentColor = 0
    @ColorRes
    private var secondaryTextColor = 0

    /**
     * The package takes whole stars, so 3.5 rounds to 4 and 3.4 to 3.
     */
    fun threshold(stars: Float) = apply { builder.threshold(stars.roundToInt()) }

    fun session(count: Int) = apply { builder.session(count) }

    fun title(text: String) = apply { texts[R.id.dialog_rating_title] = text }

    /**
     * Only the colour is passed here. The text argument is null, and the string given to title()
     * is written when the dialog shows.
     */
    fun titleTextColor(@ColorRes color: Int) = apply { builder.title(null, color) }

    fun positiveButtonText(text: String) = apply { texts[R.id.dialog_rating_button_positive] = text }

    fun negativeButtonText(text: String) = apply { texts[R.id.dialog_rating_button_negative] = text }

    fun dialogBackgroundColor(@ColorRes color: Int) = apply { backgroundColor = color }

    fun icon(drawable: Drawable?) = apply { if (drawable != null) builder.icon(drawable) }

    fun accentColor(@ColorRes color: Int) = apply { accentColor = color }

    fun secondaryTextColor(@ColorRes color: Int) = apply { secondaryTextColor = color }

    fun formTitle(text: String) = apply { texts[R.id.dialog_rating_feedback_title] = text }

    fun formHint(text: String) = apply { formHint = text }

    fun formSubmitText(text: String) = apply { texts[R.id.dialog_rating_button_feedback_submit] = text }

    fun formCancelText(text: String) = apply { texts[R.id.dialog_rating_button_feedback_cancel] = text }

    fun formTextColor(@ColorRes color: Int) = apply { builder.feedbackTextColor(color) }

    fun ratingBarColor(@ColorRes color: Int) = apply { builder.ratingBarColor(color) }

    fun storeUrl(url: String) = apply { builder.playstoreUrl(url) }

    /**
     * The package may hand over null; the listener then receives an empty string.
     */
    fun onFeedbackSubmit(listener: (String) -> Unit) = apply { builder.onRatingBarFormSubmit { listener(it ?: "") } }

    fun build(): RatingDialog {
        val dialog = builder.build()
        // The views exist only once the dialog is shown, so the overrides wait for that event.
        // Setting another show listener on the dialog later would replace this one.
        dialog.setOnShowListener { applyTo(dialog) }
        return dialog
    }

    private fun applyTo(dialog: RatingDialog) {
        for ((id, text) in texts) dialog.findViewById<TextView>(id)?.text = text
        formHint?.let { dialog.findViewById<EditText>(R.id.dialog_rating_feedback)?.hint = it }
        // The tint goes on the parent of layout_rating. Its background is mutated first, so other
        // holders of the same drawable keep their colour.
        if (backgroundColor != 0) {
            (dialog.findViewById<View>(R.id.layout_rating)?.parent as? View)?.background?.mutate()
                ?.setTint(ContextCompat.getColor(context, backgroundColor))
        }
        setTextColor(dialog, accentColor, R.id.dialog_rating_button_positive, R.id.dialog_rating_button_feedback_submit)
        setTextColor(dialog, secondaryTextColor, R.id.dialog_rating_button_negative, R.id.dialog_rating_button_feedback_cancel)
    }

    private fun setTextColor(dialog: RatingDialog, @ColorRes color: Int, vararg ids: Int) {
        // ContextCompat.getColor would throw for id 0, hence this early return.
        if (color == 0) return
        for (id in ids) dialog.findViewById<TextView>(id)?.setTextColor(ContextCompat.getColor(context, color))
    }
}
