/*
 * Every hook is delegated to one BaseAppGlideModule made in the constructor. Options, component
 * registration and the manifest-parsing answer therefore all come from the app's module, and no
 * library module is excluded.
 */
package com.bumptech.glide;

import android.content.Context;

import com.brivetor.pro.app.libs.imageloader.model.BaseAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand as Glide's annotation processor would generate it: Glide looks this class up by
 * name and so applies the app's BaseAppGlideModule.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final BaseAppGlideModule appGlideModule;

    /**
     * The Context parameter is not used; Glide supplies it when it creates this class
     * reflectively.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new BaseAppGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no module.
        return Collections.emptySet();
    }
}
