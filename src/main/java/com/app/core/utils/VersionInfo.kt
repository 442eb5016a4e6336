/*
 * Gives the running package's version name, or an empty string when that name is null or the
 * lookup fails.
 */
package com.app.core.utils

import android.content.Context
import android.content.pm.PackageManager

object VersionInfo {
    fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
