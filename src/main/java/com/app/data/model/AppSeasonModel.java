/*
 * Season record read from JSON and passed as a Parcelable, identified by the inherited id rule.
 * des and series carry no SerializedName, so Gson maps them by their field names, and the
 * constructor and setters keep both non-null. getArtWork expands a relative image name under the
 * seasons upload path in place. The series and name also feed the genre label that AppEpisodeModel
 * builds.
 */
package com.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.entity.BaseEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppSeasonModel extends BaseEntity implements Parcelable {
    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("img")
    private String img;

    @SerializedName("created_date")
    private final String createdAt;

    /**
     * Final and without a setter, like createdAt, so it changes only through a new object.
     */
    @SerializedName("num_episode")
    private final long numEpisode;

    private String des;
    private String series;

    /**
     * Transient, so it is skipped by Gson and not parcelled, and it is null after either round
     * trip until set again.
     */
    private transient String strDate;

    public AppSeasonModel(long id, String name, String img, String createdAt, long numEpisode, String des, String series) {
        super();
        // des and series must both be non-null or these checks throw; the other strings may be
        // null.
        Intrinsics.checkNotNullParameter(des, "des");
        Intrinsics.checkNotNullParameter(series, "series");

        this.id = id;
        this.name = name;
        this.img = img;
        this.createdAt = createdAt;
        this.numEpisode = numEpisode;
        this.des = des;
        this.series = series;
    }

    // Default-arguments constructor: each set bit in mask replaces that argument with its default
    public AppSeasonModel(long id, String name, String img, String createdAt, long numEpisode, String des, String series, int mask, DefaultConstructorMarker marker) {
        // A defaulted des or series becomes "" so that it passes those checks; a defaulted
        // numEpisode becomes 0, and a defaulted name, img or createdAt becomes null.
        this(id, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : img, (mask & 8) != 0 ? null : createdAt,
                (mask & 0x10) != 0 ? 0L : numEpisode, (mask & 0x20) != 0 ? "" : des, (mask & 0x40) != 0 ? "" : series);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Nullable
    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    @Override
    public String getImg() {
        return img;
    }

    @Override
    public void setImg(@Nullable String img) {
        this.img = img;
    }

    @Nullable
    public final String getCreatedAt() {
        return createdAt;
    }

    public final long getNumEpisode() {
        return numEpisode;
    }

    @Nullable
    public final String getDes() {
        return des;
    }

    public final void setDes(@NotNull String des) {
        Intrinsics.checkNotNullParameter(des, "<set-?>");
        this.des = des;
    }

    @Nullable
    public final String getSeries() {
        return series;
    }

    /**
     * Rejects null like the constructor does; AppEpisodeModel.convertToMovieModel calls length()
     * on this value.
     */
    public final void setSeries(String series) {
        Intrinsics.checkNotNullParameter(series, "<set-?>");
        this.series = series;
    }

    @Nullable
    public final String getStrDate() {
        return strDate;
    }

    public final void setStrDate(@Nullable String strDate) {
        this.strDate = strDate;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The order must match Creator.createFromParcel: a long, three strings, a long, then two
        // strings. Both longs sit at fixed places, so moving a field shifts all the reads after
        // it.
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(img);
        parcel.writeString(createdAt);
        parcel.writeLong(numEpisode);
        parcel.writeString(des);
        parcel.writeString(series);
    }

    @Override
    public String getArtWork(@NotNull String urlHost) {
        Intrinsics.checkNotNullParameter(urlHost, "urlHost");
        // An in-place rewrite under uploads/seasons/: the first call stores the full address and
        // later calls return it as is. Example: urlHost "H/" and "s 1.jpg" give
        // "H/uploads/seasons/s%201.jpg".
        if (getImg() != null && getImg().length() > 0 && !getImg().startsWith("http")) {
            setImg(urlHost + "uploads/seasons/" + getImg().replaceAll("\\s+", "%20"));
        }
        return getImg();
    }

    public static final class Creator implements Parcelable.Creator {

        @NotNull
        @Override
        public final Object createFromParcel(@NotNull Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Reads in writeToParcel order; des and series come back non-null only if they were
            // written non-null, since the constructor checks them.
            return new AppSeasonModel(in.readLong(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readLong(),
                    in.readString(),
                    in.readString()
            );
        }

        @Override
        public final Object[] newArray(int size) {
            return new AppSeasonModel[size];
        }
    }

    @NotNull
    public static final Parcelable.Creator CREATOR = new Creator();

}
