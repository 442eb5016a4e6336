/*
 * Sets up WorkManager and Firebase by hand before the app's own onCreate, so the app finds both
 * ready under Robolectric. It tears their singletons down after each test.
 */
package com.brivetor.pro.app;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.FirebaseApp;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app as Robolectric starts it for every test: Robolectric runs no content providers, so the
 * parts a device's WorkManager and Firebase providers run before the app starts are done here.
 */
public class TestIPTVApplication extends IPTVApplication implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        WorkManager.initialize(this, new Configuration.Builder().setDefaultProcessName(getPackageName()).build());
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @SuppressWarnings("RestrictedApi")
    @Override
    public void afterTest(Method method) {
        // Both initialisations throw when run twice in one process, so clearing them lets the next
        // test's onCreate set them up again.
        FirebaseApp.clearInstancesForTest();
        WorkManagerImpl.setDelegate(null);
    }
}
