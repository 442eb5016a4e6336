/*
 * Builds GenreListViewModel for dependency injection. get takes one page use case for
 * AppGenreModel over IptvRepository from the provider and passes it to newInstance, which calls
 * the constructor. create is a static equivalent of the constructor.
 */
package app.feature.browse;

import app.network.api.IptvRepository;
import app.feature.media.browse.usecase.PageModelUseCase;
import com.app.data.model.AppGenreModel;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GenreListViewModelFactory implements Factory<GenreListViewModel> {
  public final Provider<PageModelUseCase<AppGenreModel, IptvRepository>> provider;

  public GenreListViewModelFactory(
      Provider<PageModelUseCase<AppGenreModel, IptvRepository>> provider) {
    this.provider = provider;
  }

  public static GenreListViewModelFactory create(
      Provider<PageModelUseCase<AppGenreModel, IptvRepository>> provider) {
    return new GenreListViewModelFactory(provider);
  }

  public static GenreListViewModel newInstance(
      PageModelUseCase<AppGenreModel, IptvRepository> pageModelUserCase) {
    return new GenreListViewModel(pageModelUserCase);
  }

  @Override
  public GenreListViewModel get() {
    return newInstance(provider.get());
  }
}
