/*
 * Loads the home screen from IptvRepository page by page and manages the favorite state of videos.
 * The constructor sets the base input's page size to 12. markFavorite and injectFavorites forward
 * directly to FavoriteUseCase. setFavorite fills a reused FavoriteToggleState and runs the use
 * case against pagedVideos, which wraps videoLiveData.
 */
package app.feature.browse;

import app.core.base.params.PageModelInput;
import app.network.api.IptvRepository;
import app.feature.media.browse.common.livedata.PagedLiveData;
import app.feature.media.browse.usecase.FavoriteToggleState;
import app.feature.media.browse.usecase.FavoriteUseCase;
import app.feature.media.browse.usecase.PageModelUseCase;
import androidx.lifecycle.MutableLiveData;
import com.app.base.entity.AppResult;
import com.app.data.model.AppHomeModel;
import com.app.data.model.AppVideoModel;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import javax.inject.Inject;

public final class HomeViewModel extends BaseViewModel<AppHomeModel, IptvRepository> {

  public final FavoriteUseCase favoriteUseCase;
  /**
   * One instance is reused by every setFavorite call; each call overwrites the video and flag left
   * by the previous one.
   */
  public final FavoriteToggleState favoriteToggleState = new FavoriteToggleState();

  public MutableLiveData<AppVideoModel> videoLiveData = new MutableLiveData<AppVideoModel>();
  public final MutableLiveData<AppVideoModel> getVideoLiveData(){return videoLiveData;}

  // mask 2: the second argument takes its default value
  public final PagedLiveData<AppVideoModel> pagedVideos = new PagedLiveData(videoLiveData, null, 2, null);

  @Override
  public io.reactivex.Single<AppResult<AppHomeModel>> fetchPage(IptvRepository repository, PageModelInput input) {
    Intrinsics.checkNotNullParameter(repository, "repository");
    Intrinsics.checkNotNullParameter(input, "input");

    // Only page and page size are sent; the input's keyword is not.
    return repository.fetchHome(
        input.getPage(),
        input.getPageSize()
    );
  }

  /**
   * Forwards unchanged to favoriteUseCase and returns its int result as is.
   */
  public final int markFavorite(ArrayList<AppVideoModel> videos, java.lang.Long videoId, boolean favorite) {
    return favoriteUseCase.markFavorite(videos, videoId, favorite);
  }

  public final void injectFavorites(ArrayList<AppVideoModel> videos) {
    favoriteUseCase.injectFavorites(videos);
  }

  public final void setFavorite(AppVideoModel model, boolean favorite) {
    Intrinsics.checkNotNullParameter(model, "model");
    favoriteToggleState.setVideo(model);
    favoriteToggleState.setFavorite(favorite);
    favoriteUseCase.execute(favoriteToggleState, pagedVideos);
  }

  @Inject
  public HomeViewModel(PageModelUseCase<AppHomeModel, IptvRepository> pageModelUserCase, FavoriteUseCase favoriteUserCase) {
    super(pageModelUserCase);
    Intrinsics.checkNotNullParameter(pageModelUserCase, "pageModelUserCase");
    Intrinsics.checkNotNullParameter(favoriteUserCase, "favoriteUserCase");
    favoriteUseCase = favoriteUserCase;
    // getInput is not overridden in this class, so this changes the base class's own input once it
    // is set up by super; later pages then request 12 items instead of the default.
    getInput().setPageSize(12);
  }

}
