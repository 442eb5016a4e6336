/*
 * Abstract base for id-keyed models: subclasses supply the id, name and image accessors, while
 * equality and hashing rest on the id alone. The default getArtWork returns the raw image and the
 * default getShareStr returns null; subclasses override these.
 */
package com.app.base.entity;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseEntity implements AppEntity {

    public abstract String getName();

    public abstract void setName(String name);

    public abstract long getId();

    public abstract void setId(long id);

    public abstract String getImg();

    public abstract void setImg(String img);

    /**
     * Ignores urlHost and returns the stored image unchanged, but a null urlHost still makes the
     * check throw.
     */
    public String getArtWork(@NotNull String urlHost) {
        Intrinsics.checkNotNullParameter(urlHost, "urlHost");
        return getImg();
    }

    /**
     * Changing the id with setId while the object sits in a hash-based set or map leaves it filed
     * under its old hash.
     */
    @Override
    public int hashCode() {
        // Only the id, as in equals
        return Long.valueOf(getId()).hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // An id of 0 matches only the same instance. Two different subclasses with the same
        // nonzero id compare equal.
        boolean check = false;
        if (obj instanceof BaseEntity) {
            BaseEntity entity = (BaseEntity) obj;
            check = entity == this || (getId() != 0 && getId() == entity.getId());
        }
        return check;
    }

    public String getShareStr(@NotNull Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        return null;
    }
}
