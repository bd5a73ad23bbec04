/*
 * Bridges calls from the Unity side to a platform SDK and sends results back to Unity.
 * `getSDKInterface().init(activity)` must run first: it stores the activity in the shared
 * `mContext`, creates `SDKInterfaceImpl` and queues its `init` on the main looper. Most static
 * calls then post a runnable to the main thread that forwards to that `sdk`, and are dropped if it
 * is still null. Other helpers use `mContext` directly to copy text, show toasts, open the camera
 * or birthday screens, and report back through `UnityPlayer.UnitySendMessage`.
 */
package com.rentetor.bridge;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.unity3d.player.UnityPlayer;
import com.rentetor.bridge.photo.CameraActivity;
import com.rentetor.util.UniuSDkLoger;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager {
	public static String TAG = "SDKManager";
	/**
	 * Shared by every helper that builds an intent, reads the clipboard, shows a toast or calls
	 * `runOnUiThread`, so it must be set before any of them runs.
	 */
	public static AppCompatActivity mContext;
	/**
	 * The static forwarding methods dereference this inside their runnables, so calling them
	 * before `getSDKInterface` makes the posted runnable throw `NullPointerException` on the main
	 * thread.
	 */
	private static SDKManager sdkManager;
	private SDKInterface sdk;
	private static ActivityResultLauncher<Intent> signInLauncher;

	public static void setmContext(AppCompatActivity context) {
		mContext = context;
	}

	private SDKManager() {
	}

	/**
	 * Creates the instance on the first call and returns it on later calls.
	 */
	public static SDKManager getSDKInterface() {
		if (sdkManager == null) {
			synchronized (SDKManager.class) {
				sdkManager = new SDKManager();
			}
		}
		return sdkManager;
	}

	/**
	 * Each call replaces `sdk` with a new implementation. `sdk.init` is posted rather than run
	 * here, so it executes after the current main-thread message.
	 */
	public void init(final AppCompatActivity activity) {
		mContext = activity;

		sdkManager.sdk = new SDKInterfaceImpl();

		// The main looper runs posted runnables in order, so forwarding calls posted later from
		// the same thread run after this `init`.
		new Handler(Looper.getMainLooper()).post(new Runnable() {  
	          @Override  
	          public void run() {  
	        	  if (sdkManager.sdk != null) {
	        		  sdkManager.sdk.init(activity);
	        	  }  
	          }  
	      });  
	}

	public static void init()
	{

	}


	/**
	 * The null check on `sdk` happens when the runnable runs, not when `login` is called, so a
	 * login posted behind `init` still reaches the new `sdk`.
	 */
	public static void login(final String loginType) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
	          @Override  
	          public void run() {  
	        	  if (sdkManager.sdk != null) {
	        		  sdkManager.sdk.login(loginType);
	        	  }  
	          }
	      });
	}
	
	public static void pay(final String param){
		// Logged on the caller's thread, before the request is queued, so the log line appears
		// even when `sdk` is null and the payment is dropped.
		UniuSDkLoger.e(TAG, "--pay");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
	          @Override  
	          public void run() {  
	        	  if (sdkManager.sdk != null) {
	        		  sdkManager.sdk.pay(param);
	        	  }  
	          }
	      });  
	}
	
	public static void logout(){
		 new Handler(Looper.getMainLooper()).post(new Runnable() {  
	          @Override  
	          public void run() {  
	        	  if (sdkManager.sdk != null) {
	        		  sdkManager.sdk.logout();
	        	  }  
	          }  
	      });
	}
	
	public static void setUserInfo(final int event,final String info) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
	        @Override  
	        public void run() {  
	      	  if (sdkManager.sdk != null) {
	      		  sdkManager.sdk.setUserInfo(event,info);
	      	  }  
	        }  
	    });
	}
	
	public static void GameDataReporting(final String event){
		new Handler(Looper.getMainLooper()).post(new Runnable() {
	        @Override  
	        public void run() {  
	      	  if (sdkManager.sdk != null) {
	      		  sdkManager.sdk.GameDataReporting(event);
	      	  }  
	        }  
	    });
	}


	/**
	 * Empty body, so calls have no effect.
	 */
	public static void setUpdataConfig(int method,String json) {
	}

	public static void extFunction(final String param) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				
			}
		});
	}

	/**
	 * Uses `mContext` inside the posted runnable, so it must still be set when the main thread
	 * runs it, not only when this is called.
	 */
	public static void copyToClipboard(final String text) {
		Log.e("Unity", "copyToClipboard-->" + text);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboard  = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText("恋舞OL", text));
				// The toast is shown after `setPrimaryClip` returns, so it only appears if setting
				// the clip did not throw.
				Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public static void SetBillServer(final String bServer) {

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sdkManager.sdk != null) {
					sdkManager.sdk.SetBillServer(bServer);
				}
			}
		});

	}

	public static void DeleteSDKAccount() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sdkManager.sdk != null) {
					sdkManager.sdk.DeleteSDKAccount();
				}
			}
		});
	}

	/**
	 * 唤起相机
	 */
	public static void captureTexture(byte ways, String fileName,
                                      String savePath) {
		// `fileName` travels under the extra key `roleId`. `ways` both goes into the intent and
		// selects the permission set in `autoPermission`.
		Intent intent = new Intent(mContext, CameraActivity.class);
		intent.putExtra("type", ways);
		intent.putExtra("roleId", fileName);
		intent.putExtra("savePath", savePath);
		autoPermission(ways,intent);
	}

	/**
	 * Same as the three-argument overload, plus the big and small target sizes as int extras.
	 */
	public static void captureTexture(byte ways, String fileName,
                                      String savePath, int bigWidth, int bigHeight, int smallWidth,
                                      int smallHeight) {
		Intent intent = new Intent(mContext, CameraActivity.class);
		intent.putExtra("type", ways);
		intent.putExtra("roleId", fileName);
		intent.putExtra("savePath", savePath);

		intent.putExtra("bigWidth", bigWidth);
		intent.putExtra("bigHeight", bigHeight);
		intent.putExtra("smallWidth", smallWidth);
		intent.putExtra("smallHeight", smallHeight);
		autoPermission(ways,intent);
	}



	/**
	 * Starts the activity directly on the caller's thread rather than posting it, with mode
	 * `create` and no birthday extra.
	 */
	public static void showBirthdaySet() {
		Intent intent = new Intent(mContext, BirthdayActivity.class);
		intent.putExtra("type", "create");
		mContext.startActivity(intent);
	}

	/**
	 * Same as `showBirthdaySet` but with mode `change` and the current `birthday` string passed
	 * along.
	 */
	public static void changeBirthdaySet(String birthday) {
		Intent intent = new Intent(mContext, BirthdayActivity.class);
		intent.putExtra("type", "change");
		intent.putExtra("birthday", birthday);
		mContext.startActivity(intent);
	}

	public static void sharePhoto(final String url, final String neirong,
                                  final String temp, final String changjing) {
		Log.e("Unity", "url-------------------->" + url);
		Log.e("Unity", "neirong-------------------->" + neirong);
		Log.e("Unity", "temp-------------------->" + temp);
		Log.e("Unity", "changjing-------------------->" + changjing);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// A null or empty `url` does nothing. Any other value is forwarded to `sdk.share`
				// with share type 1.
				if (url == null || url.equals("")) {

				} else {
					if ("0".equals(temp)) {

					} else if ("1".equals(temp)) {

					}
					if (sdkManager.sdk != null) {
						sdkManager.sdk.share((short) 1, url);
					}


				}

			}
		});

	}

	/**
	 * Packs both strings into one JSON object and sends it to the `OnGetMessageSuc` method of the
	 * `UniuSDK` object on the caller's thread. If a `put` throws, the partly filled object is
	 * still sent. A null value passed to `JSONObject.put` removes the key, so a null
	 * `messageContent` is omitted.
	 */
	public static void sendUnityMessage(String callbackName, String messageContent){
		JSONObject jsonObject = new JSONObject();
		try {
			Log.e("unity","callbackName="+callbackName);
			jsonObject.put("callbackName",callbackName);
			Log.e("unity","messageContent="+messageContent);
			jsonObject.put("messageContent",messageContent);
		}catch (JSONException e){
			e.printStackTrace();
		}
		UnityPlayer.UnitySendMessage("UniuSDK","OnGetMessageSuc",jsonObject.toString());
	}

	//java 给unity发送消息
	public static void javaSendMessageToUnity(final String callbackName, final String messageContent){
		// `runOnUiThread` runs the block at once when already on the UI thread, otherwise it posts
		// it.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e("SDKManager","##########callbackName = "+callbackName+"#########messageContent= "+messageContent);
				UnityPlayer.UnitySendMessage("UniuSDK", callbackName, messageContent);
				Log.e("SDKManager","SendOver");
			}
		});
	}

	//java 给unity发送消息
	public static void javaSendMessageToUnity(final String objectName,final String callbackName, final String messageContent){
		// Same as the two-argument overload, but the receiving Unity object is chosen by the
		// caller instead of fixed to `UniuSDK`.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e("SDKManager","##ObjectName-->"+objectName+"##"+"callbackName-->"+callbackName+"##"+"messageContent-->"+messageContent);
				UnityPlayer.UnitySendMessage(objectName, callbackName, messageContent);
				Log.e("SDKManager","SendOver-->FullParam");
			}
		});
	}

	public static void GameAppraise(){
		UniuSDkLoger.e("Unity","GameAppraise-->");
		// Unlike the other forwarders, `sdk` is checked on the caller's thread before anything is
		// posted.
		if (sdkManager.sdk == null) {
			return;
		}
		GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
		int ret = googleApi.isGooglePlayServicesAvailable(mContext);
		Log.e("GoogleServicesAvailable", "statusCode" + ret);
		// Only `ConnectionResult.SUCCESS` leads to the rating call. Any other status code is
		// logged and the request ends silently.
		if (ret == ConnectionResult.SUCCESS) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					sdkManager.sdk.GameAppraise();
				}
			});
		}
	}

	public static void showToast(String message){
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Chooses permissions by `type`: 1 needs camera plus image read access, 2 needs image read
	 * access only. In each branch the intent is started whether or not the check passes, and no
	 * permission request is made here. Any other `type` starts nothing.
	 */
	private static void autoPermission(byte type, Intent intent){
		if (type == 1) {
			String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
			// `TIRAMISU` is API 33, where `READ_MEDIA_IMAGES` replaces `READ_EXTERNAL_STORAGE` for
			// reading images.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				PERMISSIONS = new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
			}
			if (ContextCompat.checkSelfPermission(mContext, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(mContext, PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED) {
				mContext.startActivity(intent);
			} else {
				mContext.startActivity(intent);
			}
		} else if (type == 2) {
			String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				PERMISSIONS = new String[] {Manifest.permission.READ_MEDIA_IMAGES};
			}
			if (ContextCompat.checkSelfPermission(mContext, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
				mContext.startActivity(intent);
			} else {
				mContext.startActivity(intent);
			}
		}
	}
}
