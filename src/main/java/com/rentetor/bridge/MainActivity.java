/*
 * A test screen with buttons for logging in, logging out and other SDK calls. It initializes the
 * SDK when created, routes each button through onClick by view id, and forwards activity results
 * to the DDianleSDK singleton. Key and back events are only logged before the default handling
 * runs.
 */
package com.rentetor.bridge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rallatix.aumobileconnect.R;
import com.rentetor.DDianleSDK;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        findViewById(R.id.main_init).setOnClickListener(this);
        findViewById(R.id.main_facebook).setOnClickListener(this);
        findViewById(R.id.main_apple).setOnClickListener(this);
        findViewById(R.id.main_google).setOnClickListener(this);
        findViewById(R.id.main_logout).setOnClickListener(this);
        findViewById(R.id.main_pay).setOnClickListener(this);

        // Runs after all click listeners are set and passes this AppCompatActivity as the SDK
        // context.
        SDKManager.getSDKInterface().init(this); // 初始化SDK
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.main_init){

        }else if(v.getId() == R.id.main_facebook){
            // Login types go out as strings: "0" from the Facebook button, "1" from Google and "2"
            // from Apple.
            SDKManager.login("0");
            // 调用登陆
        }else if(v.getId() == R.id.main_apple){
            SDKManager.login("2");

        }else if(v.getId() == R.id.main_google){
            SDKManager.login("1");

        }else if(v.getId() == R.id.main_logout){
            // 调用登出
            SDKManager.logout();
        }else if(v.getId() == R.id.main_pay){

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same forwarding as BridgeActivity: every result reaches the SDK singleton after the base
        // class handles it.
        DDianleSDK.getInstance().onActivityResult(requestCode, resultCode, data);

    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("onKeyDown", "keyCode"+keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Log.e("onBackPressed", "keyCode");

       // Default back handling still runs after logging, so the activity finishes as usual.
       super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 监听键盘放开的时候
        Log.e("onKeyUp", "keyCode");

        return super.onKeyUp(keyCode, event);
    }

}
