/*
 * Bundle record read from JSON through the Gson field names and passed between Android components
 * as a Parcelable. Its identity comes from the inherited id rule. writeToParcel and the nested
 * Creator must keep the same field order. getShareStr builds a two-line text from the name and the
 * uri.
 */
package com.app.data.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.base.entity.BaseEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppBundleModel extends BaseEntity implements Parcelable {

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("img")
    private String img;
    @SerializedName("uri")
    private String uri;
    @SerializedName("api_key")
    private String apiKey;
    @SerializedName("is_m3u")
    private int isM3u;
    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("sha1")
    private String sha1;

    /**
     * Stores every argument as given with no checks, so any string may be null.
     */
    public AppBundleModel(long id, String name, String img, String uri, String apiKey, int isM3u, int versionCode, String sha1) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.uri = uri;
        this.apiKey = apiKey;
        this.isM3u = isM3u;
        this.versionCode = versionCode;
        this.sha1 = sha1;
    }

    // Default-arguments constructor: each set bit in mask replaces that argument with its default
    public AppBundleModel(long id, String name, String img, String uri, String apiKey, int isM3u, int versionCode, String sha1, int mask, DefaultConstructorMarker marker) {
        // The id is passed through whatever the mask holds. Defaulted strings become null and
        // defaulted ints become 0, so a mask of 0x60 zeroes isM3u and versionCode.
        this(id, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : img, (mask & 8) != 0 ? null : uri,
                (mask & 0x10) != 0 ? null : apiKey, (mask & 0x20) != 0 ? 0 : isM3u, (mask & 0x40) != 0 ? 0 : versionCode,
                (mask & 0x80) != 0 ? null : sha1);
    }

    @Override
    public int describeContents() {
        // No file descriptors among the fields, so no content flags are reported.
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
    public final String getUri() {
        return uri;
    }

    public final void setUri(@Nullable String uri) {
        this.uri = uri;
    }

    @Nullable
    public final String getApiKey() {
        return apiKey;
    }

    public final void setApiKey(@Nullable String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Holds the JSON is_m3u number as a plain int rather than a boolean.
     */
    public final int isM3u() {
        return isM3u;
    }

    public final void setM3u(int m3u) {
        isM3u = m3u;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Nullable
    public final String getSha1() {
        return sha1;
    }

    public final void setSha1(@Nullable String sha1) {
        this.sha1 = sha1;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The order here must match the reads in Creator.createFromParcel exactly: a long, four
        // strings, two ints, then a string. Reordering either side shifts every later field.
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(img);
        parcel.writeString(uri);
        parcel.writeString(apiKey);
        parcel.writeInt(isM3u);
        parcel.writeInt(versionCode);
        parcel.writeString(sha1);
    }

    @NotNull
    @Override
    public String getShareStr(@NotNull Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        StringBuilder builder = new StringBuilder();
        // TextUtils.isEmpty treats null and "" alike, so a missing part is skipped. Example: name
        // "A" and uri "u" give "A\nu", name alone gives "A\n", and neither gives an empty string.
        if (!TextUtils.isEmpty(getName())) {
            builder.append(getName());
            builder.append("\n");
        }
        if (!TextUtils.isEmpty(uri)) {
            builder.append(uri);
        }
        return builder.toString();
    }


    @Override
    public String toString() {
        // Prints all eight fields in declaration order, in data-class style.
        return "AppBundleModel(id=" + getId() + ", name=" + getName() + ", img=" + getImg() + ", uri=" + uri + ", apiKey=" + apiKey + ", isM3u=" + isM3u + ", versionCode=" + versionCode + ", sha1=" + sha1 + ")";
    }

    /**
     * Rebuilds the model through the eight-argument constructor, reading values in the order
     * writeToParcel wrote them.
     */
    public static final class Creator implements Parcelable.Creator {

        @NotNull
        @Override
        public final Object createFromParcel(@NotNull Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            return new AppBundleModel(in.readLong(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt(),
                    in.readInt(),
                    in.readString()
            );
        }

        @Override
        public final Object[] newArray(int size) {
            // Returns a fresh array of nulls of the given size, as Parcelable.Creator requires.
            return new AppBundleModel[size];
        }
    }

    /**
     * Android looks up this static field by the name CREATOR when it unparcels the class, so its
     * name and static type must stay.
     */
    @NotNull
    public static final Parcelable.Creator CREATOR = new Creator();
}
