/*
 * Input for FavoriteUseCase. build reads both fields when execute is called, so setting them
 * afterwards does not change that request. favorite is the wanted state, not the current one.
 */
package app.feature.media.browse.usecase;

import com.app.data.model.AppVideoModel;

/**
 * A video and whether it is to be a favourite.
 */
public class FavoriteToggleState {
    private AppVideoModel video;
    private boolean favorite;

    public AppVideoModel getVideo() {
        return video;
    }

    public void setVideo(AppVideoModel video) {
        this.video = video;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
