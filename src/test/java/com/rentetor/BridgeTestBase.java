/*
 * setUpDevice resets the device for each test: a fixed ANDROID_ID, a signed-out Firebase user,
 * consumed purchases, cleared product maps and SDK singletons, and an emptied bill-server queue.
 * It also starts a new sdkApi server and writes its URL into the uniusdkapi meta-data. Tests then
 * build BridgeActivity with launch or launchAsIs and drive the main looper with idle or waitFor.
 * They read what the game received from Unity log lines through unity and lastUnity, and
 * tearDownServer shuts sdkApi down after each test.
 */
package com.rentetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.rentetor.bridge.BridgeActivity;
import com.rentetor.constants.Constant;
import com.rentetor.thirdlogin.google.GooglePay;
import com.rentetor.thirdlogin.google.GoogleSupplementPay;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

/**
 * Launches the app as Unity would (UniuBridgeApplication from the manifest, then BridgeActivity),
 * with the game's product list served on loopback, and reads what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
    static final String ANDROID_ID = "a1b2c3d4e5f60718";
    /**
     * After launch, googlePayMap is keyed by uniugoodsid and googleAmountMap by googleid, e.g.
     * gem60 -> com.uniu.gem60 and com.uniu.gem60 -> 0.99.
     */
    static final String PRODUCTS = "[{\"uniugoodsid\":\"gem60\",\"googleid\":\"com.uniu.gem60\",\"amount\":\"0.99\"},"
            + "{\"uniugoodsid\":\"gem300\",\"googleid\":\"com.uniu.gem300\",\"amount\":\"4.99\"}]";

    /** The bill server: one for the whole run, as the app keeps the first bill server's Retrofit. */
    static final MockWebServer BILL = new MockWebServer();

    protected Application app;
    protected MockWebServer sdkApi;
    protected ActivityController<BridgeActivity> controller;
    protected BridgeActivity activity;

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        FirebaseAuth.getInstance().signOut();
        clearOwnedPurchases();
        // Static maps and singletons survive between tests in one JVM, so they are cleared to make
        // each launch load products and build instances afresh.
        Constant.googlePayMap = null;
        Constant.googleAmountMap = null;
        DDianleSDK.mInstance = null;
        // These two classes' mInstance is reached by reflection, unlike DDianleSDK's, and set to
        // null.
        for (Class<?> c : new Class<?>[]{GooglePay.class, GoogleSupplementPay.class}) {
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // A new QueueDispatcher drops responses an earlier test queued but never used. The loop
        // then drains recorded requests, polling 1 ms each time, so this test's takeRequest sees
        // only its own.
        BILL.setDispatcher(new QueueDispatcher());
        while (BILL.takeRequest(1, TimeUnit.MILLISECONDS) != null) {
            // requests of an earlier test
        }
        sdkApi = new MockWebServer();
        sdkApi.start();
        // Pointing the meta-data at this server sends the SDK's product-list request here, which
        // AppStartTest checks by the /uniusdkapi path.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("uniusdkapi", sdkApi.url("/uniusdkapi").toString());
    }

    @After
    public void tearDownServer() throws Exception {
        sdkApi.shutdown();
    }

    /** Unity starts BridgeActivity; the product list is served URL-encoded. */
    protected BridgeActivity launch() throws Exception {
        // Each launch queues exactly one response, so a relaunch in the same test needs launch
        // again to serve another list.
        sdkApi.enqueue(new MockResponse().setBody(URLEncoder.encode(PRODUCTS, "utf-8")));
        return launchAsIs();
    }

    protected BridgeActivity launchAsIs() {
        // setup runs the activity through create, start and resume until it is visible, and idle
        // then runs what those steps posted to the main looper.
        controller = Robolectric.buildActivity(BridgeActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work on other threads included), 5 s at most. */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds with a 20 ms sleep give the 5 s limit. The condition is checked after each
        // idle, so one that is already true returns after one round.
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** What the Unity stand-in received, as "Object.Method: message". */
    protected static List<String> unity() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Only lines with the "UnitySendMessage " prefix count, and the prefix is cut, leaving
            // e.g. "UniuSDK.LoginCallback: {...}".
            if (item.msg.startsWith("UnitySendMessage ")) {
                out.add(item.msg.substring("UnitySendMessage ".length()));
            }
        }
        return out;
    }

    protected static String lastUnity(String method) {
        // found is overwritten on each match, so the latest message wins; null means the method
        // was never called.
        String found = null;
        for (String m : unity()) {
            if (m.startsWith("UniuSDK." + method + ": ")) {
                found = m.substring(("UniuSDK." + method + ": ").length());
            }
        }
        return found;
    }

    /** The role data that the game hands to setUserInfo. */
    static String role(int level) throws Exception {
        // The level is the only parameter, so tests vary it across level thresholds; roleId 9001
        // is what EventJobsTest expects as CONTENT_ID.
        return new JSONObject().put("serverId", 3).put("serverName", "S3").put("roleId", 9001).put("roleName", "Mai")
                .put("roleLevel", level).put("roleSex", "f").put("rolePower", 100).put("vipLevel", 1).put("mGems", 50)
                .put("dgId", 0).put("dgName", "").put("partyRoleId", 0).put("partyRoleName", "")
                .put("devideId", "dev-7").put("accountId", "acc-7").toString();
    }

    protected List<Purchase> ownedPurchases() {
        AtomicReference<List<Purchase>> owned = new AtomicReference<>();
        // The listener stores the list in owned, which is read as soon as queryPurchasesAsync
        // returns.
        BillingClient.newBuilder(app).build().queryPurchasesAsync(BillingClient.SkuType.INAPP, (r, list) -> owned.set(list));
        return owned.get();
    }

    private void clearOwnedPurchases() {
        BillingClient client = BillingClient.newBuilder(app).build();
        for (Purchase p : ownedPurchases()) {
            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(p.getPurchaseToken()).build(), (r, t) -> { });
        }
        BillingClient.setNextFlowPaid(false);
    }
}
