/*
 * Declares the catalogue server's endpoints as Retrofit methods, each returning an RxJava Single
 * that sends its request on subscription and emits the decoded AppResult wrapper. Listings page
 * with page and limit, and most come as a pair that differs only by a keyword filter. Child lists
 * take the parent's id: series to seasons to episodes, and genre to movies. Two multipart POSTs
 * send text parts instead of query strings: one turns posted links into playable ones, and the
 * other adds to a movie's view count.
 */
package com.app.data.repository;

import com.app.base.entity.AppResult;
import com.app.data.model.AppEpisodeModel;
import com.app.data.model.AppGenreModel;
import com.app.data.model.AppHomeModel;
import com.app.data.model.AppSeasonModel;
import com.app.data.model.AppSeriesModel;
import com.app.data.model.AppVideoModel;
import com.app.data.model.BaseModel;
import com.app.data.model.LinkModel;

import io.reactivex.Single;
import okhttp3.RequestBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The IPTV catalogue server, relative to a bundle's <endpoint>/iptv/api/. Pages count from 0 and
 * hold up to limit items; a keyword filters by name.
 */
public interface ApiService {
    /**
     * Home content pages like the other listings and has no keyword form.
     */
    @GET("home")
    Single<AppResult<AppHomeModel>> getIpTvHome(@Query("page") int page, @Query("limit") int limit);

    @GET("episodes")
    Single<AppResult<AppEpisodeModel>> getListEpisodes(@Query("season_id") long seasonId, @Query("page") int page, @Query("limit") int limit);

    @GET("episodes")
    Single<AppResult<AppEpisodeModel>> getListEpisodes(@Query("season_id") long seasonId, @Query("page") int page, @Query("limit") int limit, @Query("keyword") String keyword);

    @GET("movies/featured")
    Single<AppResult<AppVideoModel>> getListFeaturedMovies(@Query("page") int page, @Query("limit") int limit);

    @GET("movies")
    Single<AppResult<AppVideoModel>> getListMovies(@Query("page") int page, @Query("limit") int limit);

    @GET("movies")
    Single<AppResult<AppVideoModel>> getListMovies(@Query("page") int page, @Query("limit") int limit, @Query("keyword") String keyword);

    /**
     * The only listing without page and limit: all genres come in one answer.
     */
    @GET("genres")
    Single<AppResult<AppGenreModel>> getListGenres();

    /**
     * Here page and limit come before the parent id, the reverse of the season and episode
     * lookups.
     */
    @GET("genre/movies")
    Single<AppResult<AppVideoModel>> getListMoviesOfGenre(@Query("page") int page, @Query("limit") int limit, @Query("genre_id") long genreId);

    @GET("genre/movies")
    Single<AppResult<AppVideoModel>> getListMoviesOfGenre(@Query("page") int page, @Query("limit") int limit, @Query("genre_id") long genreId, @Query("keyword") String keyword);

    @GET("movies/recent")
    Single<AppResult<AppVideoModel>> getListRecentMovies(@Query("page") int page, @Query("limit") int limit);

    @GET("seasons")
    Single<AppResult<AppSeasonModel>> getListSeasons(@Query("series_id") long seriesId, @Query("page") int page, @Query("limit") int limit);

    @GET("seasons")
    Single<AppResult<AppSeasonModel>> getListSeasons(@Query("series_id") long seriesId, @Query("page") int page, @Query("limit") int limit, @Query("keyword") String keyword);

    @GET("series")
    Single<AppResult<AppSeriesModel>> getListSeries(@Query("page") int page, @Query("limit") int limit);

    /**
     * Same keyword behaviour as the episode overload: null drops the parameter.
     */
    @GET("series")
    Single<AppResult<AppSeriesModel>> getListSeries(@Query("page") int page, @Query("limit") int limit, @Query("keyword") String keyword);

    // Answers the playable links of the posted one
    @Multipart
    @POST("link/resolve")
    Single<AppResult<LinkModel>> resolveUrl(@Part("lan") RequestBody lan, @Part("link_play") RequestBody linkPlay, @Part("link_download") RequestBody linkDownload);

    // Adds value to the movie's view count
    @Multipart
    @POST("movie/view")
    Single<AppResult<BaseModel>> updateMovieView(@Part("movie_id") RequestBody movieId, @Part("value") RequestBody value);
}
