/*
 * Drives the launched main activity through the bundle features against the stub server: the add
 * form, the bundles tab, a playlist's video list and each bundle row's menu. Helpers find views by
 * id or by child position and use Await to wait for asynchronous results. State is then read back
 * from the iptv_prefs shared preferences and, through io, from the app's database. expect matches
 * message dialogs by text and dismisses them, so each later expect waits for a new dialog.
 */
package com.brivetor.pro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.app.data.model.AppBundleModel;
import com.app.data.model.AppVideoModel;
import com.app.data.repository.database.model.LocalBundleModel;
import com.brivetor.pro.app.ui.main.IptvMainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.data.local.LocalDataSource;
import app.ui.browse.BundleFragment;
import app.ui.browse.DetailVideoFragment;
import app.ui.browse.M3uVideoListFragment;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** The bundle jobs from the launcher against the stub servers. */
@RunWith(RobolectricTestRunner.class)
public class BundleJobsTest {
    @ClassRule
    public static final StubServer stub = new StubServer();

    /**
     * Each test sets this from AppStartTest.launch before any helper is used.
     */
    private IptvMainActivity main;

    // The stub as a user types it: the app's url check refuses "localhost"
    private static String host() {
        return "127.0.0.1:" + stub.host.split(":")[1];
    }

    private void openForm() {
        main.onOptionsItemSelected(main.getOptionsMenu().findItem(R.id.action_add));
        // Idling runs the work the menu item posted, so the form is on screen before save looks up
        // its fields.
        shadowOf(main.getMainLooper()).idle();
    }

    private void save(String url) {
        ((EditText) main.findViewById(R.id.edUri)).setText(url);
        main.findViewById(R.id.btnSave).performClick();
    }

    /** Waits for a message dialog showing text, then closes it. */
    private void expect(String text) throws InterruptedException {
        Await.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing dialog counts, so a message already dismissed by the previous expect
            // is never matched again.
            TextView t = d == null || !d.isShowing() ? null : d.findViewById(com.afollestad.materialdialogs.R.id.md_text_message);
            return t != null && text.equals(t.getText().toString());
        });
        ShadowDialog.getLatestDialog().dismiss();
    }

    private void expect(int res) throws InterruptedException {
        expect(main.getString(res));
    }

    @Test
    public void addServerBundleRefusesBadInputAndMakesANewOneCurrent() throws InterruptedException {
        main = AppStartTest.launch();
        openForm();
        save("");
        // The inputs are tried in the order of the checks they fail: empty, not a URL, a URL to a
        // text file, then a good address while offline.
        expect(String.format(main.getString(R.string.format_empty_field), main.getString(R.string.title_bundle_url)));
        save("not a url");
        expect(R.string.info_invalid_url_m3u);
        save(host() + "/lists/tv.txt");
        expect(R.string.info_invalid_url_m3u);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes the app report no internet; the saved network info is
        // put back before the real save.
        shadowOf(cm).setActiveNetworkInfo(null);
        save(host());
        expect(R.string.info_lose_internet);
        shadowOf(cm).setActiveNetworkInfo(online);

        save("https://" + host());
        expect(R.string.info_save_bundle_success);
        SharedPreferences prefs = main.getSharedPreferences("iptv_prefs", Context.MODE_PRIVATE);
        // The endpoint is stored without the https scheme that was typed.
        assertEquals(host(), prefs.getString("url_endpoint", ""));
        assertEquals("stub-api-key-7f3a", prefs.getString("api_key", ""));
        assertEquals("5e1c0a9d2b7f4e3c8a6d1f0b9e2c7a4d3f8b6e1a", prefs.getString("sha_key", ""));
        assertEquals(12, prefs.getInt("version_code", 0));
        ViewGroup sections = main.findViewById(R.id.id_container);
        // Saving makes the new bundle current, which reloads the home screen with the stub's four
        // sections.
        Await.until(() -> sections.getChildCount() == 4);

        save(host());
        // The same host, typed without a scheme, is still recognised as the bundle just saved.
        expect(R.string.info_bundle_existed);
    }

    private String m3u() {
        return "http://" + host() + "/playlists/list.m3u";
    }

    private void showTab(int index) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(index).select();
        shadowOf(main.getMainLooper()).idle();
    }

    /** The rows a list screen shows once it has loaded count of them. */
    private static RecyclerView rows(Fragment screen, int count) throws InterruptedException {
        // The child count covers attached row views, ad slots included, so count must match what
        // is on screen.
        RecyclerView list = screen.requireView().findViewById(R.id.recyclerView);
        Await.until(() -> list.getChildCount() == count);
        return list;
    }

    private <F extends Fragment> F screen(Class<F> type) {
        // Returns the first shown fragment of the type; if there is none, the test fails with an
        // AssertionError naming the type.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    // Room refuses the main thread, which runs the test
    private static <T> T io(Callable<T> work) {
        // blockingGet waits on the test thread for the io result and rethrows any error the work
        // raised.
        return Single.fromCallable(work).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static String text(View row, int child) {
        // Assumes the row's root is a ViewGroup whose child at that index is a TextView; in the
        // rows read here, index 1 holds the name.
        return ((TextView) ((ViewGroup) row).getChildAt(child)).getText().toString();
    }

    /** Adds the stub's playlist through the form from the bundles tab, then goes back to the tabs. */
    private void addPlaylist() throws InterruptedException {
        // Tab 1 is the bundles tab, whose list is checked after the save.
        showTab(1);
        openForm();
        save(m3u());
        expect(R.string.info_save_bundle_success);
        // Back closes the form, and idling lets that finish before the tab's list is read.
        main.onBackPressed();
        shadowOf(main.getMainLooper()).idle();
    }

    private List<AppVideoModel> entries(long bundleId) {
        // Asks for page zero with up to ten entries of the bundle, passing null for the two last
        // arguments.
        return io(() -> main.getDbRepos().searchMovies(bundleId, 0, 10, null, null).getDatas());
    }

    @Test
    public void addM3uBundleSavesItsEntriesAndRefreshesTheBundlesTab() throws InterruptedException {
        main = AppStartTest.launch();
        addPlaylist();
        AppBundleModel saved = io(() -> main.getDbRepos().getAllBundles()).get(0);
        // The bundle takes the playlist file's name without its extension and is marked with isM3u
        // of 1.
        assertEquals("list", saved.getName());
        assertEquals(m3u(), saved.getUri());
        assertEquals(1, saved.isM3u());
        List<String> names = new ArrayList<>();
        for (AppVideoModel entry : entries(saved.getId())) {
            names.add(entry.getName());
        }
        assertEquals(Arrays.asList("Late Film", "Sport One", "City News"), names);
        assertEquals("list", text(rows(screen(BundleFragment.class), 1).getChildAt(0), 1));
    }

    @Test
    public void bundlesTabListsBothKindsAndTappingOpensEach() throws InterruptedException {
        // A server bundle saved earlier, not the current one
        LocalDataSource db = new LocalDataSource(RuntimeEnvironment.getApplication());
        // The bundle is written through a separate data source that is closed before launch, so
        // the app opens the database itself and finds one server bundle that is not current.
        io(() -> db.saveBundle(new LocalBundleModel("Stub TV", host(), "stub-api-key-7f3a",
                "5e1c0a9d2b7f4e3c8a6d1f0b9e2c7a4d3f8b6e1a", 0, 12)));
        db.closeDatabase();
        main = AppStartTest.launch();
        addPlaylist();
        RecyclerView bundles = rows(screen(BundleFragment.class), 2);
        // The playlist added during the test is row 0, and the stored server bundle is row 1.
        View playlist = bundles.getChildAt(0), server = bundles.getChildAt(1);
        assertEquals("Stub TV", text(server, 1));
        assertEquals("list", text(playlist, 1));
        // The icon is the first child of the row's first child; its background tells a server
        // bundle from a playlist.
        ImageView serverIcon = (ImageView) ((ViewGroup) ((ViewGroup) server).getChildAt(0)).getChildAt(0);
        ImageView playlistIcon = (ImageView) ((ViewGroup) ((ViewGroup) playlist).getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.bg_bundle, shadowOf(serverIcon.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_m3u, shadowOf(playlistIcon.getBackground()).getCreatedFromResId());

        // Tapping a server bundle makes it current: the endpoint is saved, the home reloads with
        // four sections and the first tab is selected again.
        server.performClick();
        ViewGroup sections = main.findViewById(R.id.id_container);
        Await.until(() -> sections.getChildCount() == 4);
        assertEquals(host(), main.getSharedPreferences("iptv_prefs", Context.MODE_PRIVATE).getString("url_endpoint", ""));
        assertEquals(0, ((TabLayout) main.findViewById(R.id.tabLayout)).getSelectedTabPosition());

        showTab(1);
        // Tapping the playlist row opens its video list instead of switching the current bundle.
        rows(screen(BundleFragment.class), 2).getChildAt(0).performClick();
        shadowOf(main.getMainLooper()).idle();
        // the playlist's three entries and a native-ad slot
        RecyclerView videos = rows(screen(M3uVideoListFragment.class), 4);
        assertEquals("Late Film", text(videos.getChildAt(0), 1));
    }

    private MaterialDialog dialog() throws InterruptedException {
        // Returns once the latest dialog is a MaterialDialog that is showing.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks a row of a list dialog and gives the rows it offered. */
    private List<String> pick(MaterialDialog list, int index) {
        // Idling binds the dialog's rows. Reading every title assumes all rows have holders, since
        // a row without one would throw.
        shadowOf(main.getMainLooper()).idle();
        RecyclerView rows = DialogListExtKt.getRecyclerView(list);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            offered.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(
                    com.afollestad.materialdialogs.R.id.md_title)).getText().toString());
        }
        rows.findViewHolderForAdapterPosition(index).itemView.performClick();
        return offered;
    }

    /** Opens a bundle row's menu and picks an item. */
    private void menu(View row, int item) {
        ((ViewGroup) row).getChildAt(2).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The row's child 2 acted as its menu button. The popup it opened is the latest one, and
        // its listener is called directly with the chosen item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void m3uVideoListIsFilteredByGroupSearchedAndOpensTheDetail() throws InterruptedException {
        main = AppStartTest.launch();
        addPlaylist();
        rows(screen(BundleFragment.class), 1).getChildAt(0).performClick();
        shadowOf(main.getMainLooper()).idle();
        M3uVideoListFragment videos = screen(M3uVideoListFragment.class);
        rows(videos, 4);

        MenuItem filter = main.getOptionsMenu().findItem(R.id.action_filter);
        assertTrue(filter.isVisible());
        main.onOptionsItemSelected(filter);
        // The filter offers an all-videos entry followed by the playlist's groups. Picking index 3
        // leaves only Sport: one entry plus its ad slot.
        assertEquals(Arrays.asList(main.getString(R.string.title_all_videos), "Movies", "News", "Sport"), pick(dialog(), 3));
        assertEquals("Sport One", text(rows(videos, 2).getChildAt(0), 1));
        main.onOptionsItemSelected(filter);
        // Picking the first entry clears the filter and brings back all four rows.
        pick(dialog(), 0);
        rows(videos, 4);
        MenuItem search = main.getOptionsMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("film", true);
        // Submitting the query narrows the list to the one matching entry and its ad slot.
        RecyclerView found = rows(videos, 2);
        assertEquals("Late Film", text(found.getChildAt(0), 1));
        ((ViewGroup) ((ViewGroup) found.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        // The tap on the row's image, nested two levels down, opens the detail screen, which gets
        // the video as its model argument.
        shadowOf(main.getMainLooper()).idle();
        assertEquals("Late Film", screen(DetailVideoFragment.class).requireArguments().<AppVideoModel>getParcelable("model").getName());
    }

    @Test
    public void bundleMenuSharesReloadsAndDeletesAPlaylist() throws InterruptedException {
        main = AppStartTest.launch();
        addPlaylist();
        RecyclerView bundles = rows(screen(BundleFragment.class), 1);
        menu(bundles.getChildAt(0), R.id.action_share);
        Intent shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing starts a chooser whose wrapped intent carries the bundle's name, a newline and
        // its URL as text.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("list\n" + m3u()));

        long id = io(() -> main.getDbRepos().getAllBundles()).get(0).getId();
        long firstEntry = entries(id).get(0).getId();
        menu(bundles.getChildAt(0), R.id.action_reload);
        DialogActionExtKt.getActionButton(dialog(), WhichButton.POSITIVE).performClick();
        expect(R.string.info_reload_success);
        assertEquals(3, entries(id).size());
        // After a confirmed reload the playlist still has three entries, but with larger ids than
        // before, so they were saved anew rather than kept.
        assertTrue(entries(id).get(0).getId() > firstEntry);

        menu(bundles.getChildAt(0), R.id.action_delete);
        DialogActionExtKt.getActionButton(dialog(), WhichButton.POSITIVE).performClick();
        expect(R.string.info_delete_successfully);
        // Deleting empties the bundles list, and both the bundle and its entries leave the
        // database.
        rows(screen(BundleFragment.class), 0);
        assertTrue(io(() -> main.getDbRepos().getAllBundles()).isEmpty());
        assertTrue(entries(id).isEmpty());
    }
}
