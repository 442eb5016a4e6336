/*
 * Keeps the favourite flags of video models in step with FavoriteStore. The toggle runs through
 * UseCase: it changes the model in place, saves it to the store and hands the same object to the
 * sink. injectFavorites copies the stored state onto a newly loaded list. markFavorite updates one
 * flag inside a list already shown and returns the index of the changed row.
 */
package app.feature.media.browse.usecase;

import com.app.data.model.AppVideoModel;

import java.util.ArrayList;

import javax.inject.Inject;

import app.data.local.FavoriteStore;
import io.reactivex.Single;

/**
 * The user's favourite videos: execute makes a video a favourite or not (kept in FavoriteStore) and
 * gives the video back with its new flag.
 */
public class FavoriteUseCase extends UseCase<FavoriteToggleState, AppVideoModel> {
    private final FavoriteStore store;

    @Inject
    public FavoriteUseCase(FavoriteStore store) {
        this.store = store;
    }

    @Override
    protected Single<AppVideoModel> build(FavoriteToggleState params) {
        AppVideoModel video = params.getVideo();
        boolean favorite = params.isFavorite();
        return Single.fromCallable(() -> {
            // The flag is set on the passed model itself, so any list holding that object sees the
            // change even before the store write.
            video.setFavorite(favorite);
            store.setFavorite(video, favorite);
            return video;
        });
    }

    /**
     * Sets the favourite flag of each freshly loaded video from the store.
     */
    public void injectFavorites(ArrayList<AppVideoModel> videos) {
        if (videos == null) {
            return;
        }
        // The store is read once, and each video is then matched against that single list by
        // FavoriteStore.indexOf.
        ArrayList<AppVideoModel> favorites = store.getAll();
        for (AppVideoModel video : videos) {
            if (video != null) {
                video.setFavorite(FavoriteStore.indexOf(favorites, video) >= 0);
            }
        }
    }

    /**
     * Finds the video videoId in list (ad slots skipped), sets its flag to isFavorite and gives its
     * index, or -1 when the list does not hold it.
     */
    public int markFavorite(ArrayList<AppVideoModel> list, Long videoId, boolean isFavorite) {
        if (list == null || videoId == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            AppVideoModel video = list.get(i);
            // The first match wins; a later entry with the same id is left unchanged.
            if (video != null && !video.isNativeAds() && video.getId() == videoId) {
                video.setFavorite(isFavorite);
                return i;
            }
        }
        return -1;
    }
}
