/*
 * A video entry that Gson fills from the named JSON keys. getLinkModel picks a link by language,
 * getArtWork expands a relative img into a full URL and stores it back, and getShareStr gives the
 * text to share. All ten fields, with links as a typed list, go through a Parcel in a fixed order
 * that Creator mirrors. The int constructor makes a placeholder that holds only an id.
 */
package com.app.data.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A movie, an episode or an M3U entry. Episodes and M3U entries carry a single link under the
 * language "la" and are flagged isEpisode, so they play without a language choice.
 */
public final class AppVideoModel extends BaseNativeModel implements Parcelable {
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("img")
    private String img;
    @SerializedName("created_date")
    private String createdAt;
    @SerializedName("links")
    private ArrayList<LinkModel> links;
    @SerializedName("des")
    private String des;
    @SerializedName("genres")
    private String genres;
    @SerializedName("duration")
    private long duration;
    private boolean isEpisode;
    private boolean isFavorite;

    public AppVideoModel(long id, String name, String img, String createdAt, ArrayList<LinkModel> links, String des,
                         String genres, long duration, boolean isEpisode, boolean isFavorite) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.createdAt = createdAt;
        this.links = links;
        this.des = des;
        this.genres = genres;
        this.duration = duration;
        this.isEpisode = isEpisode;
        this.isFavorite = isFavorite;
    }

    // Default-arguments constructor: each set bit in mask replaces that argument with its default
    public AppVideoModel(long id, String name, String img, String createdAt, ArrayList<LinkModel> links, String des,
                         String genres, long duration, boolean isEpisode, boolean isFavorite, int mask, DefaultConstructorMarker marker) {
        // Bit 0x1 (id) is never tested. Bits 0x2 to 0x200 cover name through isFavorite in order.
        this(id, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : img, (mask & 8) != 0 ? null : createdAt,
                (mask & 0x10) != 0 ? null : links, (mask & 0x20) != 0 ? null : des, (mask & 0x40) != 0 ? null : genres,
                (mask & 0x80) != 0 ? 0L : duration, (mask & 0x100) == 0 && isEpisode, (mask & 0x200) == 0 && isFavorite);
    }

    /**
     * A native ad placeholder for the given list position, which it keeps as its id.
     */
    public AppVideoModel(int position) {
        // For example, AppVideoModel(7) has id 7L, every string and links null, duration 0 and
        // both flags false.
        this(position, null, null, null, null, null, null, 0L, false, false);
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

    public final String getCreatedAt() {
        return createdAt;
    }

    public final ArrayList<LinkModel> getLinks() {
        return links;
    }

    public final void setLinks(ArrayList<LinkModel> links) {
        this.links = links;
    }

    public final String getDes() {
        return des;
    }

    public final void setDes(String des) {
        this.des = des;
    }

    public final String getGenres() {
        return genres;
    }

    public final void setGenres(String genres) {
        this.genres = genres;
    }

    public final boolean isEpisode() {
        return isEpisode;
    }

    public final boolean isFavorite() {
        return isFavorite;
    }

    public final void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * The first link in the given language, or null when the video has none.
     */
    public final LinkModel getLinkModel(String lan) {
        if (links != null) {
            for (LinkModel link : links) {
                // TextUtils.equals treats two nulls as equal, so a null lan matches a link whose
                // language is null. When several links match, the first in list order wins.
                if (TextUtils.equals(lan, link.getLan())) {
                    return link;
                }
            }
        }
        return null;
    }

    /**
     * Like the other models, this rewrites a relative img in place to urlHost + "uploads/movies/",
     * each run of whitespace becoming %20. Values starting with "http" are returned untouched.
     */
    @Override
    public String getArtWork(@NotNull String urlHost) {
        Intrinsics.checkNotNullParameter(urlHost, "urlHost");
        if (getImg() != null && getImg().length() > 0 && !getImg().startsWith("http")) {
            // For example, urlHost "base/" and img "x y.png" become
            // "base/uploads/movies/x%20y.png". A null or empty img is returned as it is.
            setImg(urlHost + "uploads/movies/" + getImg().replaceAll("\\s+", "%20"));
        }
        return getImg();
    }

    /**
     * The name is what gets shared; the caller adds the app's store link. Never null.
     */
    @NotNull
    @Override
    public String getShareStr(@NotNull Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        // A null name gives an empty string. The context is checked for null but not otherwise
        // used.
        return name != null ? name : "";
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(img);
        parcel.writeString(createdAt);
        // writeTypedList accepts a null list, and createTypedArrayList then reads it back as null.
        parcel.writeTypedList(links);
        parcel.writeString(des);
        parcel.writeString(genres);
        parcel.writeLong(duration);
        // Each boolean is written as the int 1 or 0 and is read back as true when it is not 0.
        parcel.writeInt(isEpisode ? 1 : 0);
        parcel.writeInt(isFavorite ? 1 : 0);
    }

    public static final class Creator implements Parcelable.Creator {

        @NotNull
        @Override
        @SuppressWarnings("unchecked")
        public final Object createFromParcel(@NotNull Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Fields are read in exactly the order writeToParcel wrote them.
            return new AppVideoModel(in.readLong(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.createTypedArrayList(LinkModel.CREATOR),
                    in.readString(),
                    in.readString(),
                    in.readLong(),
                    in.readInt() != 0,
                    in.readInt() != 0
            );
        }

        @Override
        public final Object[] newArray(int size) {
            // Gives an array of nulls of the requested size, for the Parcel to fill.
            return new AppVideoModel[size];
        }
    }

    /**
     * Android finds the Parcelable factory through this static CREATOR field, so it must stay
     * public and static.
     */
    @NotNull
    public static final Parcelable.Creator CREATOR = new Creator();
}
