/*
 * Builds the update-check client anew each time create runs, so a changed setting applies to the
 * next client. A configured url yields a Retrofit service with Gson decoding, RxJava 2 Singles and
 * an HTTP client from the shared provider.
 */
package com.app.data.repository.app;

import com.app.data.model.AppUpdateModel;

import app.core.data.prefs.SharePrefs;
import app.core.data.util.http.HttpClientProvider;
import io.reactivex.Single;
import kotlin.jvm.JvmClassMappingKt;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app update server. Its base url is a setting: the "update_url" preference, else the
 * iptv.update_url system property.
 */
public interface ApiAppService {
    /**
     * The body decodes straight into AppUpdateModel, without the AppResult wrapper the catalogue
     * calls use.
     */
    @GET("check")
    Single<AppUpdateModel> getAppUpdateModel(@Query("id_app") String idApp);

    // Without a configured server every check fails, so the app goes on as after a failed check
    static ApiAppService create(SharePrefs prefs, HttpClientProvider httpClientProvider) {
        String baseUrl = prefs.get("update_url", JvmClassMappingKt.getKotlinClass(String.class));
        if (baseUrl.isEmpty()) {
            baseUrl = System.getProperty("iptv.update_url", "");
        }
        if (baseUrl.isEmpty()) {
            // A lambda works because check is the interface's only abstract method; subscribers
            // get the error without any network call.
            return idApp -> Single.error(new IllegalStateException("No update server is set"));
        }
        // Retrofit refuses a base url whose path lacks a trailing slash, so "…/upd" becomes
        // "…/upd/" and check resolves beneath it.
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(httpClientProvider.clientBuilder().build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiAppService.class);
    }
}
