/*
 * An immutable progress report for a request, holding a state code and an optional message, both
 * fixed at construction.
 */
package com.app.base.entity;

/**
 * Progress of a request: state 0 loading, 1 done, 2 done without data; msg an optional text.
 */
public class AppResponse {
    private final int state;
    private final String msg;

    public AppResponse(int state, String msg) {
        this.state = state;
        this.msg = msg;
    }

    public final int getState() {
        return state;
    }

    public final String getMsg() {
        return msg;
    }
}
