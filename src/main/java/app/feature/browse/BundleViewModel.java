/*
 * Lists stored bundles from the local data source, and reloads or deletes a single bundle.
 * fetchPage wraps repository.getAllBundles in a Single built from a supplier through RxHelper.
 * reloadBundle and deleteBundle both write into one shared BundleParams and then run their use
 * case against mergedLiveData. onCleared disposes both bundle use cases after the base class
 * clears.
 */
package app.feature.browse;

import app.core.base.params.PageModelInput;
import app.data.local.LocalDataSource;
import app.core.data.util.RxHelper;
import app.feature.media.browse.common.livedata.PagedLiveData;
import app.feature.media.browse.usecase.BundleParams;
import app.feature.media.browse.usecase.DeleteBundleUseCase;
import app.feature.media.browse.usecase.PageModelUseCase;
import app.feature.media.browse.usecase.ReloadM3uBundleUseCase;
import androidx.lifecycle.MutableLiveData;
import com.app.base.entity.AppResponse;
import com.app.base.entity.AppResult;
import com.app.data.model.AppBundleModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import javax.inject.Inject;

public final class BundleViewModel extends BaseViewModel<AppBundleModel, LocalDataSource> {
    public final DeleteBundleUseCase deleteBundleUseCase;
    public final ReloadM3uBundleUseCase reloadBundleUseCase;

    /**
     * Shared by reloadBundle and deleteBundle; deleteBundle sets only the id, so a uri stored by
     * an earlier reload stays in this object.
     */
    public BundleParams bundleParams = new BundleParams();

    public MutableLiveData<AppResponse> responseLiveData = new MutableLiveData<AppResponse>();
    public final MutableLiveData<AppResponse> getResponseLiveData(){return responseLiveData;}

    public MutableLiveData<Integer> bundleStatusLiveData = new MutableLiveData<Integer>();
    public final MutableLiveData<Integer> getBundleStatusLiveData() {return bundleStatusLiveData;}

    /**
     * Built from bundleStatusLiveData and responseLiveData. It is the single target passed to both
     * bundle use cases.
     */
    public final PagedLiveData<Integer> mergedLiveData = new PagedLiveData(bundleStatusLiveData, responseLiveData);

    @Override
    public io.reactivex.Single<AppResult<AppBundleModel>> fetchPage(LocalDataSource repository, PageModelInput input) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(input, "input");
            
        return RxHelper.Companion.fromSupplier(new Function0<AppResult<AppBundleModel>>() {
            @Override
            public AppResult<AppBundleModel> invoke() {
                // The result starts with code 200; the data list and message are filled in on the
                // next two lines.
                AppResult<AppBundleModel> result = new AppResult<>(200, null, null, 6, null);
                result.setDatas(repository.getAllBundles());
                result.setMsg("Success");
                return result;
            }
        });
    }

    public final void reloadBundle(long bundleId, String uri) {
        // The check throws before bundleParams is touched, so a call with a null uri leaves the
        // previous id and uri in place.
        Intrinsics.checkNotNullParameter(uri, "uri");
        bundleParams.setBundleId(bundleId);
        bundleParams.setUri(uri);
        reloadBundleUseCase.execute(bundleParams, mergedLiveData);
    }

    public final void deleteBundle(long bundleId) {
        bundleParams.setBundleId(bundleId);
        deleteBundleUseCase.execute(bundleParams, mergedLiveData);
    }

    /**
     * Both bundle use cases are disposed here and nowhere else in this class.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        deleteBundleUseCase.dispose();
        reloadBundleUseCase.dispose();
    }

    /**
     * The page use case goes to the base class, and the two bundle use cases are kept for reload
     * and delete. The null checks run after super, so a null page use case reaches the base
     * constructor before it is rejected here.
     */
    @Inject
    public BundleViewModel(DeleteBundleUseCase deleteBundle, ReloadM3uBundleUseCase reloadM3uBundle,
    PageModelUseCase<AppBundleModel, LocalDataSource> pageModelUserCase) {
        super(pageModelUserCase);
        Intrinsics.checkNotNullParameter(deleteBundle, "deleteBundle");
        Intrinsics.checkNotNullParameter(reloadM3uBundle, "reloadM3uBundle");
        Intrinsics.checkNotNullParameter(pageModelUserCase, "pageModelUserCase");

        this.deleteBundleUseCase = deleteBundle;
        this.reloadBundleUseCase = reloadM3uBundle;
    }

}
