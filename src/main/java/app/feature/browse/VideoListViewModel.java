/*
 * Base for video list screens. It keeps a VideoQuery as the paging input, starting at page 0 with
 * page size 21, no keyword and category 0, and adds favorite handling on top of BaseViewModel.
 * Subclasses supply fetchPage and the repository type. setFavorite fills a reused
 * FavoriteToggleState and runs the favorite use case against pagedVideos, which wraps
 * videoLiveData.
 */
package app.feature.browse;

import app.core.base.params.PageModelInput;
import app.core.base.contract.BaseListItem;
import app.feature.media.browse.common.livedata.PagedLiveData;
import app.feature.media.browse.usecase.FavoriteToggleState;
import app.feature.media.browse.usecase.FavoriteUseCase;
import app.feature.media.browse.usecase.PageModelUseCase;
import androidx.lifecycle.MutableLiveData;
import com.app.data.model.AppVideoModel;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public abstract class VideoListViewModel<R extends BaseListItem> extends BaseViewModel<AppVideoModel, R> {
    public final FavoriteUseCase favoriteUseCase;
    public final FavoriteToggleState favoriteToggleState = new FavoriteToggleState();

    public MutableLiveData<AppVideoModel> videoLiveData = new MutableLiveData<AppVideoModel>();
    public final MutableLiveData<AppVideoModel> getVideoLiveData(){return videoLiveData;}

    // mask 2: the second argument takes its default value
    public final PagedLiveData<AppVideoModel> pagedVideos = new PagedLiveData(videoLiveData, null, 2, null);
    /**
     * Public and not final, so it can be replaced; getInput returns whatever object is stored here
     * at call time.
     */
    public PageModelInput query = new VideoQuery(0, 21, null, 0L);

    @Override
    public PageModelInput getInput() {
        return query;
    }

    /**
     * The page use case goes to the base class before the null checks here; the favorite use case
     * is stored only after both checks pass.
     */
    public VideoListViewModel(PageModelUseCase<AppVideoModel, R> pageModelUserCase, FavoriteUseCase favoriteUserCase) {
        super(pageModelUserCase);
        Intrinsics.checkNotNullParameter(pageModelUserCase, "pageModelUserCase");
        Intrinsics.checkNotNullParameter(favoriteUserCase, "favoriteUserCase");
        favoriteUseCase = favoriteUserCase;
    }

    /**
     * Delegates unchanged to favoriteUseCase and returns the row index it reports.
     */
    public final int markFavorite(ArrayList<AppVideoModel> videos, java.lang.Long videoId, boolean favorite) {
        return favoriteUseCase.markFavorite(videos, videoId, favorite);
    }

    /**
     * Forwards the list to favoriteUseCase unchanged.
     */
    public final void injectFavorites(ArrayList<AppVideoModel> videos) {
        favoriteUseCase.injectFavorites(videos);
    }

    /**
     * The toggle state is shared, so each call replaces the video and flag set by the previous
     * call before the use case runs.
     */
    public final void setFavorite(AppVideoModel model, boolean favorite) {
        Intrinsics.checkNotNullParameter(model, "model");
        favoriteToggleState.setVideo(model);
        favoriteToggleState.setFavorite(favorite);
        favoriteUseCase.execute(favoriteToggleState, pagedVideos);
    }

}
