/*
 * Starts the app and BridgeActivity under BridgeTestBase's setup and checks what start-up leaves
 * behind. This covers AppsFlyer init and start, the Facebook SDK, the bill-server Retrofit, the
 * product maps from the served list, the stored OAID, a one-time first_open event, and the login
 * callback for an already signed-in user. AppsFlyerLib.getInstance is mocked statically inside
 * try-with-resources, so af is returned only while that block runs.
 */
package com.rentetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FacebookAuthProvider;
import com.rentetor.bridge.UniuBridgeApplication;
import com.rentetor.constants.Constant;
import com.rentetor.util.PreferencesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.mockito.MockedStatic;

import okhttp3.mockwebserver.MockResponse;

/** The app starts, the SDK initialises. */
public class AppStartTest extends BridgeTestBase {

    @Test
    public void appStartSetsUpFacebookHttpClientAndAppsFlyer() {
        assertTrue(app instanceof UniuBridgeApplication);
        assertTrue(FacebookSdk.isInitialized());
        AppsFlyerLib af = mock(AppsFlyerLib.class);
        try (MockedStatic<AppsFlyerLib> afs = mockStatic(AppsFlyerLib.class)) {
            afs.when(AppsFlyerLib::getInstance).thenReturn(af);
            // The application already existed before the mock did, so onCreate runs again here for
            // af to see init and start.
            app.onCreate();
        }
        verify(af).init(eq("uniuAFdevkey01"), any(), eq(app));
        verify(af).start(app);
        UniuBridgeApplication.setBillserver(BILL.url("/").toString());
        assertNotNull(UniuBridgeApplication.BillServerRetrofitInstance());
    }

    @Test
    public void initLoadsProductsStoresOaidAndSendsFirstOpenOnce() throws Exception {
        AppsFlyerLib af = mock(AppsFlyerLib.class);
        try (MockedStatic<AppsFlyerLib> afs = mockStatic(AppsFlyerLib.class)) {
            afs.when(AppsFlyerLib::getInstance).thenReturn(af);
            launch();
            // Products arrive after the request to sdkApi completes, so the test polls until the
            // map is set.
            assertTrue(waitFor(() -> Constant.googlePayMap != null));
            assertEquals("com.uniu.gem300", Constant.googlePayMap.get("gem300"));
            assertEquals("4.99", Constant.googleAmountMap.get("com.uniu.gem300"));
            assertEquals("/uniusdkapi", sdkApi.takeRequest().getPath());
            assertEquals(ANDROID_ID, PreferencesUtil.get("OAID"));
            verify(af).setOaidData(ANDROID_ID);

            // Destroying and relaunching runs init again; times(1) shows that first_open is not
            // sent a second time.
            controller.pause().stop().destroy();
            launch();
            verify(af, times(1)).logEvent(any(), eq("first_open"), anyMap(), any());
        }
    }

    @Test
    public void initSendsARememberedUserAsLoginCallback() throws Exception {
        // Signing in before launch makes init find a current user, whose uid must come back as
        // cuid.
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential("fb-token-1"));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        launch();
        assertTrue(waitFor(() -> lastUnity("LoginCallback") != null));
        JSONObject result = new JSONObject(lastUnity("LoginCallback"));
        assertEquals(uid, result.getString("cuid"));
        assertEquals("10001", result.getString("channelid"));
    }

    @Test
    public void aProductListThatDoesNotParseKeepsTheLoadedOne() throws Exception {
        launch();
        assertTrue(waitFor(() -> Constant.googlePayMap != null));
        // The second request is answered with "not json". Once that request is taken and its
        // callback has had time to run, the gem60 entry loaded at launch must still be there.
        sdkApi.enqueue(new MockResponse().setBody("not json"));
        DDianleSDK.getInstance().getSDKApi();
        sdkApi.takeRequest();
        Thread.sleep(200);
        idle();
        assertEquals("com.uniu.gem60", Constant.googlePayMap.get("gem60"));
    }
}
