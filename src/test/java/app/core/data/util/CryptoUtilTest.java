/*
 * Checks two static CryptoUtil functions on a full playlist url, a bare host and free text. The
 * first is validity; the second is file-name extraction, which drops the query and gives null when
 * there is no file segment.
 */
package app.core.data.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The url checks by which adding a bundle tells a playlist from a server. */
@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {
    @Test
    public void playlistFileIsTheLastPathSegment() {
        assertTrue(CryptoUtil.isValidUrl("http://127.0.0.1:8080/playlists/list.m3u"));
        assertTrue(CryptoUtil.isValidUrl("tv.example.com"));
        assertFalse(CryptoUtil.isValidUrl("not a url"));
        assertEquals("list.m3u", CryptoUtil.getFileName("http://127.0.0.1:8080/playlists/list.m3u?token=1"));
        assertNull(CryptoUtil.getFileName("tv.example.com"));
        // A trailing slash leaves no last segment, so this also gives null.
        assertNull(CryptoUtil.getFileName("tv.example.com/iptv/"));
    }
}
