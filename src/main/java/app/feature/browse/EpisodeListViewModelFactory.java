/*
 * Builds EpisodeListViewModel for dependency injection. get takes one page use case for
 * AppEpisodeModel over IptvRepository from the provider and hands it to newInstance, which calls
 * the constructor. create is a static equivalent of the constructor.
 */
package app.feature.browse;

import app.network.api.IptvRepository;
import app.feature.media.browse.usecase.PageModelUseCase;
import com.app.data.model.AppEpisodeModel;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class EpisodeListViewModelFactory implements Factory<EpisodeListViewModel> {
  public final Provider<PageModelUseCase<AppEpisodeModel, IptvRepository>> provider;

  public EpisodeListViewModelFactory(
      Provider<PageModelUseCase<AppEpisodeModel, IptvRepository>> provider) {
    this.provider = provider;
  }

  public static EpisodeListViewModelFactory create(
      Provider<PageModelUseCase<AppEpisodeModel, IptvRepository>> provider) {
    return new EpisodeListViewModelFactory(provider);
  }

  public static EpisodeListViewModel newInstance(
      PageModelUseCase<AppEpisodeModel, IptvRepository> pageModelUserCase) {
    return new EpisodeListViewModel(pageModelUserCase);
  }

  @Override
  public EpisodeListViewModel get() {
    return newInstance(provider.get());
  }
}
