/*
 * Holds shared values: a key string, a path and two static string maps for Google payments. Each
 * map getter logs an error and calls DDianleSDK.getInstance().getSDKApi() when its map is null,
 * then returns the field as it stands, which is still null unless that call assigned it.
 */
package com.rentetor.constants;

import com.rentetor.DDianleSDK;
import com.rentetor.util.UniuSDkLoger;

import java.util.Map;

/**
 *=====================================================
 *
 *
 * 通用常量
 *
 *
 *=====================================================
 *
 *
 **/

public class Constant {

    // 密钥
    public static final String SECRETKEY = "YOUR_SECRET_KEY";

    public static String facebookPath = "";


    public static Map<String, String> googlePayMap;

    public static Map<String, String> googleAmountMap;

    public static Map<String, String> getgooglePayMap() {

        if (googlePayMap == null){
            UniuSDkLoger.e("GooglePay", "googlePayMap is null ");
            // Called only for its side effect; the return value is dropped and the field is read
            // again afterwards.
            DDianleSDK.getInstance().getSDKApi();
        }

        return googlePayMap;
    }
    public static Map<String, String> getgoogleAmountMap() {

        if (googleAmountMap == null){
            UniuSDkLoger.e("GooglePay", "googleAmountMap is null ");
            DDianleSDK.getInstance().getSDKApi();
        }
        // May still be null here, so callers must check the result.
        return googleAmountMap;
    }

}
