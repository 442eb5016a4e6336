/*
 * Static helpers around system services: connectivity, the HTTP cache check handed to CacheHelper,
 * and hiding the soft keyboard.
 */
package app.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brivetor.pro.app.libs.utils.cache.CacheHelper;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        // A null context, a missing service or no active network all count as offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        // Gives the same result as isConnected; no reachability check is made.
        return isConnected(context);
    }

    public static boolean isCacheAvailable(Context context) {
        return CacheHelper.isCacheAvailable(context);
    }

    public static void hideKeyboard(Context context, View view) {
        // Does nothing without both a context and a view; the view's window token tells which
        // window loses the keyboard.
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
