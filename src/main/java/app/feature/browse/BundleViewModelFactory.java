/*
 * Builds BundleViewModel instances for dependency injection from three providers: a delete use
 * case, a reload use case, and a page use case for AppBundleModel over LocalDataSource. get
 * fetches one value from each provider per call. newInstance then calls the constructor in the
 * order delete, reload, page.
 */
package app.feature.browse;

import app.data.local.LocalDataSource;
import app.feature.media.browse.usecase.DeleteBundleUseCase;
import app.feature.media.browse.usecase.PageModelUseCase;
import app.feature.media.browse.usecase.ReloadM3uBundleUseCase;
import com.app.data.model.AppBundleModel;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BundleViewModelFactory implements Factory<BundleViewModel> {
  public final Provider<DeleteBundleUseCase> deleteUseCaseProvider;

  public final Provider<ReloadM3uBundleUseCase> reloadUseCaseProvider;

  /**
   * Supplies the page use case for AppBundleModel over LocalDataSource, not a data source; the
   * value becomes the third constructor argument.
   */
  public final Provider<PageModelUseCase<AppBundleModel, LocalDataSource>> repositoryProvider;

  public BundleViewModelFactory(
      Provider<DeleteBundleUseCase> deleteUseCaseProvider,
      Provider<ReloadM3uBundleUseCase> reloadUseCaseProvider,
      Provider<PageModelUseCase<AppBundleModel, LocalDataSource>> repositoryProvider) {
    this.deleteUseCaseProvider = deleteUseCaseProvider;
    this.reloadUseCaseProvider = reloadUseCaseProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Static entry point equal to the constructor, taking the providers in the same order.
   */
  public static BundleViewModelFactory create(
      Provider<DeleteBundleUseCase> deleteUseCaseProvider,
      Provider<ReloadM3uBundleUseCase> reloadUseCaseProvider,
      Provider<PageModelUseCase<AppBundleModel, LocalDataSource>> repositoryProvider) {
    return new BundleViewModelFactory(deleteUseCaseProvider, reloadUseCaseProvider, repositoryProvider);
  }

  public static BundleViewModel newInstance(
      DeleteBundleUseCase deleteBundle,
      ReloadM3uBundleUseCase reloadM3uBundle,
      PageModelUseCase<AppBundleModel, LocalDataSource> pageModelUserCase) {
    return new BundleViewModel(deleteBundle, reloadM3uBundle, pageModelUserCase);
  }

  /**
   * Providers are queried on every call, so each view model receives whatever instances the
   * providers return at that moment.
   */
  @Override
  public BundleViewModel get() {
    return newInstance(
        deleteUseCaseProvider.get(), reloadUseCaseProvider.get(), repositoryProvider.get());
  }
}
