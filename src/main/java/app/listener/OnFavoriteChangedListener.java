/*
 * Callback for a favourite toggle; isFavorite is the requested new state, not the state before the
 * tap.
 */
package app.listener;

import com.app.data.model.AppVideoModel;

/**
 * Told when the heart of a video is tapped, with the favourite state the video should now have.
 */
public interface OnFavoriteChangedListener {
    void onFavoriteChanged(AppVideoModel video, boolean isFavorite);
}
