/*
 * Runs the splash update check and the main screen's shell: the drawer opened from the toolbar,
 * its menu actions, back through the pushed screens, and search on the screen on top. Robolectric
 * draws no frames, so the helpers do by hand what frames would do. settle advances the drawer's
 * slide, and tapRow lays out a list before tapping one of its rows. The splash test runs its own
 * stub process with altered data and points the update check at it through prefs. The other tests
 * use the shared stub server and the bundle saved by launchWithTheStubBundle.
 */
package com.brivetor.pro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.app.data.model.AppVideoModel;
import com.brivetor.pro.app.libs.fragment.FragmentStackController;
import com.brivetor.pro.app.ui.main.IptvMainActivity;
import com.brivetor.pro.app.ui.splash.IptvSplashActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.data.prefs.SharePrefs;
import app.core.data.source.bundle.BundleRepository;
import app.core.data.util.http.HttpClientProvider;
import app.ui.browse.VideoListFragment;

/** The splash's update check and the main screen's shell: drawer, its actions, back and search. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    /**
     * Serves the bundle and catalogue for the shell tests; the splash test's update check uses its
     * own process.
     */
    @ClassRule
    public static final StubServer stub = new StubServer();

    /** Starts the splash and waits for its update dialog. */
    private static IptvSplashActivity splashToDialog(Dialog[] dialog) throws InterruptedException {
        // The dialog already showing is recorded, so an earlier splash's dialog is not taken for
        // this one.
        Dialog before = ShadowDialog.getLatestDialog();
        // A fresh splash each call, created, started and resumed by setup().
        IptvSplashActivity splash = Robolectric.buildActivity(IptvSplashActivity.class).setup().get();
        Await.until(() -> {
            // Each check advances the main looper by half a second, so the splash's delayed work
            // and the check's callbacks get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The found dialog is handed back through the one-element array, since the lambda
            // cannot assign a local variable.
            return (dialog[0] = ShadowDialog.getLatestDialog()) != before && dialog[0] != null;
        });
        return splash;
    }

    @Test
    public void splashOffersTheUpdateToAnOutdatedAppAndGoesOnWhenTheCheckFails() throws Exception {
        // A stub whose app "169" is the data's app that moved to another package (its "170")
        Path data = Files.createTempFile("outdated", ".json");
        // Two string replacements swap the ids, as the comment above describes; the order matters,
        // since the second replacement would otherwise undo the first.
        Files.writeString(data, Files.readString(Path.of("stubs/data.json"))
                .replace("\"169\"", "\"0\"").replace("\"170\"", "\"169\""));
        // Port 0 lets the server pick a free port, which it prints.
        Process outdated = new ProcessBuilder("python3", "stubs/server.py", "--port", "0", "--data", data.toString()).start();
        // Takes the second space-separated word of the server's first output line as its port;
        // this blocks until that line is written.
        String port = new BufferedReader(new InputStreamReader(outdated.getInputStream())).readLine().split(" ")[1];
        // The splash reads the update server address from this pref.
        new SharePrefs(RuntimeEnvironment.getApplication()).put("update_url", "https://localhost:" + port + "/updates/");
        try {
            Dialog[] dialog = new Dialog[1];
            IptvSplashActivity splash = splashToDialog(dialog);
            // The positive button opens the store page of the other package and closes the splash.
            DialogActionExtKt.getActionButton((MaterialDialog) dialog[0], WhichButton.POSITIVE).performClick();
            Intent link = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("market://details?id=com.brivetor.pro.app2", link.getDataString());
            assertTrue(splash.isFinishing());

            // The server still runs, so a second splash shows the same dialog.
            splash = splashToDialog(dialog);
            DialogActionExtKt.getActionButton((MaterialDialog) dialog[0], WhichButton.NEGATIVE).performClick();
            // The negative button starts nothing but still closes the splash.
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertTrue(splash.isFinishing());
        } finally {
            // Destroying the process and waiting for it leaves the update address pointing at a
            // closed port.
            outdated.destroy();
            outdated.waitFor();
            Files.delete(data);
        }
        // The update server is down now: the main screen opens all the same
        AppStartTest.launch();
    }

    @Test
    public void drawerOpensFromTheToolbarShowsTheVersionAndEachActionStartsItsIntent() throws InterruptedException {
        IptvMainActivity main = AppStartTest.launch();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        NavigationView nav = main.findViewById(R.id.navigationView);
        // The drawer opens from the toolbar's navigation button.
        tapToolbarNavigation(main);
        // The slide must finish before the drawer reports itself open.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The header shows the app version through its format string, with "1.0" as the version.
        assertEquals(main.getString(R.string.format_version, "1.0"),
                ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_version)).getText().toString());

        String store = "https://play.google.com/store/apps/details?id=" + main.getPackageName();
        // Share starts a chooser; the app's text is in the wrapped intent.
        Intent share = drawerAction(main, R.id.action_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.info_share_app, main.getString(R.string.app_name), store),
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Rate me opens the same store address that the share text carries.
        assertEquals(store, drawerAction(main, R.id.action_rate_me).getDataString());
        Intent mail = drawerAction(main, R.id.action_contact_us);
        assertEquals("mailto:", mail.getDataString());
        assertEquals(main.getString(R.string.contact_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("IPTV Pro - Contact us", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.url_telegram), drawerAction(main, R.id.action_support_us).getDataString());
        assertEquals(main.getString(R.string.url_tos), drawerAction(main, R.id.action_term_of_conditional).getDataString());
        assertEquals(main.getString(R.string.url_policy), drawerAction(main, R.id.action_privacy_policy).getDataString());
        // The actions close the drawer; after its slide settles it is no longer open.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesTheDrawerThenGoesBackScreenByScreenToTheTabs() throws InterruptedException {
        IptvMainActivity main = launchWithTheStubBundle();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        tapToolbarNavigation(main);
        settle(drawer);
        // With the drawer open, back only closes it and leaves the screen stack untouched.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // A series on the home tab, its first season, that season's first episode
        ViewGroup sections = main.findViewById(R.id.id_container);
        Await.until(() -> sections.getChildCount() == 4);
        // Section 2 holds the series; tapping its first card pushes the seasons.
        tapRow(sections.getChildAt(2).findViewById(R.id.horizontalRecyclerView), 0);
        FragmentStackController stack = main.currentFragmentStack();
        // First season, then its first episode, which opens the episode's detail.
        tapFirstRow(stack);
        tapFirstRow(stack);
        assertEquals("TAG_FRAGMENT_DETAIL_MOVIE", stack.currentTag());
        MenuItem search = main.getOptionsMenu().findItem(R.id.action_search);
        // The detail hides the search action, and returning to a list shows it again.
        assertFalse(search.isVisible());
        main.onBackPressed();
        assertEquals("TAG_FRAGMENT_LIST_EPISODES", stack.currentTag());
        assertTrue(search.isVisible());
        main.onBackPressed();
        assertEquals("TAG_FRAGMENT_LIST_SEASONS", stack.currentTag());
        main.onBackPressed();
        // The third back empties the stack, which hides the screen container and shows the tabs
        // again without finishing the activity.
        assertEquals(0, stack.backStackCount());
        assertEquals(View.GONE, main.findViewById(R.id.layoutContainer).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewPager).getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void searchFiltersTheScreenOnTopAndClearingReloadsIt() throws InterruptedException {
        IptvMainActivity main = launchWithTheStubBundle();
        // Genre card 1, whose three videos are listed below.
        VideoListFragment genre = openGenre(main, 1);
        assertEquals("[Quiet River, Starfall, Mountain Road]", names(genre));
        MenuItem search = main.getOptionsMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("star", true);
        Await.until(() -> names(genre).equals("[Starfall]"));
        ((SearchView) search.getActionView()).setQuery("", false);
        Await.until(() -> names(genre).equals("[Quiet River, Starfall, Mountain Road]"));
    }

    private static IptvMainActivity launchWithTheStubBundle() throws InterruptedException {
        // Fetches the stub's bundle synchronously and makes it current before the launch.
        new SharePrefs(RuntimeEnvironment.getApplication()).saveBundle(new BundleRepository(
                RuntimeEnvironment.getApplication(), new HttpClientProvider()).fetchBundle(stub.host).blockingGet().firstModel());
        return AppStartTest.launch();
    }

    /** Taps the home tab's genre card at index and waits for that genre's videos. */
    private static VideoListFragment openGenre(IptvMainActivity main, int index) throws InterruptedException {
        ViewGroup sections = main.findViewById(R.id.id_container);
        Await.until(() -> sections.getChildCount() == 4);
        // Section 3 holds the genre cards.
        tapRow(sections.getChildAt(3).findViewById(R.id.horizontalRecyclerView), index);
        // The tap pushes the genre's list synchronously, so the fragment on top is already that
        // list.
        VideoListFragment genre = (VideoListFragment) main.currentFragmentStack().currentFragment();
        // Items arrive later from the server; until then the list is null or empty.
        Await.until(() -> genre.getItems() != null && !genre.getItems().isEmpty());
        return genre;
    }

    /** Waits for the list on top to show rows and taps its first one. */
    private static void tapFirstRow(FragmentStackController stack) throws InterruptedException {
        RecyclerView list = stack.currentFragment().requireView().findViewById(R.id.recyclerView);
        // Waits on the adapter's item count; the rows are laid out by tapRow.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        tapRow(list, 0);
    }

    private static String names(VideoListFragment list) {
        List<String> names = new ArrayList<>();
        for (AppVideoModel video : list.getItems()) {
            // Ad items carry no video name and are left out; List.toString gives the "[a, b]" form
            // the tests compare.
            if (!video.isNativeAds()) names.add(video.getName());
        }
        return names.toString();
    }

    private static void tapRow(RecyclerView list, int position) {
        // Unspecified measure specs, then a fixed 1000 by 1000 box, so the list creates holders
        // for its first rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Idling first runs posted work that binds the rows; idling after lets the tap's screen
        // change complete.
        shadowOf(Looper.getMainLooper()).idle();
        // The holder is null for a position not laid out, and the call would then throw.
        tap(list.findViewHolderForAdapterPosition(position).itemView);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the first view of the row (outermost first) that takes clicks, as a finger on it would. */
    private static boolean tap(View view) {
        // The outermost view with a click listener wins, as in CatalogueJobsTest.
        if (view.hasOnClickListeners()) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    private static void tapToolbarNavigation(IptvMainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every ImageButton child is clicked; the navigation button is one, and the loop
            // relies on no other button being there.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    private static Intent drawerAction(IptvMainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(id, 0);
        // Null when the action started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Lets the drawer's slide finish: the host draws no frames, so its scroll is computed here as a frame would. */
    private static void settle(DrawerLayout drawer) {
        // A second of main looper time lets the slide animation post its steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll moves the drawer as a drawn frame would, and the final idle runs what that
        // move posts.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
