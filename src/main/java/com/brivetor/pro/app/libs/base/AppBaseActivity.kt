/*
 * Gives every activity shared helpers: message dialogs built through DialogManager, the screen
 * width in pixels, and a connectivity watch. Whenever a network appears or is lost, the watch asks
 * CacheHelper whether ads may show. Its callback is kept in a field so that onDestroy can
 * unregister it before the activity goes away.
 */
package com.brivetor.pro.app.libs.base

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.brivetor.pro.app.libs.dialog.DialogManager
import com.brivetor.pro.app.libs.utils.cache.CacheHelper

/**
 * The app's base activity: message dialogs, the screen width and the ads state, which follows the
 * network (ads are shown only while connected).
 */
abstract class AppBaseActivity : AppCompatActivity() {

    interface AdsCallback {
        fun onResult(show: Boolean)
    }

    /**
     * The registered watch; null until observeAdsState runs, then unregistered in onDestroy.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    open fun initViews() {
    }

    fun showMessageDialog(@StringRes messageRes: Int) {
        showMessageDialog(message = getString(messageRes))
    }

    fun showMessageDialog(message: String) {
        DialogManager(this).showMessage(message)
    }

    fun showMessage(@StringRes messageRes: Int) {
        showMessageDialog(messageRes)
    }

    fun showMessage(message: String?) {
        // A null or empty message shows nothing.
        if (!message.isNullOrEmpty()) showMessageDialog(message = message)
    }

    /**
     * Pixels of the current orientation, so the value changes when the screen turns.
     */
    fun screenWidth(): Int = resources.displayMetrics.widthPixels

    /**
     * Reports on the main thread whether ads can show each time the network comes or goes, until
     * the activity is destroyed.
     */
    fun observeAdsState(callback: AdsCallback) {
        val connectivity = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val observer = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = report()

            override fun onLost(network: Network) = report()

            // Connectivity callbacks arrive off the main thread, so the answer is posted to it,
            // and dropped if the activity was destroyed in the meantime.
            private fun report() = runOnUiThread {
                if (!isDestroyed) callback.onResult(CacheHelper.canShowAds(this@AppBaseActivity))
            }
        }
        connectivity.registerNetworkCallback(NetworkRequest.Builder().build(), observer)
        networkCallback = observer
    }

    override fun onDestroy() {
        networkCallback?.let {
            (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
        }
        super.onDestroy()
    }
}
