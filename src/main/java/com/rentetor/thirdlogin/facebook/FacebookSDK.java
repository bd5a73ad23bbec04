/*
 * Wraps Facebook login: init starts the SDK and registers a login listener on a static callback
 * manager, and login stores the activity and callback in static fields before either opening the
 * permission dialog or, for a repeat login with a current unexpired token, skipping it. Both the
 * listener's success path and the token path call getUserInfo, which sends an asynchronous Graph
 * "me" request and reports through ThirdCallback: code 1 with the Facebook id, email and token, or
 * code 0 with empty strings. init must run before login, and the host activity must forward
 * onActivityResult, or dialog results never reach the listener.
 */
package com.rentetor.thirdlogin.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.rentetor.callback.ThirdCallback;
import com.rentetor.util.UniuSDkLoger;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSDK {
    private static final String TAG = "FacebookSDK";

    /**
     * Created in init; while null, onActivityResult forwards nothing.
     */
    private static CallbackManager manager;
    private static AppEventsLogger logger;
    /**
     * Set only in login, together with mActivity, so whenever it is non-null the activity has been
     * set too.
     */
    private static ThirdCallback mCallback;
    private static Activity mActivity;
    /**
     * Static and never set back to true, so the automatic retry in onError happens once per
     * process, not once per login.
     */
    private static boolean isFirstError = true;
    private Application icontext;

    public static void init(Context context) {
        // The cast throws ClassCastException unless the given context is the Application object
        // itself.
        Application app = (Application) context;
        FacebookSdk.sdkInitialize(app);
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();

        logger = AppEventsLogger.newLogger(app);

        //开启Facebook自动log
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        //第三方登录回调管理器
        manager = CallbackManager.Factory.create();

        // Registered on the LoginManager singleton, so every later login result through this
        // manager comes here.
        LoginManager.getInstance().registerCallback(manager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult result) {
                UniuSDkLoger.e(TAG,"onSuccess");
                //登录成功，获取accessToken
                AccessToken accessToken = result.getAccessToken();
                // Without a callback from an earlier login call, a success is dropped.
                if(mCallback != null) {
                    getUserInfo(accessToken, mCallback);
                }
            }

            @Override
            public void onCancel() {
                UniuSDkLoger.e(TAG,"onCancel");
                if(mCallback != null) {
                    // Cancel uses the same code 0 as failure, so the caller can't tell them apart.
                    mCallback.onThirdLoginCallback(0,"", "FACEBOOK","","");
                }
            }

            @Override
            public void onError(FacebookException error) {
                UniuSDkLoger.e(TAG,"onError, error = " + error.toString());
                if(mCallback != null) {
                    if(isFirstError) {
                        // retry only once after the first error
                        isFirstError = false;
                        LoginManager.getInstance().logOut();
                        // The retry asks for public_profile and user_friends rather than the email
                        // permission login requests.
                        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "user_friends"));
                    }
                    else {
                        mCallback.onThirdLoginCallback(0,"", "FACEBOOK","","");
                    }
                }
            }
        });
    }

    /**
     * FACEBOOK login
     * @param callback callback
     */
    public static void login(Activity activity, boolean isFirstLogin, ThirdCallback callback) {
        UniuSDkLoger.e(TAG,"login ");
        mActivity = activity;
        mCallback = callback;
        // A first login always opens the dialog, even if a valid token is cached.
        if(isFirstLogin) {
            //public_profile        基础信息|包含编号、姓名、个人简介图片、性别、年龄范围、语言和区域
            //email                 电邮地址
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        }
        else {
            // Reuses a cached, unexpired token and skips the dialog.
            if(AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
                //已经登陆过
                UniuSDkLoger.e(TAG,"access token is exist, auto login");
                getUserInfo(AccessToken.getCurrentAccessToken(), callback);
            }
            else {
                //未登录
                if(AccessToken.getCurrentAccessToken() != null) {
                    UniuSDkLoger.e(TAG,"access token is expire, go to first login");
                }
                else {
                    UniuSDkLoger.e(TAG,"access token is null, go to first login");
                }
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
            }
        }
    }

    /**
     * get user info
     * @param accessToken 登录成功后获得的access_token
     * @param callback 登录的回调
     */
    private static void getUserInfo(final AccessToken accessToken, final ThirdCallback callback) {
        UniuSDkLoger.e(TAG,"begin get user info");
        //登录成功，获取用户信息
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A null object means the request produced no profile, reported as code 0.
                if(object == null) {
                    UniuSDkLoger.e(TAG,"onCompleted, object = null");
                    if(callback != null) {
                        callback.onThirdLoginCallback(0,"", "FACEBOOK","","");
                    }
                }
                else {
                    UniuSDkLoger.e(TAG,"onCompleted, object = " + object.toString());
                    if(response.getError() == null) {
                        String name = "";
                        String email = "";
                        String id = "";

                        try {
                            // getString throws if "id" is missing, and the jump to the catch skips
                            // name and email, so all three stay "" and the check below sends code
                            // 0.
                            id = object.getString("id");
                            name = object.optString("name", "");
                            email = object.optString("email", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Falls back to the id, so a profile with id "123" and no name gives name
                        // "123" and still succeeds.
                        if(name.isEmpty()) {
                            name = id;
                        }

                        UniuSDkLoger.e(TAG,"onCompleted, id = " + id + ", " + "name = " + name + ", email = " + email);

                        if(callback != null) {
                            UniuSDkLoger.e(TAG,"callback != null");
                            // Name is empty only when id is empty, so success depends on the id;
                            // email may be "" if the profile has none.
                            if(!id.isEmpty() && !name.isEmpty()) {
                                UniuSDkLoger.e(TAG,"info success");
                                callback.onThirdLoginCallback(1, id, "FACEBOOK", email, accessToken.getToken());
                            }
                            else {
                                callback.onThirdLoginCallback(0,"", "FACEBOOK","","");
                                UniuSDkLoger.e(TAG,"info error");
                            }
                        }
                        else {
                            UniuSDkLoger.e(TAG,"callback == null");
                        }
                    }
                    else {
                        if(callback != null)
                            callback.onThirdLoginCallback(0, "", "FACEBOOK","","");
                    }
                }
            }
        });

        Bundle bundle = new Bundle();
        // Limits the response to these three fields; email is read with optString, so its absence
        // yields "".
        bundle.putString("fields", "id,name,email");
        request.setParameters(bundle);
        // Returns at once; the callback above runs once the response arrives.
        request.executeAsync();
    }

    /**
     * FACEBOOK logout
     */
    public static void logout() {
        UniuSDkLoger.e(TAG,"logout");
        // Leaves mCallback and isFirstError as they are.
        LoginManager.getInstance().logOut();
    }

    /**
     * Activity onActivityResult call
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        UniuSDkLoger.e(TAG,"onActivityResult");
        // Needs init to have created the manager.
        if (manager != null)
            manager.onActivityResult(requestCode, resultCode, data);
    }
}
