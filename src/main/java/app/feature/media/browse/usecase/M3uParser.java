/*
 * download fetches the playlist text over HTTP with a client from HttpClientProvider and hands it
 * to parse, which walks it line by line. An #EXTINF line starts a pending entry built by entryOf.
 * The next line that is neither blank nor a comment gives that entry its uri and adds it. All
 * entries of one call share one creation timestamp.
 */
package app.feature.media.browse.usecase;

import com.app.data.repository.database.model.LocalM3uModel;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import app.core.data.util.http.HttpClientProvider;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an M3U playlist and reads its entries: each "#EXTINF:duration attributes,name" line
 * (tvg-logo and group-title among the attributes) followed by the entry's url line.
 */
public class M3uParser {
    /**
     * Matches key="value" pairs; for example, group-title="News" gives group 1 group-title and
     * group 2 News. A value cannot contain a double quote.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    private final HttpClientProvider httpClientProvider;

    @Inject
    public M3uParser(HttpClientProvider httpClientProvider) {
        this.httpClientProvider = httpClientProvider;
    }

    /**
     * The entries of the playlist at url (https:// is put in front of a url without a scheme),
     * as rows of the bundle bundleId. Blocks: call it off the main thread.
     */
    public ArrayList<LocalM3uModel> download(String url, long bundleId) throws IOException {
        Request request = new Request.Builder().url(url.startsWith("http") ? url : "https://" + url).build();
        // try-with-resources closes the response, and its body with it, on both the return path
        // and the throw path. A new client is built for every call.
        try (Response response = httpClientProvider.clientBuilder().build().newCall(request).execute()) {
            // A non-2xx status throws IOException, which makes the use case's Single fail.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Playlist not loaded: HTTP " + response.code());
            }
            return parse(response.body().string(), bundleId);
        }
    }

    private static ArrayList<LocalM3uModel> parse(String playlist, long bundleId) {
        ArrayList<LocalM3uModel> entries = new ArrayList<>();
        String createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        LocalM3uModel entry = null;
        for (String line : playlist.split("\r?\n")) {
            line = line.trim();
            // A second #EXTINF before any url line replaces the pending entry, so the first one is
            // dropped.
            if (line.startsWith("#EXTINF:")) {
                entry = entryOf(line, bundleId, createdDate);
            } else if (!line.isEmpty() && !line.startsWith("#") && entry != null) {
                entry.setUri(line);
                entries.add(entry);
                entry = null;
            }
        }
        return entries;
    }

    private static LocalM3uModel entryOf(String line, long bundleId, String createdDate) {
        String info = line.substring("#EXTINF:".length());
        // The name follows the first comma outside the attributes' quoted values.
        int comma = -1;
        boolean quoted = false;
        // Example: in -1 group-title="A, B",Name the comma inside the quotes is skipped, and the
        // one before Name is taken.
        for (int i = 0; i < info.length() && comma < 0; i++) {
            if (info.charAt(i) == '"') {
                quoted = !quoted;
            } else if (info.charAt(i) == ',' && !quoted) {
                comma = i;
            }
        }
        String head = comma >= 0 ? info.substring(0, comma) : info;
        // Without such a comma, the whole text is treated as attributes and the name is empty.
        String name = comma >= 0 ? info.substring(comma + 1).trim() : "";
        String logo = null;
        String group = null;
        Matcher matcher = ATTRIBUTE.matcher(head);
        while (matcher.find()) {
            if (matcher.group(1).equals("tvg-logo")) {
                logo = matcher.group(2);
            } else if (matcher.group(1).equals("group-title")) {
                group = matcher.group(2);
            }
        }
        int duration;
        try {
            // The duration is the first whitespace-separated token before the attributes. For
            // example, -1 gives -1, and a missing or non-numeric token also gives -1.
            duration = Integer.parseInt(head.trim().split("\\s+", 2)[0]);
        } catch (NumberFormatException e) {
            duration = -1;
        }
        return new LocalM3uModel(name, logo, null, group, duration, bundleId, createdDate);
    }
}
