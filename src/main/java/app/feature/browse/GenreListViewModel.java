/*
 * Loads genres from IptvRepository. fetchPage checks its arguments but ignores the paging input,
 * so every page request makes the same argument-less fetchGenres call.
 */
package app.feature.browse;

import app.core.base.params.PageModelInput;
import app.network.api.IptvRepository;
import app.feature.media.browse.usecase.PageModelUseCase;
import com.app.base.entity.AppResult;
import com.app.data.model.AppGenreModel;
import kotlin.jvm.internal.Intrinsics;

import javax.inject.Inject;

public final class GenreListViewModel extends BaseViewModel<AppGenreModel, IptvRepository> {

  @Override
  public io.reactivex.Single<AppResult<AppGenreModel>> fetchPage(IptvRepository repository, PageModelInput input) {
    Intrinsics.checkNotNullParameter(repository, "repository");
    Intrinsics.checkNotNullParameter(input, "input");

    return repository.fetchGenres();
  }

  /**
   * The page use case is handed to the base class before it is null-checked here.
   */
  @Inject
  public GenreListViewModel(PageModelUseCase<AppGenreModel, IptvRepository> pageModelUserCase) {
    super(pageModelUserCase);
    Intrinsics.checkNotNullParameter(pageModelUserCase, "pageModelUserCase");

  }

}
