/*
 * Builds HomeViewModel for dependency injection. get pulls a page use case for AppHomeModel over
 * IptvRepository and a favorite use case from their providers. It passes them to newInstance,
 * which calls the constructor in that order.
 */
package app.feature.browse;

import app.network.api.IptvRepository;
import app.feature.media.browse.usecase.FavoriteUseCase;
import app.feature.media.browse.usecase.PageModelUseCase;
import com.app.data.model.AppHomeModel;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModelFactory implements Factory<HomeViewModel> {
  public final Provider<PageModelUseCase<AppHomeModel, IptvRepository>> pageUseCaseProvider;

  public final Provider<FavoriteUseCase> favoriteUseCaseProvider;

  public HomeViewModelFactory(
      Provider<PageModelUseCase<AppHomeModel, IptvRepository>> pageUseCaseProvider,
      Provider<FavoriteUseCase> favoriteUseCaseProvider) {
    this.pageUseCaseProvider = pageUseCaseProvider;
    this.favoriteUseCaseProvider = favoriteUseCaseProvider;
  }

  /**
   * Static entry point equal to the constructor, with the providers in the same order.
   */
  public static HomeViewModelFactory create(
      Provider<PageModelUseCase<AppHomeModel, IptvRepository>> pageUseCaseProvider,
      Provider<FavoriteUseCase> favoriteUseCaseProvider) {
    return new HomeViewModelFactory(pageUseCaseProvider, favoriteUseCaseProvider);
  }

  public static HomeViewModel newInstance(
      PageModelUseCase<AppHomeModel, IptvRepository> pageModelUserCase,
      FavoriteUseCase favoriteUserCase) {
    return new HomeViewModel(pageModelUserCase, favoriteUserCase);
  }

  /**
   * Both providers are queried again on each call, so sharing of use cases depends on how the
   * providers are scoped.
   */
  @Override
  public HomeViewModel get() {
    return newInstance(pageUseCaseProvider.get(), favoriteUseCaseProvider.get());
  }
}
