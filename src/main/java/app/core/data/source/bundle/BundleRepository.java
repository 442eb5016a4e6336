/*
 * Builds a Retrofit service for a bundle server at an address supplied by the caller, then asks
 * that server for its bundle description. fetchBundle rebuilds the service from the address on
 * every call, so apiService always points at the address fetched last. The request key is derived
 * from the host without its scheme, the app's package name and a fixed suffix, and is encoded
 * through CryptoUtil. The key is sent along with the package name and the platform string
 * "android".
 */
package app.core.data.source.bundle;

import android.content.Context;

import com.app.base.entity.AppResult;
import com.app.data.model.AppBundleModel;
import com.app.data.repository.bundle.BundleApiService;

import app.core.base.contract.BaseListItem;
import app.core.data.util.CryptoUtil;
import app.core.data.util.http.HttpClientProvider;

import io.reactivex.Single;


import javax.inject.Inject;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;

public final class BundleRepository implements BaseListItem {
    public BundleApiService apiService;
    public final Context context;
    public final HttpClientProvider okHttpProvider;

    public static final class Companion {
        public Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    @Inject
    public BundleRepository(Context context, HttpClientProvider httpClientProvider) {
        this.context = context;
        this.okHttpProvider = httpClientProvider;
    }

    public final BundleApiService createApiService(String uri) {
        if (!uri.startsWith("http")) {
            StringBuilder stringBuilder = new StringBuilder();
            uri = stringBuilder.append("https://").append(uri).toString();
        }
        String baseUrl = uri + "/iptv/api/";
        Retrofit build = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpProvider.clientBuilder().build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();
        return build.create(BundleApiService.class);
    }

    public final Single<AppResult<AppBundleModel>> fetchBundle(String uri) {
        apiService = null;
        this.apiService = createApiService(uri);
        // Request key: encoded host without scheme, package name and salt
        String host = uri.replace("http://", "").replace("https://", "");
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        String packageName = context.getPackageName();
        sb.append(packageName);
        sb.append("@~YOUR_SECRET_SALT");
        String keySource = sb.toString();
        CryptoUtil cryptoUtil = CryptoUtil.INSTANCE;
        String key = cryptoUtil.encode(keySource);
        // A null encoding result is sent as an empty key rather than aborting the request.
        if (key == null) {
            key = "";
        }
        BundleApiService bundleApiService = apiService;
        String packageName2 = context.getPackageName();
        return bundleApiService.getIptvApp(key, packageName2, "android");
    }
}
