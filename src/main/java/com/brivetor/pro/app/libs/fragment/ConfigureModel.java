/*
 * Carries one screen's settings between fragments as a Parcelable: a type code, titles, an index,
 * the back status and a row of boolean flags. The Builder fills a model through its static create
 * methods and chained setters, and build hands out that same object. The fragment receives the
 * model in its arguments and gets it back after a recreation through CREATOR. The parcel
 * constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.brivetor.pro.app.libs.fragment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How one screen behaves: its type (1 home, 3 genres, 4 new releases, 5 featured, 6 a genre's
 * videos, 7 favourites, 8 detail, 9 series, 10 seasons, 11 episodes, 12 an M3U list, 16 add bundle,
 * 17 bundles), its titles and the screen it came from, and the list flags the fragments read. It
 * travels in the fragment arguments under "configure_model"; online, active and loading are the
 * screen's run-time state.
 */
public class ConfigureModel implements Parcelable {
    private int type;
    private String title;
    private String subtitle;
    private int index;
    private String backStatus;
    /**
     * Defaults: load more, refresh, sort, search and online start true; the other flags start
     * false.
     */
    private boolean loadMoreEnabled = true;
    private boolean refreshEnabled = true;
    private boolean sortEnabled = true;
    private boolean searchable = true;
    /**
     * lazyLoad, ignoreError and keepEmptyState have no Builder setter; apart from false, they only
     * get a value read from a parcel.
     */
    private boolean lazyLoad;
    private boolean cacheEnabled;
    private boolean ignoreError;
    private boolean keepEmptyState;
    private boolean offlineAllowed;
    /**
     * Run-time state with setters, so it can change after build; it travels in the parcel like the
     * settings.
     */
    private boolean online = true;
    private boolean active;
    private boolean loading;

    public ConfigureModel(int type) {
        this.type = type;
    }

    /**
     * Reads back in write order: type, title, subtitle, index, back status, then the flag array.
     */
    protected ConfigureModel(Parcel in) {
        type = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        index = in.readInt();
        backStatus = in.readString();
        // The array must have exactly the written length, 12, or the read fails; a new flag needs
        // a slot both here and in writeToParcel.
        boolean[] flags = new boolean[12];
        in.readBooleanArray(flags);
        loadMoreEnabled = flags[0];
        refreshEnabled = flags[1];
        sortEnabled = flags[2];
        searchable = flags[3];
        lazyLoad = flags[4];
        cacheEnabled = flags[5];
        ignoreError = flags[6];
        keepEmptyState = flags[7];
        offlineAllowed = flags[8];
        online = flags[9];
        active = flags[10];
        loading = flags[11];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(index);
        dest.writeString(backStatus);
        // This slot order is the contract with the parcel constructor: slot 0 is loadMoreEnabled
        // and slot 11 is loading.
        dest.writeBooleanArray(new boolean[]{loadMoreEnabled, refreshEnabled, sortEnabled, searchable, lazyLoad,
                cacheEnabled, ignoreError, keepEmptyState, offlineAllowed, online, active, loading});
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * Required by Parcelable; reading the model back out of fragment arguments goes through it.
     */
    public static final Creator<ConfigureModel> CREATOR = new Creator<ConfigureModel>() {
        @Override
        public ConfigureModel createFromParcel(Parcel in) {
            return new ConfigureModel(in);
        }

        @Override
        public ConfigureModel[] newArray(int size) {
            return new ConfigureModel[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIndex() {
        return index;
    }

    public String getBackStatus() {
        return backStatus;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public boolean isSortEnabled() {
        return sortEnabled;
    }

    public boolean isSearchable() {
        return searchable;
    }

    public boolean isLazyLoad() {
        return lazyLoad;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isIgnoreError() {
        return ignoreError;
    }

    public boolean isKeepEmptyState() {
        return keepEmptyState;
    }

    public boolean isOfflineAllowed() {
        return offlineAllowed;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Builds a ConfigureModel; each create method starts from the defaults of its kind of screen.
     */
    public static class Builder {
        private final ConfigureModel model;

        /**
         * Private, so a builder starts only from create or one of the kind-specific create
         * methods.
         */
        private Builder(ConfigureModel model) {
            this.model = model;
        }

        public static Builder create(int type) {
            // Plain defaults; the other create methods change only the flags they name.
            return new Builder(new ConfigureModel(type));
        }

        // The home sections come from the server; without a connection the cached answer is shown
        public static Builder createHome(int type) {
            Builder builder = create(type);
            builder.model.cacheEnabled = true;
            return builder;
        }

        // Bundles are read from the database, so they load offline too
        public static Builder createBundles(int type) {
            Builder builder = create(type);
            builder.model.offlineAllowed = true;
            return builder;
        }

        // Favourites are kept on the device: offline they load from there instead of the server
        public static Builder createFavorite(int type) {
            Builder builder = create(type);
            builder.model.offlineAllowed = true;
            builder.model.cacheEnabled = true;
            return builder;
        }

        // A form, not a list
        public static Builder createAddBundle(int type) {
            Builder builder = create(type);
            builder.model.loadMoreEnabled = false;
            builder.model.refreshEnabled = false;
            builder.model.searchable = false;
            return builder;
        }

        public Builder setLoadMoreEnabled(boolean enabled) {
            model.loadMoreEnabled = enabled;
            return this;
        }

        public Builder setRefreshEnabled(boolean enabled) {
            model.refreshEnabled = enabled;
            return this;
        }

        /**
         * The index is stored as given; nothing here checks its range.
         */
        public Builder setIndex(int index) {
            model.index = index;
            return this;
        }

        public Builder setSortEnabled(boolean enabled) {
            model.sortEnabled = enabled;
            return this;
        }

        public Builder setSearchable(boolean searchable) {
            model.searchable = searchable;
            return this;
        }

        public Builder setTitle(String title) {
            model.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            model.subtitle = subtitle;
            return this;
        }

        public Builder setBackStatus(String backStatus) {
            model.backStatus = backStatus;
            return this;
        }

        /**
         * Returns the builder's own model, not a copy, so setters called after build still change
         * it.
         */
        public ConfigureModel build() {
            return model;
        }
    }
}
