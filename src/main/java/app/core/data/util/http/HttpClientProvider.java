/*
 * Every client starts from clientBuilder's 30-second connect and read timeouts. buildClient adds
 * an interceptor that stamps the bundle's keys, version code and the app's package name on each
 * request, then the optional cache and body logging.
 */
package app.core.data.util.http;

import android.content.Context;

import com.brivetor.pro.app.libs.utils.cache.CacheHelper;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Makes the HTTP clients of the repositories: a plain one, and one that sends the current
 * bundle's keys with each request.
 */
@Singleton
public final class HttpClientProvider {
    /**
     * 10 MiB, i.e. 10,485,760 bytes.
     */
    private static final long CACHE_SIZE = 10L * 1024 * 1024;

    @Inject
    public HttpClientProvider() {
    }

    /**
     * A new builder per call, so one caller's additions never reach another client.
     */
    public OkHttpClient.Builder clientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * useCache keeps responses in the app's HTTP cache (see CacheHelper); logging logs each
     * request and response body.
     */
    public OkHttpClient buildClient(Context context, String apiKey, String shaKey, int versionCode, boolean useCache, boolean logging) {
        String packageName = context.getPackageName();
        // header() replaces any header of the same name already on the request; the version code
        // is sent as decimal text.
        OkHttpClient.Builder builder = clientBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .header("X-Api-Key", apiKey)
                .header("X-Sha-Key", shaKey)
                .header("X-Version-Code", String.valueOf(versionCode))
                .header("X-Package", packageName)
                .build()));
        if (useCache) {
            builder.cache(new Cache(CacheHelper.httpCacheDir(context), CACHE_SIZE));
        }
        if (logging) {
            // Added after the key interceptor, so the logged request already carries the headers.
            builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        return builder.build();
    }
}
