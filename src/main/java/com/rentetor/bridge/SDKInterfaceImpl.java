/*
 * Carries out the SDKInterface calls, mostly by passing them on to the DDianleSDK singleton. pay
 * and setUserInfo turn the game's JSON strings into OrderInfo and RoleInfoBean objects before
 * handing them over. GameAppraise runs the Play in-app review flow and tells Unity when it ends.
 * init stores the activity that GameAppraise later needs, so init must run first.
 */
package com.rentetor.bridge;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.rentetor.DDianleSDK;
import com.rentetor.callback.PayTdCallback;
import com.rentetor.callback.ShareCallback;
import com.rentetor.constants.GameEvent;
import com.rentetor.thirdlogin.google.OrderInfo;
import com.rentetor.thirdlogin.google.RoleInfoBean;
import com.rentetor.util.UniuSDkLoger;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKInterfaceImpl implements SDKInterface {
    /**
     * Set only by init. GameAppraise and Appraise read it, so they need init to have run.
     */
    private Activity mContext;
    private String TAG = "SDKInterfaceImpl";
    @Override
    public void init(AppCompatActivity context) {
        UniuSDkLoger.e("BridgeLayer","==初始化==");
        mContext = context;
        DDianleSDK.getInstance().init(context);
    }

    @Override
    public void login(String loginType) {

        UniuSDkLoger.e("BridgeLayer","==登陆==");
        DDianleSDK.getInstance().login(loginType);
    }

    @Override
    public void pay(String info) {

        UniuSDkLoger.e("BridgeLayer","==支付==");
        try {

            // Every key read below is required. A missing key throws JSONException, the catch logs
            // it, and Pay is never called.
            JSONObject jsonObject = new JSONObject(info);
            OrderInfo input = new OrderInfo();
            // Both flags must be numeric strings. Otherwise NumberFormatException is caught below,
            // and no payment starts.
            input.setOpenGooglePay(Integer.parseInt(jsonObject.getString("openGooglePay")));
            input.setOpenMolPay(Integer.parseInt(jsonObject.getString("openMolPay")));
            input.setAccountId(jsonObject.getString("accountId"));
            // The key "money" feeds the amount, "orderId" becomes the cp order id, and "extString"
            // becomes the extra.
            input.setAmount(jsonObject.getString("money"));
            input.setRoleId(jsonObject.getString("roleId"));
            input.setCpOrderId(jsonObject.getString("orderId"));
            input.setProductId(jsonObject.getString("productId"));
            input.setProductName(jsonObject.getString("productName"));
            input.setServerId(jsonObject.getString("serverId"));
            input.setServerName(jsonObject.getString("serverName"));
            input.setDeviceId(jsonObject.getString("deviceId"));
            input.setExtra(jsonObject.getString("extString"));
            DDianleSDK.getInstance().Pay(input, new PayTdCallback() {
                @Override
                public void payTdCall(String orderId, String productId, String amount, String currency, String productName, String paymentType, String originalJson) {

                }
            });

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout() {
        UniuSDkLoger.e("BridgeLayer","==退出==");
        DDianleSDK.getInstance().logout();

    }

    @Override
    public void setUserInfo(int type, String data) {
        UniuSDkLoger.e("BridgeLayer","==用户信息=="+data+"---"+type);

        RoleInfoBean input = new RoleInfoBean();
        // For Paysuccess the raw string is passed through unparsed as the bean's excString. Every
        // other type is parsed as role JSON.
        if (type != GameEvent.Paysuccess){
            try {
                // If a key is missing, parsing stops at that line and the fields set before it
                // stay. submitData still runs with the partly filled bean.
                JSONObject jsonObject = new JSONObject(data);
                input.setServerId(jsonObject.getInt("serverId"));
                input.setServerName(jsonObject.getString("serverName"));

                input.setRoleId(jsonObject.getInt("roleId"));
                input.setRoleName(jsonObject.getString("roleName"));
                input.setRoleLevel(jsonObject.getInt("roleLevel"));
                // Profession and balance identity are fixed values here, not read from the JSON.
                // Only the balance count comes from the JSON, under "mGems".
                input.setProfessionId("0");
                input.setProfessionName("无");
                input.setGender(jsonObject.getString("roleSex"));
                input.setPower(jsonObject.getInt("rolePower"));
                input.setVipLevel(jsonObject.getInt("vipLevel"));
                input.setBalanceId(1);
                input.setBalanceName("钻石");
                input.setBalanceNum(jsonObject.getInt("mGems"));
                input.setPartyId(jsonObject.getInt("dgId"));
                input.setPartyName(jsonObject.getString("dgName"));
                input.setPartyRoleId(jsonObject.getInt("partyRoleId"));
                input.setPartyRoleName(jsonObject.getString("partyRoleName"));
                // The device id comes from the key "devideId" here, while pay reads "deviceId".
                input.setDeviceId(jsonObject.getString("devideId"));
                input.setAccountId(jsonObject.getString("accountId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            input.setExcString(data);
        }
        // Called on both paths, including after a parse failure.
        DDianleSDK.getInstance().submitData(type, input);
    }

    @Override
    public void GameDataReporting(String data) {
        DDianleSDK.getInstance().GameDataReporting(data);
    }

    @Override
    public void share(short code, String ImagePath) {
        // Share outcomes reach callbacks with empty bodies, so this method passes no result on.
        DDianleSDK.getInstance().facebookShare(code, ImagePath, new ShareCallback() {
            @Override
            public void shareSuccess() {

            }

            @Override
            public void shareCancel() {

            }

            @Override
            public void shareFailed() {

            }
        });
    }

    @Override
    public void setUserSystem(String data) {

    }

    @Override
    public void SetFloatwindow(String data) {

    }

    @Override
    public void extFunction(String data) {

    }

    @Override
    public void fbEventDouble(int amount, double money) {

    }

    @Override
    public void SetBillServer(String billServer) {
        DDianleSDK.getInstance().SetBillServer(billServer);
    }

    @Override
    public void DeleteSDKAccount() {
        DDianleSDK.getInstance().DeleteSDKAccount();
    }

    @Override
    public void GameAppraise() {
        UniuSDkLoger.e("TAG","GameAppraise");
        // The review request is asynchronous. On success the returned ReviewInfo goes to Appraise.
        // On failure only the exception message is logged, and Unity gets no callback.
        ReviewManager manager = ReviewManagerFactory.create(mContext);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener((task)->{
            if (task.isSuccessful()){
                UniuSDkLoger.e("TAG","task.isSuccessful()");
                ReviewInfo reviewInfo = task.getResult();
                Appraise(manager, reviewInfo);
            }else {
                UniuSDkLoger.e("TAG","isSuccessful"+task.getException().getMessage());
            }

        });
    }

    private void Appraise(ReviewManager manager, ReviewInfo reviewInfo) {
        Task<Void> flow = manager.launchReviewFlow(mContext, reviewInfo);
        // The listener does not check the task, so Unity receives "Success" whenever the launched
        // flow completes.
        flow.addOnCompleteListener((task) -> {
            UniuSDkLoger.e("TAG","Appraise Successful");
            SDKManager.javaSendMessageToUnity("GameAppraiseCallback","Success");
        });
    }
}
