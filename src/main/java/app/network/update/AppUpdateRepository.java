/*
 * Fetches update information for an app id through the injected ApiAppService and returns the
 * service's Single unchanged, holding no other state.
 */
package app.network.update;

import com.app.data.model.AppUpdateModel;
import com.app.data.repository.app.ApiAppService;

import app.core.base.contract.BaseListItem;

import io.reactivex.Single;

import javax.inject.Inject;

public final class AppUpdateRepository implements BaseListItem {
    public final ApiAppService apiService;

    @Inject
    public AppUpdateRepository(ApiAppService apiAppService) {
        this.apiService = apiAppService;
    }

    public final Single<AppUpdateModel> fetchAppUpdate(String idApp) {
        return this.apiService.getAppUpdateModel(idApp);
    }
}
