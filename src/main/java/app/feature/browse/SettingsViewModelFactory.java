/*
 * Builds SettingsViewModel for dependency injection. The factory holds providers for the resolve
 * link, reset cache and update use cases. get pulls one value from each provider and passes them
 * to newInstance, which calls the constructor in the order resolve link, reset cache, update.
 */
package app.feature.browse;

import app.feature.media.browse.usecase.ResetCacheUseCase;
import app.feature.media.browse.usecase.ResolveLinkUseCase;
import app.feature.media.browse.usecase.UpdateUseCase;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModelFactory implements Factory<SettingsViewModel> {
  public final Provider<ResolveLinkUseCase> resolveLinkProvider;

  public final Provider<ResetCacheUseCase> resetCacheProvider;

  public final Provider<UpdateUseCase> updateProvider;

  public SettingsViewModelFactory(
      Provider<ResolveLinkUseCase> resolveLinkProvider,
      Provider<ResetCacheUseCase> resetCacheProvider,
      Provider<UpdateUseCase> updateProvider) {
    this.resolveLinkProvider = resolveLinkProvider;
    this.resetCacheProvider = resetCacheProvider;
    this.updateProvider = updateProvider;
  }

  /**
   * Static entry point equal to the constructor, with the three providers in the same order.
   */
  public static SettingsViewModelFactory create(
      Provider<ResolveLinkUseCase> resolveLinkProvider,
      Provider<ResetCacheUseCase> resetCacheProvider,
      Provider<UpdateUseCase> updateProvider) {
    return new SettingsViewModelFactory(resolveLinkProvider, resetCacheProvider, updateProvider);
  }

  public static SettingsViewModel newInstance(
      ResolveLinkUseCase resolveLinkUserCase,
      ResetCacheUseCase resetCacheUserCase,
      UpdateUseCase updateUserCase) {
    return new SettingsViewModel(resolveLinkUserCase, resetCacheUserCase, updateUserCase);
  }

  /**
   * All three providers are queried on every call, so each view model gets whatever instances they
   * return then.
   */
  @Override
  public SettingsViewModel get() {
    return newInstance(
        resolveLinkProvider.get(), resetCacheProvider.get(), updateProvider.get());
  }
}
