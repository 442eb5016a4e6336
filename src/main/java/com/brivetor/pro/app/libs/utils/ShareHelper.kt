/*
 * Both outcomes go through IntentUtils.openUrl, so nothing happens when no app on the device can
 * open the address.
 */
package com.brivetor.pro.app.libs.utils

import android.app.Activity

object ShareHelper {
    // Opens the app's link, or its store page when there is no link
    fun shareApp(activity: Activity, link: String?) {
        val url = if (link.isNullOrEmpty()) "https://play.google.com/store/apps/details?id=${activity.packageName}" else link
        IntentUtils.openUrl(activity, url)
    }
}
