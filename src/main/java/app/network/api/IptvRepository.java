/*
 * Serves the main IPTV API calls (home, movies, series, seasons, episodes, genres, link resolution
 * and view counts) through one cached Retrofit service. buildApiService creates that service on
 * first use from the endpoint, keys and version code stored in SharePrefs, and every request
 * method goes through it. After those preferences change, resetApiService must be called so the
 * next request rebuilds the service with the new values. The list methods switch to a search
 * endpoint when they receive a non-empty keyword.
 */
package app.network.api;

import android.content.Context;

import com.app.base.entity.AppResult;
import com.app.data.model.AppEpisodeModel;
import com.app.data.model.AppGenreModel;
import com.app.data.model.AppHomeModel;
import com.app.data.model.AppSeasonModel;
import com.app.data.model.AppSeriesModel;
import com.app.data.model.AppVideoModel;
import com.app.data.model.BaseModel;
import com.app.data.model.LinkModel;
import com.app.data.repository.ApiService;

import app.core.base.contract.BaseListItem;
import app.core.data.prefs.SharePrefs;
import app.core.data.util.http.HttpClientProvider;

import io.reactivex.Single;

import kotlin.jvm.JvmClassMappingKt;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

@Singleton
public final class IptvRepository implements BaseListItem {
    /**
     * Null until the first buildApiService call and again after resetApiService; every request
     * shares this instance.
     */
    public ApiService apiService;

    public final Context context;
    public final HttpClientProvider okHttpProvider;
    public final SharePrefs prefs;

    public static final class Companion {
        public Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    @Inject
    public IptvRepository(Context context, HttpClientProvider httpClientProvider, SharePrefs sharePrefs) {
        this.context = context;
        this.okHttpProvider = httpClientProvider;
        this.prefs = sharePrefs;
    }

    // Returns the cached service, building it from the stored endpoint and keys on first use
    public final ApiService buildApiService() {
        if (apiService != null) {
            return apiService;
        }
        // Preferences are read only while the cache is empty, so later changes take effect only
        // after resetApiService.
        String endpoint = prefs.get("url_endpoint", JvmClassMappingKt.getKotlinClass(String.class));
        String apiKey = prefs.get("api_key", JvmClassMappingKt.getKotlinClass(String.class));
        String shaKey = prefs.get("sha_key", JvmClassMappingKt.getKotlinClass(String.class));
        // The stored version code is passed on decreased by one; a stored 5 reaches the client as
        // 4.
        int versionCode = prefs.get("version_code", JvmClassMappingKt.getKotlinClass(Integer.TYPE)) - 1;
        if (!endpoint.startsWith("http")) {
            StringBuilder stringBuilder = new StringBuilder();
            endpoint = stringBuilder.append("https://").append(endpoint).toString();
        }
        String baseUrl = endpoint + "/iptv/api/";
        // Unlike the bundle lookup client, this client is built from the stored API key, SHA key
        // and adjusted version code.
        OkHttpClient okHttpClient = this.okHttpProvider.buildClient(this.context, apiKey, shaKey, versionCode, false, false);
        Retrofit build = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();
        apiService = build.create(ApiService.class);
        return apiService;
    }

    /**
     * Each value is sent as its own body typed multipart/form-data, for use as a single multipart
     * field.
     */
    public final RequestBody createFormBody(String data) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), data);
    }

    public final Single<AppResult<AppHomeModel>> fetchHome(int page, int limit) {
        return buildApiService().getIpTvHome(page, limit);
    }

    public final Single<AppResult<AppEpisodeModel>> fetchEpisodes(long seasonId, int page, int limit, String keyword) {
        ApiService buildApiService = buildApiService();
        // Null and "" both select the plain episode list; any other keyword selects the search
        // overload.
        return (keyword == null || keyword.length() <= 0) ? buildApiService.getListEpisodes(seasonId, page, limit) : buildApiService.getListEpisodes(seasonId, page, limit, keyword);
    }

    /**
     * With a keyword this uses the general movie search, so the results are not limited to
     * featured movies.
     */
    public final Single<AppResult<AppVideoModel>> fetchFeaturedMovies(int page, int limit, String keyword) {
        ApiService buildApiService = buildApiService();
        return (keyword == null || keyword.length() <= 0) ? buildApiService.getListFeaturedMovies(page, limit) : buildApiService.getListMovies(page, limit, keyword);
    }

    public final Single<AppResult<AppGenreModel>> fetchGenres() {
        return buildApiService().getListGenres();
    }

    public final Single<AppResult<AppVideoModel>> fetchMoviesOfGenre(long genreId, int page, int limit, String keyword) {
        ApiService buildApiService = buildApiService();
        // The service takes the genre id after page and limit, the reverse of this method's
        // parameter order.
        return (keyword == null || keyword.length() <= 0) ? buildApiService.getListMoviesOfGenre(page, limit, genreId) : buildApiService.getListMoviesOfGenre(page, limit, genreId, keyword);
    }

    /**
     * With a keyword this also uses the general movie search, so recency no longer limits the
     * results.
     */
    public final Single<AppResult<AppVideoModel>> fetchRecentMovies(int page, int limit, String keyword) {
        ApiService buildApiService = buildApiService();
        return (keyword == null || keyword.length() <= 0) ? buildApiService.getListRecentMovies(page, limit) : buildApiService.getListMovies(page, limit, keyword);
    }

    public final Single<AppResult<AppSeasonModel>> fetchSeasons(long seriesId, int page, int limit, String keyword) {
        ApiService buildApiService = buildApiService();
        return (keyword == null || keyword.length() <= 0) ? buildApiService.getListSeasons(seriesId, page, limit) : buildApiService.getListSeasons(seriesId, page, limit, keyword);
    }

    public final Single<AppResult<AppSeriesModel>> fetchSeries(int page, int limit, String keyword) {
        ApiService buildApiService = buildApiService();
        return (keyword == null || keyword.length() <= 0) ? buildApiService.getListSeries(page, limit) : buildApiService.getListSeries(page, limit, keyword);
    }

    public final Single<AppResult<AppVideoModel>> fetchMovieList(int page, int limit, String keyword) {
        ApiService buildApiService = buildApiService();
        return (keyword == null || keyword.length() <= 0) ? buildApiService.getListMovies(page, limit) : buildApiService.getListMovies(page, limit, keyword);
    }

    public final void resetApiService() {
        apiService = null;
    }

    /**
     * The language goes in the first part. Null play and download links are sent as empty strings,
     * so all three parts are always present.
     */
    public final Single<AppResult<LinkModel>> resolveLink(LinkModel movieLink) {
        ApiService buildApiService = buildApiService();
        RequestBody createFormBody = createFormBody(movieLink.getLan());
        String linkPlay = movieLink.getLinkPlay();
        if (linkPlay == null) {
            linkPlay = "";
        }
        RequestBody createFormBody2 = createFormBody(linkPlay);
        String linkDownload = movieLink.getLinkDownload();
        return buildApiService.resolveUrl(createFormBody, createFormBody2, createFormBody(linkDownload != null ? linkDownload : ""));
    }

    /**
     * Both the movie id and the value are sent as decimal text parts.
     */
    public final Single<AppResult<BaseModel>> recordMovieView(long movieId, int value) {
        return buildApiService().updateMovieView(createFormBody(String.valueOf(movieId)), createFormBody(String.valueOf(value)));
    }
}
