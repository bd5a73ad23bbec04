/*
 * Sends the signed form map to the bill server through PayMgrService. The request runs on a new
 * thread and delivers its result or error to the subscriber on the Android main thread.
 */
package com.rentetor.thirdlogin.google;

import com.rentetor.bridge.UniuBridgeApplication;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayHelper {

    public void sendToBill(Map<String, String> params, Subscriber<PayModel> subscriber) {

        UniuBridgeApplication.BillServerRetrofitInstance()
                .create(PayMgrService.class)
                .pay(params).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }
}
