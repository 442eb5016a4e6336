/*
 * Keeps LiveData for link results, view count update results, a status event and two response
 * streams. These are paired into three PagedLiveData targets: resolveLink uses
 * linkResultPageLiveData, resetCache uses statusPageLiveData, and updateViewCount uses
 * basePageLiveData. cacheResponseLiveData backs both the link target and the status target.
 * onCleared disposes all three use cases after the base cleanup.
 */
package app.feature.browse;

import app.core.base.params.Request;
import app.core.base.params.ViewEvent;
import app.feature.media.browse.common.livedata.PagedLiveData;
import app.feature.media.browse.usecase.LinkRequest;
import app.feature.media.browse.usecase.ResetCacheUseCase;
import app.feature.media.browse.usecase.ResolveLinkUseCase;
import app.feature.media.browse.usecase.UpdateUseCase;
import app.feature.media.browse.usecase.ViewCountParams;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import com.app.base.entity.AppResponse;
import com.app.base.entity.AppResult;
import com.app.data.model.BaseModel;
import com.app.data.model.LinkModel;
import kotlin.jvm.internal.Intrinsics;

import javax.inject.Inject;

/**
 * Runs link resolution, cache reset and view count update. Each request object is created once and
 * reused across calls, so every call overwrites what the previous one set.
 */
public final class SettingsViewModel extends ViewModel {

    public final ResolveLinkUseCase resolveLinkUseCase;
    public final ResetCacheUseCase resetCacheUseCase;
    public final UpdateUseCase updateUseCase;

    public LinkRequest linkRequest = new LinkRequest();
    public ViewCountParams viewCountParams = new ViewCountParams();
    /**
     * Passed to resetCache as is; nothing in this class sets anything on it.
     */
    public Request request = new Request();

    public MutableLiveData<AppResult<LinkModel>> linkResultLiveData = new MutableLiveData<AppResult<LinkModel>>();
    public final MutableLiveData<AppResult<LinkModel>> getLinkResultLiveData(){return linkResultLiveData;}

    /**
     * Unlike the other LiveData fields it has no getter; it is reachable only as the public field
     * or through basePageLiveData.
     */
    public MutableLiveData<AppResult<BaseModel>> baseResultLiveData = new MutableLiveData<AppResult<BaseModel>>();

    public MutableLiveData<ViewEvent> statusLiveData = new MutableLiveData<ViewEvent>();
    public MutableLiveData<ViewEvent> getStatusLiveData() {
        return statusLiveData;
    }

    public MutableLiveData<AppResponse> cacheResponseLiveData = new MutableLiveData<AppResponse>();
    public MutableLiveData<AppResponse> getCacheResponseLiveData() {
        return cacheResponseLiveData;
    }

    public MutableLiveData<AppResponse> updateResponseLiveData = new MutableLiveData<AppResponse>();
    public MutableLiveData<AppResponse> getUpdateResponseLiveData() {
        return updateResponseLiveData;
    }

    /**
     * Field initializers run in declaration order, so the LiveData fields above are already
     * assigned here; declaring these targets above them would pass null.
     */
    public final PagedLiveData<AppResult<LinkModel>> linkResultPageLiveData = new PagedLiveData(linkResultLiveData, cacheResponseLiveData);
    public final PagedLiveData<AppResult<BaseModel>> basePageLiveData = new PagedLiveData(baseResultLiveData, updateResponseLiveData);
    /**
     * Pairs the status events with cacheResponseLiveData, the same response stream used by link
     * resolution.
     */
    public final PagedLiveData<ViewEvent> statusPageLiveData = new PagedLiveData(statusLiveData, cacheResponseLiveData);

    public final void resolveLink(LinkModel linkModel) {
        // The check throws before linkRequest changes, so a call with a null model keeps the
        // previously stored link.
        Intrinsics.checkNotNullParameter(linkModel, "linkModel");
        linkRequest.setLinkModel(linkModel);
        resolveLinkUseCase.execute(linkRequest, linkResultPageLiveData);
    }

    public final void resetCache() {
        // Takes no input, so every call sends the same request object.
        resetCacheUseCase.execute(request, statusPageLiveData);
    }

    /**
     * The video id is stored in viewCountParams and stays there until the next call. Only this
     * method uses that object.
     */
    public final void updateViewCount(long videoId) {
        viewCountParams.setVideoId(videoId);
        updateUseCase.execute(viewCountParams, basePageLiveData);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        resolveLinkUseCase.dispose();
        updateUseCase.dispose();
        resetCacheUseCase.dispose();
    }

    /**
     * The arguments are null-checked after the plain ViewModel constructor and the field
     * initializers have run, but before any use case field is assigned.
     */
    @Inject
    public SettingsViewModel(ResolveLinkUseCase resolveLinkUserCase, ResetCacheUseCase resetCacheUserCase, UpdateUseCase updateUserCase) {
        super();
        Intrinsics.checkNotNullParameter(resolveLinkUserCase, "resolveLinkUserCase");
        Intrinsics.checkNotNullParameter(resetCacheUserCase, "resetCacheUserCase");
        Intrinsics.checkNotNullParameter(updateUserCase, "updateUserCase");
        this.resolveLinkUseCase = resolveLinkUserCase;
        this.resetCacheUseCase = resetCacheUserCase;
        this.updateUseCase = updateUserCase;
    }

}
