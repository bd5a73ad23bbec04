/*
 * Bridges a Unity game to Firebase sign-in (Google, Facebook, Apple), Google Play purchases,
 * Facebook sharing and AppsFlyer event reporting through one shared instance. init must run first
 * with the host activity: it stores the activity, starts loading the product map from a configured
 * URL, builds the Google client, caches the OAID and re-reports a Firebase user who is already
 * signed in. Each successful sign-in path ends in ToLoginResult, which refreshes the ID token and
 * then either sends LoginCallback to Unity or, while an account deletion is pending, retries
 * DeleteSDKAccount. The host activity must forward onActivityResult here so Google and Facebook
 * results arrive. Pay relies on the product map that getSDKApi fills asynchronously.
 */
package com.rentetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.rallatix.aumobileconnect.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentetor.bridge.SDKManager;
import com.rentetor.bridge.UniuBridgeApplication;
import com.rentetor.callback.PayTdCallback;
import com.rentetor.callback.ShareCallback;
import com.rentetor.callback.ThirdCallback;
import com.rentetor.constants.Constant;
import com.rentetor.constants.GameEvent;
import com.rentetor.thirdlogin.LoginResult;
import com.rentetor.thirdlogin.facebook.FacebookSDK;
import com.rentetor.thirdlogin.facebook.FacebookShare;
import com.rentetor.thirdlogin.google.GooglePay;
import com.rentetor.thirdlogin.google.GoogleSupplementPay;
import com.rentetor.thirdlogin.google.OrderInfo;
import com.rentetor.thirdlogin.google.PayBean;
import com.rentetor.thirdlogin.google.RoleInfoBean;
import com.rentetor.util.PreferencesUtil;
import com.rentetor.util.SDKUtils;
import com.rentetor.util.UniuSDkLoger;
import com.rentetor.util.okhttp.HandleResultListener;
import com.rentetor.util.okhttp.OkHttpUtil;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DDianleSDK {
    /**
     * Shared instance, created lazily by getInstance on first use.
     */
    public static DDianleSDK mInstance;
    /**
     * TAG
     */
    public static String TAG = "DDianleSDK";
    /**
     * Last requested login channel; starts at "1" (Google) and is replaced only when login
     * receives a non-empty value.
     */
    public String loginType = "1";
    /**
     * Set by init; login, logout and Pay do nothing while it is false.
     */
    private boolean inited = false;
    private Activity mContext;

    /**
     * Starts false and is set true by logout; nothing in this class resets it.
     */
    public boolean fbUserWantCheck = false;
    private FirebaseAuth mAuth;
    /**
     * Request code for the Google sign-in activity; onActivityResult routes results with this code
     * to the Google handler and everything else to Facebook.
     */
    private static final int RC_SIGN_IN = 9001;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Time in milliseconds of the last purchase that passed the two-second throttle in Pay; starts
     * at 0, so the first purchase always passes.
     */
    private long currentTime;
    private Gson mGson;
    /**
     * True while an account deletion waits for a fresh sign-in; ToLoginResult then calls
     * DeleteSDKAccount instead of notifying Unity.
     */
    private boolean isDelete = false;


    public static synchronized DDianleSDK getInstance() {
        if (null == mInstance) {
            mInstance = new DDianleSDK();
        }
        return mInstance;
    }


    /**
     * mContext must be assigned before getSDKApi runs, because getSDKApi reads the metadata and
     * makes its request through this activity.
     */
    public void init(Activity mainActivity) {
        mContext = mainActivity;
        inited = true;
        mGson = new Gson();
        mAuth = FirebaseAuth.getInstance();
        isDelete = false;
        UniuSDkLoger.setDebug(false);
        UniuSDkLoger.e(TAG, "init----------");
        getSDKApi();

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(mContext.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);

        // The OAID is cached in preferences so later launches pass it straight to AppsFlyer
        // without querying the device again.
        String OAID = PreferencesUtil.get("OAID");
        boolean isopen = PreferencesUtil.getBoolean("isopen");
        //first_open事件
        if (isopen) {
            PreferencesUtil.saveBoolean("isopen",false);
            GameDataReporting("first_open");
        }
        if (OAID.isEmpty()) {
            getOaid();
        }else{
            Log.e("UniuUtils", "OnSupportOAID:" + OAID);
            AppsFlyerLib.getInstance().setOaidData(OAID);
        }

        // A user restored by Firebase from an earlier session is reported to Unity at startup
        // without any login call.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (null != currentUser){
            ToLoginResult(currentUser);
        }
    }

    /**
     * Queries the device identifier SDK; the identifier arrives in the listener, which caches it
     * and hands it to AppsFlyer, while the returned code is only mapped to a log message.
     */
    private void getOaid(){
        try {
            int errCode = MdidSdkHelper.InitSdk(mContext, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier supplier) {
                    // A null supplier means no identifier was delivered, so nothing is cached and
                    // the next init will try again.
                    if (supplier == null) {
                        return;
                    }
                    String oaid = supplier.getOAID();
                    Log.e("UniuUtils", "OnSupportOAID:" + oaid);
                    PreferencesUtil.save("OAID",oaid);
                    AppsFlyerLib.getInstance().setOaidData(oaid);
                }
            });
            Log.e("UniuUtils", "OAIDcode:" + errCode);
            // Each known return code only selects a log message; no branch retries or changes
            // state.
            if (errCode == 1008612) {
                Log.e("UniuUtils", "不支持的设备");
            } else if (errCode == 1008613) {
                Log.e("UniuUtils", "加载配置文件出错");
            } else if (errCode == 1008611) {
                Log.e("UniuUtils", "不支持的设备厂商");
            } else if (errCode == 1008614) {
                Log.e("UniuUtils", "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            } else if (errCode == 1008615) {
                Log.e("UniuUtils", "反射调用出错");
            } else {
                Log.e("UniuUtils", "获取成功" + errCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UniuUtils", "get oaid is fail");
        }
    }




    /**
     * The branches test the argument, not the stored field, so a null or unrecognised value starts
     * no sign-in. Example: login("2") stores "2" and starts Apple sign-in; login(null) leaves
     * loginType as it was and does nothing more.
     */
    public void login(String loginType) {
        if (!inited) return;
        isDelete = false;
        if (null != loginType && !loginType.isEmpty()) {
            this.loginType = loginType;
            UniuSDkLoger.e(TAG, "begin login,locale->" + loginType);
        }

        // facebook
        if ("0".equals(loginType)) {
            // The Facebook SDK supplies an access token, which handleFacebookAccessToken swaps for
            // a Firebase credential.
            FacebookSDK.login(mContext, false, new ThirdCallback() {
                @Override
                public void onThirdLoginCallback(int code, String cid, String channelid, String email, String access_token) {
                    handleFacebookAccessToken(access_token);
                }
            });
            // google
        } else if ("1".equals(loginType)) {
            GoogleLogin();
            // apple Sign in
        } else if ("2".equals(loginType)) {
            AppleLogin();
        }

    }


    /**
     * Launches the Google account picker; the result comes back through onActivityResult with
     * RC_SIGN_IN and continues in firebaseAuthWithGoogle.
     */
    private void GoogleLogin() {
        // Build a GoogleSignInOptions object with the desired sign-in options
        UniuSDkLoger.e(TAG, "GoogleLogin");
        // init already builds the client, so this lazy build only matters if the field was never
        // set.
        if (mGoogleSignInClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(mContext.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        mContext.startActivityForResult(signInIntent, RC_SIGN_IN);
    }



    //Sign in with Apple
    private void AppleLogin() {
        UniuSDkLoger.e(TAG, "AppleLogin");

        OAuthProvider.Builder provider = OAuthProvider.newBuilder("apple.com");
        List<String> scopes =
                new ArrayList<String>() {
                    {
                        add("email");
                        add("name");
                    }
                };
        provider.setScopes(scopes);
        provider.addCustomParameter("locale", "th");
        provider.addCustomParameter("locale", "cn");

        mAuth.startActivityForSignInWithProvider(mContext, provider.build())
                .addOnSuccessListener(
                        new OnSuccessListener<AuthResult>() {
                            @Override
                            public void onSuccess(AuthResult authResult) {
                                // Sign-in successful!
                                UniuSDkLoger.e(TAG, "activitySignIn:onSuccess:" + authResult.getUser());
                                FirebaseUser user = authResult.getUser();
                                ToLoginResult(user);
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.w(TAG, "activitySignIn:onFailure", e);
                            }
                        });

    }


    /**
     * Converts a Facebook access token into a Firebase credential and signs in; the listener is
     * bound to the activity, so Task delivers the result only while that activity is active.
     */
    private void handleFacebookAccessToken(String token) {
        UniuSDkLoger.e(TAG, "handleFacebookAccessToken");
        AuthCredential credential = FacebookAuthProvider.getCredential(token);
        mAuth.signInWithCredential(credential).addOnCompleteListener(mContext, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // Sign in success, update UI with the signed-in user's information
                    Log.d(TAG, "signInWithCredential:success");
                    // The signed-in user is read from FirebaseAuth rather than from the task
                    // result; both refer to the user that has just signed in.
                    FirebaseUser user = mAuth.getCurrentUser();
                    ToLoginResult(user);
                } else {
                    // If sign in fails, display a message to the user.
                    UniuSDkLoger.e(TAG, "signInWithCredential:failure" + task.getException().getMessage().toString());
                    // On failure a toast is shown and no callback reaches Unity.
                    Toast.makeText(mContext, "Authentication failed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Passing true forces a fresh ID token from Firebase before the result is built, so Unity
     * always receives a current token.
     */
    private void ToLoginResult(FirebaseUser user) {
        user.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();
                            UniuSDkLoger.e(TAG, "idToken result:" + (idToken != null ? "received" : "null"));
                            UniuSDkLoger.e(TAG, " login result:" + user.getUid() + "\n"+user.getEmail()+"\n"+user.getDisplayName()+"\n"+user.getProviderId()+"\n"+user.getTenantId()+"\n" + new Gson().toJson(user.getProviderData()));
                            String email="";
                            // take the e-mail of a linked provider account, if any
                            for (UserInfo userInfo : user.getProviderData()) {
                                if (!userInfo.getUid().equals(user.getUid()) && userInfo.getEmail() != null && !userInfo.getEmail().isEmpty()){
                                    email = userInfo.getEmail();
                                }
                            }
                            UniuSDkLoger.e(TAG, "email result:" + user.getEmail());
                            // The result combines the Firebase uid, display name, ID token, linked
                            // email, the "uniupid" manifest metadata value and the cached OAID.
                            LoginResult result = new LoginResult(user.getUid(), user.getDisplayName(), idToken,email, SDKUtils.getMetaData(mContext,"uniupid"),PreferencesUtil.get("OAID"));
                            // When isDelete is set, this sign-in was the re-authentication that
                            // DeleteSDKAccount asked for, so deletion is retried instead of
                            // reporting a login.
                            if (!isDelete){
                                SDKManager.javaSendMessageToUnity("LoginCallback", result.toString());
                            }else{
                                DeleteSDKAccount();
                            }


                        } else {
                            Log.e(TAG, "Login token fail" + task.getException().toString());
                        }
                    }
                });
    }

    /**
     * Checks run in order: init done, activity present, throttle, product map loaded, product
     * known. Example: a second call 1500 ms after an accepted one is rejected with a toast and
     * leaves currentTime unchanged, while a call at 2000 ms or later passes.
     */
    public void Pay(final OrderInfo info, final PayTdCallback cb) {
        if (!inited) {
            UniuSDkLoger.e(TAG, "begin uniu pay");
            return;
        }
        if (null == mContext) {
            UniuSDkLoger.e(TAG, "pay fail,activity is null");
            return;
        }
        UniuSDkLoger.e(TAG, "start uniu pay");
        long time = System.currentTimeMillis();
        if ((time - currentTime) < 2000) {
            Toast.makeText(mContext, "Frequent operation, please try again later", Toast.LENGTH_SHORT).show();
            return;
        } else {
            currentTime = time;
        }

        // Pay treats a null map as "product list not loaded yet", meaning getSDKApi has not parsed
        // a response.
        if (null == Constant.getgooglePayMap()){
            UniuSDkLoger.e(TAG, "getgooglePayMap() is null");
            Toast.makeText(mContext, "No product list was obtained. Please try again later", Toast.LENGTH_LONG).show();
            return;
        }
        // The game's product id is swapped for the Google product id before billing; an unknown id
        // ends the method without a toast and without calling cb.
        if (Constant.getgooglePayMap().containsKey(info.getProductId())) {
            info.setGoogleProductId(Constant.getgooglePayMap().get(info.getProductId()));
            GooglePay.getInstance().pay(mContext, info, cb);
        }
    }


    /**
     * Signs out of Firebase, Google and Facebook, tells Unity through LogoutCallback, and clears
     * any pending deletion.
     */
    public void logout() {
        if (!inited) return;
        if (null != mAuth)
            mAuth.signOut();
        if (null != mGoogleSignInClient)
            mGoogleSignInClient.signOut();
        FacebookSDK.logout();
        fbUserWantCheck = true;
        SDKManager.javaSendMessageToUnity("LogoutCallback","logoutSucc");
        isDelete=false;
    }

    // submitData
    public void submitData(int type, final RoleInfoBean roleInfoBean) {
        switch (type) {
            case GameEvent.EnterGame:
                getInstance().SendGame(roleInfoBean);
                break;
            case GameEvent.RoleUpgrade:
                int roleLevel = roleInfoBean.getRoleLevel();
                String roleid = "" + roleInfoBean.getRoleId();
                // Only every fifth level is reported. Example: levels 5, 10 and 15 send events,
                // level 7 does not; level 0 also passes the check.
                if (roleLevel % 5 == 0)
                    FlyerRoleLevelEvent(roleLevel,roleid);
                break;
            case GameEvent.Paysuccess:
                String excString = roleInfoBean.getExcString();
                try {
                    // The extra string holds the amount in hundredths. Example: "9900" becomes
                    // 99.0; a value that is not numeric throws, is caught, and no purchase event
                    // is sent.
                    double price = Double.parseDouble(excString) / 100.0;
                    FlyerPayEvent(price);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Sends the named event to AppsFlyer with no parameters.
     */
    public void GameDataReporting(String eventName) {
        Map<String, Object> map = new HashMap<>();
        FlyerEvent(eventName, map);
    }

    public void facebookShare(final short type, String path,ShareCallback callback) {
        // Only type 3 shares a video; every other value, including those with no case, shares an
        // image.
        switch (type) {
            case 0:
                FacebookShare.getInstance().shareImage(mContext,path,callback);
                break;
            case 1:
                FacebookShare.getInstance().shareImage(mContext,path,callback);
                break;
            case 2:
                FacebookShare.getInstance().shareImage(mContext,path,callback);
                break;
            case 3:
                FacebookShare.getInstance().shareVideo(mContext,path,callback);
                break;
            default:
                FacebookShare.getInstance().shareImage(mContext,path,callback);
                break;
        }
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * The host activity must call this from its own onActivityResult. Any exception raised while
     * handling the result is caught and printed, so it never reaches the activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            UniuSDkLoger.e(TAG,"onActivityResult:"+requestCode);
            // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
            if (requestCode == RC_SIGN_IN) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // Google Sign In was successful, authenticate with Firebase
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    UniuSDkLoger.e(TAG, "firebaseAuthWithGoogle:" + account.getId());
                    firebaseAuthWithGoogle(account.getIdToken());
                } catch (ApiException e) {
                    // Google Sign In failed
                    UniuSDkLoger.e(TAG, "Google sign in failed" + e.toString());
                }
            } else {
                // Codes other than RC_SIGN_IN go to both the Facebook share handler and the
                // Facebook login handler, in that order.
                FacebookShare.getInstance().onActivityResult(requestCode, resultCode, data);
                FacebookSDK.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs in to Firebase with the Google ID token alone; the access token argument is null.
     * Success continues in ToLoginResult, failure is only logged.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential).addOnCompleteListener(mContext, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // Sign in success, update UI with the signed-in user's information
                    UniuSDkLoger.e(TAG, "signInWithCredential:success");
                    FirebaseUser user = mAuth.getCurrentUser();
                    ToLoginResult(user);
                } else {
                    UniuSDkLoger.e(TAG, "signInWithCredential:failure" + task.getException().toString());
                }
            }
        });
    }


    /**
     * An empty string is ignored and keeps the current billing server; a null argument throws
     * NullPointerException from isEmpty.
     */
    public void SetBillServer(String BillServer) {
        if (!BillServer.isEmpty()) {
            UniuBridgeApplication.setBillserver(BillServer);
        }
    }

    /**
     * Fetches the product list from the URL in the "uniusdkapi" manifest metadata. The response is
     * URL-decoded, parsed as a JSON array of PayBean, and turned into two maps: game goods id to
     * Google id, and Google id to amount.
     */
    public void getSDKApi() {
        String address = SDKUtils.getMetaData(DDianleSDK.getInstance().getContext(), "uniusdkapi");
        OkHttpUtil.getInstance().doGet(mContext, address, null, new HandleResultListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    Log.e("getSDKApi", "response:" + response);
                    response = URLDecoder.decode(response, "utf-8");
                    if (mGson == null) mGson = new Gson();
                    Type type = new TypeToken<ArrayList<PayBean>>() {
                    }.getType();
                    // Parsing happens before the maps are replaced, so a response that fails to
                    // parse leaves the earlier maps in place.
                    ArrayList<PayBean> arrayList = new Gson().fromJson(response, type);
                    Constant.googlePayMap = new HashMap<>();
                    Constant.googleAmountMap = new HashMap<>();
                    for (int i = 0; i < arrayList.size(); i++) {
                        PayBean payBean = arrayList.get(i);
                        String uniugoodsid = payBean.getUniugoodsid();
                        String googleid = payBean.getGoogleid();
                        String amount = payBean.getAmount();
                        // A repeated goods id or Google id overwrites the earlier entry, so the
                        // last entry in the list wins.
                        Constant.getgooglePayMap().put(uniugoodsid, googleid);
                        Constant.getgoogleAmountMap().put(googleid, amount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("getSDKApi", "ftpsdkapi文件解析失敗！！！！！");
                }
            }

            @Override
            public void onFailure(int i, Object o) {
                Log.e(TAG, "没有请求到ftpsdkapi文件！！！！！");

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Builds an order from the role data with a fixed product name and an empty extra string, and
     * passes it to GoogleSupplementPay when the player enters the game. Numeric ids are turned
     * into strings by concatenation.
     */
    public void SendGame(final RoleInfoBean roleInfoBean){

        OrderInfo info = new OrderInfo();
        info.setProductName("M Coin");
        info.setAccountId(roleInfoBean.getAccountId());
        info.setServerId(roleInfoBean.getServerId() + "");
        info.setServerName(roleInfoBean.getServerName());
        info.setRoleId(roleInfoBean.getRoleId() + "");
        info.setExtString("");
        info.setDeviceId(roleInfoBean.getDeviceId());
        GoogleSupplementPay.getInstance().SupplementPay(mContext,info);


    }

    /**
     * Deletes the current Firebase user; success logs out. A first failure sets isDelete and
     * restarts sign-in for each linked Google or Facebook provider, so ToLoginResult calls this
     * method again after that sign-in. A failure while isDelete is already set logs out instead of
     * retrying.
     */
    public void DeleteSDKAccount(){
        FirebaseUser user = mAuth.getCurrentUser();
        // With no signed-in user there is nothing to delete and no logout happens.
        if (user == null) return;
        user.delete()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            logout();
                            Log.d(TAG, "User account deleted.");
                        }else{
                            Log.d(TAG, " deleted fail" + task.getException().toString());
                            // deletion needs a fresh sign-in: log in again once with the linked provider
                            if (!isDelete) {
                                isDelete = true;
                                // Only Google and Facebook providers are handled here; if both are
                                // linked, both sign-in flows start.
                                for (UserInfo userInfo : user.getProviderData()) {
                                    if (userInfo.getProviderId().equals("google.com")) {
                                        GoogleLogin();
                                    } else if (userInfo.getProviderId().equals("facebook.com")) {
                                        FacebookSDK.login(mContext, false, new ThirdCallback() {
                                            @Override
                                            public void onThirdLoginCallback(int code, String cid, String channelid, String email, String access_token) {
                                                handleFacebookAccessToken(access_token);
                                            }
                                        });
                                    }
                                }
                            }else{
                                logout();
                            }

                        }
                    }
                });
    }


    /**
     * Pads the level to three digits in the event name. Example: 5 gives "level_005", 45 gives
     * "level_045", and 120 gives "level_120".
     */
    public void FlyerRoleLevelEvent(int roleLevel, String roleID) {

        String eventName = "level_";
        if (roleLevel<10) eventName += "00"+roleLevel;
        else if (roleLevel <100) eventName += "0"+roleLevel;
        else eventName +=roleLevel;

        Map<String,Object> eventValues = new HashMap<String,Object>();
        eventValues.put(AFInAppEventParameterName.CONTENT_ID,roleID);
        FlyerEvent(eventName,eventValues);
    }

    /**
     * Reports a purchase with the currency fixed to "THB" and the same value sent as both price
     * and revenue.
     */
    public void FlyerPayEvent(double price) {
        Map<String,Object> eventValues = new HashMap<String,Object>();
        eventValues.put(AFInAppEventParameterName.CURRENCY,"THB");
        eventValues.put(AFInAppEventParameterName.PRICE,price);
        eventValues.put(AFInAppEventParameterName.REVENUE,price);
        FlyerEvent(AFInAppEventType.PURCHASE,eventValues);
    }

    /**
     * Every AppsFlyer event in this class goes through here, and a success or an error is only
     * logged.
     */
    public void FlyerEvent(String eventName,Map<String,Object> eventValues){
        AppsFlyerLib.getInstance().logEvent(mContext , eventName, eventValues,
                new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        Log.i("logEvent","onSuccess");
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.e("logEvent","onError:"+s);
                    }
                });
    }
}
