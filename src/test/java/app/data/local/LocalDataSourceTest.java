/*
 * One round trip through LocalDataSource: two bundles are saved and four entries are attached to
 * the playlist bundle. Reads, paging, group and keyword search, and deletes are then checked in
 * order, each step relying on the rows the earlier ones left. Every database call runs inside onIo
 * on one worker thread, and tearDown closes the database on that same thread before the executor
 * shuts down.
 */
package app.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.base.entity.AppResult;
import com.app.data.model.AppBundleModel;
import com.app.data.model.AppGroupModel;
import com.app.data.model.AppVideoModel;
import com.app.data.repository.database.model.LocalBundleModel;
import com.app.data.repository.database.model.LocalM3uModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class LocalDataSourceTest {
    // Room refuses database work on the main thread, so the calls run where the app runs them.
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * JUnit makes one test instance per test method, so each test gets its own source.
     */
    private final LocalDataSource source = new LocalDataSource(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() throws Throwable {
        onIo(() -> {
            source.closeDatabase();
            return null;
        });
        // onIo has already waited for the close, so nothing is left queued at shutdown.
        io.shutdown();
    }

    @Test
    public void savesReadsAndDeletesServerAndM3uBundles() throws Throwable {
        onIo(() -> {
            // The fifth argument is 0 for a server bundle and 1 for a playlist, as isM3u() reads
            // back below; the 7 comes back as the version code.
            long serverId = source.saveBundle(new LocalBundleModel("Server", "host.tv", "key", "sha", 0, 7));
            long m3uId = source.saveBundle(new LocalBundleModel("List", "http://h/list.m3u", null, null, 1, 0));
            // Ids are positive and rise in insertion order.
            assertTrue(serverId > 0 && m3uId > serverId);
            // Two entries share the News group, one is in Movies, and one has an empty group,
            // which does not appear in the group list later.
            String[][] entries = {{"News 1", "News"}, {"Film A", "Movies"}, {"News 2", "News"}, {"Film B", ""}};
            for (String[] e : entries) {
                // Spaces become underscores, so each entry gets its own uri, which is read back
                // later as the play link.
                String uri = "http://h/" + e[0].replace(' ', '_');
                assertTrue(source.saveM3uEntry(new LocalM3uModel(e[0], "i.png", uri, e[1], 60, m3uId, "2020-01-02")) > 0);
            }

            ArrayList<AppBundleModel> bundles = source.getAllBundles();
            assertEquals(2, source.countAllBundles());
            // The newer bundle comes first.
            assertEquals(Arrays.asList(m3uId, serverId), Arrays.asList(bundles.get(0).getId(), bundles.get(1).getId()));
            assertEquals(1, bundles.get(0).isM3u());
            AppBundleModel server = bundles.get(1);
            assertEquals(Arrays.asList("Server", "host.tv", "key", "sha"),
                    Arrays.asList(server.getName(), server.getUri(), server.getApiKey(), server.getSha1()));
            assertEquals(7, server.getVersionCode());
            assertEquals(serverId, source.findBundleByUri("host.tv").getId());
            assertNull(source.findBundleByUri("other.tv"));

            // Pages are a row offset and a count, newest entry first.
            AppResult<AppVideoModel> first = source.searchMovies(m3uId, 0, 2, null, null);
            // Newest first, the four entries are Film B, News 2, Film A and News 1. Offset 0 with
            // count 2 takes the first two, and offset 2 takes the rest.
            assertEquals(200, first.getStatus());
            assertEquals(Arrays.asList("Film B", "News 2"), names(first));
            assertEquals(Arrays.asList("Film A", "News 1"), names(source.searchMovies(m3uId, 2, 2, null, null)));
            AppVideoModel video = first.getDatas().get(0);
            // The saved uri comes back as the play link under key "la", and playlist rows report
            // isEpisode.
            assertEquals("http://h/Film_B", video.getLinkModel("la").getLinkPlay());
            assertTrue(video.isEpisode());
            // A group wins over a keyword; a keyword matches names and group titles.
            assertEquals(Arrays.asList("News 2", "News 1"), names(source.searchMovies(m3uId, 0, 10, "Film", "News")));
            // A lowercase keyword still finds both films, so the match ignores case. Film B has an
            // empty group, so it matched on its name.
            assertEquals(Arrays.asList("Film B", "Film A"), names(source.searchMovies(m3uId, 0, 10, "film", null)));
            List<String> groups = new ArrayList<>();
            for (AppGroupModel group : source.getGroupsByBundle(m3uId)) {
                groups.add(group.getName());
            }
            assertEquals(Arrays.asList("Movies", "News"), groups);

            // Deleting the bundle leaves its entries, which need their own delete; that delete
            // returns a count of four.
            assertEquals(1, source.deleteBundle(m3uId));
            assertEquals(4, source.deleteM3uEntries(m3uId));
            assertEquals(1, source.getAllBundles().size());
            // A search on a deleted bundle gives an empty list.
            assertTrue(source.searchMovies(m3uId, 0, 10, null, null).getDatas().isEmpty());
            assertEquals(1, source.deleteBundle(serverId));
            assertEquals(0, source.countAllBundles());
            return null;
        });
    }

    private static List<String> names(AppResult<AppVideoModel> result) {
        List<String> names = new ArrayList<>();
        for (AppVideoModel video : result.getDatas()) {
            names.add(video.getName());
        }
        return names;
    }

    private void onIo(Callable<Void> body) throws Throwable {
        try {
            io.submit(body).get();
        } catch (ExecutionException e) {
            // Unwraps the executor's ExecutionException, so a failed assertion is reported as
            // itself.
            throw e.getCause();
        }
    }
}
