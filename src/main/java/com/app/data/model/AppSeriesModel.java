/*
 * A series entry that Gson reads from the named JSON keys and that is passed between screens as a
 * Parcelable. writeToParcel writes id, name, img, des, createdAt and numSeason in that order, and
 * Creator reads them back in the same order through the main constructor. getArtWork turns a
 * relative img into a full URL under the given host and stores it back into img, so later calls
 * return the rewritten value. The int constructor builds a placeholder that holds only an id.
 */
package com.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class AppSeriesModel extends BaseNativeModel implements Parcelable {
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("img")
    private String img;
    @SerializedName("des")
    private String des;
    @SerializedName("created_date")
    private String createdAt;
    @SerializedName("num_season")
    private long numSeason;

    /**
     * strDate is transient and not parcelled, so it is lost across a Parcel round trip.
     */
    private transient String strDate;

    public AppSeriesModel(long id, String name, String img, String des, String createdAt, long numSeason) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.des = des;
        this.createdAt = createdAt;
        this.numSeason = numSeason;
    }

    /**
     * A native ad placeholder; it keeps the given page number as its id.
     */
    public AppSeriesModel(int pageNumber) {
        // For example, AppSeriesModel(3) gives id 3L, all strings null and numSeason 0.
        this(pageNumber, null, null, null, null, 0L);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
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

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getImg() {
        return img;
    }

    @Override
    public void setImg(String img) {
        this.img = img;
    }

    public final String getDes() {
        return des;
    }

    public final String getCreatedAt() {
        return createdAt;
    }

    public final long getNumSeason() {
        return numSeason;
    }

    public final String getStrDate() {
        return strDate;
    }

    public final void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    /**
     * Like the season version but under uploads/series/; it also overwrites img with the full
     * path. Values starting with "http" are returned untouched.
     */
    @Override
    public String getArtWork(@NotNull String urlHost) {
        Intrinsics.checkNotNullParameter(urlHost, "urlHost");
        if (getImg() != null && getImg().length() > 0 && !getImg().startsWith("http")) {
            // No separator is added, so the host is expected to end with "/". For example, urlHost
            // "base/" and img "a  b.jpg" give "base/uploads/series/a%20b.jpg". The two spaces
            // become a single %20 because the pattern matches whole runs of whitespace.
            setImg(urlHost + "uploads/series/" + getImg().replaceAll("\\s+", "%20"));
        }
        return getImg();
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(img);
        parcel.writeString(des);
        parcel.writeString(createdAt);
        // Creator depends on this order. A field added on one side must be added on the other at
        // the same position.
        parcel.writeLong(numSeason);
    }

    public static final class Creator implements Parcelable.Creator {

        @NotNull
        @Override
        public final Object createFromParcel(@NotNull Parcel in) {
            // A null Parcel fails this check with an exception before anything is read.
            Intrinsics.checkNotNullParameter(in, "in");
            // Fields are read back in the order writeToParcel wrote them.
            return new AppSeriesModel(in.readLong(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readLong()
            );
        }

        @Override
        public final Object[] newArray(int size) {
            // Gives an array of nulls of the requested size, for the Parcel to fill.
            return new AppSeriesModel[size];
        }
    }

    @NotNull
    public static final Parcelable.Creator CREATOR = new Creator();
}
