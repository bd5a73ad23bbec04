/*
 * Shares an image or video through a Facebook ShareDialog, using EventBus to move from a
 * background download to the main thread. getInstance returns a lazily created singleton and
 * registers it with the default EventBus; shareImage records the activity and callback, loads a
 * bitmap with Picasso on a new thread and posts it, and downloadImageFinish receives it on the
 * main thread, then shows photo content or logs in first when photos can't be shown. shareVideo
 * only records state; downloadVideoFinish runs for any String posted to the bus while registered.
 * The share listener unregisters the singleton after each result, so getInstance must be called
 * again before the next share, and hosts must forward onActivityResult.
 */
package com.rentetor.thirdlogin.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.squareup.picasso.Picasso;
import com.rentetor.callback.ShareCallback;
import com.rentetor.util.UniuSDkLoger;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FacebookShare {
    public static final String TAG = "FacebookShare";

    /**
     * Replaced by each share call; results go to whichever callback was set last.
     */
    private ShareCallback mCallback;
    /**
     * Cleared when a share comes from another activity, so the next handler rebuilds it with mAct.
     */
    private ShareDialog shareDialog;
    private Activity mAct;
    /**
     * Created once and kept, so the same manager receives every later share and login result.
     */
    private CallbackManager mCallbackManager;

    private static FacebookShare mInstance;

    private FacebookShare() {
    }

    /**
     * get singleton
     * @return singleton
     */
    public static FacebookShare getInstance() {
        if(mInstance == null) {
            mInstance = new FacebookShare();
        }

        // Registration is repeated on each call because the share listener unregisters after every
        // result.
        if(!EventBus.getDefault().isRegistered(mInstance)) {
            EventBus.getDefault().register(mInstance);
        }
        return mInstance;
    }

    /**
     * Unregisters from EventBus before reporting, so later bitmaps or Strings posted on the bus
     * don't reach this instance until getInstance registers it again.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            UniuSDkLoger.e(TAG,"onSuccess");
            if(EventBus.getDefault().isRegistered(mInstance)) {
                EventBus.getDefault().unregister(mInstance);
            }
            // Requires a non-null callback from the share call, or this throws
            // NullPointerException.
            mCallback.shareSuccess();
        }

        @Override
        public void onCancel() {
            UniuSDkLoger.e(TAG,"onCancel");
            if(EventBus.getDefault().isRegistered(mInstance)) {
                EventBus.getDefault().unregister(mInstance);
            }
            mCallback.shareCancel();
        }

        @Override
        public void onError(FacebookException error) {
            UniuSDkLoger.e(TAG,"error-->" + error.getMessage());
            if(EventBus.getDefault().isRegistered(mInstance)) {
                EventBus.getDefault().unregister(mInstance);
            }
            mCallback.shareFailed();
        }
    };

    // same as shareCallback, but a cancel is reported as a failure
    private FacebookCallback<Sharer.Result> shareFailOnCancelCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            UniuSDkLoger.e(TAG,"onSuccess");
            if(EventBus.getDefault().isRegistered(mInstance)) {
                EventBus.getDefault().unregister(mInstance);
            }
            mCallback.shareSuccess();
        }

        @Override
        public void onCancel() {
            UniuSDkLoger.e(TAG,"onCancel");
            if(EventBus.getDefault().isRegistered(mInstance)) {
                EventBus.getDefault().unregister(mInstance);
            }
            mCallback.shareFailed();
        }

        @Override
        public void onError(FacebookException error) {
            UniuSDkLoger.e(TAG,"error-->" + error.getMessage());
            if(EventBus.getDefault().isRegistered(mInstance)) {
                EventBus.getDefault().unregister(mInstance);
            }
            mCallback.shareFailed();
        }
    };

    /**
     * share image
     *
     * @param act activity
     * @param url imageUrl
     * @param mCallback callback
     */
    public void shareImage(final Activity act, final String url, final ShareCallback mCallback) {
        // Compares by reference; a different activity drops the cached dialog.
        if (act != mAct) shareDialog = null;
        mAct = act;
        this.mCallback = mCallback;

        // Picasso's get blocks and throws on the main thread, so the download runs on its own
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap;

                    // Urls starting with "http", including "https", are fetched over the network;
                    // anything else is read as a local file path.
                    if(url.startsWith("http")) {
                        bitmap = Picasso.with(act).load(url).get();
                    }
                    else {
                        File file = new File(url);
                        bitmap = Picasso.with(act).load(file).get();
                    }

                    // On IOException nothing is posted, so no dialog opens, and the share fails.
                    EventBus.getDefault().post(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Runs on the worker thread, not the main thread, and uses the parameter
                    // rather than the field.
                    mCallback.shareFailed();
                }
            }
        }).start();
    }

    /**
     * store activity and callback for a video share
     * @param act activity
     * @param videoUrl video path
     * @param mCallback callback
     */
    public void shareVideo(Activity act, final String videoUrl, final ShareCallback mCallback) {
        // Starts nothing; the dialog opens only when a String path is posted to EventBus and
        // reaches downloadVideoFinish.
        if (act != mAct) shareDialog = null;
        mAct = act;
        this.mCallback = mCallback;
    }

    /**
     * MAIN delivery means the dialog is built and shown on the UI thread although the bitmap was
     * posted from a worker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadImageFinish(final Bitmap bm) {
        // Built with the activity of the current share and reused while shares come from it.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(mAct);
        }

        if (mCallbackManager == null) {
            mCallbackManager = CallbackManager.Factory.create();
        }

        // Registered on every delivery, pointing the dialog's results at shareCallback.
        shareDialog.registerCallback(mCallbackManager, shareCallback);

        if (ShareDialog.canShow(SharePhotoContent.class)) {
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bm)
                    .build();

            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();

            shareDialog.show(content);
        } else {
            // Without a usable dialog, logs in first and shares on login success; a login cancel
            // or error cancels or fails the share.
            LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    UniuSDkLoger.e(TAG,"LoginManager-->registerCallback-->onSuccess");

                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(bm)
                            .build();

                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();

                    shareDialog.show(content);
                }

                @Override
                public void onCancel() {
                    UniuSDkLoger.e(TAG,"LoginManager-->registerCallback-->onCancel");
                    mCallback.shareCancel();
                }

                @Override
                public void onError(FacebookException error) {
                    UniuSDkLoger.e(TAG,"LoginManager-->registerCallback-->onError " + error.getMessage());
                    mCallback.shareFailed();
                }
            });
            // Asks only for public_profile; the result arrives through mCallbackManager via
            // onActivityResult.
            LoginManager.getInstance().logInWithReadPermissions(mAct, Arrays.asList("public_profile"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadVideoFinish(final String url) {
        // Mirrors downloadImageFinish but treats the String as a local file path.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(mAct);
        }

        if (mCallbackManager == null) {
            mCallbackManager = CallbackManager.Factory.create();
        }

        shareDialog.registerCallback(mCallbackManager, shareCallback);

        // When video content can't be shown nothing happens, and no callback method is called.
        if (ShareDialog.canShow(ShareVideoContent.class)) {
            Uri uri = Uri.fromFile(new File(url));

            ShareVideo video = new ShareVideo.Builder()
                    .setLocalUrl(uri)
                    .build();

            ShareVideoContent content = new ShareVideoContent.Builder()
                    .setVideo(video)
                    .build();

            shareDialog.show(content);
        }
    }

    /**
     * activity onActivityResult call
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only after a download handler has created the manager; before that, results are ignored.
        if(mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

}
