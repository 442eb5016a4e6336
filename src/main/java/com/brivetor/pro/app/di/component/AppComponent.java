/*
 * Declares the graph's root: a builder creates it from a Context, and it hands out a fresh builder
 * for each activity subcomponent.
 */
package com.brivetor.pro.app.di.component;

import android.content.Context;

/**
 * The application-wide component: its singletons live as long as the application; each activity
 * gets a MainComponent from it.
 */
public interface AppComponent {
    MainComponent.Builder mainComponentBuilder();

    interface AppComponentBuilder {
        AppComponent create(Context context);
    }
}
