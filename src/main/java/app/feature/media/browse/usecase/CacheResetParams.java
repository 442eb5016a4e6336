package app.feature.media.browse.usecase;

/**
 * The video whose view UpdateUseCase records (its id is kept under the name userId).
 */
public class CacheResetParams {
    private long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
