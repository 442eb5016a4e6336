package app.feature.browse;

import app.core.base.params.Request;
import app.core.base.params.ViewEvent;
import app.feature.media.browse.common.livedata.PagedLiveData;
import app.feature.media.browse.usecase.CacheResetParams;
import app.feature.media.browse.usecase.LinkRequest;
import app.feature.media.browse.usecase.ResetCacheUseCase;
import app.feature.media.browse.usecase.ResolveLinkUseCase;
import app.feature.media.browse.usecase.UpdateUseCase;
import c.q.q;
import c.q.x;
import com.app.base.entity.AppResponse;
import com.app.base.entity.AppResult;
import com.app.data.model.BaseModel;
import com.app.data.model.LinkModel;
import h.y.d.j_2;

import javax.inject.Inject;

/**
 * Runs link resolution, cache reset and user update. Each request object is created once and
 * reused across calls, so every call overwrites what the previous one set.
 */
public final class SettingsViewModel extends x {

    public final ResolveLinkUseCase resolveLinkUseCase;
    public final ResetCacheUseCase resetCacheUseCase;
    public final UpdateUseCase updateUseCase;

    public LinkRequest linkRequest = new LinkRequest();
    public CacheResetParams cacheResetParams = new CacheResetParams();
    public Request request = new Request();

    public q<AppResult<LinkModel>> linkResultLiveData = new q<AppResult<LinkModel>>();
    public final q<AppResult<LinkModel>> getLinkResultLiveData(){return linkResultLiveData;}

    /**
     * Has no getter. It is reached only as the public field or through basePageLiveData.
     */
    public q<AppResult<BaseModel>> baseResultLiveData = new q<AppResult<BaseModel>>();

    public q<ViewEvent> statusLiveData = new q<ViewEvent>();
    public q<ViewEvent> getStatusLiveData() {
        return statusLiveData;
    }

    public q<AppResponse> cacheResponseLiveData = new q<AppResponse>();
    public q<AppResponse> getCacheResponseLiveData() {
        return cacheResponseLiveData;
    }

    public q<AppResponse> updateResponseLiveData = new q<AppResponse>();
    public q<AppResponse> getUpdateResponseLiveData() {
        return updateResponseLiveData;
    }

    /**
     * cacheResponseLiveData is passed both here and to statusPageLiveData, so link resolution and
     * cache reset share that stream.
     */
    public final PagedLiveData<AppResult<LinkModel>> linkResultPageLiveData = new PagedLiveData(linkResultLiveData, cacheResponseLiveData);
    public final PagedLiveData<AppResult<BaseModel>> basePageLiveData = new PagedLiveData(baseResultLiveData, updateResponseLiveData);
    public final PagedLiveData<ViewEvent> statusPageLiveData = new PagedLiveData(statusLiveData, cacheResponseLiveData);

    public final void resolveLink(LinkModel linkModel) {
        j_2.e(linkModel, "linkModel");
        linkRequest.setLinkModel(linkModel);
        resolveLinkUseCase.execute(linkRequest, linkResultPageLiveData);
    }

    /**
     * Always sends the same Request instance, which nothing in this class modifies.
     */
    public final void resetCache() {
        resetCacheUseCase.execute(request, statusPageLiveData);
    }

    /**
     * The user id is stored in cacheResetParams and stays there until the next call. Only this
     * method uses that object.
     */
    public final void updateUser(long userId) {
        cacheResetParams.setUserId(userId);
        updateUseCase.execute(cacheResetParams, basePageLiveData);
    }

    /**
     * Disposes all three use cases after the superclass call.
     */
    @Override
    public void d() {
        super.d();
        resolveLinkUseCase.dispose();
        updateUseCase.dispose();
        resetCacheUseCase.dispose();
    }

    /**
     * The factory passes the use cases in this order: resolve link, reset cache, update.
     */
    @Inject
    public SettingsViewModel(ResolveLinkUseCase resolveLinkUserCase, ResetCacheUseCase resetCacheUserCase, UpdateUseCase updateUserCase) {
        super();
        j_2.e(resolveLinkUserCase, "resolveLinkUserCase");
        j_2.e(resetCacheUserCase, "resetCacheUserCase");
        j_2.e(updateUserCase, "updateUserCase");
        this.resolveLinkUseCase = resolveLinkUserCase;
        this.resetCacheUseCase = resetCacheUserCase;
        this.updateUseCase = updateUserCase;
    }

}
