/*
 * Runs the app's launch screen, which picks an ad network from Firebase Remote Config, shows a
 * splash interstitial and then opens IptvMainActivity or asks the user to update. initAds injects
 * the dependencies and prepares Remote Config, and setupViews wires the SplashVM observers and
 * starts the flow. When online, the flow is fetch config, then load the ad, then show it after
 * AD_DELAY_MS; offline it skips the fetch. From the ad step, the view model's adEvents, updateData
 * and responseData observers decide between the update dialog, another ad and the main screen.
 */
package com.brivetor.pro.app.ui.splash

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.app.base.entity.AppResponse
import app.core.data.util.Logger
import app.core.data.prefs.SharePrefs
import com.app.core.event.RequestId
import com.app.data.model.AppUpdateModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.brivetor.pro.app.R
import com.brivetor.pro.app.di.component.MainComponent
import com.brivetor.pro.app.libs.ads.AdController
import com.brivetor.pro.app.libs.ads.AdMobAdvertisement
import com.brivetor.pro.app.libs.dialog.DialogManager
import com.brivetor.pro.app.libs.extensions.showInfo
import com.brivetor.pro.app.libs.factory.AppViewModelFactory
import app.core.utils.NetworkUtils
import com.brivetor.pro.app.libs.utils.ShareHelper
import app.ui.base.BaseActivity
import com.brivetor.pro.app.ui.main.IptvMainActivity
import com.brivetor.pro.app.viewmodel.SplashVM
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_splash.progressBar

class IptvSplashActivity : BaseActivity() {

    @Inject
    lateinit var mainComponent: MainComponent
    @Inject
    lateinit var dialogManager: DialogManager
    @Inject
    lateinit var sharedPrefStorage: SharePrefs

    @Inject
    lateinit var viewModeFactory: AppViewModelFactory

    private lateinit var viewModel: SplashVM

    /**
     * Created by loadInterstitialAd; showInterstitialAd, showAdsOrNavigate and onDestroy all go
     * through this reference, so it stays null until the first load.
     */
    private var interstitialAd: AdController? = null
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    private val requestId = RequestId("169")
    /**
     * Bound to the main looper so the delayed showInterstitialAd touches views on the UI thread;
     * onDestroy clears its queue.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        const val AD_DELAY_MS = 2000L
        // With a 3600-second minimum interval, a fetch within an hour of a previous successful one
        // is answered from the cached values instead of the network.
        const val FETCH_INTERVAL_SECONDS = 3600L
        const val FETCH_TIMEOUT_SECONDS = 20L
        const val AD_TEST_ID = "9E07C2A7437447A5BDCB9460D1F69F39"
        const val FB_TEST_ID = "d6e81b11-0c00-46fc-81a1-7d7b4deb923f"
        const val DefaultType = "admob"
    }

    override fun layoutId(): Int = R.layout.activity_splash

    override fun setupViews() {
        super.setupViews()

        // viewModeFactory is only set by mainComponent.inject in initAds, so initAds must have run
        // before this line.
        viewModel = ViewModelProvider(this, viewModeFactory).get(SplashVM::class.java)

        // Every adEvents emission starts an app-update check tagged with requestId; its result
        // arrives through updateData below.
        viewModel.adEvents.observe(this, Observer {
            viewModel.checkAppUpdate(requestId)
        })

        viewModel.responseData.observe(this, Observer { response ->
            handleResponse(response, dialogManager)
        })

        viewModel.updateData.observe(this, Observer { appUpdateModel ->
            handleData(appUpdateModel) { model ->
                if (model.isNeedUpdateApp(packageName)) {
                    showUpdateDialog(model)
                } else {
                    showAdsOrNavigate()
                }
            }
        })

        progressBar.visibility = View.VISIBLE
        // Offline, the fetch is skipped and the ad type comes only from whatever getAdType finds
        // in preferences.
        if (NetworkUtils.isConnected(this)) fetchRemoteConfig() else {
            loadInterstitialAd()
            handler.postDelayed({ showInterstitialAd() }, AD_DELAY_MS)
        }
    }

    override fun initAds() {
        super.initAds()

        Logger.setEnabled(false)

        // The subcomponent is built and injected here, so none of the @Inject fields may be read
        // before this point.
        mainComponent = getAppComponent()
            .mainComponentBuilder()
            .activity(this)
            .build()

        mainComponent.inject(this)

        sharedPrefStorage.clear()

        setupRemoteConfig()
    }


    private fun setupRemoteConfig() {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(FETCH_INTERVAL_SECONDS)
            .setFetchTimeoutInSeconds(FETCH_TIMEOUT_SECONDS)
            .build()

        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    private fun fetchRemoteConfig() {
        // The listener runs on both success and failure, so the ad flow always continues; only the
        // success flag changes what is saved.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            applyRemoteAdType(task.isSuccessful)
        }


    }

    private fun applyRemoteAdType(updated: Boolean) {
        val types = remoteConfig.getString("ad_types")
        Log.e("DCM","=======>onCheckResultFirebaseRemote adTypes=$types")
        // The fetched value is persisted only after a successful fetch, but loading and showing
        // happen either way.
        if (updated) sharedPrefStorage.put("ad_types", types)

        loadInterstitialAd()

        handler.postDelayed({ showInterstitialAd() }, AD_DELAY_MS)
    }


    // ====== Ad Flow ======

    private fun loadInterstitialAd() {
        val type = getAdType()
        // Only the exact string "admob" selects the AdMob unit; any other type, including
        // "facebook", uses the Facebook unit and test device.
        val (interstitialIdRes, testDeviceId) = if (type == "admob")
            R.string.amo_splash_interstitial_id to AD_TEST_ID
        else
            R.string.fb_splash_interstitial to FB_TEST_ID

        interstitialAd = AdController.create(this, type, "", getString(interstitialIdRes), testDeviceId)
        interstitialAd?.loadInterstitial()
    }

    private fun showInterstitialAd() {
        // Only an AdMob controller is shown here, and navigateNext runs once it finishes; any
        // other type skips straight to navigateNext.
        if (interstitialAd is AdMobAdvertisement) {
            (interstitialAd as AdMobAdvertisement).showThen {
                viewModel.navigateNext()
            }
        } else {
            viewModel.navigateNext()
        }
    }


    // ====== Ad Type Check ======

    private fun getAdType(): String {
        val type = sharedPrefStorage.get("ad_types", String::class)
        // An empty stored value falls back to DefaultType, so a device with no saved type uses
        // AdMob.
        return if (type.isNotEmpty()) type else DefaultType
    }

    private fun showAdsOrNavigate() {
        val isHavingPkg = sharedPrefStorage.isHavingPkg()
        Log.e("DCM","=======>isHavingPkg="+isHavingPkg)
        // Both a connection and isHavingPkg are required to show an ad; otherwise the user goes
        // directly to the main screen.
        if (NetworkUtils.isConnected(this) && isHavingPkg) {
            progressBar.visibility = View.VISIBLE
            if (getAdType() == "facebook") {
                // open_clicks counts launches that reached this branch: with 0 stored, the plain
                // welcome is shown and 1 is saved, and every later launch sees a value above 0 and
                // gets the welcome-back text.
                val clicks = sharedPrefStorage.get("open_clicks", Int::class)
                val messageId = if (clicks > 0) R.string.format_welcome_back else R.string.format_welcome
                val welcome = String.format(getString(messageId), getString(R.string.app_name))
                sharedPrefStorage.put("open_clicks", clicks + 1)
                dialogManager.showMessage(welcome) {
                    interstitialAd?.showAd(true) { goToMainScreen() }
                }
            } else {
                interstitialAd?.showAd(true) { goToMainScreen() }
            }
        } else {
            goToMainScreen()
        }
    }


    // ====== Navigation & Results ======

    override fun handleResponse(response: AppResponse, dialogManager: DialogManager) {
        // State 0 keeps the spinner visible and state 2 leaves for the main screen; any other
        // state is ignored here.
        when (response.state) {
            0 -> {
                progressBar.visibility = View.VISIBLE
            }
            2 -> {
                // The lost-connection notice is only informational; navigation to the main screen
                // happens regardless.
                if (!NetworkUtils.isConnected(this)) {
                    showInfo(R.string.info_lose_internet)
                }
                goToMainScreen()
            }
        }
    }

    /**
     * Both buttons finish the activity, so choosing to update never reaches the main screen;
     * accepting first passes linkApp to ShareHelper.
     */
    private fun showUpdateDialog(model: AppUpdateModel) {
        val message = getString(R.string.info_update_new_app)
        dialogManager.showConfirmDialog(
            titleId = R.string.title_upgrade,
            acceptId = R.string.title_accept,
            cancelId = R.string.title_cancel,
            message = message,
            callback = {
                ShareHelper.shareApp(this, model.linkApp)
                finish()
            },
            negativeCallback = {
                this@IptvSplashActivity.showInfo(R.string.info_update_new_app)
                finish()
            }
        )
    }

    private fun goToMainScreen() {
        // Exceptions from starting the activity are only printed, leaving the splash open with the
        // spinner hidden.
        try {
            progressBar.visibility = View.GONE
            startActivity(Intent(this, IptvMainActivity::class.java))
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Removing pending callbacks stops a delayed showInterstitialAd from running after the
        // activity is gone, before the ad is released.
        handler.removeCallbacksAndMessages(null)
        interstitialAd?.release()
        super.onDestroy()
    }
}
