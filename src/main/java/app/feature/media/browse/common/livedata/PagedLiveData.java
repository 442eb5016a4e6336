/*
 * Pairs the two LiveData holders that one request writes to. UseCase.run sets the state in
 * response before the value in data, so observers of both see the state change first. The class
 * only holds the references, which the caller supplies.
 */
package app.feature.media.browse.common.livedata;

import androidx.lifecycle.MutableLiveData;

import com.app.base.entity.AppResponse;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Where a use case reports: the state of the request (0 loading, 1 done, 2 done without data) in
 * response and its value in data.
 */
public class PagedLiveData<T> {
    private final MutableLiveData<T> data;
    private final MutableLiveData<AppResponse> response;

    public PagedLiveData(MutableLiveData<T> data, MutableLiveData<AppResponse> response) {
        this.data = data;
        this.response = response;
    }

    // Default-arguments constructor: bit 0x2 of mask gives a response LiveData of its own
    public PagedLiveData(MutableLiveData<T> data, MutableLiveData<AppResponse> response, int mask, DefaultConstructorMarker marker) {
        // With mask 2 the response argument is ignored and a new holder is made; mask 0 keeps the
        // response that was passed.
        this(data, (mask & 2) != 0 ? new MutableLiveData<>() : response);
    }

    public final MutableLiveData<T> getData() {
        return data;
    }

    public final MutableLiveData<AppResponse> getResponse() {
        return response;
    }
}
