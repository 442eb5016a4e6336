/*
 * Runs the catalogue screens against a stub server whose data has 14 extra featured videos,
 * starting the app with the stub's bundle as the current one. Each test drives the real activity
 * with a few helpers. topList waits for the list of the fragment on top of the stack. rows and
 * texts read what the attached rows show. tap clicks a row the way a finger would, and
 * pullToRefresh calls the refresh listener directly. The server and its data file are shared by
 * every test in the class, so a test that stops the server must start it again.
 */
package com.brivetor.pro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.nio.charset.StandardCharsets.UTF_8;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivetor.pro.app.ui.main.IptvMainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.data.prefs.SharePrefs;
import app.core.data.source.bundle.BundleRepository;
import app.core.data.util.http.HttpClientProvider;
import kotlin.jvm.internal.Reflection;

/**
 * The catalogue of the current server bundle, from the launcher: home sections, the video
 * lists, genres and series down to an episode, through see-more buttons and row taps.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {
    /**
     * One server for the whole class, serving the file that longCatalogue writes;
     * genresOpenTheirVideosAlsoAtTheInterstitialTap stops and restarts it.
     */
    @ClassRule
    public static final StubServer stub = new StubServer(longCatalogue());

    /**
     * The stub's catalogue with 14 more videos (featured comedies, older than the others), so that
     * the movie list is longer than a page (21) and two home sections fill theirs (12).
     */
    private static String longCatalogue() {
        // A static field initializer cannot throw a checked exception, so the IOException is
        // rethrown unchecked and fails the class setup.
        try {
            // The JsonParser(String) call parses leniently, which is what lets the added videos
            // use unquoted keys and single-quoted strings.
            JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/data.json")), UTF_8)).getAsJsonObject();
            // Ids 9 to 22 give 14 videos, and the same number fills the day. For example, id 9
            // becomes "Archive Reel 9" created on 2023-01-09, and id 22 becomes "Archive Reel 22"
            // on 2023-01-22.
            for (int id = 9; id <= 22; id++) data.getAsJsonArray("videos").add(new JsonParser().parse(String.format(
                    "{id: %d, name: 'Archive Reel %d', img: 'reel.jpg', created_date: '2023-01-%02d 20:00:00', _genres: [3], _featured: true}", id, id, id)));
            // The merged data goes to a fresh temp file, so the checked-in stub file is never
            // changed.
            Path file = Files.createTempFile("catalogue", ".json");
            // The file is only removed when the JVM exits, because the server reads it for the
            // whole class.
            file.toFile().deleteOnExit();
            // Files.write returns the path it wrote, and its string is what the StubServer
            // constructor receives.
            return Files.write(file, data.toString().getBytes(UTF_8)).toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Fetches the stub host's bundle synchronously and stores its first model as the current
     * bundle, as adding a bundle in the app does. It must run before the home loads if the home is
     * to show sections.
     */
    private static void addStubBundle() {
        new SharePrefs(RuntimeEnvironment.getApplication()).saveBundle(new BundleRepository(
                RuntimeEnvironment.getApplication(), new HttpClientProvider()).fetchBundle(stub.host).blockingGet().firstModel());
    }

    /**
     * Saves the bundle first, so the launched home finds it on its first load rather than showing
     * the add-a-bundle text.
     */
    private static IptvMainActivity launchWithBundle() throws InterruptedException {
        addStubBundle();
        return AppStartTest.launch();
    }

    /** The list of the screen on top, once it shows rows. */
    private static RecyclerView topList(IptvMainActivity main) throws InterruptedException {
        // The list is looked up once, on the fragment that is current at call time. A screen
        // pushed later is not seen, so callers call this again after every tap that opens a
        // screen.
        RecyclerView list = main.currentFragmentStack().currentFragment().requireView().findViewById(R.id.recyclerView);
        // Waiting for an attached child, not only an adapter, ensures that rows reads bound rows
        // rather than an empty list.
        Await.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** The texts of the rows on screen, each row's texts joined by "|". */
    private static List<String> rows(RecyclerView list) {
        // Only attached children are read, so rows scrolled off screen are missing and positions
        // are screen positions, not adapter positions.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    private static String texts(View v) {
        // A TextView ends the recursion; any other view contributes the texts of its children.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup yields "", which is how an ad slot
        // shows up as an empty row.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            // Empty texts are skipped, so no doubled separators appear. A row with title "Star
            // Harbour", an empty view and genre "Action" gives "Star Harbour|Action".
            if (!t.isEmpty()) s.append(s.length() > 0 ? "|" : "").append(t);
        }
        return s.toString();
    }

    /** Taps a row the way a finger does: the first view in it that takes clicks. */
    private static boolean tap(View v) {
        // Depth first, the outer view is tried before its children, so a row whose root has a
        // click listener is clicked there and its inner buttons are left alone.
        if (v.hasOnClickListeners()) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (tap(((ViewGroup) v).getChildAt(i))) return true;
        // False when no view in the subtree has a click listener; callers ignore the result.
        return false;
    }

    /**
     * Pulls the list down: what the swipe ends in, the layout's refresh listener (Robolectric does
     * not draw, so the spinner's settle animation never reports its end).
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // The listener sits in a private field of SwipeRefreshLayout. If none was set, the cast
        // value is null and the call throws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void homeAsksForABundleThenPullToRefreshShowsItsSectionsWithSeeMoreOnFullOnes() throws Exception {
        // No bundle is saved yet, so the home opens on its empty state.
        IptvMainActivity main = AppStartTest.launch();
        TextView empty = main.findViewById(R.id.tvTitleEmpty);
        assertEquals(main.getString(R.string.info_add_bundle), empty.getText().toString());

        // a bundle becomes current (as adding one makes it) and the user pulls the home down
        addStubBundle();
        // The bundle was only saved to prefs; nothing reloads the home until the refresh runs.
        pullToRefresh(main.findViewById(R.id.refreshLayout));
        ViewGroup sections = main.findViewById(R.id.id_container);
        // Four sections: featured, new releases, trending series and genres, in that order.
        Await.until(() -> sections.getChildCount() == 4);
        int[] titles = {R.string.title_featured_movie, R.string.title_new_release, R.string.title_trending_series, R.string.title_genres};
        // See-more shows only on the two sections the longer catalogue fills to 12, so the series
        // and genre sections hide it.
        int[] seeMore = {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < 4; i++) {
            assertEquals(main.getString(titles[i]), ((TextView) sections.getChildAt(i).findViewById(R.id.id_title)).getText().toString());
            assertEquals(seeMore[i], sections.getChildAt(i).findViewById(R.id.btnSeeMore).getVisibility());
        }
        RecyclerView newest = sections.getChildAt(1).findViewById(R.id.horizontalRecyclerView);
        // A home section holds at most 12 videos even though the catalogue has more.
        assertEquals(12, newest.getAdapter().getItemCount());
        assertEquals("Star Harbour|Action", rows(newest).get(0));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void seeMoreOpensNewReleasesPagedOnScrollAndSearchedThenTheFeatured() throws InterruptedException {
        IptvMainActivity main = launchWithBundle();
        ViewGroup sections = main.findViewById(R.id.id_container);
        Await.until(() -> sections.getChildCount() == 4);
        // Section 1 is new releases; its see-more pushes the full paged list.
        sections.getChildAt(1).findViewById(R.id.btnSeeMore).performClick();
        RecyclerView list = topList(main);
        // a page of 21 videos and its ad slot
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals("Star Harbour|Action", rows(list).get(0));

        // Scrolling to the ad slot at position 21 reaches the end of the first page, which makes
        // the list load the next one.
        list.smoothScrollToPosition(21);
        // 24 items means the next page was appended.
        Await.until(() -> list.getAdapter().getItemCount() == 24);
        // The smooth scroll runs on the main looper, so idling lets it settle and bind the rows
        // near the end before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(rows(list).contains("Archive Reel 22|Comedy"));

        // The search applies to the list on top; the three matches are followed by the trailing ad
        // slot, which reads as "".
        main.search("star", false);
        Await.until(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(List.of("Star Harbour|Action", "Starfall|Action, Drama", "The Last Star|Action", ""), rows(list));
        // An empty query reloads the first page, back to 21 videos plus the ad slot.
        main.search("", true);
        Await.until(() -> list.getAdapter().getItemCount() == 22);

        // Back pops the new releases list, so the home sections are the ones on screen again.
        main.onBackPressed();
        sections.getChildAt(0).findViewById(R.id.btnSeeMore).performClick();
        RecyclerView featured = topList(main);
        // The pushed list takes its section's title as the action bar title.
        assertEquals(main.getString(R.string.title_featured_movie), main.getSupportActionBar().getTitle());
        assertEquals(18, featured.getAdapter().getItemCount());
        assertEquals("Deep Ocean|Documentary", rows(featured).get(2));
    }

    @Test
    public void genresOpenTheirVideosAlsoAtTheInterstitialTap() throws Exception {
        IptvMainActivity main = launchWithBundle();
        // Opens the genre list directly instead of going through the home card.
        main.showListScreen(R.string.title_genres, 3);
        RecyclerView genres = topList(main);
        assertEquals(List.of("Action", "Drama", "Comedy", "Documentary"), rows(genres));
        // every third genre tap is an interstitial point: with no ad served the genre still opens
        for (int i = 0; i < 3; i++) {
            tap(genres.getChildAt(i));
            RecyclerView videos = topList(main);
            assertEquals(rows(genres).get(i), main.getSupportActionBar().getTitle());
            if (i == 0) assertEquals(List.of("Star Harbour|Action", "Starfall|Action, Drama", "The Last Star|Action", ""), rows(videos));
            // Back returns to the genre list, whose view the genres reference still points at, so
            // the next tap finds it.
            main.onBackPressed();
        }
        // Each genre tap adds one to the "genre_click" counter in prefs, so three taps leave 3.
        // The Kotlin class is what the prefs getter takes.
        assertEquals(3, (int) new SharePrefs(main).get("genre_click", Reflection.getOrCreateKotlinClass(Integer.class)));

        // with the server down, pulling the genres down keeps them and says why
        stub.after();
        try {
            // Refreshes the genre screen on top, not the home.
            pullToRefresh(main.currentFragmentStack().currentFragment().requireView().findViewById(R.id.refreshLayout));
            // Waits for a showing dialog whose message is the server error text; a dialog from
            // earlier in the test would not match.
            Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && main.getString(R.string.info_server_error)
                    .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(com.afollestad.materialdialogs.R.id.md_text_message)).getText().toString()));
            // The failed refresh leaves the rows already loaded in place.
            assertEquals(List.of("Action", "Drama", "Comedy", "Documentary"), rows(genres));
        } finally {
            // Restarts the server even when an assertion above fails.
            stub.before();
        }
    }

    @Test
    public void seriesOpenSeasonsThenEpisodesThenAnEpisodesDetail() throws InterruptedException {
        IptvMainActivity main = launchWithBundle();
        // Opens the series list directly; the series on top of it is the one the later steps tap.
        main.showListScreen(R.string.title_trending_series, 9);
        RecyclerView series = topList(main);
        assertEquals("Harbour Lights|May 01, 2023", rows(series).get(0));
        // Each tap pushes the next level: series, then seasons, then episodes, then the episode's
        // detail.
        tap(series.getChildAt(0));
        RecyclerView seasons = topList(main);
        // The subtitle counts the children of the opened item, here two seasons and then three
        // episodes.
        assertEquals("2 seasons", main.getSupportActionBar().getSubtitle());
        assertEquals(List.of("Season 1|May 01, 2023|›", "Season 2|May 01, 2024|›"), rows(seasons));
        tap(seasons.getChildAt(0));
        RecyclerView episodes = topList(main);
        assertEquals("3 episodes", main.getSupportActionBar().getSubtitle());
        // Episode rows read title, date and a trailing "›"; index 1 is the second row on screen.
        assertEquals("Episode 2|Mar 02, 2024|›", rows(episodes).get(1));
        tap(episodes.getChildAt(1));
        assertEquals("Episode 2", main.getSupportActionBar().getTitle());
        // the episode's detail shows its season's description, which the season took from its series
        assertTrue(texts(main.currentFragmentStack().currentFragment().requireView()).contains("Two seasons by the sea."));
    }
}
