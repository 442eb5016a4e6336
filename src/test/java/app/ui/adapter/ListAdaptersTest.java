/*
 * Mounts each list adapter, fed with hand-built models, in an AppRecyclerView inside a Robolectric
 * activity. The list is laid out at a fixed 480 by 800 pixels so that view holders exist. Rows are
 * then read back through their data bindings to check text, drawables and colours. Every click or
 * favourite callback appends to the shared tapped list, so each test asserts the whole sequence of
 * callbacks, in order, at its end.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.data.model.AppBundleModel;
import com.app.data.model.AppEpisodeModel;
import com.app.data.model.AppGenreModel;
import com.app.data.model.AppSeasonModel;
import com.app.data.model.AppSeriesModel;
import com.app.data.model.AppVideoModel;
import com.brivetor.pro.app.R;
import com.brivetor.pro.app.libs.view.AppRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.adapter.BaseViewHolder;
import app.ui.binding.BundleItemBinding;
import app.ui.binding.EpisodeItemBinding;
import app.ui.binding.GenreCardBindingImpl;
import app.ui.binding.GenreItemBindingImpl;
import app.ui.binding.SeasonItemBinding;
import app.ui.binding.SeriesItemBase;
import app.ui.binding.VideoItemBase;

/** The list adapters show their rows through the row bindings, in a RecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    /**
     * The activity is built and brought to its resumed state for every test instance, so it can
     * take content views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> tapped = new ArrayList<>();

    @SafeVarargs
    private static <T> ArrayList<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * setupList runs before the adapter is attached. The final layout pass is what creates the
     * view holders that row reads, since a RecyclerView binds nothing until it is laid out.
     */
    private AppRecyclerView show(RecyclerView.Adapter<?> adapter) {
        AppRecyclerView listView = new AppRecyclerView(activity);
        listView.setupList();
        listView.setAdapter(adapter);
        activity.setContentView(listView);
        layOut(listView);
        return listView;
    }

    /**
     * Exact measure specs make the result independent of the activity window. Calling this again
     * after scrollToPosition rebinds the list at its new position.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @SuppressWarnings("unchecked")
    private static <B extends ViewDataBinding> B row(RecyclerView listView, int position) {
        return (B) ((BaseViewHolder) listView.findViewHolderForAdapterPosition(position)).getBinding();
    }

    /**
     * Robolectric records which resource id a drawable was inflated from, which lets icons and
     * backgrounds be compared with R.drawable values.
     */
    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void bundleRowsShowTheirKindAndTapsReachTheItemListenerAndTheMenuHandler() {
        // The second model is built as a playlist, so its row must show the m3u background and
        // icon, while the first row keeps the bundle icon.
        AppBundleModel server = new AppBundleModel(1, "Server", null, "http://127.0.0.1/", "k", 0, 1, "s");
        AppBundleModel m3u = new AppBundleModel(2, "Playlist", null, "http://127.0.0.1/a.m3u", null, 1, 0, null);
        AppBundleAdapter adapter = new AppBundleAdapter(activity, list(server, m3u));
        adapter.setOnItemClickListener(tapped::add);
        adapter.setOnActionHandler((view, item) -> tapped.addAll(Arrays.asList(view, item)));
        RecyclerView listView = show(adapter);

        BundleItemBinding first = row(listView, 0), second = row(listView, 1);
        assertEquals("Server", first.nameText.getText().toString());
        assertEquals(R.drawable.ic_bundle_36dp, resId(first.iconImage.getDrawable()));
        assertEquals(R.drawable.bg_m3u, resId(second.iconImage.getBackground()));
        assertEquals(R.drawable.ic_m3u_36dp, resId(second.iconImage.getDrawable()));
        // Tapping a row's content hands the item to the item listener. Tapping its title goes to
        // the action handler with the tapped view and the item, which gives m3u, then the title
        // view, then server.
        second.contentLayout.performClick();
        first.titleText.performClick();
        assertEquals(list(m3u, first.titleText, server), tapped);
    }

    @Test
    public void episodeAndSeasonRowsShowNameAndFormattedDate() {
        // Episodes carry a full timestamp and seasons a bare date; both must come out in the same
        // short month, day and year form.
        AppEpisodeModel episode = new AppEpisodeModel(3, "Pilot", null, "d", "2024-03-01 20:00:00", "l", "dl");
        AppEpisodeAdapter episodes = new AppEpisodeAdapter(activity, list(episode));
        episodes.setOnItemClickListener(tapped::add);
        EpisodeItemBinding episodeRow = row(show(episodes), 0);
        assertEquals("Pilot", episodeRow.nameText.getText().toString());
        assertEquals("Mar 01, 2024", episodeRow.dateText.getText().toString());
        episodeRow.rootLayout.performClick();

        AppSeasonModel season = new AppSeasonModel(4, "Season 1", null, "2024-05-10", 2, "", "");
        SeasonAdapter seasons = new SeasonAdapter(activity, list(season));
        seasons.setOnItemClickListener(tapped::add);
        SeasonItemBinding seasonRow = row(show(seasons), 0);
        assertEquals("Season 1", seasonRow.nameText.getText().toString());
        assertEquals("May 10, 2024", seasonRow.dateText.getText().toString());
        seasonRow.rootLayout.performClick();
        assertEquals(list(episode, season), tapped);
    }

    @Test
    public void genreRowsAndCardsTakeTheirColourFromTheirId() {
        // Colours are picked as the id modulo the array length: with five colours, id 7 would take
        // index 2, and id 12 would take index 2 as well.
        int[] colors = activity.getResources().getIntArray(R.array.array_genres_colors);
        AppGenreModel genre = new AppGenreModel(7, "Drama", null);
        GenreAdapter genres = new GenreAdapter(activity, list(genre));
        genres.setOnItemClickListener(tapped::add);
        GenreItemBindingImpl genreRow = row(show(genres), 0);
        assertEquals("Drama", genreRow.titleText.getText().toString());
        assertEquals(colors[7 % colors.length],
                ((GradientDrawable) genreRow.rootLayout.getBackground()).getColor().getDefaultColor());
        genreRow.contentLayout.performClick();

        AppGenreModel card = new AppGenreModel(12, "Comedy", null);
        // The third argument becomes each card's width, checked after layout. No item listener is
        // set on this adapter, so only the genre row's tap is recorded.
        GenreCardBindingImpl cardRow = row(show(new HomeGenreAdapter(activity, list(card), 300)), 0);
        assertEquals(colors[12 % colors.length],
                ((GradientDrawable) cardRow.rootLayout.getBackground()).getColor().getDefaultColor());
        assertEquals(300, cardRow.getRoot().getWidth());
        assertEquals(list(genre), tapped);
    }

    @Test
    public void videoAndSeriesRowsShowHeartAndDateAndAdSlotsGetTheirOwnType() {
        // An item flagged for native ads stands for an ad slot rather than a video; binding gives
        // it a native ad object, while the real video gets none.
        AppVideoModel ad = new AppVideoModel(0);
        ad.setNativeAds(true);
        AppVideoModel video = new AppVideoModel(5, "Movie", null, "2024-03-01 20:00:00", null, null, null, 0L, false, true);
        // The header view passed here shifts every item down by one adapter position.
        VideoAdapter videos = new VideoAdapter(activity, list(ad, video), new View(activity), "http://127.0.0.1/", 0);
        videos.setOnItemClickListener(tapped::add);
        videos.setOnFavoriteChangedListener((item, favorite) -> tapped.addAll(Arrays.asList(item, favorite)));
        RecyclerView listView = show(videos);

        // row 0 is the header, so the ad is row 1 and the video row 2
        assertEquals(NativeAdsAdapter.TYPE_NATIVE_ADS, videos.getItemViewType(1));
        NativeAdViewHolder slot = (NativeAdViewHolder) listView.findViewHolderForAdapterPosition(1);
        assertEquals(0, slot.getAdContainer().getChildCount());
        assertEquals(View.VISIBLE, slot.getAdView().getVisibility());
        assertNotNull(ad.getNativeAd());
        assertNull(video.getNativeAd());
        VideoItemBase videoRow = row(listView, 2);
        assertEquals("Movie", videoRow.nameView.getText().toString());
        assertEquals("Mar 01, 2024", videoRow.genresView.getText().toString());
        // The video was built as a favourite, so its heart starts active; tapping the heart
        // reports the item with false, turning the favourite off.
        assertEquals(R.drawable.ic_heart_active_36dp, resId(videoRow.favoriteView.getDrawable()));
        videoRow.thumbnailView.performClick();
        videoRow.favoriteView.performClick();

        AppSeriesModel series = new AppSeriesModel(6, "Show", null, "d", "2024-06-10 20:00:00", 2);
        // With a null header, the series sits at row 0.
        SeriesAdapter seriesAdapter = new SeriesAdapter(activity, list(series), null, "http://127.0.0.1/", 0);
        seriesAdapter.setOnItemClickListener(tapped::add);
        SeriesItemBase seriesRow = row(show(seriesAdapter), 0);
        assertEquals("Show", seriesRow.nameView.getText().toString());
        assertEquals("Jun 10, 2024", seriesRow.dateView.getText().toString());
        seriesRow.imageView.performClick();
        assertEquals(list(video, video, false, series), tapped);
    }

    @Test
    public void listAsksForTheNextPageOnceWhenAScrollStopsAtItsEnd() {
        ArrayList<AppGenreModel> items = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            items.add(new AppGenreModel(i, "Genre " + i, null));
        }
        AppRecyclerView listView = show(new GenreAdapter(activity, items));
        listView.setAllowLoadMore(true);
        listView.setOnLoadMoreListener(new AppRecyclerView.OnLoadMoreListener() {
            public void onLoadMore() { tapped.add("load"); }
            public boolean isBusy() { return false; }
            public void showFooter() { tapped.add("footer"); }
            public void hideFooter() { }
        });
        // At the top of the list, an idle scroll asks for nothing.
        listView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(tapped.isEmpty());
        listView.scrollToPosition(29);
        layOut(listView);
        // Once the end is in view, the first idle shows the footer and then loads. The second idle
        // adds nothing, because the list stays in its adding-page state until
        // setStartAddingPage(false) clears it. One more idle then repeats the pair and brings the
        // count to four.
        listView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        listView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(list("footer", "load"), tapped);
        listView.setStartAddingPage(false);
        listView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(4, tapped.size());
    }
}
