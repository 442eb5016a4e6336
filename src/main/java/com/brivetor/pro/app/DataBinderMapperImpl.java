/*
 * Resolves Android data binding classes for this module's eight layouts. A layout resource id is
 * first mapped to a local index 1 to 8, then the root view's tag is checked against the expected
 * "layout/<name>_0" string before the matching binding class is built. Layouts it does not know
 * yield null, so the framework can ask the mapper returned by collectDependencies. getLayoutId
 * does the reverse lookup from tag to layout id, and convertBrIdToString turns binding variable
 * ids into their names.
 */
package com.brivetor.pro.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.BundleItemBindingImpl;
import app.ui.binding.DetailVideoBindingImpl;
import app.ui.binding.EpisodeItemBindingImpl;
import app.ui.binding.GenreCardBindingImpl;
import app.ui.binding.GenreItemBindingImpl;
import app.ui.binding.SeasonItemBindingImpl;
import app.ui.binding.SeriesItemBinding;
import app.ui.binding.VideoItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps each layout resource id to a dense local index for the switch in getDataBinder.
     * SparseIntArray.get returns 0 for absent keys, so 0 means this mapper does not handle that
     * layout.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(8);

    static {
        LAYOUT_IDS.put(R.layout.fragment_detail_video, 1);
        LAYOUT_IDS.put(R.layout.item_app_bundle, 2);
        LAYOUT_IDS.put(R.layout.item_app_episode, 3);
        LAYOUT_IDS.put(R.layout.item_app_genre, 4);
        LAYOUT_IDS.put(R.layout.item_app_home_genre, 5);
        LAYOUT_IDS.put(R.layout.item_app_season, 6);
        LAYOUT_IDS.put(R.layout.item_app_series, 7);
        LAYOUT_IDS.put(R.layout.item_app_video, 8);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, a layout id missing from LAYOUT_IDS gives 0, skips the whole block, and
        // returns null.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            // The root tag records which layout variant was inflated; a known layout whose view
            // has no tag is treated as an error, not as a miss.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case  1: {
                    // Calling equals on the literal tolerates any tag type; a wrong tag throws and
                    // names the value received.
                    if ("layout/fragment_detail_video_0".equals(tag)) {
                        return new DetailVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_detail_video is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/item_app_bundle_0".equals(tag)) {
                        return new BundleItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_app_bundle is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/item_app_episode_0".equals(tag)) {
                        return new EpisodeItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_app_episode is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/item_app_genre_0".equals(tag)) {
                        return new GenreItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_app_genre is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/item_app_home_genre_0".equals(tag)) {
                        return new GenreCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_app_home_genre is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/item_app_season_0".equals(tag)) {
                        return new SeasonItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_app_season is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/item_app_series_0".equals(tag)) {
                        return new SeriesItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_app_series is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/item_app_video_0".equals(tag)) {
                        return new VideoItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_app_video is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids absent from LAYOUT_IDS.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag short-circuits before the map lookup, and an unknown tag gives a null
        // Integer.
        Integer layoutId = tag == null ? null : InnerLayoutIdLookup.sKeys.get(tag);
        // Both cases become 0 instead of unboxing null.
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for ids that were not registered.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * As a nested holder class, its table is filled on first access under Java class
     * initialization rules, not when the mapper loads.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(6);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.item, "item");
            sKeys.put(BR.clickListener, "clickListener");
            sKeys.put(BR.itemPresenter, "itemPresenter");
            sKeys.put(BR.actionHandler, "actionHandler");
            sKeys.put(BR.artWorkKey, "artWorkKey");
        }
    }

    /**
     * Reverse of the tag strings tested in getDataBinder; each key must match its switch literal
     * exactly, or a layout resolves in one direction only.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

        static {
            sKeys.put("layout/fragment_detail_video_0", R.layout.fragment_detail_video);
            sKeys.put("layout/item_app_bundle_0", R.layout.item_app_bundle);
            sKeys.put("layout/item_app_episode_0", R.layout.item_app_episode);
            sKeys.put("layout/item_app_genre_0", R.layout.item_app_genre);
            sKeys.put("layout/item_app_home_genre_0", R.layout.item_app_home_genre);
            sKeys.put("layout/item_app_season_0", R.layout.item_app_season);
            sKeys.put("layout/item_app_series_0", R.layout.item_app_series);
            sKeys.put("layout/item_app_video_0", R.layout.item_app_video);
        }
    }
}
