/*
 * Holds the update answer parsed from "package_name" and "link_app". isNeedUpdateApp compares the
 * server's package with the one passed in, and getLinkApp gives where to fetch it.
 */
package com.app.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to the update check: the package the app has moved to and where to get it.
 */
public final class AppUpdateModel {
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("link_app")
    private String linkApp;

    public AppUpdateModel(String packageName, String linkApp) {
        this.packageName = packageName;
        this.linkApp = linkApp;
    }

    public final String getLinkApp() {
        return linkApp;
    }

    /**
     * True when the server names a package other than the running one, i.e. the app has moved.
     */
    public final boolean isNeedUpdateApp(String packageName) {
        // For example, server "a.b" with running "a.c" gives true. An empty or null server package
        // always gives false.
        return !TextUtils.isEmpty(this.packageName) && !this.packageName.equals(packageName);
    }
}
