/*
 * Recovers Google Play in-app purchases that were paid for but never consumed. SupplementPay
 * stores the activity and order, builds the billing client once and connects. On setup it queries
 * owned INAPP purchases and maps each Google product id to a CP product id and amount through the
 * Constant maps. Each mapped item is posted to the main-thread handler, which sends it to the bill
 * server through PayMgr; only a server result of 0 leads to consuming the purchase. Toasts report
 * each outcome, and SupplementPay must run first because every later step reads the activity,
 * order and client it sets.
 */
package com.rentetor.thirdlogin.google;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.Gson;
import com.rentetor.bridge.ResourceUtil;
import com.rentetor.bridge.SDKManager;
import com.rentetor.constants.Constant;
import com.rentetor.util.LoadingDialog;
import com.rentetor.util.Strings;
import com.rentetor.util.UniuSDkLoger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**补发google订单的帮助类
 * */
public class GoogleSupplementPay {

	private static final String TAG = "GooglePay";
	private Activity mAct;                                                 //activity对象
	/**
	 * Created lazily in getInstance with a double-checked lock, so every caller shares one
	 * activity, order and billing client.
	 */
	private static GoogleSupplementPay mInstance;                 //自己的实例
	/**
	 * Built on the first SupplementPay call and reused afterwards; its listener only logs.
	 */
	private BillingClient mBillingClient = null;					  	  //google的api接口对象
	/**
	 * Shared by every recovered purchase, so its product id, CP order id and amount are
	 * overwritten once per mapped product.
	 */
	private OrderInfo mOrder;														//传入的订单数据对象
	private Toast mToast = null;												//弹框
	/**
	 * Bound to the main looper so toasts and server requests start on the UI thread, whichever
	 * thread the billing callbacks run on.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {										//切到主线程的handler

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:									//1：从收到订单到达服务器处理
				String sku = msg.getData().getString("sku");
				String purchase = msg.getData().getString("purchase");
				UniuSDkLoger.e(TAG,"--mHandler-"+purchase);
				// The purchase crosses the handler as JSON in the Bundle and is rebuilt here with
				// Gson.
				Purchase toadd=new Gson().fromJson(purchase, Purchase.class);
				// Restored from the Bundle because the query loop may already have overwritten
				// mOrder for a later purchase before this message is handled.
				mOrder.setProductId(msg.getData().getString("productId"));	//每个订单带着自己的cp商品id、订单号和金额
				mOrder.setCpOrderId(msg.getData().getString("cpOrderId"));
				mOrder.setAmount(msg.getData().getString("amount"));
				purchasedSuccToServer(toadd, sku);
				break;
			case 2:									//2：弹框提示，复用同一个Toast
				String msgText = msg.getData().getString("ToastMsg");
				// The Toast is created once with mAct and then reused, so a new text replaces the
				// one on screen instead of queueing behind it.
				if (mToast == null) {
					mToast = Toast.makeText(mAct, msgText, Toast.LENGTH_SHORT);
				} else {
					mToast.setText(msgText);
				}
				mToast.show();
				break;
			}
		}
	};
	private boolean ispay = true;													//防止连接多次后多次调用查询订单。多次调用查询订单会导致多次支付和多次弹框
	/**
	 * The texts below start empty and are resolved from resources on the first SupplementPay call.
	 */
	private String mNetwork = "";																//网络错误提示
	private String mTip = "";																	//支付找回提示
	private String mPayCancel = "";															//支付取消
	private String mPayFail = "";																	//支付失败
	private String mPaySuccess = "";																//支付成功


	public static GoogleSupplementPay getInstance() {
		if (mInstance == null) {
			synchronized (GoogleSupplementPay.class) {
				if (mInstance == null) {
					mInstance = new GoogleSupplementPay();
				}
			}
		}
		return mInstance;
	}
	
	private GoogleSupplementPay(){}


	/**
	 * 连接谷歌支付并查询是否有未处理的成功订单
	 * */
	public void SupplementPay(Activity act, OrderInfo order) {
		// Saved for the handler and the async callbacks, which read these fields later.
		mAct=act;
		mOrder=order;

		// Only the activity passed on the first call builds the client; later calls reuse it.
		if (mBillingClient == null) {
			mBillingClient = BillingClient.newBuilder(act)
					.setListener(purchasesUpdatedListener)
					.enablePendingPurchases().build();
		}
		
		// Each text is looked up only while it is still empty, so a resource that resolves to an
		// empty string is looked up again on every call.
		if (mNetwork.isEmpty()) {
			mNetwork=Strings.getString(ResourceUtil.getStringId(SDKManager.mContext, "network_error"));
		}
		if (mTip.isEmpty()) {
			mTip=Strings.getString(ResourceUtil.getStringId(SDKManager.mContext, "google_lost_tip"));
		}
		if (mPayCancel.isEmpty()) {
			mPayCancel=Strings.getString(ResourceUtil.getStringId(SDKManager.mContext, "google_pay_cancel"));
		}
		if (mPayFail.isEmpty()) {
			mPayFail=Strings.getString(ResourceUtil.getStringId(SDKManager.mContext, "google_pay_fail"));
		}
		if (mPaySuccess.isEmpty()) {
			mPaySuccess=Strings.getString(ResourceUtil.getStringId(SDKManager.mContext, "google_pay_success"));
		}

		// Re-armed before each connect so that exactly one setup callback runs a query and later
		// setup callbacks are ignored.
		ispay = true;
		UniuSDkLoger.e(TAG, "startConnection");
		// The connection is asynchronous; the query path is chosen inside the setup callback.
		mBillingClient.startConnection(new BillingClientStateListener() {

			@Override
			public void onBillingServiceDisconnected() {
				UniuSDkLoger.e(TAG, "Googleon BillingServiceDisconnected ");
			}
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {

				UniuSDkLoger.e(TAG, "startConnection " + ispay);
				if(ispay){
					ispay = false ;
					// A failed setup shows a fixed English toast and queries nothing.
					if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK ) {
						UniuSDkLoger.e(TAG, "startConnection success  addpay");

						// When PRODUCT_DETAILS is supported the QueryPurchasesParams form with
						// getProducts is used; otherwise the string-type overload with getSkus.
						boolean support = mBillingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS).getResponseCode() == BillingClient.BillingResponseCode.OK;
						
						if (support) {
							NewqueryCachedPurchases();
						} else {
							queryCachedPurchases();
						}
					}else{

						showTextToast("start Google Connection fail");
					}
				}
			}
		});
	}

	/**
	 * 查询成功的订单
	 * */
	public void NewqueryCachedPurchases(){
		UniuSDkLoger.e(TAG, "NewqueryCachedPurchases");

		PurchasesResponseListener listener = new PurchasesResponseListener() {

			@Override
			public void onQueryPurchasesResponse(
					BillingResult billingResult, List<Purchase> purchaseList) {
				// A non-OK response or an empty or null list ends here with no toast.
				if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && purchaseList != null && purchaseList.size()>0) {
					//当有返回订单数据且数据大于0时，开始循环每个订单进行服务器处理
					UniuSDkLoger.e(TAG, "list.size()="+purchaseList.size());

					for (Purchase purchase : purchaseList) {
						UniuSDkLoger.e(TAG, "PurchasesResult-->" + purchase.toString());
						UniuSDkLoger.e(TAG, "getSkus-->" + new Gson().toJson(purchase.getProducts()));
						// The account identifier stored on the purchase serves as the CP order id
						// sent to the server.
						String cpOrderId = purchase.getAccountIdentifiers().getObfuscatedAccountId();

						List<String> skuList = purchase.getProducts();

						//根据谷歌商品id找到对应的cp商品id和金额
						try {
							if (skuList != null && skuList.size() > 0) {
								for (String pidString : skuList) {

									// googlePayMap is keyed by CP product id with Google ids as
									// values, so it is searched by value and the last matching key
									// wins. If nothing matches, mOrder keeps its previous product
									// id and CP order id. Example: googlePayMap {"p1":"gem_100"}
									// with pidString "gem_100" sets productId to "p1".
									for(String productId:Constant.getgooglePayMap().keySet()){
										if(pidString.equals(Constant.getgooglePayMap().get(productId))){
											mOrder.setProductId(productId);
											mOrder.setCpOrderId(cpOrderId);
											UniuSDkLoger.e(TAG, "getSkus-->" + productId );
										}
									}

									// googleAmountMap is keyed by Google id directly. Example:
									// {"gem_100":"0.99"} sets the amount to "0.99".
									for(String googleId:Constant.getgoogleAmountMap().keySet()){
										if(pidString.equals(googleId)){

											String amount=Constant.getgoogleAmountMap().get(googleId);
											UniuSDkLoger.e(TAG, "constantamount-->" + amount);
											mOrder.setAmount(amount);
										}
									}
									
									//使用handler切换到主线程处理
									Message msg=Message.obtain();
									// One message is sent per product id, so a purchase with two
									// products makes two server requests that carry the same
									// token.
									msg.what=1;
									Bundle data = new Bundle();
									data.putString("sku", pidString);
									data.putString("purchase", new Gson().toJson(purchase));
									data.putString("productId", mOrder.getProductId());
									data.putString("cpOrderId", mOrder.getCpOrderId());
									data.putString("amount", mOrder.getAmount());
									msg.setData(data);
									UniuSDkLoger.e(TAG, "mHandler-->");
									mHandler.sendMessage(msg);
								}
							}
						} catch (final Exception e) {
							e.printStackTrace();
						}

					}

				}
			}
		};

		// Only INAPP purchases are queried; subscriptions are never recovered here.
		mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(), listener);

	}


	/**
	 * Follows the same mapping flow as NewqueryCachedPurchases, using the string-type query and
	 * getSkus.
	 */
	public void queryCachedPurchases() {
		UniuSDkLoger.e(TAG, "queryCachedPurchases");
		/**
		 * queryPurchasesAsync 方法的参数中的第一个是订单类型，inapp 表示是消耗品,subs 表示是订阅型商品
		 * */
		mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
			@Override
			public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
				if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && purchaseList != null && purchaseList.size()>0) {
					//当有返回订单数据且数据大于0时，开始循环每个订单进行服务器处理
					UniuSDkLoger.e(TAG, "list.size()="+purchaseList.size());
					for (Purchase purchase : purchaseList) {
						UniuSDkLoger.e(TAG, "PurchasesResult-->" + purchase.toString());
						UniuSDkLoger.e(TAG, "getSkus-->" + new Gson().toJson(purchase.getSkus()));
						String cpOrderId = purchase.getAccountIdentifiers().getObfuscatedAccountId();

						ArrayList<String> skuList = purchase.getSkus();

						//根据谷歌商品id找到对应的cp商品id和金额
						if (skuList != null && skuList.size() > 0) {
							for (String pidString : skuList) {
								// Unlike the newer path, the try is inside the product loop, so an
								// exception skips only that product id.
								try {

									for(String productId:Constant.getgooglePayMap().keySet()){
										if(pidString.equals(Constant.getgooglePayMap().get(productId))){
											mOrder.setProductId(productId);
											mOrder.setCpOrderId(cpOrderId);
											UniuSDkLoger.e(TAG, "getSkus-->" + productId );
										}
									}

									for(String googleId:Constant.getgoogleAmountMap().keySet()){
										if(pidString.equals(googleId)){

											String amount=Constant.getgoogleAmountMap().get(googleId);
											UniuSDkLoger.e(TAG, "constantamount-->" + amount);
											mOrder.setAmount(amount);
										}
									}


									//使用handler切换到主线程处理
									Message msg=Message.obtain();
									msg.what=1;
									Bundle data = new Bundle();
									data.putString("sku", pidString);
									data.putString("purchase", new Gson().toJson(purchase));
									data.putString("productId", mOrder.getProductId());
									data.putString("cpOrderId", mOrder.getCpOrderId());
									data.putString("amount", mOrder.getAmount());
									msg.setData(data);
									UniuSDkLoger.e(TAG, "mHandler-->");
									mHandler.sendMessage(msg);
								} catch (final Exception e) {
									UniuSDkLoger.e(TAG, "Exception-->");
									e.printStackTrace();
								}
							}
						}

					}


				}

			}
		});



	}

	/**将google成功的订单发请求到服务器验签，验签通过之后消耗本次消耗品订单
	 *@param purchase google返回给我们的订单数据存储对象
	 *@param sku 订单中的谷歌商品id
	 * */
	private void purchasedSuccToServer(final Purchase purchase, final String sku) {
		UniuSDkLoger.e(TAG, "purchasedSuccToServer");

		// Kept open until the subscriber hides it on error or on result.
		LoadingDialog.show(mAct);

		// Passing isReplenish as false makes PayMgr send mOrder's product name rather than the sku
		// as cpProductName.
		PayMgr.getInstance().pay(mAct, purchase, sku, mOrder, false, new Subscriber<PayModel>() {
			@Override
			public void onCompleted() {
				UniuSDkLoger.e(TAG, "onCompleted");
			}

			@Override
			public void onError(Throwable e) {

				UniuSDkLoger.e(TAG, "purchasedSuccToServer-->error-->" + e.getMessage());

				//失败弹框，不进行消耗
				LoadingDialog.hideLoading();
				showTextToast(mNetwork);
			}

			@Override
			public void onNext(PayModel model) {
				UniuSDkLoger.e(TAG, "onNext");

				LoadingDialog.hideLoading();
				UniuSDkLoger.e(TAG, model.toString());

				// A result of 0 means the server accepted the order; only then is the purchase
				// consumed. Any other result shows the server's message and leaves the purchase
				// owned.
				if (model.getResult() == 0) {
					comsumePurchase(purchase);
				} else {
					LoadingDialog.hideLoading();
					showTextToast(model.getMessage());
				}
			}
		});
	}

	/**
	 * 监听购买结果，这里只记录日志
	 */
	private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
		@Override
		public void onPurchasesUpdated(BillingResult result,List<Purchase> purchases) {
			// Recovered purchases arrive through the queries, not through this listener.
			UniuSDkLoger.e(TAG, "onPurchasesUpdated,responseCode-->"+result.getResponseCode()+"-->"+result.getDebugMessage());
		}
	};


	/**
	 * 消耗已验签的订单
	 */
	private void comsumePurchase(Purchase purchase) {
		ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
		// Consuming by token removes the item from owned purchases, so later queries stop
		// returning it.
		consumeParams.setPurchaseToken(purchase.getPurchaseToken());
        mBillingClient.consumeAsync(consumeParams.build(), consumeResponseListener);
    }

	/**
	 * 订单消耗的回调，完成整个交易
	 */
	private ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {

		@Override
		public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
			UniuSDkLoger.e(TAG, "comsumePurchase:" + billingResult.getResponseCode() + "--"+ billingResult.getDebugMessage());
			UniuSDkLoger.e(TAG, "onConsumeResponse-->purchaseToken:"+purchaseToken);
			// A non-OK code shows the failure text and leaves the purchase owned for a later
			// retry.
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				// Handle the success of the consume operation.
				showTextToast(mPaySuccess);
				UniuSDkLoger.e(TAG, "onConsumeResponse-->purchaseToken:"+purchaseToken);
			} else {
				showTextToast(mPayFail);
			}
		}
	};
	
	/**
	 * 向主线程的handler发送弹框提醒信息
	 */
	public void showTextToast(String str){
		// Callable from any thread; the text is shown on the main thread by handler case 2.
		Message msg = Message.obtain();
		msg.what = 2;
		Bundle data = new Bundle();
		data.putString("ToastMsg", str);
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

}
