/*
 * Builds LatestVideoListViewModel for dependency injection. get pulls a page use case for
 * AppVideoModel over IptvRepository and a favorite use case from their providers. It passes them
 * to newInstance, which calls the constructor with the page use case first.
 */
package app.feature.browse;

import app.network.api.IptvRepository;
import app.feature.media.browse.usecase.FavoriteUseCase;
import app.feature.media.browse.usecase.PageModelUseCase;
import com.app.data.model.AppVideoModel;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LatestVideoListViewModelFactory implements Factory<LatestVideoListViewModel> {
  public final Provider<PageModelUseCase<AppVideoModel, IptvRepository>> latestUseCaseProvider;

  public final Provider<FavoriteUseCase> favoriteUseCaseProvider;

  public LatestVideoListViewModelFactory(
      Provider<PageModelUseCase<AppVideoModel, IptvRepository>> latestUseCaseProvider,
      Provider<FavoriteUseCase> favoriteUseCaseProvider) {
    this.latestUseCaseProvider = latestUseCaseProvider;
    this.favoriteUseCaseProvider = favoriteUseCaseProvider;
  }

  /**
   * Static entry point equal to the constructor, taking the same two providers in the same order.
   */
  public static LatestVideoListViewModelFactory create(
      Provider<PageModelUseCase<AppVideoModel, IptvRepository>> latestUseCaseProvider,
      Provider<FavoriteUseCase> favoriteUseCaseProvider) {
    return new LatestVideoListViewModelFactory(latestUseCaseProvider, favoriteUseCaseProvider);
  }

  public static LatestVideoListViewModel newInstance(
      PageModelUseCase<AppVideoModel, IptvRepository> pageModelUserCase,
      FavoriteUseCase favoriteUserCase) {
    return new LatestVideoListViewModel(pageModelUserCase, favoriteUserCase);
  }

  /**
   * Providers are asked again on every call; whether two view models share a use case depends on
   * provider scoping.
   */
  @Override
  public LatestVideoListViewModel get() {
    return newInstance(latestUseCaseProvider.get(), favoriteUseCaseProvider.get());
  }
}
