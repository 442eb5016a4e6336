/*
 * Keeps the whole list as one JSON string: every read parses it afresh and every change rewrites
 * it. Both happen under the instance lock, so two toggles at once cannot lose each other's update.
 */
package app.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.data.model.AppVideoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The favourite videos, kept across restarts as JSON in their own preferences file (apart from
 * SharePrefs, whose clear() runs at every start). A video is known by its id and name, as server
 * videos and playlist entries are numbered apart.
 */
@Singleton
public final class FavoriteStore {
    /**
     * The generic list type Gson needs to rebuild AppVideoModel elements rather than plain maps.
     */
    private static final Type LIST = new TypeToken<ArrayList<AppVideoModel>>() { }.getType();

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    @Inject
    public FavoriteStore(Context context) {
        prefs = context.getSharedPreferences("iptv_favorites", Context.MODE_PRIVATE);
    }

    /**
     * Fresh copies of the favourite videos, the last one added first.
     */
    public synchronized ArrayList<AppVideoModel> getAll() {
        ArrayList<AppVideoModel> videos = gson.fromJson(prefs.getString("videos", "[]"), LIST);
        // Gson yields null for an empty string, which reads as no favourites.
        return videos != null ? videos : new ArrayList<>();
    }

    public synchronized void setFavorite(AppVideoModel video, boolean favorite) {
        ArrayList<AppVideoModel> videos = getAll();
        int index = indexOf(videos, video);
        // Removing first keeps one entry per video, and liking a video again moves it to the
        // front.
        if (index >= 0) {
            videos.remove(index);
        }
        if (favorite) {
            videos.add(0, video);
        }
        // commit() writes to disk before returning.
        prefs.edit().putString("videos", gson.toJson(videos, LIST)).commit();
    }

    public static int indexOf(ArrayList<AppVideoModel> videos, AppVideoModel video) {
        for (int i = 0; i < videos.size(); i++) {
            // Both id and name must match; TextUtils.equals counts two null names as equal.
            if (videos.get(i).getId() == video.getId() && TextUtils.equals(videos.get(i).getName(), video.getName())) {
                return i;
            }
        }
        return -1;
    }
}
