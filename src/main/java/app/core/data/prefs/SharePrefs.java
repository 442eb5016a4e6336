/*
 * Reads and writes typed values in one private preferences file through get and put, and wraps the
 * bundle keys in named checks. saveBundle writes the server fields together, and isValid and
 * isHavingPkg read them back. clear removes every key outside SETTINGS in one edit.
 */
package app.core.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.data.model.AppBundleModel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.core.utils.NetworkUtils;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * The app's preferences: the current server bundle (url_endpoint, api_key, sha_key, version_code),
 * the ad type, the launch and click counters, and the update server's url (update_url).
 */
@Singleton
public final class SharePrefs {
    // What clear() keeps: the settings. It drops the rest (the click counters).
    private static final Set<String> SETTINGS = new HashSet<>(Arrays.asList("url_endpoint", "api_key",
            "sha_key", "version_code", "ad_types", "open_clicks", "is_synced", "update_url"));

    private final Context context;
    private final SharedPreferences prefs;

    @Inject
    public SharePrefs(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("iptv_prefs", Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or the type's default when none is stored: "" for String, 0 for numbers,
     * false for Boolean.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, KClass<T> type) {
        // The boxed class is used, so Int::class and Integer::class both map to Integer and match
        // these checks.
        Class<T> cls = JvmClassMappingKt.getJavaObjectType(type);
        Object value;
        if (cls == Integer.class) {
            value = prefs.getInt(key, 0);
        } else if (cls == Long.class) {
            value = prefs.getLong(key, 0L);
        } else if (cls == Boolean.class) {
            value = prefs.getBoolean(key, false);
        } else if (cls == Float.class) {
            value = prefs.getFloat(key, 0f);
        } else {
            // Every other type is read as a String, empty when missing.
            value = prefs.getString(key, "");
        }
        return (T) value;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other value, e.g. a Double 1.5, is stored as its text "1.5" and can be read back
            // only through get with String.
            editor.putString(key, String.valueOf(value));
        }
        // apply() writes to disk in the background, but the new value is readable at once through
        // prefs.
        editor.apply();
    }

    // Drops the cached values and keeps the settings (see SETTINGS)
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        // Removals are collected in one editor and applied together, so keys listed in SETTINGS
        // survive and all the rest go at once.
        for (String key : prefs.getAll().keySet()) {
            if (!SETTINGS.contains(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    // Makes the bundle the current server
    public void saveBundle(AppBundleModel bundle) {
        // Null fields become empty strings, which isValid and isHavingPkg read as unset; all four
        // keys are written in one apply.
        prefs.edit()
                .putString("url_endpoint", bundle.getUri() == null ? "" : bundle.getUri())
                .putString("api_key", bundle.getApiKey() == null ? "" : bundle.getApiKey())
                .putString("sha_key", bundle.getSha1() == null ? "" : bundle.getSha1())
                .putInt("version_code", bundle.getVersionCode())
                .apply();
    }

    // A current server bundle is set
    public boolean isValid() {
        // An endpoint alone is enough here; isHavingPkg also needs the api key.
        return !prefs.getString("url_endpoint", "").isEmpty();
    }

    // The current bundle came with its keys
    public boolean isHavingPkg() {
        return isValid() && !prefs.getString("api_key", "").isEmpty();
    }

    public boolean isSynced() {
        return prefs.getBoolean("is_synced", false);
    }

    public void setSynced(boolean synced) {
        prefs.edit().putBoolean("is_synced", synced).apply();
    }

    // The next saved bundle counts as a first sync again
    public void markStale() {
        setSynced(false);
    }

    public boolean isBannerEnabled() {
        return isAdsEnabled();
    }

    public boolean isInterstitialEnabled() {
        return isAdsEnabled();
    }

    // Ads are off only when the ad type says "none"
    private boolean isAdsEnabled() {
        // A missing ad type reads as empty, which is not "none", so ads are on by default.
        return !"none".equals(prefs.getString("ad_types", ""));
    }

    public boolean isNetworkConnected() {
        return NetworkUtils.isConnected(context);
    }
}
