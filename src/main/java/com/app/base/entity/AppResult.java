/*
 * Holds a status, an optional message and a list of models, filled by Gson from the "status",
 * "msg" and "datas" keys or by the constructors. isResultOnlineOk looks only at the status, while
 * isNotEmpty and firstModel look only at the list. A good status with no data is therefore
 * possible.
 */
package com.app.base.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A server or database answer: an HTTP-like status, an optional message and the list of models.
 */
public class AppResult<T> {
    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("datas")
    private ArrayList<T> datas;

    public AppResult(int status, String msg, ArrayList<T> datas) {
        this.status = status;
        this.msg = msg;
        this.datas = datas;
    }

    public AppResult(int status, String msg) {
        // The two-argument form leaves datas null, so isNotEmpty is false and firstModel gives
        // null.
        this(status, msg, null);
    }

    // Default-arguments constructor: bits 0x2 and 0x4 of mask give a null msg and null datas
    public AppResult(int status, String msg, ArrayList<T> datas, int mask, DefaultConstructorMarker marker) {
        // For example, mask 6 gives AppResult(status, null, null) whatever msg and datas were
        // passed. Bit 0x1 is never tested, so status is always kept.
        this(status, (mask & 2) != 0 ? null : msg, (mask & 4) != 0 ? null : datas);
    }

    public final int getStatus() {
        return status;
    }

    public final String getMsg() {
        return msg;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final ArrayList<T> getDatas() {
        return datas;
    }

    public final void setDatas(ArrayList<T> datas) {
        this.datas = datas;
    }

    /**
     * Only status 200 counts as a good answer; other codes (e.g. 204 for data read from the cache)
     * do not.
     */
    public final boolean isResultOnlineOk() {
        return status == 200;
    }

    public final boolean isNotEmpty() {
        // A null list and an empty list are both treated as no data.
        return datas != null && !datas.isEmpty();
    }

    /**
     * The first model of the list, or null when there is none.
     */
    public final T firstModel() {
        return isNotEmpty() ? datas.get(0) : null;
    }
}
