/*
 * Hosts the Unity player and connects it to the SDK. onCreate stores this activity in SDKManager
 * and then initializes the SDK through SDKManager's interface. While resumed, the activity holds
 * transient audio focus, and it gives focus up when paused. It forwards activity results to the
 * DDianleSDK singleton and turns the back key into opening ReConnectActivity. A permission request
 * answered with the code in U3DGPREQUESTCODE ends in the same SDK initialization, whatever the
 * user grants.
 */
package com.rentetor.bridge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayerActivity;
import com.rentetor.DDianleSDK;
import com.rentetor.bridge.photo.ReConnectActivity;

import java.util.ArrayList;
import java.util.List;

public class BridgeActivity extends UnityPlayerActivity {
    private final static String TAG = "BridgeActivity";
    /**
     * Request code 417. onRequestPermissionsResult acts only on results that carry it.
     */
    private int U3DGPREQUESTCODE = 417;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The context is stored in SDKManager before the SDK is initialized on the next line.
        SDKManager.setmContext(this); // 初始化上下文对象

        SDKManager.getSDKInterface().init(this); // 初始化SDK


    }

    private void getAllPermission() {
        // 权限所有动态权限
        if (getPackageName().equals(
                "com.rentetor.xinwu.pdl"
        ) || getPackageName().equals(
                "com.rentetor.xinwu.mi"
        ) || getPackageName().equals(
                "com.rentetor.xinwu.qihoo"
        ) ||
                getPackageName().equals(
                        "com.rentetor.xinwu.nearme.gamecenter"
                )
        ) {
            SDKManager.getSDKInterface().init(this); // 初始化SDK
        } else {
            List<String> mPermissionList = new ArrayList<>();
            String[] mPermissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };
            for (int i = 0; i < mPermissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this,
                        mPermissions[i]) !=
                        PackageManager.PERMISSION_GRANTED) {//权限没有被授权
                    mPermissionList.add(mPermissions[i]);
                }
            }
            if (mPermissionList.size() == 0) {
                SDKManager.getSDKInterface().init(this); // 初始化SDK
            } else if (mPermissionList.size() > 0) {    //有权限没有通过，需要申请
                ActivityCompat.requestPermissions(this, mPermissions,
                        U3DGPREQUESTCODE);
            }
        }
    }

    /**
     * Only logs focus changes. Losing focus does not pause or lower any sound here.
     */
    private final AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, "onAudioFocusChange focusChange = " + focusChange);
        }
    };
    /**
     * Passing true asks for transient focus on the music stream, and passing false abandons it.
     * The result is true only when the AudioManager call returns AUDIOFOCUS_REQUEST_GRANTED.
     */
    public boolean muteAudio(boolean bMute) {
        boolean bool = false;
        if (bMute) {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (am.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                bool = true;
            } else {
                bool = false;
            }
        } else {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (am.abandonAudioFocus(mOnAudioFocusChangeListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                bool = true;
            } else {
                bool = false;
            }
        }
        Log.d(TAG, "pauseMusic bMute="+bMute+" result="+bool);
        return bool;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the Unity player and reports window focus as gained on every start, not only
        // after a real focus event.
        mUnityPlayer.resume();
        onWindowFocusChanged(true);
    }
    @Override
    public void onPause(){
        super.onPause();
        // Paired with onResume: the focus requested on resume is released on pause.
        muteAudio(false);
    }
    @Override
    public void onResume(){
        super.onResume();
        muteAudio(true);
    }
    @Override
    public void onStop(){
        super.onStop();
    }
    @Override
    public void onRestart(){
        super.onRestart();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // 系统在运行过程中如果收到新的请求将会以intent的形式传入，调用此方法获取
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the SDK singleton after the base class has handled it.
        DDianleSDK.getInstance().onActivityResult(requestCode, resultCode, data);

    }




    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // 系统配置发生改变的话将会通过此方法回调
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键，打开ReConnectActivity
        Log.e("onKeyDown", "keyCode:" + keyCode);
        // The back key is consumed by returning true, so neither the base class nor the Unity
        // player receives it. Other keys take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            startActivity( new Intent(this,ReConnectActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }


    /**
     * 请求授权回调接口
     *
     * @param requestCode  请求码
     * @param permissions  请求授权数组
     * @param grantResults 每个数组中完全对应 permissions 中权限的授权结果 ，具体看 PackageManager 中权限结果的定义
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any other request code are ignored here.
        if (requestCode == U3DGPREQUESTCODE) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    break;
                }
            }
            // Runs for any grant outcome, so init happens whether or not the permissions were
            // granted.
            SDKManager.getSDKInterface().init(this); // 初始化SDK
        }
    }
}
