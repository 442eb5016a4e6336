package app.feature.browse;

import app.core.base.params.PageModelInput;
import app.network.api.IptvRepository;
import app.feature.media.browse.usecase.FavoriteUseCase;
import app.feature.media.browse.usecase.PageModelUseCase;
import com.app.base.entity.AppResult;
import com.app.data.model.AppVideoModel;
import h.y.d.j_2;

import javax.inject.Inject;

/**
 * Video list backed by fetchFeaturedMovies. Only page, page size and keyword reach the repository;
 * categoryId from the query is not sent.
 */
public final class FavoriteVideoListViewModel extends VideoListViewModel<IptvRepository> {

    @Override
    public f.a.f_2<AppResult<AppVideoModel>> fetchPage(IptvRepository repository, PageModelInput input) {
        j_2.e(repository, "repository");
        j_2.e(input, "input");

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
    public FavoriteVideoListViewModel(PageModelUseCase<AppVideoModel, IptvRepository> pageModelUserCase, FavoriteUseCase favoriteUserCase) {
        super(pageModelUserCase, favoriteUserCase);
        j_2.e(pageModelUserCase, "pageModelUserCase");
        j_2.e(favoriteUserCase, "favoriteUserCase");
    }
}
