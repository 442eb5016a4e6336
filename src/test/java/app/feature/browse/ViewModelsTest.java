/*
 * Drives the browse view models end to end against a stub HTTP server shared by the class and a
 * local database. Each test builds its view models by hand from real use cases and repositories
 * and starts a load. It then polls with Await.until until a LiveData holds the expected value,
 * since results arrive asynchronously. Within a test, prefs carry the setup: a saved bundle points
 * IptvRepository at the stub, and update_url tells the splash check where to go.
 */
package app.feature.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.app.base.entity.AppResult;
import com.app.core.event.RequestId;
import com.app.data.model.AppVideoModel;
import com.app.data.model.LinkModel;
import com.app.data.repository.app.ApiAppService;
import com.app.data.repository.database.model.LocalBundleModel;
import com.app.data.repository.database.model.LocalM3uModel;
import com.brivetor.pro.app.viewmodel.SplashVM;
import com.brivetor.pro.app.vm.FavoriteVM;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.core.data.prefs.SharePrefs;
import app.core.data.source.bundle.BundleRepository;
import app.core.data.util.http.HttpClientProvider;
import app.data.local.FavoriteStore;
import app.data.local.LocalDataSource;
import app.feature.media.browse.usecase.BundleVideoUseCase;
import app.feature.media.browse.usecase.DeleteBundleUseCase;
import app.feature.media.browse.usecase.FavoriteUseCase;
import app.feature.media.browse.usecase.M3uParser;
import app.feature.media.browse.usecase.PageModelUseCase;
import app.feature.media.browse.usecase.ReloadM3uBundleUseCase;
import app.feature.media.browse.usecase.ResetCacheUseCase;
import app.feature.media.browse.usecase.ResolveLinkUseCase;
import app.feature.media.browse.usecase.UpdateUseCase;
import app.model.M3uListHolder;
import app.network.api.IptvRepository;
import app.network.update.AppUpdateRepository;
import com.brivetor.pro.app.Await;
import com.brivetor.pro.app.StubServer;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** The view models and their use cases against the stub server (stubs/server.py) and the database. */
@RunWith(RobolectricTestRunner.class)
public class ViewModelsTest {
    /**
     * One stub server for the whole class; setUp copies its host into each test instance.
     */
    @ClassRule
    public static final StubServer stub = new StubServer();

    private final Application app = RuntimeEnvironment.getApplication();
    private final HttpClientProvider http = new HttpClientProvider();
    /**
     * A new LocalDataSource for each test instance, closed after each test.
     */
    private final LocalDataSource db = new LocalDataSource(app);
    private SharePrefs prefs;
    private IptvRepository iptv;
    private String host;

    @Before
    public void setUp() {
        host = stub.host;
        prefs = new SharePrefs(app);
        iptv = new IptvRepository(app, http, prefs);
    }

    @After
    public void closeDatabase() {
        db.closeDatabase();
    }


    /** Room refuses database work on the main thread. */
    private static <T> T offMain(Callable<T> work) {
        // Runs the work on the io scheduler and blocks the test thread for the result; a failure
        // is rethrown.
        return Single.fromCallable(work).subscribeOn(Schedulers.io()).blockingGet();
    }

    private FavoriteUseCase favorites() {
        // Each call makes a new FavoriteStore over the same application; the favourite test relies
        // on the stores sharing what they keep.
        return new FavoriteUseCase(new FavoriteStore(app));
    }

    private static List<String> names(ArrayList<AppVideoModel> videos) {
        List<String> names = new ArrayList<>();
        videos.forEach(v -> names.add(v.getName()));
        return names;
    }

    @Test
    public void homeAndAPagedListWithKeywordAndLoadMore() throws Exception {
        // Fetches the stub's bundle synchronously and saves its first model, so the repository has
        // a server to ask.
        prefs.saveBundle(new BundleRepository(app, http).fetchBundle(host).blockingGet().firstModel());
        HomeViewModel home = new HomeViewModel(new PageModelUseCase<>(iptv), favorites());
        home.loadData(false, true, null);
        Await.until(() -> home.resultLiveData().getValue() != null);
        assertEquals("Star Harbour", home.resultLiveData().getValue().firstModel().getFeaturedMovies().get(0).getName());
        // A successful load leaves state 1; the splash test expects state 2 after a failed one.
        assertEquals(1, home.responseLiveData().getValue().getState());

        LatestVideoListViewModel list = new LatestVideoListViewModel(new PageModelUseCase<>(iptv), favorites());
        // With page size 2, the keyword's three matches span two pages.
        list.getInput().setPageSize(2);
        List<Boolean> appended = new ArrayList<>();
        // Records isLoadingMore at each delivered result, which tells a fresh load apart from an
        // appended page.
        list.resultLiveData().observeForever(r -> appended.add(list.isLoadingMore()));
        list.loadData(true, true, "star");
        Await.until(() -> appended.size() == 1);
        assertEquals(Arrays.asList("Star Harbour", "Starfall"), names(list.resultLiveData().getValue().getDatas()));
        assertTrue(list.hasMore(list.resultLiveData().getValue(), 0));

        // After loadMore, the result LiveData holds only the newly loaded row, not the accumulated
        // list.
        list.loadMore(2);
        Await.until(() -> appended.size() == 2);
        assertEquals(Arrays.asList("The Last Star"), names(list.resultLiveData().getValue().getDatas()));
        // The first delivery was not a load-more and the second was; the flag is cleared again
        // once the page is delivered.
        assertEquals(Arrays.asList(false, true), appended);
        assertFalse(list.isLoadingMore());
        // A short page, one row out of two, ends the paging.
        assertFalse(list.hasMore(list.resultLiveData().getValue(), 2));
    }

    @Test
    public void serverBundleIsCheckedFetchedAndSavedOnceOnly() throws Exception {
        AddBundleViewModel vm = new AddBundleViewModel(db, new BundleRepository(app, http), new M3uParser(http));
        LocalBundleModel bundle = new LocalBundleModel("Stub TV", host, null, null, 0, 0);
        vm.checkBundle(host);
        Await.until(() -> vm.savedIdLiveData().getValue() != null);
        // The check on a host that is not saved yet posts -3. After the save, a positive new id
        // appears, and a second check posts -1.
        assertEquals(-3L, (long) vm.savedIdLiveData().getValue());

        // Fetches the bundle description from the stub over https; its api key is copied onto the
        // local bundle before the save.
        vm.loadFromUrl("https://" + host);
        Await.until(() -> vm.bundleResultLiveData().getValue() != null);
        bundle.setApiKey(vm.bundleResultLiveData().getValue().firstModel().getApiKey());
        vm.saveBundleList(new M3uListHolder(bundle));
        Await.until(() -> vm.savedIdLiveData().getValue() > 0);
        assertEquals("stub-api-key-7f3a", offMain(db::getAllBundles).get(0).getApiKey());

        vm.checkBundle(host);
        Await.until(() -> vm.savedIdLiveData().getValue() < 0);
        assertEquals(-1L, (long) vm.savedIdLiveData().getValue());
        // The duplicate check still reports state 1; the duplicate shows only in the negative id.
        assertEquals(1, vm.responseLiveData().getValue().getState());
    }

    @Test
    public void m3uBundleIsAddedListedReloadedAndDeleted() throws Exception {
        String url = "http://" + host + "/playlists/list.m3u";
        M3uParser parser = new M3uParser(http);
        AddBundleViewModel vm = new AddBundleViewModel(db, new BundleRepository(app, http), parser);
        // Downloads and parses the stub's playlist. The third entry carries the group, duration,
        // logo and media urls checked below.
        vm.loadM3u(url);
        Await.until(() -> vm.m3uListLiveData().getValue() != null);
        LocalM3uModel film = vm.m3uListLiveData().getValue().get(2);
        assertEquals("Late Film", film.getName());
        assertEquals("Movies", film.getGroup());
        assertEquals(3600, film.getDuration());
        assertEquals("http://" + host + "/logos/film.png", film.getImg());
        assertEquals("http://" + host + "/media/film.mp4", film.getUri());

        M3uListHolder holder = new M3uListHolder(new LocalBundleModel("list", url, null, null, 1, 0));
        holder.setItems(vm.m3uListLiveData().getValue());
        vm.saveM3uList(holder);
        Await.until(() -> vm.saveResultLiveData().getValue() != null);
        // The saved bundle's id scopes the M3U view model, the reload and the delete below.
        long id = vm.saveResultLiveData().getValue();

        M3UViewModel m3u = new M3UViewModel(new BundleVideoUseCase(db), new PageModelUseCase<>(db), favorites());
        ((BundleQuery) m3u.getInput()).bundleId = id;
        m3u.loadGroups();
        Await.until(() -> m3u.getGroups().getValue() != null);
        assertEquals(Arrays.asList("Movies", "News", "Sport"), m3u.getGroups().getValue());
        // With page size 2 and three entries, the second page holds exactly one row, which is what
        // the wait below looks for.
        m3u.getInput().setPageSize(2);
        m3u.loadData(false, true, null);
        Await.until(() -> m3u.resultLiveData().getValue() != null);
        m3u.loadMore(2);
        Await.until(() -> m3u.resultLiveData().getValue().getDatas().size() == 1);
        assertEquals("City News", m3u.resultLiveData().getValue().firstModel().getName());

        BundleViewModel bundles = new BundleViewModel(new DeleteBundleUseCase(db), new ReloadM3uBundleUseCase(db, parser),
                new PageModelUseCase<>(db));
        // Reload parses the playlist into the same bundle again. Status 1 follows the reload, and
        // status 2 the delete.
        bundles.reloadBundle(id, url);
        Await.until(() -> bundles.getBundleStatusLiveData().getValue() != null);
        assertEquals(1, (int) bundles.getBundleStatusLiveData().getValue());
        // Three entries, not six, so the reload replaced the rows instead of adding a second copy.
        assertEquals(3, offMain(() -> db.searchMovies(id, 0, 50, null, null)).getDatas().size());

        bundles.deleteBundle(id);
        Await.until(() -> bundles.getBundleStatusLiveData().getValue() == 2);
        bundles.loadData(true, true, null);
        Await.until(() -> bundles.resultLiveData().getValue() != null);
        // The bundle list is empty, and the search below finds no entries. So, unlike
        // LocalDataSource.deleteBundle alone, the delete use case also removes the entries.
        assertTrue(bundles.resultLiveData().getValue().getDatas().isEmpty());
        assertEquals(0, offMain(() -> db.searchMovies(id, 0, 50, null, null)).getDatas().size());
    }

    @Test
    public void favouriteIsKeptAndFoundAgainByFavoriteVM() throws Exception {
        AppVideoModel starfall = new AppVideoModel(3, "Starfall", null, null, null, null, null, 0L, false, false);
        LatestVideoListViewModel list = new LatestVideoListViewModel(new PageModelUseCase<>(iptv), favorites());
        // Marks the video as a favourite through the use case; the updated video is posted to
        // getVideoLiveData.
        list.setFavorite(starfall, true);
        Await.until(() -> list.getVideoLiveData().getValue() != null);
        assertTrue(list.getVideoLiveData().getValue().isFavorite());

        // A new store over the same application still finds the favourite, so it was persisted,
        // not only kept in memory.
        FavoriteStore restarted = new FavoriteStore(app);
        FavoriteVM favoriteVM = new FavoriteVM(new PageModelUseCase<>(iptv), new FavoriteUseCase(restarted), restarted);
        favoriteVM.loadData(false, true, null);
        Await.until(() -> favoriteVM.resultLiveData().getValue() != null);
        assertEquals(Arrays.asList("Starfall"), names(favoriteVM.resultLiveData().getValue().getDatas()));

        // Freshly loaded copies get their hearts; a playlist row with the same id does not.
        ArrayList<AppVideoModel> page = new ArrayList<>(Arrays.asList(
                new AppVideoModel(2, "Quiet River", null, null, null, null, null, 0L, false, false),
                new AppVideoModel(3, "Starfall", null, null, null, null, null, 0L, false, false)));
        ArrayList<AppVideoModel> rows = new ArrayList<>(Arrays.asList(
                new AppVideoModel(3, "City News", null, null, null, null, null, 0L, true, false)));
        favoriteVM.injectFavorites(page);
        favoriteVM.injectFavorites(rows);
        assertEquals(Arrays.asList(false, true, false),
                Arrays.asList(page.get(0).isFavorite(), page.get(1).isFavorite(), rows.get(0).isFavorite()));
        // markFavorite sets the flag and returns the index of the matching id, here 1; -1 means no
        // row has that id.
        assertEquals(1, favoriteVM.markFavorite(page, 3L, false));
        assertFalse(page.get(1).isFavorite());
        assertEquals(-1, favoriteVM.markFavorite(page, 9L, true));
    }

    @Test
    public void mainVmResolvesALinkRecordsAViewAndResetsTheService() throws Exception {
        prefs.saveBundle(new BundleRepository(app, http).fetchBundle(host).blockingGet().firstModel());
        SettingsViewModel main = new SettingsViewModel(new ResolveLinkUseCase(iptv), new ResetCacheUseCase(iptv),
                new UpdateUseCase(iptv));
        // Takes the en link of the first Starfall match straight from the repository, blocking
        // until it arrives.
        LinkModel link = iptv.fetchMovieList(0, 20, "Starfall").blockingGet().firstModel().getLinkModel("en");
        main.resolveLink(link);
        Await.until(() -> main.getLinkResultLiveData().getValue() != null);
        assertEquals("http://" + host + "/media/3-en.m3u8", main.getLinkResultLiveData().getValue().firstModel().getLinkPlay());
        // Read without waiting, so this state is already set by the time the link result arrives.
        assertEquals(1, main.getCacheResponseLiveData().getValue().getState());

        main.updateViewCount(3);
        Await.until(() -> main.baseResultLiveData.getValue() != null);
        assertEquals("1 views", main.baseResultLiveData.getValue().getMsg());

        main.resetCache();
        Await.until(() -> main.getStatusLiveData().getValue() != null);
        // Once a status arrives, the repository's apiService field is already null.
        assertNull(iptv.apiService);
    }

    @Test
    public void splashCheckIsCurrentOutdatedOrFailed() throws Exception {
        // ApiAppService.create receives the prefs after the url is stored; the second service
        // below is built the same way with another url.
        prefs.put("update_url", "https://" + host + "/updates/");
        SplashVM splash = new SplashVM(new AppUpdateRepository(ApiAppService.create(prefs, http)));
        splash.navigateNext();
        // navigateNext sets the value on the calling thread, so it is there without waiting.
        assertTrue(splash.getAdEvents().getValue() != null);
        splash.checkAppUpdate(new RequestId("169"));
        Await.until(() -> splash.getUpdateData().getValue() != null);
        assertFalse(splash.getUpdateData().getValue().isNeedUpdateApp(app.getPackageName()));
        splash.checkAppUpdate(new RequestId("170"));
        // The second answer replaces the first in updateData, hence the wait on its flag rather
        // than on null.
        Await.until(() -> splash.getUpdateData().getValue().isNeedUpdateApp(app.getPackageName()));

        int closedPort;
        // Binding port 0 gets a free port from the system. Closing the socket leaves a port that
        // nothing listens on, so the request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        prefs.put("update_url", "https://localhost:" + closedPort + "/updates/");
        SplashVM offline = new SplashVM(new AppUpdateRepository(ApiAppService.create(prefs, http)));
        offline.checkAppUpdate(new RequestId("169"));
        // The failed check sets state 2 and leaves updateData null, because no answer came.
        Await.until(() -> offline.getResponseData().getValue().getState() == 2);
        assertNull(offline.getUpdateData().getValue());
    }
}
