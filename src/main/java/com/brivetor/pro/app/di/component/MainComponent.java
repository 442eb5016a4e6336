/*
 * Declares the injection targets of the per-activity graph, the main and splash activities; its
 * Builder takes the activity and then builds the component.
 */
package com.brivetor.pro.app.di.component;

import android.app.Activity;

import com.brivetor.pro.app.ui.main.IptvMainActivity;
import com.brivetor.pro.app.ui.splash.IptvSplashActivity;

/**
 * The per-activity component: binds the activity (for its dialogs) and injects the activity's
 * fields.
 */
public interface MainComponent {
    void inject(IptvMainActivity activity);

    void inject(IptvSplashActivity activity);

    interface Builder {
        Builder activity(Activity activity);

        MainComponent build();
    }
}
