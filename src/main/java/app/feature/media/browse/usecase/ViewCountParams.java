/*
 * Input for UpdateUseCase. videoId is read when execute is called and is 0 until it is set.
 */
package app.feature.media.browse.usecase;

/**
 * The video whose view UpdateUseCase records.
 */
public class ViewCountParams {
    private long videoId;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
