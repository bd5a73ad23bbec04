/*
 * Each test launches the bridge and then drives one SDKManager entry point as the game would. It
 * checks what leaves the app: AppsFlyer logEvent calls caught on a statically mocked AppsFlyerLib,
 * the intent that opens FacebookActivity for a photo share, the in-app rating answer in
 * GameAppraiseCallback, and the clipboard and toast. Calls that post work to the main thread are
 * followed by idle or waitFor before anything is verified.
 */
package com.rentetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookContentProvider;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.internal.NativeProtocol;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.rentetor.bridge.SDKManager;
import com.rentetor.callback.ShareCallback;
import com.rentetor.thirdlogin.facebook.FacebookShare;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** AppsFlyer events, sharing, rating, clipboard, toast. */
public class EventJobsTest extends BridgeTestBase {

    /** AppsFlyer cannot send here: the events are seen at its door. */
    private AppsFlyerLib launchWatchingAppsFlyer(MockedStatic<AppsFlyerLib> afs) throws Exception {
        // The static mock is registered before launch, so getInstance returns af during init and
        // after it.
        AppsFlyerLib af = mock(AppsFlyerLib.class);
        afs.when(AppsFlyerLib::getInstance).thenReturn(af);
        launch();
        return af;
    }

    @Test
    public void everyFifthLevelIsLoggedPadded() throws Exception {
        try (MockedStatic<AppsFlyerLib> afs = mockStatic(AppsFlyerLib.class)) {
            AppsFlyerLib af = launchWatchingAppsFlyer(afs);
            // Only multiples of five are expected to log, with the level padded to three digits: 5
            // -> level_005, 15 -> level_015 and 120 -> level_120, while 17 logs nothing.
            for (int level : new int[]{5, 15, 17, 120}) {
                SDKManager.setUserInfo(2, role(level));
            }
            idle();
            // Type 2 carries the role JSON. The captor keeps the values map of the level_015 event
            // so that its CONTENT_ID can be checked as the text "9001".
            ArgumentCaptor<Map<String, Object>> values = ArgumentCaptor.forClass(Map.class);
            verify(af).logEvent(any(), eq("level_005"), anyMap(), any());
            verify(af).logEvent(any(), eq("level_015"), values.capture(), any());
            verify(af).logEvent(any(), eq("level_120"), anyMap(), any());
            verify(af, never()).logEvent(any(), eq("level_017"), anyMap(), any());
            assertEquals("9001", values.getValue().get(AFInAppEventParameterName.CONTENT_ID));
        }
    }

    @Test
    public void aPurchaseIsLoggedInBahtAndBadAmountsAreNot() throws Exception {
        try (MockedStatic<AppsFlyerLib> afs = mockStatic(AppsFlyerLib.class)) {
            AppsFlyerLib af = launchWatchingAppsFlyer(afs);
            // Type 4 with non-numeric text must log no purchase. Numeric text is read in
            // hundredths, so "9900" becomes 99.0 for both revenue and price, in THB.
            SDKManager.setUserInfo(4, "abc");
            idle();
            verify(af, never()).logEvent(any(), eq(AFInAppEventType.PURCHASE), anyMap(), any());
            SDKManager.setUserInfo(4, "9900");
            idle();
            ArgumentCaptor<Map<String, Object>> values = ArgumentCaptor.forClass(Map.class);
            verify(af).logEvent(any(), eq(AFInAppEventType.PURCHASE), values.capture(), any());
            assertEquals("THB", values.getValue().get(AFInAppEventParameterName.CURRENCY));
            assertEquals(99.0, values.getValue().get(AFInAppEventParameterName.REVENUE));
            assertEquals(99.0, values.getValue().get(AFInAppEventParameterName.PRICE));
        }
    }

    @Test
    public void aCustomEventIsLoggedByName() throws Exception {
        try (MockedStatic<AppsFlyerLib> afs = mockStatic(AppsFlyerLib.class)) {
            AppsFlyerLib af = launchWatchingAppsFlyer(afs);
            // The event name from the game is logged unchanged, with the current activity as
            // context.
            SDKManager.GameDataReporting("tutorial_done");
            idle();
            verify(af).logEvent(eq(activity), eq("tutorial_done"), anyMap(), any());
        }
    }

    /** Unity starts BridgeActivity and shares a local photo: Facebook's activity is started from it. */
    private Intent shareFromANewActivity(String temp) throws Exception {
        launch();
        // The share runs with INTERNET granted and with an access token that expires an hour from
        // now.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-9", "100000000000001", "fbuser9", null, null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600_000L), null, null));
        File photo = new File(app.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40x30 PNG written to the cache folder gives sharePhoto a real local file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SDKManager.sharePhoto(photo.getPath(), "text", temp, "scene");
        // waitFor keeps idling until FacebookActivity is the next started activity. peek leaves it
        // queued, and getNextStartedActivity then returns and removes it.
        assertTrue(waitFor(() -> {
            Intent started = shadowOf(activity).peekNextStartedActivity();
            return started != null && FacebookActivity.class.getName().equals(started.getComponent().getClassName());
        }));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aLocalPhotoOpensFacebooksShareDialog() throws Exception {
        // the Bitmap reaches Facebook through the app's FacebookContentProvider
        Bundle args = shareFromANewActivity("1").getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS);
        // The authority of the first media URI is resolved through the package manager to find
        // which provider serves it.
        Uri media = Uri.parse(args.getBundle(NativeProtocol.WEB_DIALOG_PARAMS).getStringArray("media")[0]);
        assertEquals(FacebookContentProvider.class.getName(),
                app.getPackageManager().resolveContentProvider(media.getAuthority(), 0).name);
    }

    @Test
    public void aRecreatedActivitySharesFromItselfAndBadPhotosDoNotHang() throws Exception {
        shareFromANewActivity("1");
        // After the first activity is destroyed, a second launch shares again. The share dialog
        // must then belong to the new activity, which is read by reflection on FacebookShare's
        // shareDialog and getActivityContext.
        controller.pause().stop().destroy();
        shareFromANewActivity(null);
        Field dialog = FacebookShare.class.getDeclaredField("shareDialog");
        dialog.setAccessible(true);
        Method owner = FacebookDialogBase.class.getDeclaredMethod("getActivityContext");
        owner.setAccessible(true);
        assertSame(activity, owner.invoke(dialog.get(FacebookShare.getInstance())));

        // A null path must start no activity at all.
        SDKManager.sharePhoto(null, "text", "1", "scene");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        AtomicBoolean failed = new AtomicBoolean();
        // A path to a missing file must end in shareFailed and must not leave the callback
        // unanswered; waitFor gives up after 5 s if it never comes.
        DDianleSDK.getInstance().facebookShare((short) 1, new File(app.getCacheDir(), "gone.png").getPath(), new ShareCallback() {
            public void shareSuccess() { }
            public void shareCancel() { }
            public void shareFailed() { failed.set(true); }
        });
        assertTrue(waitFor(failed::get));
    }

    @Test
    public void rateTheGameRunsTheReviewFlow() throws Exception {
        launch();
        GoogleApiAvailability availability = mock(GoogleApiAvailability.class);
        // Play services is reported as available, and ReviewManagerFactory returns a
        // FakeReviewManager, whose flow completes so that the SDK answers "Success".
        when(availability.isGooglePlayServicesAvailable(any(Context.class))).thenReturn(ConnectionResult.SUCCESS);
        try (MockedStatic<GoogleApiAvailability> api = mockStatic(GoogleApiAvailability.class);
             MockedStatic<ReviewManagerFactory> review = mockStatic(ReviewManagerFactory.class)) {
            api.when(GoogleApiAvailability::getInstance).thenReturn(availability);
            review.when(() -> ReviewManagerFactory.create(any())).thenReturn(new FakeReviewManager(app));
            SDKManager.GameAppraise();
            assertTrue(waitFor(() -> "Success".equals(lastUnity("GameAppraiseCallback"))));
        }
    }

    @Test
    public void copyAndToast() throws Exception {
        launch();
        // The copy is checked after idle, together with the "复制成功" toast it shows. The showToast
        // check runs with no idle, so that toast is expected at once.
        SDKManager.copyToClipboard("ROOM-1234");
        idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ROOM-1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        SDKManager.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
