/*
 * Declares the one GET that describes a bundle, sending key, package name and platform as query
 * parameters and returning a Single of the AppResult wrapper.
 */
package com.app.data.repository.bundle;

import com.app.base.entity.AppResult;
import com.app.data.model.AppBundleModel;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The bundle check, relative to <uri>/iptv/api/. It answers the bundle's keys only for the request
 * key that BundleRepository derives from the host and the package name.
 */
public interface BundleApiService {
    @GET("app")
    Single<AppResult<AppBundleModel>> getIptvApp(@Query("key") String key, @Query("package") String packageName, @Query("platform") String platform);
}
