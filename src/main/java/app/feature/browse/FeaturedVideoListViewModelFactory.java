/*
 * Dagger factory that makes a FeaturedVideoListViewModel on demand. The two providers are kept
 * from construction. Each get() asks both for a value, page first and then favourite, and passes
 * them through newInstance to the constructor. Whether a use case is shared between view models
 * therefore depends on how its provider is scoped. create and the public constructor give equal
 * factories.
 */
package app.feature.browse;

import app.network.api.IptvRepository;
import app.feature.media.browse.usecase.FavoriteUseCase;
import app.feature.media.browse.usecase.PageModelUseCase;
import com.app.data.model.AppVideoModel;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds FeaturedVideoListViewModel from two providers. Each get() pulls a new value from both and
 * constructs a new view model.
 */
public final class FeaturedVideoListViewModelFactory implements Factory<FeaturedVideoListViewModel> {
  /**
   * Supplies the page use case; get() calls it once for each view model built.
   */
  public final Provider<PageModelUseCase<AppVideoModel, IptvRepository>> pageUseCaseProvider;

  /**
   * Supplies the favourite use case, also called once for each get().
   */
  public final Provider<FavoriteUseCase> favoriteUseCaseProvider;

  public FeaturedVideoListViewModelFactory(
      Provider<PageModelUseCase<AppVideoModel, IptvRepository>> pageUseCaseProvider,
      Provider<FavoriteUseCase> favoriteUseCaseProvider) {
    this.pageUseCaseProvider = pageUseCaseProvider;
    this.favoriteUseCaseProvider = favoriteUseCaseProvider;
  }

  public static FeaturedVideoListViewModelFactory create(
      Provider<PageModelUseCase<AppVideoModel, IptvRepository>> pageUseCaseProvider,
      Provider<FavoriteUseCase> favoriteUseCaseProvider) {
    return new FeaturedVideoListViewModelFactory(pageUseCaseProvider, favoriteUseCaseProvider);
  }

  /**
   * Static builder, callable without a factory instance. It takes the page use case first, then
   * the favorite use case.
   */
  public static FeaturedVideoListViewModel newInstance(
      PageModelUseCase<AppVideoModel, IptvRepository> pageModelUserCase,
      FavoriteUseCase favoriteUserCase) {
    return new FeaturedVideoListViewModel(pageModelUserCase, favoriteUserCase);
  }

  @Override
  public FeaturedVideoListViewModel get() {
    // This argument order must match the view model constructor: page use case, then favorite use
    // case.
    return newInstance(pageUseCaseProvider.get(), favoriteUseCaseProvider.get());
  }
}
