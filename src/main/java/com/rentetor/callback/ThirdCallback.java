/*
 * Receives login results; FacebookSDK sends code 1 on success, 0 with empty strings otherwise.
 */
package com.rentetor.callback;

public interface ThirdCallback {
    void onThirdLoginCallback(int code, String cid, String channelid, String email, String access_token);
}
