/*
 * Drives one Google Play in-app purchase at a time for the order passed to pay(), which stores the
 * activity, order and callback on the singleton, connects the BillingClient, and then takes either
 * the ProductDetails API path or the older SkuDetails path, depending on whether PRODUCT_DETAILS
 * is supported. Each path fills a product cache keyed by the game's product id once, then queries
 * owned in-app purchases. An owned purchase for the order's Google product id is re-sent to the
 * server; otherwise the purchase screen is launched. New purchases arrive in
 * purchasesUpdatedListener and go to PayMgr. A server result of 0 consumes the purchase and fires
 * the caller's callback, while toasts and resend requests are posted to a main-looper Handler.
 */
package com.rentetor.thirdlogin.google;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.Gson;
import com.rentetor.bridge.ResourceUtil;
import com.rentetor.bridge.SDKManager;
import com.rentetor.callback.PayTdCallback;
import com.rentetor.constants.Constant;
import com.rentetor.util.LoadingDialog;
import com.rentetor.util.Strings;
import com.rentetor.util.UniuSDkLoger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * @Description 谷歌内购
 */
public class GooglePay {
    /**
     * Single shared instance, created on the first getInstance() call; all fields below are
     * therefore shared by every pay() call.
     */
    private static GooglePay mInstance;
    /**
     * The activity, order and callback of the latest pay() call; every asynchronous step reads
     * these at callback time, so a newer pay() redirects pending results to the newer order.
     */
    private Activity mAct;
    private OrderInfo mOrder;
    private PayTdCallback mCallback;
    /**
     * Built once, on the first pay(), with that call's activity, and reused for all later calls.
     */
    private BillingClient mBillingClient = null;
    private Toast mToast = null;
    /**
     * SkuDetails-path cache mapping a game product id to the JSON text of its SkuDetails; it is
     * only assigned after a successful query.
     */
    public Map<String, String> mSkuDetailMap;
    private final static String TAG = "GooglePay";
    /**
     * ProductDetails-path cache mapping a game product id to its ProductDetails; an empty map
     * makes the next call query again.
     */
    public Map<String,ProductDetails> mProductDetails = null;
    /**
     * Runs on the main looper; what 1 rebuilds a Purchase from its Gson form and reports it to the
     * server, and what 2 shows a toast.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String mSkuId = msg.getData().getString("sku");
                String purchase = msg.getData().getString("purchase");
                UniuSDkLoger.e(TAG, "--mHandler-" + purchase);
                // The bundle holds Gson's field dump of the Purchase object, not
                // getOriginalJson(), so Gson rebuilds the same object from its fields here.
                Purchase mPurchase = new Gson().fromJson(purchase,Purchase.class);
                purchasedSuccToServer(mPurchase, mSkuId);
            } else if(msg.what == 2) {
                String msgText = msg.getData().getString("ToastMsg");
                // One Toast is reused, so a new message replaces the text being shown instead of
                // queuing another toast.
                if (mToast == null) {
                    mToast = Toast.makeText(mAct, msgText, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(msgText);
                }
                mToast.show();
            }
        }
    };

    /**
     * Result of isFeatureSupported(PRODUCT_DETAILS), taken on the first successful setup and kept
     * for the life of the singleton; it picks the query path and how purchasesUpdatedListener
     * reads product ids.
     */
    private BillingResult featureResult = null;

    private GooglePay() {

    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static GooglePay getInstance() {
        if (mInstance == null) {
            synchronized (GooglePay.class) {
                if (mInstance == null) {
                    mInstance = new GooglePay();
                }
            }
        }
        return mInstance;
    }

    /**
     * Localized messages, loaded on the first pay() from SDKManager.mContext; an empty string
     * means the message has not been loaded yet.
     */
    private String mNetwork = "";
    private String mTip = "";
    private String mPayCancel = "";
    private String mPayFail = "";
    private String mPaySuccess = "";

    /**
     * Entry point for a purchase; it only starts the connection, and everything else happens in
     * billing callbacks and the Handler.
     */
    public void pay(final Activity act, OrderInfo order, PayTdCallback callback) {
        this.mAct = act;
        this.mOrder = order;
        this.mCallback = callback;
        if (mBillingClient == null) {
            // The listener is fixed when the client is built, so every purchase update for the
            // life of this client goes to purchasesUpdatedListener.
            mBillingClient = BillingClient.newBuilder(act).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        }
        if (mNetwork.isEmpty()) {
            mNetwork = Strings.getString(ResourceUtil.getStringId(SDKManager.mContext, "network_error"));
        }
        if (mTip.isEmpty()) {
            mTip = Strings.getString(ResourceUtil.getStringId(SDKManager.mContext, "google_lost_tip"));
        }

        if (mPayCancel.isEmpty()) {
            mPayCancel = Strings.getString(ResourceUtil.getStringId(SDKManager.mContext, "google_pay_cancel"));
        }

        if (mPayFail.isEmpty()) {
            mPayFail = Strings.getString(ResourceUtil.getStringId(SDKManager.mContext, "google_pay_fail"));
        }

        if (mPaySuccess.isEmpty()) {
            mPaySuccess = Strings.getString(ResourceUtil.getStringId(SDKManager.mContext, "google_pay_success"));
        }

        // Arms the setup callback for this call; onBillingSetupFinished acts only while this is
        // true and clears it, so one pay() starts at most one query chain.
        ispay = true;
        //重复调用会启动多次
        UniuSDkLoger.e(TAG, "startConnection");
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                UniuSDkLoger.e(TAG, "startConnection "+ispay);
                if(ispay){
                    ispay = false;
                    // A failed setup only shows a toast; the caller's callback is not invoked.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        UniuSDkLoger.e(TAG, "startConnection success  pay");
                        // Checked only once; later pay() calls reuse the first answer even if the
                        // client reconnects.
                        if (featureResult == null) {
                            featureResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS);
                            UniuSDkLoger.e(TAG, "getResponseCode   pay" +featureResult.getResponseCode());
                        }

                        // Example: a response code of OK takes the ProductDetails path; any other
                        // code, such as FEATURE_NOT_SUPPORTED, takes the SkuDetails path.
                        if(featureResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                            NewquerySkuDetails();
                        }else {
                            querySkuDetails();
                        }
                    } else {
                        showTextToast("start Google Connection fail");
                    }
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                UniuSDkLoger.e(TAG, "Googleon BillingServiceDisconnected ");
            }
        });
    }

    /**
     * Loads product details unless the cache already has entries, then continues to the
     * owned-purchase query.
     */
    private void NewquerySkuDetails() {
        if(mProductDetails != null && mProductDetails.size() != 0){
            UniuSDkLoger.e(TAG, "didnt google NewquerySkuDetails");
            NewqueryCachedPurchases();
        }else {
            UniuSDkLoger.e(TAG, "getgooglePayMap-->" + new Gson().toJson(Constant.getgooglePayMap()));
            // The empty map is installed before the async query, so if the query fails the map
            // stays empty and the next pay() queries again.
            mProductDetails = new HashMap<>();
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            // Each value of Constant.getgooglePayMap() is treated as a Google product id and
            // requested as an in-app product; the keys are the game's own product ids.
            Iterator<String> it = Constant.getgooglePayMap().keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(Constant.getgooglePayMap().get(key))
                        .setProductType(BillingClient.SkuType.INAPP)
                        .build());
            }
            UniuSDkLoger.e(TAG, "NewquerySkuDetails-->");
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();


            mBillingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    (billingResult, productDetailsList) -> {
                        UniuSDkLoger.e(TAG, "NewquerySkuDetails,responseCode-->" + billingResult.getResponseCode());
                        // On a non-OK code or a null list, nothing further happens: no toast, no
                        // purchase query and no callback.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                            UniuSDkLoger.e(TAG, "productDetailsList size" + productDetailsList.size());
                            for(ProductDetails skd : productDetailsList) {
                                UniuSDkLoger.e(TAG, "Get Google productDetailsList: " + new Gson().toJson(skd));
                                UniuSDkLoger.e(TAG, "getProductId: " + skd.getProductId());
                                // Reverse lookup: each returned product is stored under every game
                                // key whose mapped Google id equals it. For example,
                                // {"p1":"gem_60"} with a returned productId "gem_60" yields
                                // mProductDetails["p1"].
                                Iterator<String> it2 = Constant.getgooglePayMap().keySet().iterator();
                                while (it2.hasNext()) {
                                    String key2 = it2.next();
                                    UniuSDkLoger.e(TAG, "getgooglePayMap(): " + Constant.getgooglePayMap().get(key2));
                                    if(skd.getProductId().equals(Constant.getgooglePayMap().get(key2))){
                                        mProductDetails.put(key2, skd);
                                    }
                                }
                            }
                            UniuSDkLoger.e(TAG, mProductDetails.size() + ":  赋值后的map");
                            UniuSDkLoger.e(TAG, new Gson().toJson(mProductDetails) + "---" + mProductDetails.size() + ":  赋值后的map");
                            NewqueryCachedPurchases();
                        }
                    }

            );

        }
    }

    /**
     * Lists the owned in-app purchases. A match with the order is re-sent to the server, and
     * anything else leads to NewlaunchBillingFlow.
     */
    public void NewqueryCachedPurchases() {
        UniuSDkLoger.e(TAG, "NewqueryCachedPurchases");


        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.SkuType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                                         @NonNull List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (purchases != null && purchases.size()> 0) {
                                UniuSDkLoger.e(TAG, "list.size()=" + purchases.size());
                                for (Purchase purchase : purchases) {
                                    UniuSDkLoger.e(TAG, "NewPurchasesResult-->" + purchase.toString());
                                    UniuSDkLoger.e(TAG, "getSkus-->" + new Gson().toJson(purchase.getProducts()));
                                    List<String> skus  = purchase.getProducts();
                                    if (skus != null && skus.size() > 0) {
                                        for (String sku : skus) {
                                            // A match means the product is already bought but not
                                            // consumed, so the stored purchase is reported again
                                            // instead of charging the user a second time.
                                            if (sku.equals(mOrder.getGoogleProductId())) {
                                                Message msg = Message.obtain();
                                                msg.what = 1;
                                                Bundle bundle = new Bundle();
                                                bundle.putString("sku", sku);
                                                bundle.putString("purchase", new Gson().toJson(purchase));
                                                msg.setData(bundle);
                                                mHandler.sendMessage(msg);
                                            } else {
                                                NewlaunchBillingFlow();
                                                showTextToast(mTip);
                                            }
                                        }
                                    } else {
                                        UniuSDkLoger.e(TAG, "Purchase getSkus is null1");
                                        NewlaunchBillingFlow();
                                    }
                                }
                            } else {
                                // With no owned purchases, the purchase screen opens directly.
                                UniuSDkLoger.e(TAG, "Purchase.PurchasesResult getPurchasesList is null1");
                                NewlaunchBillingFlow();
                            }

                        } else {
                            // A failed query only shows a toast; the billing flow is not launched.
                            UniuSDkLoger.e(TAG, "queryCachedPurchases fail,responseCode is" + billingResult.getResponseCode());
                            showTextToast("query Google Cached Purchases fail");
                        }
                    }
                }
        );
    }

    /**
     * Opens the purchase screen for the ProductDetails stored under the order's game product id.
     * It does nothing if the cache is empty, and any exception from building or launching is only
     * printed.
     */
    private void NewlaunchBillingFlow() {
        try {
            if (mProductDetails != null && mProductDetails.size() > 0) {
                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                productDetailsParamsList.add(  BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(mProductDetails.get(mOrder.getProductId()))
                        .build()
                );
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(mOrder.getCpOrderId())
                        .build();

                // The launch code is only logged; the purchase outcome arrives later in
                // purchasesUpdatedListener.
                int resultcode = mBillingClient.launchBillingFlow(mAct, billingFlowParams).getResponseCode();
                UniuSDkLoger.e(TAG, "launchBillingFlow-->responseCode-->" + resultcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SkuDetails-path counterpart of NewquerySkuDetails, with the same skip-if-cached rule.
     */
    private void querySkuDetails() {
        if(mSkuDetailMap != null && mSkuDetailMap.size() != 0){
            UniuSDkLoger.e(TAG, "didnt google querySkuDetails");
            queryCachedPurchases();
        }else {
            // Filled locally and assigned to mSkuDetailMap only on success, so a failed query
            // leaves the field unchanged and the next pay() queries again.
            Map<String, String> skuDetailMap = new HashMap<>();
            UniuSDkLoger.e(TAG, "google querySkuDetails");


            List<String> skuList = new ArrayList<>();
            Iterator<String> it = Constant.getgooglePayMap().keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                skuList.add(Constant.getgooglePayMap().get(key));
            }
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            UniuSDkLoger.e(TAG, "this.order.getCpOrderId()" + mOrder.getCpOrderId());
            mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> list) {
                    UniuSDkLoger.e(TAG, "onSkuDetailsResponse,responseCode-->" + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        UniuSDkLoger.e(TAG, "onSkuDetailsResponse,update Sku details success");
                        for (SkuDetails skd : list) {
                            UniuSDkLoger.e(TAG, "Get Google SkuList: " + skd.toString());
                            Iterator<String> it2 = Constant.getgooglePayMap().keySet().iterator();
                            while (it2.hasNext()) {
                                String key2 = it2.next();
                                // The Google id is wrapped in double quotes before searching the
                                // toString() text. For example, "gem_6" becomes "\"gem_6\"", which
                                // does not match a product whose id is gem_60.
                                String matchSKu = "\"" + Constant.getgooglePayMap().get(key2) + "\"";
                                if (skd.toString().contains(matchSKu)) {
                                    String originalJson = skd.toString();
                                    // Drops everything before the first '{', so the stored text is
                                    // the JSON that launchBillingFlow passes to new
                                    // SkuDetails(String).
                                    int index = originalJson.indexOf("{");
                                    String skuStr = originalJson.substring(index, originalJson.length());
                                    skuDetailMap.put(key2, skuStr);
                                }
                            }
                        }
                        mSkuDetailMap = skuDetailMap;
                        UniuSDkLoger.e(TAG, mSkuDetailMap.size() + ":  赋值后的map");
                        queryCachedPurchases();
                    }
                }
            });


        }
    }

    /**
     * SkuDetails-path counterpart of NewqueryCachedPurchases; it reads ids with getSkus() and
     * opens the screen with launchBillingFlow.
     */
    public void queryCachedPurchases() {
        UniuSDkLoger.e(TAG, "queryCachedPurchases");



        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list != null && list.size() > 0) {
                        UniuSDkLoger.e(TAG, "list.size()=" + list.size());
                        for (Purchase purchase : list) {
                            UniuSDkLoger.e(TAG, "PurchasesResult-->" + purchase.toString());
                            UniuSDkLoger.e(TAG, "getSkus-->" + new Gson().toJson(purchase.getSkus()));
                            ArrayList<String> skus  = purchase.getSkus();
                            if (skus != null && skus.size() > 0) {
                                for (String sku : skus) {
                                    // A match re-sends the existing purchase through the Handler
                                    // instead of starting a new purchase.
                                    if (sku.equals(mOrder.getGoogleProductId())) {
                                        Message msg = Message.obtain();
                                        msg.what = 1;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("sku", sku);
                                        bundle.putString("purchase", new Gson().toJson(purchase));
                                        msg.setData(bundle);
                                        mHandler.sendMessage(msg);
                                    } else {
                                        // As on the ProductDetails path, this runs for each
                                        // non-matching product found.
                                        launchBillingFlow();
                                        showTextToast(mTip);
                                    }
                                }
                            } else {
                                UniuSDkLoger.e(TAG, "Purchase getSkus is null1");
                                launchBillingFlow();
                            }
                        }
                    } else {
                        UniuSDkLoger.e(TAG, "Purchase.PurchasesResult getPurchasesList is null1");
                        launchBillingFlow();
                    }

                } else {
                    UniuSDkLoger.e(TAG, "queryCachedPurchases fail,responseCode is" + billingResult.getResponseCode());
                    showTextToast("query Google Cached Purchases fail");
                }
            }
        });
    }

    /**
     * Opens the purchase screen using the cached SkuDetails JSON for the order's game product id,
     * or shows a toast if that id is not cached.
     */
    private void launchBillingFlow() {
        try {
            // If mSkuDetailMap is still null this throws inside the try, and the exception is only
            // printed.
            if (mSkuDetailMap.containsKey(mOrder.getProductId())) {
                String skuDetailsString = mSkuDetailMap.get(mOrder.getProductId());
                // Rebuilds SkuDetails from the stored JSON; text that is not valid JSON throws and
                // is caught below.
                SkuDetails skd = new SkuDetails(skuDetailsString);

                UniuSDkLoger.e(TAG, "launchBillingFlow-->skd-->" + skd.toString());
                BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skd).setObfuscatedAccountId(mOrder.getCpOrderId()).build();
                int resultcode = mBillingClient.launchBillingFlow(mAct, params).getResponseCode();
                UniuSDkLoger.e(TAG, "launchBillingFlow-->responseCode-->" + resultcode);
            } else {
                showTextToast("Could not find this product, please contact customer service");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the outcome of every billing flow launched by this client. Each PURCHASED purchase
     * is reported to the server once per product it contains, USER_CANCELED shows the cancel text,
     * and any other non-OK code shows the failure text.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        UniuSDkLoger.e(TAG, "onPurchasesUpdated,responseCode-->" + billingResult.getResponseCode() + "-->" + billingResult.getDebugMessage());


        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            UniuSDkLoger.e(TAG, "purchases.size()" +purchases.size());
            for (Purchase skd : purchases) {
                if (skd.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                    UniuSDkLoger.i(TAG, "Purchase success");
                    UniuSDkLoger.e(TAG, skd.toString());

                    // featureResult was set during billing setup, which always comes before a
                    // billing flow is launched here. 0 means the ProductDetails path was used.
                    if(featureResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                        // The ProductDetails path reads ids with getProducts(); the SkuDetails
                        // path reads them with getSkus().
                        List<String> products  = skd.getProducts();
                        if (products != null && products.size() > 0) {
                            for (String product : products) {
                                purchasedSuccToServer(skd, product);
                            }
                        }
                    }else {
                        UniuSDkLoger.e(TAG, "getSkus-->" +new Gson().toJson(skd.getSkus()));
                        ArrayList<String> skus  = skd.getSkus();
                        if (skus != null && skus.size() > 0) {
                            for (String sku : skus) {
                                purchasedSuccToServer(skd, sku);
                            }
                        }
                    }



                } else if (skd.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    // A pending purchase is not sent to the server and gets no callback here.
                    UniuSDkLoger.i(TAG, "Purchase pending,need to check");
                }


            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            showTextToast(mPayCancel);
        } else {
            // Handle any other error codes.
            showTextToast(mPayFail);
        }

    };


    /**
     * 消耗商品结果回调
     */
    private ConsumeResponseListener consumeResponseListener = (billingResult, purchaseToken) -> {
        // The toast reflects only the consume result; the caller's callback was already invoked
        // before consumeAsync returns.
        UniuSDkLoger.e(TAG, "comsumePurchase:" + billingResult.getResponseCode()+"--"+billingResult.getDebugMessage());
        UniuSDkLoger.e(TAG, "onConsumeResponse-->purchaseToken:" + purchaseToken);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            showTextToast(mPaySuccess);
            UniuSDkLoger.e(TAG, "onConsumeResponse-->purchaseToken:" + purchaseToken);
        } else {
            showTextToast(mPayFail);
        }
    };

    /**
     * Reports the result of an acknowledge request as a success or failure toast.
     */
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            //在线道具话不走这个方法
            showTextToast(mPaySuccess);

        } else {
            showTextToast(mPayFail);
        }
    };

    /**
     * Sends the purchase and its product id with the current order to PayMgr behind a loading
     * dialog. Only a result of 0 consumes the purchase and calls the caller's callback with the
     * order's product id, amount and name, currency "USD" and channel "GooglePay". On an error or
     * a non-zero result the purchase stays unconsumed, so a later pay() for the same Google
     * product id finds it in the owned-purchase query and reports it again.
     */
    private void purchasedSuccToServer(Purchase purchase, String sku) {
        UniuSDkLoger.e(TAG,"purchasedSuccToServer");
        LoadingDialog.show(mAct);
        PayMgr.getInstance().pay(mAct, purchase, sku, mOrder, false, new Subscriber<PayModel>() {

            @Override
            public void onCompleted() {
                UniuSDkLoger.e(TAG, "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // A transport error hides the dialog and shows the network message; nothing is
                // consumed.
                UniuSDkLoger.e(TAG, "purchasedSuccToServer-->error-->" + e.getMessage());
                LoadingDialog.hideLoading();
                showTextToast(mNetwork);
            }

            @Override
            public void onNext(PayModel paySucResultModel) {
                UniuSDkLoger.e(TAG, "onNext");

                LoadingDialog.hideLoading();
                UniuSDkLoger.e(TAG, paySucResultModel.toString());
                // Consuming happens before the callback, but consumeAsync does not block, so the
                // callback fires whether or not the consume later succeeds.
                if (paySucResultModel.getResult() == 0) {
                    //确认已收货
                    comsumePurchase(purchase);
                    //谷歌调用sdk的回调
                    mCallback.payTdCall(purchase.getOrderId(), mOrder.getProductId(), mOrder.getAmount(), "USD", mOrder.getProductName(), "GooglePay", purchase.getOriginalJson());
                } else {
                    LoadingDialog.hideLoading();
                    // Shows the server's own message for a rejected purchase.
                    showTextToast(paySucResultModel.getMessage());
                }
            }
        });

    }


    /**
     * consumable 商品无法再次购买，因此要处理此类商品，您的应用必须保证每笔交易只发放一次商品。于是就有了消耗掉的说法。
     *
     * @param purchase
     */
    private void comsumePurchase(Purchase purchase) {
        // Consumes by purchase token so the same product can be bought again; the result goes to
        // consumeResponseListener.
        ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
        consumeParams.setPurchaseToken(purchase.getPurchaseToken());

        mBillingClient.consumeAsync(consumeParams.build(), consumeResponseListener);
    }

    /**
     * non-consumable 商品只需要交易一次，您可以通过调用确认接口 acknowledgePurchase() 明确地确认交易
     *
     * @param purchase
     */
    private void AcknowledgePurchase(Purchase purchase) {
        // Skips the request when the purchase is already acknowledged, so no second acknowledge is
        // sent for the same purchase.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        }
    }

    /**
     * Posts the text as a what-2 message, so the toast is always shown on the main looper
     * whichever thread calls this.
     */
    public void showTextToast(String message) {
        Message msg = Message.obtain();
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("ToastMsg",message);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Cleared by the setup callback and set again by each pay(); see its use in pay().
     */
    private boolean ispay = true;
}
