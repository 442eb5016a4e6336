package app.feature.browse;

import app.core.base.params.PageModelInput;
import app.network.api.IptvRepository;
import app.feature.media.browse.usecase.PageModelUseCase;
import com.app.base.entity.AppResult;
import com.app.data.model.AppGenreModel;
import h.y.d.j_2;

import javax.inject.Inject;

public final class GenreListViewModel extends BaseViewModel<AppGenreModel, IptvRepository> {

  /**
   * Genres come from a single call. Page, page size and keyword on the input are never sent, so
   * paging has no effect on the request.
   */
  @Override
  public f.a.f_2<AppResult<AppGenreModel>> fetchPage(IptvRepository repository, PageModelInput input) {
    j_2.e(repository, "repository");
    j_2.e(input, "input");

    return repository.fetchGenres();
  }

  @Inject
  public GenreListViewModel(PageModelUseCase<AppGenreModel, IptvRepository> pageModelUserCase) {
    super(pageModelUserCase);
    j_2.e(pageModelUserCase, "pageModelUserCase");

  }

}
