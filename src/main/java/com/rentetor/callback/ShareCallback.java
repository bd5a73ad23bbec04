/*
 * Reports how a share ended: success, cancel or failure, as FacebookShare calls it.
 */
package com.rentetor.callback;

public interface ShareCallback {
    void shareSuccess();
    void shareCancel();
    void shareFailed();
}
