/*
 * Base screen that sets the layout a subclass names, keeps the app's dependency component and
 * saved state, and starts analytics and ad handling in onCreate before handing over to initViews
 * and setupViews. Ad availability reaches subclasses through onAdsEnabled and onAdsDisabled, first
 * from the cached flag and then from the observed ad state. Pause tracking lets onResumeAfterPause
 * run only when the screen returns from a pause. Three helpers turn nullable data, AppResult
 * objects and AppResponse states into callbacks or message dialogs.
 */
package app.ui.base

import android.os.Bundle
import com.app.base.entity.AppResponse
import com.app.base.entity.AppResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.brivetor.pro.app.IPTVApplication
import com.brivetor.pro.app.R
import com.brivetor.pro.app.di.component.AppComponent
import com.brivetor.pro.app.libs.base.AppBaseActivity
import com.brivetor.pro.app.libs.base.AppBaseActivity.AdsCallback
import com.brivetor.pro.app.libs.dialog.DialogManager
import com.brivetor.pro.app.libs.utils.cache.CacheHelper

abstract class BaseActivity : AppBaseActivity() {

    /**
     * Assigned in onCreate; because it is lateinit, reading it earlier throws.
     */
    lateinit var analytics: FirebaseAnalytics

    private var savedInstanceState: Bundle? = null
    /**
     * Set by onPause so that onResume can tell a return after a pause from the first resume after
     * creation.
     */
    private var paused: Boolean = false
    private lateinit var appComponent: AppComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout, appComponent and analytics are all ready before initViews and setupViews
        // run, so subclasses can look up views and dependencies there; initAds runs first, so ad
        // hooks fire before view setup.
        setContentView(layoutId())
        appComponent = (applicationContext as IPTVApplication).getComponent()
        this.savedInstanceState = savedInstanceState
        analytics = FirebaseAnalytics.getInstance(this)
        initAds()
        this.initViews()
        this.setupViews()
    }

    abstract fun layoutId(): Int

    open fun setupViews() {

    }

    open fun initAds() {
        // The cached flag enables ads at once, without waiting for the observer; later observer
        // results then switch between onAdsEnabled and onAdsDisabled.
        if (CacheHelper.canShowAds(this)) {
            onAdsEnabled()
        }
        observeAdsState(object : AdsCallback {
            override fun onResult(show: Boolean) {
                if (show) {
                    onAdsEnabled()
                } else {
                    onAdsDisabled()
                }
            }
        })
    }

    open fun onAdsEnabled() {}

    open fun onAdsDisabled() {}

    fun getAppComponent(): AppComponent {
        return appComponent
    }

    fun getSavedInstanceState(): Bundle? {
        return savedInstanceState
    }

    override fun onPause() {
        super.onPause()
        paused = true;
    }

    override fun onResume() {
        super.onResume()
        // Only a resume that follows onPause calls the hook; the first onResume after onCreate
        // sees paused as false and skips it.
        if (paused) {
            paused = false
            onResumeAfterPause()
        }
    }

    open fun onResumeAfterPause() {

    }

    /**
     * Non-null data goes to success, and any exception it throws is printed and swallowed; null
     * data shows the server-error dialog instead; a null success callback simply ignores valid
     * data.
     */
    fun <T> handleData(data: T?, success: ((T) -> Unit?)?) {
        if (data != null) {
            if (success != null) {
                try {
                    success(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return
        }

        try {
            showMessageDialog(R.string.info_server_error)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun <T> processResult(
        result: AppResult<T>,
        onGetItem: ((item: T) -> Unit?)? = null,
        onGetMessage: ((message: String) -> Unit?)? = null,
        onGetList: ((list: ArrayList<T>) -> Unit?)? = null,
        onFailure: (() -> Unit?)? = null
    ) {
        try {
            if (result.status == 200) {
                // With no item or list callback, the call is treated as message-only; otherwise a
                // non-empty result goes to the list callback in preference to the item callback,
                // and an empty 200 result calls nothing.
                if (onGetItem == null && onGetList == null) {
                    if (onGetMessage != null) {
                        onGetMessage(result.msg)
                    }
                } else if (result.isNotEmpty()) {
                    if (onGetList != null) {
                        onGetList(result.datas!!)
                    } else if (onGetItem != null) {
                        onGetItem(result.firstModel()!!)
                    }
                }
            } else {
                // A non-200 status goes to onFailure when one is given; otherwise a dialog shows
                // the server message, or the server-error string when msg is null.
                if (onFailure != null) {
                    onFailure()
                } else {
                    val message = if (result.msg != null) result.msg else getString(R.string.info_server_error)
                    showMessageDialog(message = message!!)
                }
            }
        } catch (e: Exception) {
            // Exceptions from callbacks or from the non-null assertions are printed and swallowed,
            // so callers get no signal.
            e.printStackTrace()
        }
    }

    /**
     * State 2 dismisses the loading dialog and shows msg, falling back to the no-data title when
     * msg is null; any state other than 0, 1 or 2 does nothing.
     */
    open fun handleResponse(response: AppResponse, dialogManager: DialogManager) {
        // state codes: 0 loading, 1 finished, 2 finished without data
        when (response.state) {
            0 -> dialogManager.showLoading(R.string.info_process_loading)
            1 -> dialogManager.dismiss()
            2 -> {
                dialogManager.dismiss()
                val msg = if (response.msg != null) response.msg else getString(R.string.title_no_data)
                showMessageDialog(message = msg!!)
            }
        }
    }
}
