/*
 * Drives the bridge's avatar capture, birthday picker, exit prompt and audio focus, and checks the
 * messages logged towards Unity in the form "UniuSDK.OnGetMessageSuc:" followed by callbackName
 * and messageContent JSON. Robolectric records the activities an activity starts but does not run
 * them. So open() builds each screen from the intent its caller started, and results are handed
 * back with receiveResult. Capture runs from SDKManager.captureTexture to CameraActivity, then the
 * gallery or the camera, then UniuCroActivty, and ends in saved JPEG files.
 */
package com.rentetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.rentetor.bridge.BirthdayActivity;
import com.rentetor.bridge.ResourceUtil;
import com.rentetor.bridge.SDKManager;
import com.rentetor.bridge.photo.CameraActivity;
import com.rentetor.bridge.photo.ReConnectActivity;
import com.rentetor.bridge.photo.UniuCroActivty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** Avatar photo, birthday, exit prompt, audio focus. */
public class ScreenJobsTest extends BridgeTestBase {

    /**
     * Checks that the recorded intent targets the expected class, then builds that screen from the
     * intent through setup() and runs the main looper once.
     */
    private <T extends Activity> T open(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started).setup().get();
        idle();
        return screen;
    }

    private static void click(Activity screen, String id) {
        // Finds the view by its resource name through ResourceUtil and clicks it, then idles so
        // that the click's posted work runs.
        screen.findViewById(ResourceUtil.getId(screen, id)).performClick();
        idle();
    }

    /** Picks a width x height picture in the gallery for the capture that the game started, and crops it. */
    private CameraActivity cropFromGallery(int width, int height) throws Exception {
        // Writes a PNG of the requested size to the cache dir to serve as the gallery pick.
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // CameraActivity is the screen that the caller's earlier captureTexture call started from
        // activity.
        CameraActivity camera = open(CameraActivity.class, shadowOf(activity).getNextStartedActivity());
        ShadowActivity.IntentForResult gallery = shadowOf(camera).getNextStartedActivityForResult();
        // Mode 2 picks from the gallery, with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(camera).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Lets half a second of main-looper time pass, so the delayed work after the pick can
        // start the crop request.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        ShadowActivity.IntentForResult cropRequest = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(CameraActivity.PHOTO_RESULT, cropRequest.requestCode);
        UniuCroActivty crop = open(UniuCroActivty.class, cropRequest.intent);
        click(crop, "btn_crop");
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop result is handed back with null data, so the camera screen gets only the result
        // code.
        shadowOf(camera).receiveResult(cropRequest.intent, Activity.RESULT_OK, null);
        idle();
        return camera;
    }

    private static void assertSize(int width, int height, String path) {
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(width + "x" + height, saved.getWidth() + "x" + saved.getHeight());
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedAndSavedBigAndSmall() throws Exception {
        launch();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        String saveDir = new File(app.getFilesDir(), "avatar").getPath() + "/";
        // No sizes are passed here, and the saves come out at 270x300 for _1 and 90x100 for _0.
        // These are the same sizes the camera test passes explicitly, and both have a 9:10 shape
        // even from a 200x100 pick.
        SDKManager.captureTexture((byte) 2, "role9001", saveDir);
        CameraActivity camera = cropFromGallery(200, 100);
        // A small copy also goes to small.jpg under the image folder of the app's external files.
        assertSize(90, 100, Environment.getExternalStorageDirectory()
                + "/Android/data/" + app.getPackageName() + "/files/image/small.jpg");
        assertSize(270, 300, saveDir + "role9001_1.jpg");
        assertSize(90, 100, saveDir + "role9001_0.jpg");
        // Once the crop finishes, the game is sent the name it passed.
        assertTrue(unity().contains("UniuSDK.OnGetMessageSuc: {\"callbackName\":\"OnCaptureTextureResult\",\"messageContent\":\"role9001\"}"));
        assertTrue(camera.isFinishing());

        // a picture smaller than both sizes that the game passes is scaled up to each
        SDKManager.captureTexture((byte) 2, "monk_2", saveDir, 324, 360, 72, 80);
        // A 60x50 pick is smaller than both 324x360 and 72x80, and it still comes out at each
        // size.
        cropFromGallery(60, 50);
        assertSize(324, 360, saveDir + "monk_2_1.jpg");
        assertSize(72, 80, saveDir + "monk_2_0.jpg");
    }

    @Test
    public void aCameraPhotoGoesToTheFileProviderAndACancelledCropSendsNothing() throws Exception {
        launch();
        // Mode 1 uses the camera, so CAMERA is granted as well.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        SDKManager.captureTexture((byte) 1, "role9001", app.getFilesDir().getPath() + "/", 270, 300, 90, 100);

        CameraActivity camera = open(CameraActivity.class, shadowOf(activity).getNextStartedActivity());
        ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera is asked to write to a FileProvider URI. No camera app runs here, so the test
        // writes the 300x300 photo itself to photo.jpg in the external Pictures folder.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.rallatix.aumobileconnect.fileprovider", output.getAuthority());
        try (FileOutputStream out = new FileOutputStream(new File(camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.jpg"))) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        ShadowActivity.IntentForResult cropRequest = shadowOf(camera).getNextStartedActivityForResult();
        // The crop request carries an empty path extra, yet the crop view shows the 300-pixel-wide
        // photo.
        assertEquals("", cropRequest.intent.getStringExtra("path"));
        UniuCroActivty crop = open(UniuCroActivty.class, cropRequest.intent);
        ImageView shown = crop.findViewById(ResourceUtil.getId(crop, "myCropView"));
        assertEquals(300, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        // Cancelling the crop returns RESULT_CANCELED. Handing that to the camera finishes it, and
        // nothing reaches the game.
        click(crop, "btn_cancel");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        shadowOf(camera).receiveResult(cropRequest.intent, Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        assertTrue(unity().isEmpty());
    }

    @Test
    public void theBirthdayPickerSendsDayMonthYear() throws Exception {
        launch();
        // BirthdayActivity reads the date with a th_TH SimpleDateFormat: Android's libcore calendar is
        // Gregorian only, the desktop JVM under Robolectric reads th_TH years in the Buddhist era
        // (543 ahead). So the JVM's "2544-03-09" is the "2001-03-09" that the game sends on a device.
        SDKManager.changeBirthdaySet("2544-03-09");
        BirthdayActivity change = open(BirthdayActivity.class, shadowOf(activity).getNextStartedActivity());
        // bt0 confirms the date, sending day, month and year as three separate messages and
        // closing the picker.
        click(change, "bt0");
        assertTrue(unity().contains("UniuSDK.OnGetMessageSuc: {\"callbackName\":\"GetAndroidMsgDay\",\"messageContent\":\"9\"}"));
        assertTrue(unity().contains("UniuSDK.OnGetMessageSuc: {\"callbackName\":\"GetAndroidMsgMonth\",\"messageContent\":\"3\"}"));
        assertTrue(unity().contains("UniuSDK.OnGetMessageSuc: {\"callbackName\":\"GetAndroidMsgYear\",\"messageContent\":\"2001\"}"));
        assertTrue(change.isFinishing());

        // showBirthdaySet takes no date, and confirming it sends the year under
        // GetCreateAndroidMsgYear, here 2001.
        SDKManager.showBirthdaySet();
        BirthdayActivity create = open(BirthdayActivity.class, shadowOf(activity).getNextStartedActivity());
        click(create, "bt0");
        assertTrue(unity().contains("UniuSDK.OnGetMessageSuc: {\"callbackName\":\"GetCreateAndroidMsgYear\",\"messageContent\":\"2001\"}"));

        SDKManager.showBirthdaySet();
        BirthdayActivity closed = open(BirthdayActivity.class, shadowOf(activity).getNextStartedActivity());
        // bt1 closes the picker.
        click(closed, "bt1");
        assertTrue(closed.isFinishing());
    }

    @Test
    public void backOpensTheExitPromptAndCancelClosesIt() throws Exception {
        launch();
        // Back does not finish the game activity; it starts the ReConnectActivity prompt instead.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!activity.isFinishing());
        ReConnectActivity prompt = open(ReConnectActivity.class, shadowOf(activity).getNextStartedActivity());
        click(prompt, "unium_btn_cancle");
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void musicFocusIsTakenOnResumeAndGivenBackOnPause() throws Exception {
        launch();
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        // After launch, audio focus has been requested as a transient gain on the music stream.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, audio.getLastAudioFocusRequest().durationHint);
        assertEquals(AudioManager.STREAM_MUSIC, audio.getLastAudioFocusRequest().streamType);
        // Pausing the activity gives the focus back, which leaves an abandoned listener recorded.
        controller.pause();
        assertNotNull(audio.getLastAbandonedAudioFocusListener());
    }
}
