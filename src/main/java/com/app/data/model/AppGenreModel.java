/*
 * Genre record read from JSON and passed as a Parcelable, identified by the inherited id rule.
 * getArtWork expands a relative image name under the genres upload path in place, and toString
 * yields the bare name. genreColor is kept only in memory and is not parcelled.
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

public final class AppGenreModel extends BaseEntity implements Parcelable {
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("img")
    private String img;
    /**
     * Not written by writeToParcel, so it reads back as 0 after a parcel round trip.
     */
    private int genreColor;

    public AppGenreModel(long id, String name, String img) {
        this.id = id;
        this.name = name;
        this.img = img;
    }

    // Default-arguments constructor: each set bit in mask replaces that argument with its default
    public AppGenreModel(long id, String name, String img, int mask, DefaultConstructorMarker marker) {
        // A defaulted name and img become null; the id is passed through.
        this(id, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : img);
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

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(img);
    }

    @Override
    public String toString() {
        // Returns "" instead of "null" when the name is missing.
        if (getName() == null) {
            return "";
        }
        return getName();
    }

    public final int getGenreColor() {
        return genreColor;
    }

    public final void setGenreColor(int genreColor) {
        this.genreColor = genreColor;
    }

    @Override
    public String getArtWork(@NotNull String urlHost) {
        Intrinsics.checkNotNullParameter(urlHost, "urlHost");
        // The same in-place rewrite as in the other models, under uploads/genres/: once img starts
        // with http, later calls return it unchanged. Example: urlHost "H/" and "x y.png" give
        // "H/uploads/genres/x%20y.png".
        if (getImg() != null && getImg().length() > 0 && !getImg().startsWith("http")) {
            setImg(urlHost + "uploads/genres/" + getImg().replaceAll("\\s+", "%20"));
        }
        return getImg();
    }

    public static final class Creator implements Parcelable.Creator {

        @NotNull
        @Override
        public final Object createFromParcel(@NotNull Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Reads only the id, name and img, in writeToParcel order; genreColor stays at its
            // default of 0.
            return new AppGenreModel(in.readLong(),
                    in.readString(),
                    in.readString()
            );
        }

        @Override
        public final Object[] newArray(int size) {
            return new AppGenreModel[size];
        }
    }

    /**
     * Must keep this name and static type for Android to unparcel the class.
     */
    @NotNull
    public static final Parcelable.Creator CREATOR = new Creator();

}
