/*
 * Carries a language code with its play and download links, filled by Gson through the annotated
 * names and sent between Android components as a Parcelable. The ok checks and isNeedDecrypt only
 * inspect the strings: null and empty count as absent, and one present link without a scheme
 * separator marks the whole model for resolving. Parcel writing and the Creator keep the same
 * three-string order.
 */
package com.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * One playable source of a video in one language: a play link and a download link.
 */
public final class LinkModel implements Parcelable {
    @SerializedName("lan")
    private String lan;
    /**
     * The JSON key is "link", while the field and its accessors say linkPlay.
     */
    @SerializedName("link")
    private String linkPlay;
    @SerializedName("link_download")
    private String linkDownload;

    public LinkModel(String lan, String link, String linkDownload) {
        this.lan = lan;
        this.linkPlay = link;
        this.linkDownload = linkDownload;
    }

    public final String getLan() {
        return lan;
    }

    public final String getLinkPlay() {
        return linkPlay;
    }

    public final void setLinkPlay(String linkPlay) {
        this.linkPlay = linkPlay;
    }

    public final String getLinkDownload() {
        return linkDownload;
    }

    public final void setLinkDownload(String linkDownload) {
        this.linkDownload = linkDownload;
    }

    public final boolean isLinkPlayOk() {
        return !TextUtils.isEmpty(linkPlay);
    }

    public final boolean isLinkDownloadOk() {
        return !TextUtils.isEmpty(linkDownload);
    }

    /**
     * A link the server sent encoded (no "scheme://" in it) must be resolved by the server before
     * it can be played.
     */
    public final boolean isNeedDecrypt() {
        return isEncoded(linkPlay) || isEncoded(linkDownload);
    }

    private static boolean isEncoded(String link) {
        return !TextUtils.isEmpty(link) && !link.contains("://");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The order must stay lan, play, download, because createFromParcel reads the strings back
        // positionally into the constructor.
        parcel.writeString(lan);
        parcel.writeString(linkPlay);
        parcel.writeString(linkDownload);
    }

    public static final class Creator implements Parcelable.Creator {

        @NotNull
        @Override
        public final Object createFromParcel(@NotNull Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            return new LinkModel(in.readString(), in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new LinkModel[size];
        }
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the model from a Parcel.
     */
    @NotNull
    public static final Parcelable.Creator CREATOR = new Creator();
}
