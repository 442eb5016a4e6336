/*
 * Episode record read from JSON and passed as a Parcelable, with identity from the inherited id
 * rule. convertToMovieModel turns it into a playable video model with a single link once, and
 * caches that model in a transient field. getArtWork rewrites a relative image name into a full
 * upload address in place. Transient fields are skipped by Gson and by the parcel code, so they
 * are empty after either round trip.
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

import java.util.ArrayList;

public final class AppEpisodeModel extends BaseEntity implements Parcelable {
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("img")
    private String img;
    @SerializedName("des")
    private String des;
    @SerializedName("created_date")
    private final String createdAt;
    @SerializedName("link")
    private String link;
    @SerializedName("link_download")
    private String linkDownload;

    /**
     * Cache filled by convertToMovieModel; while it is non-null, that method returns it without
     * rebuilding.
     */
    private transient AppVideoModel movieModel;
    private transient String strDate;

    public AppEpisodeModel(long id, String name, String img, String des, String createdAt, String link, String linkDownload) {
        super();
        // des must be non-null or this check throws; the other strings may be null.
        Intrinsics.checkNotNullParameter(des, "des");
        this.id = id;
        this.name = name;
        this.img = img;
        this.des = des;
        this.createdAt = createdAt;
        this.link = link;
        this.linkDownload = linkDownload;
    }

    // Default-arguments constructor: each set bit in mask replaces that argument with its default
    public AppEpisodeModel(long id, String name, String img, String des, String createdAt, String link, String linkDownload, int mask, DefaultConstructorMarker marker) {
        // A defaulted des becomes "" rather than null so that it meets the check in the main
        // constructor.
        this(id, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : img, (mask & 8) != 0 ? "" : des,
                (mask & 0x10) != 0 ? null : createdAt, (mask & 0x20) != 0 ? null : link,
                (mask & 0x40) != 0 ? null : linkDownload);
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

    @NotNull
    public final String getDes() {
        return des;
    }

    public final void setDes(@NotNull String des) {
        Intrinsics.checkNotNullParameter(des, "<set-?>");
        this.des = des;
    }

    @Nullable
    public final String getLink() {
        return link;
    }

    public final void setLink(@Nullable String link) {
        this.link = link;
    }

    @Nullable
    public final String getLinkDownload() {
        return linkDownload;
    }

    public final void setLinkDownload(@Nullable String linkDownload) {
        this.linkDownload = linkDownload;
    }

    @Nullable
    public final AppVideoModel getMovieModel() {
        return movieModel;
    }

    public final void setMovieModel(@Nullable AppVideoModel movieModel) {
        this.movieModel = movieModel;
    }

    @Nullable
    public final String getStrDate() {
        return strDate;
    }

    public final void setStrDate(@Nullable String strDate) {
        this.strDate = strDate;
    }

    @Nullable
    public final String getCreatedAt() {
        return createdAt;
    }


    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The order must match Creator.createFromParcel: a long, then six strings. A null des
        // written here would make the constructor check throw on read.
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(img);
        parcel.writeString(des);
        parcel.writeString(createdAt);
        parcel.writeString(link);
        parcel.writeString(linkDownload);
    }

    public final AppVideoModel convertToMovieModel(AppSeasonModel seasonModel) {
        // The model is built only on the first call; later calls return the same object even if a
        // different season, or none, is passed.
        if (movieModel == null) {
            String genre = "";
            // Example: series "S" and name "N" give the genre "S - N"; a null season or an empty
            // series leaves the genre empty.
            if (seasonModel != null && seasonModel.getSeries().length() > 0) {
                genre = seasonModel.getSeries() + " - " + seasonModel.getName();
            }
            movieModel = new AppVideoModel(getId(), getName(), getImg(), createdAt, null, des, genre, 0L, true, false, 656, null);
            // The links list holds exactly one LinkModel, made from this episode's link and
            // download link.
            movieModel.setLinks(new ArrayList<>());
            movieModel.getLinks().add(new LinkModel("la", link, linkDownload));
        }
        return movieModel;
    }

    @Override
    public String getArtWork(@NotNull String urlHost) {
        Intrinsics.checkNotNullParameter(urlHost, "urlHost");
        // Rewrites img in place, so the first call turns a relative name into a full address.
        // Later calls see the http prefix and return it unchanged, even for another host. Example:
        // urlHost "H/" and img "a  b.png" give "H/uploads/episodes/a%20b.png", each whitespace run
        // becoming one %20. urlHost is joined without a separator, so it must end with one.
        if (getImg() != null && getImg().length() > 0 && !getImg().startsWith("http")) {
            setImg(urlHost + "uploads/episodes/" + getImg().replaceAll("\\s+", "%20"));
        }
        return getImg();
    }

    public static final class Creator implements Parcelable.Creator {

        @NotNull
        @Override
        public final Object createFromParcel(@NotNull Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Reads in writeToParcel order; the transient cache and the date string start null.
            return new AppEpisodeModel(in.readLong(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString()
            );
        }

        @Override
        public final Object[] newArray(int size) {
            return new AppEpisodeModel[size];
        }
    }

    @NotNull
    public static final Parcelable.Creator CREATOR = new Creator();

}
