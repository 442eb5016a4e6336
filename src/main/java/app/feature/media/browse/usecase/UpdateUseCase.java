/*
 * Sends one view record for a video through IptvRepository when the Single runs. The id is
 * captured at execute time, and the count passed is always 1.
 */
package app.feature.media.browse.usecase;

import com.app.base.entity.AppResult;
import com.app.data.model.BaseModel;

import javax.inject.Inject;

import app.network.api.IptvRepository;
import io.reactivex.Single;

/**
 * Records one view of the video params.getVideoId() on the server.
 */
public class UpdateUseCase extends UseCase<ViewCountParams, AppResult<BaseModel>> {
    private final IptvRepository repository;

    @Inject
    public UpdateUseCase(IptvRepository repository) {
        this.repository = repository;
    }

    @Override
    protected Single<AppResult<BaseModel>> build(ViewCountParams params) {
        long videoId = params.getVideoId();
        return Single.defer(() -> repository.recordMovieView(videoId, 1));
    }
}
