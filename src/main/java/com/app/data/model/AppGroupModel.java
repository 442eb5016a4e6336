/*
 * Name-only grouping value passed as a Parcelable. It implements AppEntity directly, so it has no
 * id and keeps Object identity for equals and hashCode. toString gives the name, or "" when the
 * name is null.
 */
package com.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.entity.AppEntity;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppGroupModel implements AppEntity, Parcelable {
    private String name;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(name);
    }

    @Override
    public String toString() {
        String tmp = name;
        if (tmp == null) {
            return "";
        }
        return tmp;
    }

    public AppGroupModel() {
        // Mask 1 is the name bit here, since name is the first parameter, so this builds a group
        // with a null name.
        this(null, 1, null);
    }

    public AppGroupModel(String name) {
        this.name = name;
    }

    public /* synthetic */ AppGroupModel(String name, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : name);
    }

    public static final class Creator implements Parcelable.Creator {

        @NotNull
        @Override
        public final Object createFromParcel(@NotNull Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Reads back the single string writeToParcel wrote, which may be null.
            return new AppGroupModel(in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new AppGroupModel[size];
        }
    }

    @NotNull
    public static final Parcelable.Creator CREATOR = new Creator();

}
