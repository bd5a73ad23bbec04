package com.rentetor.util.okhttp;

/**
 * Outcome of an OkHttpUtil request, on the main thread: onStart, then onSuccess or onFailure, then
 * onFinish.
 */
public interface HandleResultListener {
    void onSuccess(String response);

    /**
     * code is the HTTP status, or -1 with the exception when no answer came.
     */
    void onFailure(int code, Object error);

    void onStart();

    void onFinish();
}
