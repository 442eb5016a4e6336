/*
 * Runs the detail, play and favourite flows against the stub server, with its bundle saved before
 * every test so each launch loads the home sections. The helpers work on data-bound cards. layout
 * measures and lays out a view so that its rows exist, card takes a row's binding, and heart reads
 * which drawable the favourite icon was made from. openDetail taps a featured card and returns the
 * detail fragment's binding, while play drives the player dialog through its list and positive
 * button. favorites switches to the third tab and reads the names of the first VideoListFragment
 * found. Counters and favourites live in SharePrefs, which is why their values carry over between
 * launches within a test.
 */
package com.brivetor.pro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.app.data.model.AppEpisodeModel;
import com.brivetor.pro.app.ui.main.IptvMainActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.data.prefs.SharePrefs;
import app.core.data.source.bundle.BundleRepository;
import app.core.data.util.http.HttpClientProvider;
import app.ui.binding.DetailVideoBinding;
import app.ui.binding.GenreCardBindingImpl;
import app.ui.binding.VideoItemBase;
import app.ui.browse.VideoListFragment;
import kotlin.jvm.JvmClassMappingKt;

/** A video's detail, playing it, favourites, and the ads these flows wait for (none served). */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {
    /**
     * One server for the class; no test here stops it.
     */
    @ClassRule
    public static final StubServer stub = new StubServer();
    /**
     * A new instance per test, used both to save the bundle and to set or read the click counters.
     */
    private final SharePrefs prefs = new SharePrefs(RuntimeEnvironment.getApplication());

    @Before
    public void addTheStubBundle() {
        // Runs before every test, so any launch in the test finds the stub's bundle already
        // current.
        prefs.saveBundle(new BundleRepository(RuntimeEnvironment.getApplication(), new HttpClientProvider())
                .fetchBundle(stub.host).blockingGet().firstModel());
    }

    private static <V extends View> V layout(V view) {
        // Exactly 1080 wide and at most 1920 high, so a RecyclerView lays out and binds its rows
        // without a drawn frame. The same view is returned so a call can be chained.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** The cards of a home section (0 featured, 1 new releases). */
    private static RecyclerView section(IptvMainActivity main, int index) throws InterruptedException {
        ViewGroup sections = main.findViewById(R.id.id_container);
        // Waits for any section at all; the index asked for must already exist once the first one
        // does.
        Await.until(() -> sections.getChildCount() > 0);
        return layout(sections.getChildAt(index).findViewById(R.id.horizontalRecyclerView));
    }

    private static VideoItemBase card(RecyclerView list, int row) {
        // The row is a child index among the laid-out rows, which matches the adapter position
        // only while the list is unscrolled.
        return DataBindingUtil.getBinding(layout(list).getChildAt(row));
    }

    private static boolean heart(RecyclerView list, int row) {
        // The heart is judged by the resource the current drawable was created from: true only for
        // the active heart icon.
        return shadowOf(card(list, row).favoriteView.getDrawable()).getCreatedFromResId() == R.drawable.ic_heart_active_36dp;
    }

    /** Taps a featured card's picture, as a user opens a video. */
    private static DetailVideoBinding openDetail(IptvMainActivity main, int row) throws InterruptedException {
        // Index 0 is the featured section, so row picks a featured video.
        card(section(main, 0), row).thumbnailView.performClick();
        // The detail is added under a fixed tag, and its view is only read after that fragment
        // exists.
        Await.until(() -> main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DETAIL_MOVIE") != null);
        return DataBindingUtil.getBinding(main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DETAIL_MOVIE").getView());
    }

    private static MaterialDialog dialog() {
        // The cast fails if the latest dialog is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private static void play(DetailVideoBinding detail, Integer language) {
        // A thumbnail tap opens the player dialog; for a video with several links it is a list of
        // languages.
        detail.thumbImage.performClick();
        // Null means the dialog has no list to choose from, as for an episode, and only the
        // positive button is pressed.
        if (language != null) {
            // The dialog's list is laid out first so the row at that index exists to be clicked.
            layout(DialogListExtKt.getRecyclerView(dialog())).getChildAt(language).performClick();
        }
        DialogActionExtKt.getActionButton(dialog(), WhichButton.POSITIVE).performClick();
    }

    /** The names in the Favorites tab, the last one added first. */
    private static String favorites(IptvMainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Takes the first VideoListFragment the manager holds, which is assumed to be the
        // Favorites tab just selected.
        VideoListFragment tab = (VideoListFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoListFragment).findFirst().get();
        StringBuilder names = new StringBuilder();
        // Native ad items are skipped, and each name ends with ";". Two favourites added as Star
        // Harbour, then Starfall, read "Starfall;Star Harbour;".
        for (int i = 0; tab.getItems() != null && i < tab.getItems().size(); i++) {
            names.append(tab.getItems().get(i).isNativeAds() ? "" : tab.getItems().get(i).getName() + ";");
        }
        return names.toString();
    }

    @Test
    public void detailShowsTheVideoAndSharesIt() throws InterruptedException {
        IptvMainActivity main = AppStartTest.launch();
        // The counter starts at 5, so the tap below is the sixth.
        prefs.put("video_click", 5);
        // the sixth video tap asks for the interstitial; none is loaded, so the detail opens
        DetailVideoBinding detail = openDetail(main, 0);
        // Opening a video adds one to "video_click", taking it from 5 to 6.
        assertEquals(6, (int) prefs.get("video_click", JvmClassMappingKt.getKotlinClass(Integer.class)));
        assertEquals("Star Harbour", main.getSupportActionBar().getTitle().toString());
        assertEquals("Star Harbour, a stub title.", detail.descriptionText.getText().toString().trim());
        assertNotNull(detail.iconImage.getDrawable());
        assertFalse(detail.likeButton.isLiked());
        assertEquals(View.VISIBLE, detail.rootLayout.getVisibility());
        // No ad was served, so the detail's ad container stays empty.
        assertEquals(0, detail.adLayout.getChildCount());

        // Tapping the content area shares the video through a chooser wrapping a send intent.
        detail.contentLayout.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text begins with the title on a line of its own.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Star Harbour\n"));
    }

    @Test
    public void playChoosesALanguageAndStartsThePlayerWithTheResolvedLink() throws InterruptedException {
        IptvMainActivity main = AppStartTest.launch();
        DetailVideoBinding detail = openDetail(main, 0);
        // The package the app expects for its external player.
        String player = main.getString(R.string.pkg_player);

        // Without the player installed, choosing a language and pressing OK shows the install
        // message and opens the player's store page.
        play(detail, 0);
        assertEquals(main.getString(R.string.info_install_app_player), dialogText(R.id.md_text_message));
        assertEquals("https://play.google.com/store/apps/details?id=" + player,
                shadowOf(main).getNextStartedActivity().getDataString());

        PackageInfo installed = new PackageInfo();
        installed.packageName = player;
        // Registering the package makes the player look installed to the app.
        shadowOf(main.getPackageManager()).installPackage(installed);
        detail.thumbImage.performClick();
        // The language list of the first video has two entries.
        assertEquals(2, DialogListExtKt.getListAdapter(dialog()).getItemCount());
        dialog().dismiss();
        play(detail, 0);
        // The player starts after the link is resolved, which may happen off the main thread, so
        // the test waits for it.
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(player, intent.getPackage());
        // The intent carries the resolved stub link for the first language, not a link from the
        // catalogue.
        assertEquals("http://" + stub.host + "/media/1-en.m3u8", intent.getDataString());
        assertEquals("Star Harbour", intent.getStringExtra("title"));
        Await.until(() -> main.mainViewModel.baseResultLiveData.getValue() != null);
        // Playing reports a view to the server, whose reply message becomes the view model's
        // result: one view so far.
        assertEquals("1 views", main.mainViewModel.baseResultLiveData.getValue().getMsg());

        // an episode goes straight to the player dialog; without a link it gets the link error
        main.onBackPressed();
        // An episode with an empty link is shown as a movie model, which offers no language list.
        main.showDetail(new AppEpisodeModel(9, "Lost", null, "", null, "", "").convertToMovieModel(null));
        detail = DataBindingUtil.getBinding(main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DETAIL_MOVIE").getView());
        detail.thumbImage.performClick();
        assertEquals(main.getString(R.string.title_select_player), dialogText(R.id.md_text_title));
        play(detail, null);
        assertEquals(main.getString(R.string.info_link_error), dialogText(R.id.md_text_message));
        // The link error starts nothing, not even the store page.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void favouritesFromACardAndTheLikeButtonShowEverywhereAndStay() throws InterruptedException {
        IptvMainActivity main = AppStartTest.launch();
        RecyclerView featured = section(main, 0);
        // The featured card's heart marks Star Harbour as a favourite.
        card(featured, 0).favoriteView.performClick();
        Await.until(() -> heart(featured, 0));
        // The new releases section also starts with Star Harbour, so its card turns active too.
        assertTrue(heart(section(main, 1), 0));
        Await.until(() -> favorites(main).equals("Star Harbour;"));

        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(0).select();
        // Row 1 of the featured section is Starfall, which is not a favourite yet.
        DetailVideoBinding detail = openDetail(main, 1);
        assertFalse(detail.likeButton.isLiked());
        detail.likeButton.performClick();
        // The like button updates the home card of the same video.
        Await.until(() -> heart(featured, 1));
        main.onBackPressed();
        // The newest favourite comes first.
        Await.until(() -> favorites(main).equals("Starfall;Star Harbour;"));

        // A new activity reads the favourites again from what the first one stored.
        IptvMainActivity again = AppStartTest.launch();
        // the second start of the process gets its banner (serving nothing) as the first did
        ViewGroup banner = again.findViewById(R.id.banner_container);
        // The banner container holds one ad view even though no ad is served.
        Await.until(() -> banner.getChildCount() == 1 && banner.getChildAt(0) instanceof AdView);
        RecyclerView featuredAgain = section(again, 0);
        // The first two featured videos stay favourites and the third does not.
        assertTrue(heart(featuredAgain, 0) && heart(featuredAgain, 1) && !heart(featuredAgain, 2));
        Await.until(() -> favorites(again).equals("Starfall;Star Harbour;"));
        // a genre's list (Action: Star Harbour, Starfall, The Last Star) shows them too
        ((TabLayout) again.findViewById(R.id.tabLayout)).getTabAt(0).select();
        ((GenreCardBindingImpl) DataBindingUtil.getBinding(layout(section(again, 3)).getChildAt(0))).contentLayout.performClick();
        VideoListFragment action = (VideoListFragment) again.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DETAIL_GENRE");
        Await.until(() -> action.getItems() != null && action.getItems().size() > 0);
        RecyclerView rows = action.getView().findViewById(R.id.recyclerView);
        // The genre list marks the same two videos, which are its first two rows.
        assertTrue(heart(rows, 0) && heart(rows, 1) && !heart(rows, 2));
    }
}
