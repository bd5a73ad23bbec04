/*
 * At process start, keeps a static reference to the application and initialises Facebook, a shared
 * OkHttp client and AppsFlyer attribution. A billing-server Retrofit instance is built lazily from
 * a base URL set at runtime, so `setBillserver` must be called with a non-empty value before
 * `BillServerRetrofitInstance` returns anything.
 */
package com.rentetor.bridge;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.rentetor.thirdlogin.facebook.FacebookSDK;
import com.rentetor.util.SDKUtils;
import com.rentetor.util.UniuSDkLoger;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UniuBridgeApplication extends Application {

    public static Application app;
    /**
     * While this is empty, `BillServerRetrofitInstance` returns null.
     */
    public static String billserver = "";
    private static OkHttpClient okHttpClient;
    private static Retrofit billRetrofit;

    /**
     * Once `billRetrofit` has been built, changing this has no effect on it, because the cached
     * instance keeps the first base URL.
     */
    public static void setBillserver(String billserver) {
        UniuBridgeApplication.billserver = billserver;
    }

    @Override
	public void onCreate() {
		super.onCreate();
		app = this;

        //初始化FB SDK
        FacebookSDK.init(this);
        // Must run before `BillServerRetrofitInstance` so the Retrofit instance gets a built
        // client.
        OkHttpInstance();



        // The dev key comes from manifest meta-data under `appsflyerkey`. The conversion callbacks
        // below only log.
        String afDevKey = SDKUtils.getMetaData(this, "appsflyerkey");
        AppsFlyerLib.getInstance().init(afDevKey, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                Log.w("AppsFlyerLib", "onConversionDataSuccess");
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.i("AppsFlyerLib", "onConversionDataFail:" + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                Log.i("AppsFlyerLib", "onAppOpenAttribution");
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.i("AppsFlyerLib", "onAttributionFailure:" + errorMessage);
            }
        }, this);
        AppsFlyerLib.getInstance().start(this);
	}


    /**
     * Built once with 5000 ms connect, read and write timeouts. Later calls keep the existing
     * client.
     */
    public static void OkHttpInstance() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(5000, TimeUnit.MILLISECONDS)
                    .readTimeout(5000, TimeUnit.MILLISECONDS)
                    .writeTimeout(5000,TimeUnit.MILLISECONDS)
                    .build();
        }
    }

    /**
     * Returns null for an empty `billserver`. The first call with a non-empty value builds and
     * caches the instance with Gson conversion and RxJava call adapters. Retrofit rejects a base
     * URL that does not end in `/`.
     */
    public static Retrofit BillServerRetrofitInstance() {
        if(billserver.isEmpty()){
            return null;
        }
        if (billRetrofit == null){
            billRetrofit = new Retrofit.Builder()
                    .baseUrl(billserver)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        UniuSDkLoger.e("BillServerRetrofitInstance",UniuBridgeApplication.billserver);
        return billRetrofit;
    }

}
