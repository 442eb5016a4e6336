/*
 * Asks the package manager and the connectivity service two yes-or-no questions about the device.
 */
package com.brivetor.pro.app.libs.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager

object DeviceUtils {
    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        // getPackageInfo throws NameNotFoundException for an unknown package, so reaching here
        // means it is not installed.
        false
    }

    @Suppress("DEPRECATION")
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing service or no active network gives false, because the comparison with true
        // absorbs the nulls.
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
