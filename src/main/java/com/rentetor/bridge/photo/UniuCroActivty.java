/*
 * Loads one picture in onCreate into mBitmap and shows it. The crop button cuts that bitmap with
 * crop, saves it as a JPEG, and the activity then reports RESULT_OK or RESULT_CANCELED to its
 * caller and finishes. mBitmap is the only state that onCreate and onClick share, so if the
 * picture fails to decode, every click ends as cancelled.
 */
package com.rentetor.bridge.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.rentetor.bridge.ResourceUtil;
import com.rentetor.util.UniuSDkLoger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪界面: shows the picture from the "path" extra ("" means the camera's photo.jpg), and crop
 * writes its largest centred 270:300 area to .../files/image/small.jpg, where CameraActivity
 * reads it.
 */
public class UniuCroActivty extends Activity implements View.OnClickListener {
	private static final String TAG = "UniuCroActivty";
	/**
	 * The big picture's shape (CameraActivity's 270x300).
	 */
	private static final int ASPECT_X = 270;
	private static final int ASPECT_Y = 300;

	/**
	 * Null when decodeFile could not read the picture.
	 */
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "uniu_cropic"));

		String path = getIntent().getStringExtra("path");
		// A missing or empty extra falls back to photo.jpg in the app's external Pictures folder.
		if (path == null || path.isEmpty()) {
			path = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.jpg").getPath();
		}
		mBitmap = BitmapFactory.decodeFile(path);
		UniuSDkLoger.e(TAG, "path:" + path + " bitmap:" + mBitmap);

		((ImageView) findViewById(ResourceUtil.getId(this, "myCropView"))).setImageBitmap(mBitmap);
		findViewById(ResourceUtil.getId(this, "btn_crop")).setOnClickListener(this);
		findViewById(ResourceUtil.getId(this, "btn_cancel")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A crop click without a decoded picture takes the cancel branch, as does any other click.
		if (v.getId() == ResourceUtil.getId(this, "btn_crop") && mBitmap != null) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory().toString()
						+ "/Android/data/" + getPackageName() + "/files/image");
				// If the folder cannot be made, the FileOutputStream below throws, and the catch
				// turns that into a toast and RESULT_CANCELED.
				dir.mkdirs();
				FileOutputStream out = new FileOutputStream(new File(dir, "small.jpg"));
				crop(mBitmap).compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				setResult(RESULT_OK);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "crop fail", Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
			}
		} else {
			setResult(RESULT_CANCELED);
		}
		// Each branch sets a result before this point, so the caller gets an answer however the
		// click went.
		finish();
	}

	/**
	 * The largest centred area of ASPECT_X:ASPECT_Y shape.
	 */
	static Bitmap crop(Bitmap src) {
		int w = src.getWidth();
		int h = src.getHeight();
		// Compares w/h with 270/300 by cross-multiplying in long, so that large sizes cannot
		// overflow int. For example, 2000x1000 is too wide: w becomes 1000*270/300 = 900 and x
		// starts at (2000-900)/2 = 550. 1080x1920 is too tall: h becomes 1080*300/270 = 1200 and y
		// starts at 360.
		if ((long) w * ASPECT_Y > (long) h * ASPECT_X) {
			w = (int) ((long) h * ASPECT_X / ASPECT_Y);
		} else {
			h = (int) ((long) w * ASPECT_Y / ASPECT_X);
		}
		return Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
	}
}
