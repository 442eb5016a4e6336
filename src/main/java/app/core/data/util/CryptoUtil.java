/*
 * Static text helpers for the data layer: a SHA-256 hex digest through the INSTANCE singleton,
 * HTML-to-text conversion, and url checks.
 */
package app.core.data.util;

import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Patterns;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CryptoUtil {
    public static final CryptoUtil INSTANCE = new CryptoUtil();

    private CryptoUtil() {
    }

    /**
     * The request key of a text: its SHA-256 digest of the UTF-8 bytes in lower-case hex (the bundle
     * server computes the same). Null for a null text.
     */
    public String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each byte as two unsigned hex digits, e.g. -1 as "ff", so the
                // 32-byte digest gives 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    // A description as the server sends it (HTML) turned into styled text
    public static CharSequence transform(String text) {
        if (text == null) {
            return null;
        }
        // API 24 and later take a mode flag; legacy mode separates block elements with blank
        // lines, as the older call does.
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text);
    }

    // A web address, with or without its scheme
    public static boolean isValidUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    // The file name the url ends with, e.g. "list.m3u"; null when the path names no file
    public static String getFileName(String url) {
        Uri uri = Uri.parse(url.contains("://") ? url : "http://" + url);
        String name = uri.getLastPathSegment();
        return name != null && name.contains(".") ? name : null;
    }
}
