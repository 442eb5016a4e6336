/*
 * Application entry point that builds the dependency component lazily and sets up push messaging
 * and the ad SDK in onCreate.
 */
package com.brivetor.pro.app;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.brivetor.pro.app.di.component.AppComponent;
import com.brivetor.pro.app.di.component.AppComponentFactory;

import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.OneSignal;

import kotlin.Lazy;
import kotlin.LazyKt;

public class IPTVApplication extends MultiDexApplication {

    /**
     * Kotlin's lazy runs createComponent once, on the first getComponent call, and caches the
     * result; the default mode is synchronized.
     */
    public final Lazy<AppComponent> component = LazyKt.lazy(() -> createComponent());

    public final AppComponent getComponent(){
        return component.getValue();
    }

    public AppComponent createComponent(){
        AppComponent.AppComponentBuilder builder = AppComponentFactory.builder();
        Context context = getApplicationContext();
        // Uses the application context, so the component does not hold onto an activity.
        return builder.create(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Verbose output goes to logcat, while on-screen alerts for SDK logs stay off.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        // OneSignal Initialization
        OneSignal.initWithContext(this);

        OneSignal.setAppId(getString(R.string.one_signal_id));

        // Skips building init settings again if the SDK is already initialized in this process.
        if(!AudienceNetworkAds.isInitialized(IPTVApplication.this))
            AudienceNetworkAds.buildInitSettings(IPTVApplication.this)
                    .withInitListener(AudienceInitListener.INSTANCE)
                    .initialize();

    }
}
