/*
 * Shows a reconnect dialog whose layout and view ids are resolved by name through ResourceUtil.
 * The back image and the cancel button close it, and the yes button ends the whole process.
 */
package com.rentetor.bridge.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.rentetor.bridge.ResourceUtil;

//重连提示框
public class ReConnectActivity extends Activity implements View.OnClickListener{

	private Button btnCancel;
	private Button btnYes;
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touching outside the window does not dismiss it.
		setFinishOnTouchOutside(false);

		int layoutId = ResourceUtil.getLayoutId(this, "uniu_reconnect");
		setContentView(layoutId);

		initViews();
	}

	private void initViews() {

		ivBack = findViewById(ResourceUtil.getId(this,"unium_iv_back"));
		ivBack.setOnClickListener(this);
		btnCancel = findViewById(ResourceUtil.getId(this,"unium_btn_cancle"));
		btnCancel.setOnClickListener(this);
		btnYes = findViewById(ResourceUtil.getId(this,"unium_btn_yes"));
		btnYes.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Ids are looked up by the same names as in initViews, so both places must change
		// together.
		if (v.getId() == ResourceUtil.getId(this,"unium_iv_back")){
			finish();
		}else if(v.getId() == ResourceUtil.getId(this,"unium_btn_cancle")){
			finish();
		}else if(v.getId() == ResourceUtil.getId(this,"unium_btn_yes")){
			// Terminates the whole app process, not only this activity.
			System.exit(0);
		}
	}

	/**
	 * Any key, not only back, closes it; returning false marks the event as not handled.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		finish();
		return false;
	}
}
