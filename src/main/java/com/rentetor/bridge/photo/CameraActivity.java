/*
 * Runs one photo capture for a Unity caller, configured by intent extras. It gets the needed
 * permissions, then either starts the camera, which writes photo.jpg in the app's external
 * Pictures folder, or opens an image picker and copies the chosen image to that same file. Once
 * the capture returns, it starts UniuCroActivty after 400 ms. When that returns OK, it reads
 * small.jpg, writes a big and a small JPEG into m_SavePath, and sends "OnCaptureTextureResult"
 * with m_FileName through SDKManager. A cancelled result at any step only finishes the activity.
 */
package com.rentetor.bridge.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.rentetor.bridge.SDKManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {

	/**
	 * Request codes for startActivityForResult; they share one onActivityResult, so each value
	 * must stay distinct.
	 */
	public static final byte PHOTO_GRAPH = 1;//相机
	public static final byte PHOTO_ZOOM = 2;//截图
	public static final byte PHOTO_RESULT = 3;//结果
	public static final byte NONE = 0;
	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Equal to PHOTO_RESULT, but permission results arrive in onRequestPermissionsResult, so the
	 * two never meet.
	 */
	private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
	private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;


	/**
	 * 拍照的类型
	 */
	public static final byte CAPTURETYPE_CAMERA = 1;
	public static final byte CAPTURETYPE_PHOTO = 2;


	/**
	 * 大图，小图
	 */
	public static final byte IMAGE_TYPE_SMALL = 0;
	public static final byte IMAGE_TYPE_BIG = 1;



	/**
	 * 文件名
	 */
	public static String m_FileName = "image";
	/**
	 * 存储路径
	 */
	public String m_SavePath = "";
	/**
	 * 刷新路径
	 */
	public String m_RefreshPath = "file://" + Environment.getExternalStorageDirectory();

	//大图的宽高
	public int mBigWidth = 270;
	public int mBigHeight = 300;

	//小图的宽高
	public int mSmallWidth = 90;
	public int mSmallHeight = 100;

	/**
	 * Set to 1 only when the sizes come from the intent.
	 */
	public int  flag =0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the current VM policy with one built with no checks; the detectFileUriExposure
		// call on the next line changes only the builder, not the policy already set.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
		// m_FileName is static, so each launch overwrites it; with no "roleId" extra it is null
		// and the saved files become "null_1.jpg" and "null_0.jpg".
		m_FileName = getIntent().getStringExtra("roleId");
		// Used by plain string concatenation with the file name, so it must end with a path
		// separator, e.g. "/x/" plus "42" gives "/x/42_1.jpg".
		m_SavePath = getIntent().getStringExtra("savePath");
		// The default, NONE (0), matches neither CAPTURETYPE value, so without a
		// "type" extra no capture starts and the activity stays open.
		byte type = getIntent().getByteExtra("type", NONE);
		// A missing or zero "bigWidth" keeps all defaults (270x300 and 90x100); a nonzero one
		// makes any other missing size extra 0.
		mBigWidth = getIntent().getIntExtra("bigWidth", 0);

		//说明传递了宽度
		if(mBigWidth != 0){
			mBigHeight = getIntent().getIntExtra("bigHeight", 0);
			mSmallWidth = getIntent().getIntExtra("smallWidth", 0);
			mSmallHeight = getIntent().getIntExtra("smallHeight", 0);
			flag =1;
		}else{
			mBigWidth = 270;
		}

		if (type == CAPTURETYPE_CAMERA) {
			autoObtainCameraPermission();
		} else if (type == CAPTURETYPE_PHOTO) {
			autoObtainStoragePermission();
		}
	}

	// 获取相机权限
	private void autoObtainCameraPermission() {
		// Both entries must be granted; on API 33 and above READ_MEDIA_IMAGES takes the place of
		// READ_EXTERNAL_STORAGE.
		String[] permissions = new String[]{Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE};
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			permissions = new String[]{Manifest.permission.CAMERA,
					Manifest.permission.READ_MEDIA_IMAGES};
		}
		if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
			takePicture(PHOTO_GRAPH);
		}else {
			// True only after the user has already denied the camera permission once.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				Toast.makeText(this, "您已经拒绝过一次权限了", Toast.LENGTH_SHORT).show();
			}
			ActivityCompat.requestPermissions(this, permissions,
					CAMERA_PERMISSIONS_REQUEST_CODE);
		}
	}

	//获取相册权限
	private void autoObtainStoragePermission() {
		String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
		}
		if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, permissions,
					STORAGE_PERMISSIONS_REQUEST_CODE);
			return;
		}
		openPic(PHOTO_ZOOM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.e("onActivityResult","requestCode:"+requestCode+"resultCode:"+resultCode);

		// 如果点击返回键，则退出此Activity
		if (resultCode == RESULT_CANCELED) {
			finish();
			return;
		}

		// 点击确定按钮
		if (resultCode == RESULT_OK) {
			// The camera wrote straight to the EXTRA_OUTPUT file, so the crop step gets an empty
			// path.
			if (requestCode == PHOTO_GRAPH) {
				// 剪切图片
				new Handler().postDelayed(new Runnable() {
					public void run() {
						startCropActivity("");
					}
				}, 400);
			}

			if (requestCode == PHOTO_ZOOM) {
				allRefresh();
				// Turns the picked URI into a local file path, or "" when the scheme is neither
				// file nor content or the copy fails.
				final String getpath = uriToFileApiQ(data.getData());
				new Handler().postDelayed(new Runnable() {
					public void run() {
						startCropActivity(getpath);
					}
				}, 400);
			}

			if (requestCode == PHOTO_RESULT) {
				Log.e("crocallback","crocallback");
				Bitmap bm = null;
				try {
					// Reads the crop result from files/image/small.jpg under the app's external
					// data folder.
					Uri uri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory().toString()
							+ "/Android/data/" + getPackageName() + "/files/image", "small.jpg"));

					Bitmap bmOri = BitmapFactory.decodeStream(getContentResolver()
							.openInputStream(uri));
					// A decode failure leaves bmOri null, and the exception from copy is caught
					// below.
					bm = bmOri.copy(Bitmap.Config.RGB_565, true);
					// Any exception while writing either file reaches the catch, so Unity is only
					// told when both files were written.
					saveBitmapAsBigPic(bm);
					saveBitmapAsSmallPic(bm);
				} catch (Exception e) {
					e.printStackTrace();
					// no pictures: like a cancel, Unity is told nothing
					finish();
					return;
				}

				SDKManager.sendUnityMessage("OnCaptureTextureResult", m_FileName);
				finish();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case CAMERA_PERMISSIONS_REQUEST_CODE:
				// Only the camera entry, grantResults[0], is checked, so the camera opens even if
				// the image permission was denied.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					takePicture(PHOTO_GRAPH);
				} else {
					Toast.makeText(this, "请允许相机权限", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			case STORAGE_PERMISSIONS_REQUEST_CODE:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					openPic(PHOTO_ZOOM);
				} else {
					Toast.makeText(this, "请允许相册图片权限", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
		}
	}

	public void startCropActivity(String path) {
		Intent intent = new Intent(this, UniuCroActivty.class);
		intent.putExtra("path",path);
		startActivityForResult(intent, PHOTO_RESULT);
	}

	/**
	 * For a file URI the path is used as is; for a content URI with at least one row, the data is
	 * copied into photo.jpg, overwriting any earlier capture.
	 */
	private String uriToFileApiQ(Uri uri) {
		File file = null;
		if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
			file = new File(uri.getPath());
		} else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
			//把文件保存到沙盒
			ContentResolver contentResolver = getContentResolver();
			Cursor cursor = contentResolver.query(uri, null, null, null, null);
			if (cursor.moveToFirst()) {
				try {
					InputStream is = contentResolver.openInputStream(uri);
					//getExternalFilesDir / Android / data / < application package > / files / ，其中<application package>是您的应用程序的包名
					File cache = new File(this.getExternalFilesDir(
							Environment.DIRECTORY_PICTURES).getPath(), "/photo.jpg");
					OutputStream os = new FileOutputStream(cache);
					copyStream(is, os);
					file = cache;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			cursor.close();
		}

		if (file != null) {
			return file.getAbsolutePath();
		}

		return "";
	}



	// 存成大图
	public void saveBitmapAsBigPic(Bitmap bitmap) throws Exception {

		// Scales up only when both sides are below the target, and each axis separately: 135x150
		// scales by 2.0 and 2.0, and 200x100 by 1.35 and 3.0, both giving 270x300. If either side
		// already reaches the target, the image is saved unscaled.
		if(bitmap.getWidth() < mBigWidth && bitmap.getHeight() < mBigHeight){
			Matrix matrix = new Matrix();
			matrix.postScale((float)mBigWidth / bitmap.getWidth(), (float)mBigHeight / bitmap.getHeight());
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG,
				85, baos);
		File f = new File(m_SavePath);
		if (!f.exists()) {
			f.mkdirs();
		}

		// Suffix "_1" marks the big image; an existing file is deleted and recreated.
		File myCaptureFile = new File(m_SavePath + m_FileName
				+ "_1" + ".jpg");
		if (myCaptureFile.exists())
			myCaptureFile.delete();
		myCaptureFile.createNewFile();
		FileOutputStream mFileOutputStream = new FileOutputStream(
				myCaptureFile);
		mFileOutputStream.write(baos.toByteArray());
		// Close errors are swallowed, but a failed write above propagates to the caller.
		try {
			baos.flush();
			baos.close();
			mFileOutputStream.flush();
			mFileOutputStream.close();
		} catch (Exception e) {
			try {
				baos.close();
			} catch (Exception e2) {
			}
			try {
				mFileOutputStream.close();
			} catch (Exception ex) {
			}
		}
	}

	// 存成小图
	public void saveBitmapAsSmallPic(Bitmap bitmap) throws Exception {

		// Same rule as the big image; a target of 0 never passes the test, so no scaling happens.
		if(bitmap.getWidth() < mSmallWidth && bitmap.getHeight() < mSmallHeight){
			Matrix matrix = new Matrix();
			matrix.postScale((float)mSmallWidth / bitmap.getWidth(), (float)mSmallHeight / bitmap.getHeight());
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG,
				85, baos);
		File f = new File(m_SavePath);
		if (!f.exists()) {
			f.mkdirs();
		}

		// Suffix "_0" marks the small image.
		File myCaptureFile = new File(m_SavePath + m_FileName
				+ "_0" + ".jpg");
		if (myCaptureFile.exists())
			myCaptureFile.delete();
		myCaptureFile.createNewFile();
		FileOutputStream mFileOutputStream = new FileOutputStream(
				myCaptureFile);
		mFileOutputStream.write(baos.toByteArray());
		try {
			baos.flush();
			baos.close();
			mFileOutputStream.flush();
			mFileOutputStream.close();
		} catch (Exception e) {
			try {
				baos.close();
			} catch (Exception e2) {
			}
			try {
				mFileOutputStream.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 刷新路径
	 */
	public void allRefresh() {
		// Asks the media scanner to scan the public DCIM folder, without a completion callback.
		MediaScannerConnection.scanFile(this,
				new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()},
				null, null);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes; the event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 两流之间的copy
	 *
	 * @throws Exception
	 */
	public void copyStream(InputStream input, OutputStream output)
			throws Exception {
		// Copies in 2 KB chunks, then closes both streams, including the caller's.
		byte[] buffer = new byte[2 * 1024];
		BufferedInputStream in = new BufferedInputStream(input,
				2 * 1024);
		BufferedOutputStream out = new BufferedOutputStream(output,
				2 * 1024);
		int len;
		while ((len = in.read(buffer, 0, 2 * 1024)) != -1) {
			out.write(buffer, 0, len);
		}
		out.flush();
		out.close();
		in.close();
	}

	public Uri getImageUri() {
		//getExternalFilesDir / Android / data / < application package > / files / ，其中<application package>是您的应用程序的包名
		File cache = new File(this.getExternalFilesDir(
				Environment.DIRECTORY_PICTURES).getPath(), "/photo.jpg");
		// The authority is the package name plus ".fileprovider", so a FileProvider with that
		// authority covering this path must be declared, or getUriForFile throws.
		Uri fileUri = FileProvider.getUriForFile(this,
				getPackageName() + ".fileprovider",
				cache);

		Log.e("getImageUri","path"+fileUri.getPath());
		return fileUri;
	}


	public void takePicture(int requestCode) {

		Intent openCameraIntent = new Intent();
		// Lets the camera app write to the FileProvider URI passed as EXTRA_OUTPUT.
		openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
		try {
			// With no app to handle the intent, the exception is caught and the activity closes.
			startActivityForResult(openCameraIntent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("takePicture","---");
			finish();
		}
	}

	// 相册中选取
	public void openPic(int requestCode) {
		// The picked image comes back under PHOTO_ZOOM in onActivityResult.
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType(IMAGE_UNSPECIFIED);
		try {
			startActivityForResult(openAlbumIntent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("openPic","---");
			finish();
		}

	}


}
