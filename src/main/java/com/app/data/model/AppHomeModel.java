/*
 * Gson container holding four nullable lists, for featured movies, newest movies, series and
 * genres, each handed out by reference. It is not Parcelable. onDestroy empties and drops all four
 * lists.
 */
package com.app.data.model;

import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

public final class AppHomeModel {
    @SerializedName("featured_movies")
    private ArrayList<AppVideoModel> featuredMovies;
    @SerializedName("newest_movies")
    private ArrayList<AppVideoModel> newestMovies;
    @SerializedName("series")
    private ArrayList<AppSeriesModel> series;
    @SerializedName("genres")
    private ArrayList<AppGenreModel> genres;

    /**
     * The parameter order is featured, newest, genres, series, which differs from the field order,
     * so callers must pass genres third.
     */
    public AppHomeModel(ArrayList<AppVideoModel> featuredMovies, ArrayList<AppVideoModel> newestMovies, ArrayList<AppGenreModel> genres, ArrayList<AppSeriesModel> series) {
        this.featuredMovies = featuredMovies;
        this.newestMovies = newestMovies;
        this.genres = genres;
        this.series = series;
    }

    public AppHomeModel() {
        // Mask 15 sets bits 1, 2, 4 and 8, so all four lists start null.
        this(null, null, null, null, 15, null);
    }

    // Default-arguments constructor: each set bit in mask replaces that argument with null
    public AppHomeModel(ArrayList featuredList, ArrayList newestList, ArrayList genreList, ArrayList seriesList, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : featuredList, (mask & 2) != 0 ? null : newestList, (mask & 4) != 0 ? null : genreList, (mask & 8) != 0 ? null : seriesList);
    }

    /**
     * The getters return the stored list itself, so changes made through it show up here.
     */
    @Nullable
    public final ArrayList<AppVideoModel> getFeaturedMovies() {
        return featuredMovies;
    }

    public final void setFeaturedMovies(@Nullable ArrayList<AppVideoModel> featuredMovies) {
        this.featuredMovies = featuredMovies;
    }

    @Nullable
    public final ArrayList<AppVideoModel> getNewestMovies() {
        return newestMovies;
    }

    public final void setNewestMovies(@Nullable ArrayList<AppVideoModel> newestMovies) {
        this.newestMovies = newestMovies;
    }

    @Nullable
    public final ArrayList<AppSeriesModel> getSeries() {
        return series;
    }

    public final void setSeries(@Nullable ArrayList<AppSeriesModel> series) {
        this.series = series;
    }

    @Nullable
    public final ArrayList<AppGenreModel> getGenres() {
        return genres;
    }

    public final void setGenres(@Nullable ArrayList<AppGenreModel> genres) {
        this.genres = genres;
    }

    /**
     * Clears each list before dropping the reference, so any other holder of the same list object
     * also sees it emptied; afterwards every getter returns null. A second call does nothing more,
     * since each null list is skipped.
     */
    public final void onDestroy() {
        if (featuredMovies != null) {
            featuredMovies.clear();
        }
        featuredMovies = null;
        if (newestMovies != null) {
            newestMovies.clear();
        }
        newestMovies = null;
        if (series != null) {
            series.clear();
        }
        series = null;
        if (genres != null) {
            genres.clear();
        }
        genres = null;
    }
}
