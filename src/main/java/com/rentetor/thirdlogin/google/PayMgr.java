/*
 * Builds the bill-server request for one Google purchase from the Purchase, its Google product id
 * and the OrderInfo. It signs the map and passes it to PayHelper, and the caller's subscriber
 * receives the result.
 */
package com.rentetor.thirdlogin.google;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.rentetor.util.LoadingDialog;
import com.rentetor.util.SDKUtils;
import com.rentetor.util.StringUtil;
import com.rentetor.util.UniuSDkLoger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import rx.Subscriber;

public class PayMgr {

    private static PayMgr mInstance;

    /**
     * Lazy singleton creation with no locking.
     */
    public static PayMgr getInstance() {
        if( null == mInstance ) {
            mInstance = new PayMgr();
        }

        return mInstance;
    }

    private PayMgr() {}

    /**
     * 将google成功的订单数据发请求到服务器
     * <p/>
     * @param purchase 谷歌服务器反馈的订单信息
     */
    public void pay(final Context context, Purchase purchase, String sku, OrderInfo order, boolean isReplenish, Subscriber<PayModel> subscriber) {

        // The dialog is not hidden here; the subscriber is expected to hide it.
        LoadingDialog.show(context);

        Map<String, String> tobill = new HashMap<String, String>();
        tobill.put("packageName", purchase.getPackageName());//packName
        tobill.put("ggProductId", sku);//google后台productId
        tobill.put("thridOrderId", purchase.getOrderId());			//谷歌订单号
        tobill.put("token", purchase.getPurchaseToken());
        tobill.put("cpOrder", order.getCpOrderId());
        tobill.put("cpProductId", order.getProductId());
        // When isReplenish is true the Google sku is sent as the product name, because no CP
        // product name is available then.
        if (isReplenish) {
            tobill.put("cpProductName", sku);
        } else {
            tobill.put("cpProductName", order.getProductName());
        }

        tobill.put("accountId", order.getAccountId());
        tobill.put("amount", order.getAmount());
        tobill.put("serverId", order.getServerId());
        tobill.put("serverName", order.getServerName());
        tobill.put("roleId", order.getRoleId());
        // Purchase time in epoch milliseconds, sent as a decimal string.
        tobill.put("paymentDate", purchase.getPurchaseTime() + "");
        // The app's version name is appended to extString; a null extString gives "null" followed
        // by the version name.
        tobill.put("extString", order.getExtString()+ StringUtil.getVersionName(context));
        tobill.put("deviceId", order.getDeviceId());
        tobill.put("mpid", SDKUtils.getMetaData(context, "uniupid"));

        // Computed over every other entry before it is added, so the signature never signs itself.
        tobill.put("signature", getSignature(tobill));

        UniuSDkLoger.e( "tobill", new Gson().toJson(tobill) );

        new PayHelper().sendToBill(tobill, subscriber);
    }

    /**
     * googleAndroid IAP签名认证
     */
    private String getSignature(Map<String, String> params) {
        //将字典按key升序排序
        Map<String, String> sortParams = new TreeMap<String, String>(params);
        //获取字典中的所有key值
        Set<String> keyset = sortParams.keySet();
        // Appends the values in ascending key order, without their keys, then a fixed suffix, and
        // returns the lowercase MD5 of the result. Example: {"amount":"1","token":"t"} yields MD5
        // of "1t" plus the suffix; a null value is appended as "null".
        StringBuilder sb = new StringBuilder();
        for ( String key : keyset ) {
            // Skips any signature entry so a signature already in the map does not change the
            // result.
            if (key.equals("signature")) {
                continue;
            }
            sb.append(sortParams.get(key));
        }
        sb.append("SIGN_SALT_PLACEHOLDER");
        String result = StringUtil.getMD5(sb.toString()).toLowerCase();

        return result;
    }

}
