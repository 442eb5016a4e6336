/*
 * Builds M3UViewModel instances for dependency injection. The factory holds three providers: a
 * bundle video use case, a page use case for AppVideoModel over LocalDataSource, and a favorite
 * use case. get pulls one value from each provider and passes them to newInstance, which calls the
 * M3UViewModel constructor in that same order.
 */
package app.feature.browse;

import app.data.local.LocalDataSource;
import app.feature.media.browse.usecase.BundleVideoUseCase;
import app.feature.media.browse.usecase.FavoriteUseCase;
import app.feature.media.browse.usecase.PageModelUseCase;
import com.app.data.model.AppVideoModel;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BundleVideoViewModelFactory implements Factory<M3UViewModel> {
  public final Provider<BundleVideoUseCase> videoUseCaseProvider;

  public final Provider<PageModelUseCase<AppVideoModel, LocalDataSource>> pageUseCaseProvider;

  public final Provider<FavoriteUseCase> favoriteUseCaseProvider;

  public BundleVideoViewModelFactory(
      Provider<BundleVideoUseCase> videoUseCaseProvider,
      Provider<PageModelUseCase<AppVideoModel, LocalDataSource>> pageUseCaseProvider,
      Provider<FavoriteUseCase> favoriteUseCaseProvider) {
    this.videoUseCaseProvider = videoUseCaseProvider;
    this.pageUseCaseProvider = pageUseCaseProvider;
    this.favoriteUseCaseProvider = favoriteUseCaseProvider;
  }

  /**
   * Static entry point equal to calling the constructor with the same three providers.
   */
  public static BundleVideoViewModelFactory create(
      Provider<BundleVideoUseCase> videoUseCaseProvider,
      Provider<PageModelUseCase<AppVideoModel, LocalDataSource>> pageUseCaseProvider,
      Provider<FavoriteUseCase> favoriteUseCaseProvider) {
    return new BundleVideoViewModelFactory(videoUseCaseProvider, pageUseCaseProvider, favoriteUseCaseProvider);
  }

  public static M3UViewModel newInstance(
      BundleVideoUseCase bundleVideoUseCase,
      PageModelUseCase<AppVideoModel, LocalDataSource> pageModelUserCase,
      FavoriteUseCase favoriteUserCase) {
    return new M3UViewModel(bundleVideoUseCase, pageModelUserCase, favoriteUserCase);
  }

  /**
   * Every call queries all three providers again, so whether view models share use case instances
   * depends only on how those providers are scoped.
   */
  @Override
  public M3UViewModel get() {
    return newInstance(videoUseCaseProvider.get(), pageUseCaseProvider.get(), favoriteUseCaseProvider.get());
  }
}
