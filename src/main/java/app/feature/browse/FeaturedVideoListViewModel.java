/*
 * Supplies the featured-movies page request to the shared video list code. VideoListViewModel
 * calls fetchPage with its repository and the current query. This class turns that into one
 * fetchFeaturedMovies call and returns its Single unchanged. Injection builds the class and passes
 * the page and favourite use cases straight to the base class.
 */
package app.feature.browse;

import app.core.base.params.PageModelInput;
import app.network.api.IptvRepository;
import app.feature.media.browse.usecase.FavoriteUseCase;
import app.feature.media.browse.usecase.PageModelUseCase;
import com.app.base.entity.AppResult;
import com.app.data.model.AppVideoModel;
import kotlin.jvm.internal.Intrinsics;

import javax.inject.Inject;

/**
 * Video list backed by fetchFeaturedMovies. Only page, page size and keyword reach the repository;
 * categoryId from the query is not sent.
 */
public final class FeaturedVideoListViewModel extends VideoListViewModel<IptvRepository> {

    @Override
    public io.reactivex.Single<AppResult<AppVideoModel>> fetchPage(IptvRepository repository, PageModelInput input) {
        // Both checks throw before the repository is touched, so a null argument never reaches
        // fetchFeaturedMovies.
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(input, "input");

        return repository.fetchFeaturedMovies(
            input.getPage(),
            input.getPageSize(),
            input.getKeyword()
        );
    }

    /**
     * Both use cases go up to VideoListViewModel, which keeps favoriteUseCase.
     */
    @Inject
    public FeaturedVideoListViewModel(PageModelUseCase<AppVideoModel, IptvRepository> pageModelUserCase, FavoriteUseCase favoriteUserCase) {
        super(pageModelUserCase, favoriteUserCase);
        // These null checks run only after super has already received both arguments.
        Intrinsics.checkNotNullParameter(pageModelUserCase, "pageModelUserCase");
        Intrinsics.checkNotNullParameter(favoriteUserCase, "favoriteUserCase");
    }
}
