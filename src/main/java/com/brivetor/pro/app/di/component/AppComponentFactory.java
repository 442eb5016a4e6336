/*
 * Wires the app's object graph by hand. The constructor sets up the providers once; the lambdas
 * read other providers only when get() runs, so shared services come into being on first use.
 * viewModelProviders fills the class-to-provider map behind the single AppViewModelFactory, and
 * each view-model provider assembles new use cases over the shared repositories. For each
 * activity, a builder takes the Activity, and a subcomponent with its own dialog manager injects
 * the splash or main screen.
 */
package com.brivetor.pro.app.di.component;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.app.core.cache.CacheManager;
import com.app.data.model.AppBundleModel;
import com.app.data.model.AppEpisodeModel;
import com.app.data.model.AppGenreModel;
import com.app.data.model.AppHomeModel;
import com.app.data.model.AppSeasonModel;
import com.app.data.model.AppSeriesModel;
import com.app.data.model.AppVideoModel;
import com.app.data.repository.app.ApiAppService;
import com.brivetor.pro.app.libs.dialog.DialogManager;
import com.brivetor.pro.app.libs.factory.AppViewModelFactory;
import com.brivetor.pro.app.ui.main.IptvMainActivity;
import com.brivetor.pro.app.ui.splash.IptvSplashActivity;
import com.brivetor.pro.app.viewmodel.SplashVM;
import com.brivetor.pro.app.vm.DetailGenreVM;
import com.brivetor.pro.app.vm.FavoriteVM;
import com.brivetor.pro.app.vm.SeasonVM;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import app.core.data.prefs.SharePrefs;
import app.core.data.source.bundle.BundleRepository;
import app.core.data.util.http.HttpClientProvider;
import app.data.local.FavoriteStore;
import app.data.local.LocalDataSource;
import app.feature.browse.AddBundleViewModel;
import app.feature.browse.BundleVideoViewModelFactory;
import app.feature.browse.BundleViewModel;
import app.feature.browse.BundleViewModelFactory;
import app.feature.browse.DetailVideoViewModel;
import app.feature.browse.EpisodeListViewModel;
import app.feature.browse.EpisodeListViewModelFactory;
import app.feature.browse.FeaturedVideoListViewModel;
import app.feature.browse.FeaturedVideoListViewModelFactory;
import app.feature.browse.GenreListViewModel;
import app.feature.browse.GenreListViewModelFactory;
import app.feature.browse.HomeViewModel;
import app.feature.browse.HomeViewModelFactory;
import app.feature.browse.LatestVideoListViewModel;
import app.feature.browse.LatestVideoListViewModelFactory;
import app.feature.browse.M3UViewModel;
import app.feature.browse.SeriesViewModel;
import app.feature.browse.SettingsViewModel;
import app.feature.browse.SettingsViewModelFactory;
import app.feature.media.browse.usecase.BundleVideoUseCase;
import app.feature.media.browse.usecase.DeleteBundleUseCase;
import app.feature.media.browse.usecase.FavoriteUseCase;
import app.feature.media.browse.usecase.M3uParser;
import app.feature.media.browse.usecase.PageModelUseCase;
import app.feature.media.browse.usecase.ReloadM3uBundleUseCase;
import app.feature.media.browse.usecase.ResetCacheUseCase;
import app.feature.media.browse.usecase.ResolveLinkUseCase;
import app.feature.media.browse.usecase.UpdateUseCase;
import app.network.api.IptvRepository;
import app.network.update.AppUpdateRepository;
import dagger.internal.DoubleCheck;

/**
 * Hand-written in the shape of Dagger's generated component (no annotation processor here):
 * singletons through DoubleCheck, everything else new on each get(), the view models through the
 * *ViewModelFactory providers.
 */
public final class AppComponentFactory implements AppComponent {
    private final Provider<Context> contextProvider;
    private final Provider<HttpClientProvider> httpClientProvider;
    private final Provider<SharePrefs> sharePrefsProvider;
    private final Provider<IptvRepository> iptvRepositoryProvider;
    private final Provider<LocalDataSource> localDataSourceProvider;
    private final Provider<FavoriteStore> favoriteStoreProvider;
    private final Provider<AppUpdateRepository> appUpdateRepositoryProvider;
    private final Provider<AppViewModelFactory> viewModelFactoryProvider;

    private AppComponentFactory(Context context) {
        // Every Context-taking service reads the context given to create through this provider.
        contextProvider = () -> context;
        // DoubleCheck builds the instance on the first get(), under a lock, and returns that same
        // instance on every later call from any thread.
        httpClientProvider = DoubleCheck.provider(HttpClientProvider::new);
        sharePrefsProvider = DoubleCheck.provider(() -> new SharePrefs(contextProvider.get()));
        iptvRepositoryProvider = DoubleCheck.provider(() -> new IptvRepository(contextProvider.get(),
                httpClientProvider.get(), sharePrefsProvider.get()));
        localDataSourceProvider = DoubleCheck.provider(() -> new LocalDataSource(contextProvider.get()));
        favoriteStoreProvider = DoubleCheck.provider(() -> new FavoriteStore(contextProvider.get()));
        // Left unscoped: every get() re-reads update_url and builds a new Retrofit service, and
        // the update repository below is unscoped too, so each SplashVM sees the current setting.
        Provider<ApiAppService> apiAppServiceProvider = () -> ApiAppService.create(sharePrefsProvider.get(), httpClientProvider.get());
        appUpdateRepositoryProvider = () -> new AppUpdateRepository(apiAppServiceProvider.get());
        // The view-model map is assembled only once, when the factory is first requested.
        viewModelFactoryProvider = DoubleCheck.provider(() -> new AppViewModelFactory(viewModelProviders()));
    }

    public static AppComponent.AppComponentBuilder builder() {
        // The constructor reference is the AppComponentBuilder: create(context) runs the private
        // constructor.
        return AppComponentFactory::new;
    }

    private <T> Provider<PageModelUseCase<T, IptvRepository>> apiPages() {
        // A new use case per get(), always over the singleton catalogue repository; T only fixes
        // the item type at the call site.
        return () -> new PageModelUseCase<>(iptvRepositoryProvider.get());
    }

    private <T> Provider<PageModelUseCase<T, LocalDataSource>> localPages() {
        // Same as apiPages, but over the singleton local data source.
        return () -> new PageModelUseCase<>(localDataSourceProvider.get());
    }

    private Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> viewModelProviders() {
        // Each get() makes a new favorite use case over the singleton store.
        Provider<FavoriteUseCase> favorite = () -> new FavoriteUseCase(favoriteStoreProvider.get());
        Provider<M3uParser> m3uParser = () -> new M3uParser(httpClientProvider.get());
        // Shared by four video view models, yet each get() still builds a separate use case, so
        // they share no use case instance.
        Provider<PageModelUseCase<AppVideoModel, IptvRepository>> videoPages = apiPages();
        Map<Class<? extends ViewModel>, Provider<? extends ViewModel>> map = new HashMap<>();
        // Keys are the view-model classes themselves; a class absent from this map has no provider
        // here.
        map.put(BundleViewModel.class, BundleViewModelFactory.create(
                () -> new DeleteBundleUseCase(localDataSourceProvider.get()),
                () -> new ReloadM3uBundleUseCase(localDataSourceProvider.get(), m3uParser.get()),
                this.<AppBundleModel>localPages()));
        map.put(M3UViewModel.class, BundleVideoViewModelFactory.create(
                () -> new BundleVideoUseCase(localDataSourceProvider.get()), localPages(), favorite));
        // Episode and genre lists get paging only, without the favorite use case the video lists
        // receive.
        map.put(EpisodeListViewModel.class, EpisodeListViewModelFactory.create(this.<AppEpisodeModel>apiPages()));
        map.put(GenreListViewModel.class, GenreListViewModelFactory.create(this.<AppGenreModel>apiPages()));
        map.put(HomeViewModel.class, HomeViewModelFactory.create(this.<AppHomeModel>apiPages(), favorite));
        map.put(LatestVideoListViewModel.class, LatestVideoListViewModelFactory.create(videoPages, favorite));
        map.put(FeaturedVideoListViewModel.class, FeaturedVideoListViewModelFactory.create(videoPages, favorite));
        map.put(SettingsViewModel.class, settingsViewModelFactory());
        // From here on, view models are built by plain lambdas: each get() creates the view model
        // and its use cases anew.
        map.put(SeriesViewModel.class, () -> new SeriesViewModel(this.<AppSeriesModel>apiPages().get()));
        map.put(SeasonVM.class, () -> new SeasonVM(this.<AppSeasonModel>apiPages().get()));
        map.put(DetailGenreVM.class, () -> new DetailGenreVM(videoPages.get(), favorite.get()));
        map.put(FavoriteVM.class, () -> new FavoriteVM(videoPages.get(), favorite.get(), favoriteStoreProvider.get()));
        // The BundleRepository is made per view model, not held as a singleton.
        map.put(AddBundleViewModel.class, () -> new AddBundleViewModel(localDataSourceProvider.get(),
                new BundleRepository(contextProvider.get(), httpClientProvider.get()), m3uParser.get()));
        map.put(DetailVideoViewModel.class, () -> new DetailVideoViewModel(favorite.get()));
        // Each SplashVM gets a new update repository and, through it, a newly built ApiAppService.
        map.put(SplashVM.class, () -> new SplashVM(appUpdateRepositoryProvider.get()));
        return map;
    }

    private SettingsViewModelFactory settingsViewModelFactory() {
        // A new factory per call; its three use cases all share the singleton catalogue
        // repository.
        return SettingsViewModelFactory.create(() -> new ResolveLinkUseCase(iptvRepositoryProvider.get()),
                () -> new ResetCacheUseCase(iptvRepositoryProvider.get()),
                () -> new UpdateUseCase(iptvRepositoryProvider.get()));
    }

    @Override
    public MainComponent.Builder mainComponentBuilder() {
        // A new builder per call, so every injecting activity gets its own subcomponent and dialog
        // manager.
        return new MainComponentBuilder();
    }

    private final class MainComponentBuilder implements MainComponent.Builder {
        private Activity activity;

        @Override
        public MainComponent.Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        @Override
        public MainComponent build() {
            // Passes whatever activity() stored, null if it was never called.
            return new MainComponentImpl(activity);
        }
    }

    private final class MainComponentImpl implements MainComponent {
        private final Provider<DialogManager> dialogManagerProvider;

        private MainComponentImpl(Activity activity) {
            // Scoped to this subcomponent: every inject on it gets the same DialogManager, bound
            // to the builder's activity.
            dialogManagerProvider = DoubleCheck.provider(() -> new DialogManager(activity));
        }

        @Override
        public void inject(IptvMainActivity activity) {
            activity.mainComponent = this;
            // Takes the main screen's view model straight from a new SettingsViewModelFactory, not
            // from the shared AppViewModelFactory map.
            activity.mainViewModel = settingsViewModelFactory().get();
            activity.viewModeFactory = viewModelFactoryProvider.get();
            // A new CacheManager on every inject, unlike the singletons around it.
            activity.cacheManager = new CacheManager(contextProvider.get());
            activity.dialogManager = dialogManagerProvider.get();
            activity.sharePrefStorage = sharePrefsProvider.get();
            activity.dbRepos = localDataSourceProvider.get();
        }

        @Override
        public void inject(IptvSplashActivity activity) {
            activity.mainComponent = this;
            activity.dialogManager = dialogManagerProvider.get();
            activity.sharedPrefStorage = sharePrefsProvider.get();
            // The splash and main screens receive the same singleton view-model factory and
            // preferences.
            activity.viewModeFactory = viewModelFactoryProvider.get();
        }
    }
}
