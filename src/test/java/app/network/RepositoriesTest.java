/*
 * Calls each network repository directly against the stub server, which the class rule starts once
 * for the whole class, and blocks on every Rx result. Setup fetches the stub's bundle and stores
 * its first model as the current bundle in SharePrefs. Only then does it build IptvRepository on
 * those prefs, so each test starts with an endpoint and key in place. The stub lives for the whole
 * class, so anything it counts between calls, such as movie views, carries over from one test to
 * the next.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.app.base.entity.AppResult;
import com.app.data.model.AppBundleModel;
import com.app.data.model.AppEpisodeModel;
import com.app.data.model.AppHomeModel;
import com.app.data.model.AppSeasonModel;
import com.app.data.model.AppUpdateModel;
import com.app.data.model.AppVideoModel;
import com.app.data.model.LinkModel;
import com.app.data.repository.app.ApiAppService;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.core.data.prefs.SharePrefs;
import app.core.data.source.bundle.BundleRepository;
import app.core.data.util.http.HttpClientProvider;
import app.network.api.IptvRepository;
import app.network.update.AppUpdateRepository;
import com.brivetor.pro.app.StubServer;
import kotlin.jvm.internal.Reflection;

/** The repositories against the stub server (stubs/server.py), as the jobs call them. */
@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {
    @ClassRule
    public static final StubServer stub = new StubServer();

    /**
     * JUnit makes a new instance for every test, so these fields and the ones set in setup never
     * leak between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final HttpClientProvider http = new HttpClientProvider();
    private SharePrefs prefs;
    private IptvRepository iptv;
    private String host;

    @Before
    public void addBundle() {
        host = stub.host;
        prefs = new SharePrefs(app);
        // fetchBundle is given the bare host here, and blockingGet waits for the Rx result on the
        // test thread.
        prefs.saveBundle(new BundleRepository(app, http).fetchBundle(host).blockingGet().firstModel());
        iptv = new IptvRepository(app, http, prefs);
    }

    @Test
    public void bundleIsAnsweredForTheRightKeyOnly() {
        AppResult<AppBundleModel> right = new BundleRepository(app, http).fetchBundle("https://" + host).blockingGet();
        assertEquals(200, right.getStatus());
        assertEquals("stub-api-key-7f3a", right.firstModel().getApiKey());
        assertEquals(12, right.firstModel().getVersionCode());

        // Going through the raw service with a key other than the stub's shows the refusal: status
        // 403 and no model.
        AppResult<AppBundleModel> wrong = new BundleRepository(app, http).createApiService(host)
                .getIptvApp("0123abcd", app.getPackageName(), "android").blockingGet();
        assertEquals(403, wrong.getStatus());
        assertFalse(wrong.isNotEmpty());
    }

    @Test
    public void homeSurvivesTheSplashClear() {
        prefs.put("video_click", 5);
        // clear resets stored values, so video_click reads back as its default of zero; the home
        // call after it still succeeds, which holds only if the bundle saved in setup outlives
        // clear.
        prefs.clear();
        assertEquals(0, (int) prefs.get("video_click", Reflection.getOrCreateKotlinClass(Integer.class)));

        AppHomeModel home = iptv.fetchHome(0, 12).blockingGet().firstModel();
        assertEquals(3, home.getFeaturedMovies().size());
        assertEquals("Star Harbour", home.getFeaturedMovies().get(0).getName());
        assertEquals("Action", home.getFeaturedMovies().get(0).getGenres());
        assertEquals("Star Harbour", home.getNewestMovies().get(0).getName());
        assertEquals(2, home.getSeries().size());
        assertEquals(4, home.getGenres().size());
    }

    @Test
    public void movieListPagesThroughAKeyword() {
        // With a page size of two, page zero holds two matches and page one the single remaining
        // match, three in all; with a null keyword, a page of twenty holds all eight movies.
        ArrayList<AppVideoModel> first = iptv.fetchMovieList(0, 2, "star").blockingGet().getDatas();
        ArrayList<AppVideoModel> second = iptv.fetchMovieList(1, 2, "star").blockingGet().getDatas();
        assertEquals("Star Harbour", first.get(0).getName());
        assertEquals("Starfall", first.get(1).getName());
        assertEquals(1, second.size());
        assertEquals("The Last Star", second.get(0).getName());
        assertEquals(8, iptv.fetchMovieList(0, 20, null).blockingGet().getDatas().size());
    }

    @Test
    public void seasonsOfASeriesAndEpisodesOfASeason() {
        // The arguments are series 1, page zero and page size 21; the id of the second season then
        // selects the episodes.
        ArrayList<AppSeasonModel> seasons = iptv.fetchSeasons(1, 0, 21, null).blockingGet().getDatas();
        assertEquals(2, seasons.size());
        assertEquals(12, seasons.get(1).getId());
        ArrayList<AppEpisodeModel> episodes = iptv.fetchEpisodes(seasons.get(1).getId(), 0, 21, "").blockingGet().getDatas();
        assertEquals(2, episodes.size());
        assertEquals(1201, episodes.get(0).getId());
    }

    @Test
    public void encodedLinkIsResolvedToAPlayableOne() {
        LinkModel link = iptv.fetchMovieList(0, 20, "Starfall").blockingGet().firstModel().getLinkModel("en");
        // The stub hands out this link in a form that must be resolved before playing. resolveLink
        // returns a model whose play link points at the stub host and no longer asks for
        // decryption.
        assertTrue(link.isNeedDecrypt());
        LinkModel playable = iptv.resolveLink(link).blockingGet().firstModel();
        assertEquals("http://" + host + "/media/3-en.m3u8", playable.getLinkPlay());
        assertFalse(playable.isNeedDecrypt());
    }

    @Test
    public void viewIsCounted() {
        assertEquals(200, iptv.recordMovieView(4, 1).blockingGet().getStatus());
        // The second call reports two views because the stub keeps a count per movie across calls;
        // an unknown movie id gets 404.
        assertEquals("2 views", iptv.recordMovieView(4, 1).blockingGet().getMsg());
        assertEquals(404, iptv.recordMovieView(999, 1).blockingGet().getStatus());
    }

    @Test
    public void updateCheckAnswersTheAppsPackage() {
        // The update service is created from prefs after this put, so it addresses the stub's
        // updates path.
        prefs.put("update_url", "https://" + host + "/updates/");
        AppUpdateModel update = new AppUpdateRepository(ApiAppService.create(prefs, http)).fetchAppUpdate("169").blockingGet();
        // The answer marks an update as needed only for a package other than the app's own.
        assertFalse(update.isNeedUpdateApp("com.brivetor.pro.app"));
        assertTrue(update.isNeedUpdateApp("com.example.old"));
        assertEquals("market://details?id=com.brivetor.pro.app", update.getLinkApp());
    }
}
