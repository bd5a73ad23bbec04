/*
 * Pays through SDKManager.pay with an order JSON and checks the toasts, the form posted to the
 * BILL mock server, and the purchases the billing stub still owns. A flow buys only after
 * BillingClient.setNextFlowPaid(true). A bill-server result of 0 leads to consumption, while
 * result 3 leaves the purchase owned and shows its message. Owned purchases are sent again with
 * their own order, either when the same product is paid for again or on setUserInfo. Pay calls
 * less than two seconds apart are refused, so tests sleep 2100 ms between them.
 */
package com.rentetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.rentetor.bridge.SDKManager;
import com.rentetor.constants.Constant;
import com.rentetor.util.StringUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Pay, and re-delivery of owned purchases, through the bill server. */
public class PayJobsTest extends BridgeTestBase {

    /**
     * Builds an order for the given product and order id, with every other field fixed.
     * openGooglePay is the string "1", which one test swaps for a boolean.
     */
    private static String order(String productId, String orderId) throws Exception {
        return new JSONObject().put("openGooglePay", "1").put("openMolPay", "0").put("accountId", "acc-7")
                .put("money", "4.99").put("roleId", "9001").put("orderId", orderId).put("productId", productId)
                .put("productName", "300 Gems").put("serverId", "3").put("serverName", "S3").put("deviceId", "dev-7")
                .put("extString", "ext|").toString();
    }

    private void launchWithBillServer() throws Exception {
        launch();
        // Waits for launch to fill the product map first. Without it, pay only shows the
        // no-product-list toast, as the last test shows.
        assertTrue(waitFor(() -> Constant.googlePayMap != null));
        SDKManager.SetBillServer(BILL.url("/").toString());
        idle();
    }

    private static boolean toast(String text) throws InterruptedException {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The form the bill server got; its signature checked by the bill server's rule. */
    private static Map<String, String> billForm() throws Exception {
        RecordedRequest request = BILL.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        // A TreeMap sorts the fields by name, so the signed string is every value except the
        // signature's, joined in key order. With only amount=0.99 and cpOrder=cp-1, it would be
        // "0.99cp-1" before the salt. The split limit of 2 keeps any later = inside the value.
        Map<String, String> form = new TreeMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "utf-8"), URLDecoder.decode(kv[1], "utf-8"));
        }
        StringBuilder signed = new StringBuilder();
        form.forEach((k, v) -> signed.append(k.equals("signature") ? "" : v));
        assertEquals(StringUtil.getMD5(signed + "SIGN_SALT_PLACEHOLDER").toLowerCase(), form.get("signature"));
        return form;
    }

    /** A gem60 purchase, paid, that the bill server refuses: it stays owned. Returns its token. */
    private String refusedPurchase(String orderId) throws Exception {
        launchWithBillServer();
        // Result 3 is a refusal: its message is shown as a toast, and the purchase is not
        // consumed.
        BILL.enqueue(new MockResponse().setBody("{\"result\":3,\"message\":\"order check failed\"}"));
        BillingClient.setNextFlowPaid(true);
        SDKManager.pay(order("gem60", orderId));
        assertTrue(toast("order check failed"));
        return billForm().get("token");
    }

    @Test
    public void aPaidPurchaseIsSignedToTheBillServerAndConsumed() throws Exception {
        launchWithBillServer();
        BILL.enqueue(new MockResponse().setBody("{\"result\":0,\"message\":\"ok\"}"));
        BillingClient.setNextFlowPaid(true);
        SDKManager.pay(order("gem300", "cp-1001"));
        assertTrue(toast("Payment successful"));

        Map<String, String> form = billForm();
        // The store product id for gem300 is com.uniu.gem300, while cpProductId keeps the order's
        // own id.
        assertEquals("com.uniu.gem300", form.get("ggProductId"));
        assertEquals("gem300", form.get("cpProductId"));
        assertEquals("cp-1001", form.get("cpOrder"));
        assertEquals("300 Gems", form.get("cpProductName"));
        // extString comes back with 1.0 appended to the ext| that the order sent.
        assertEquals("ext|1.0", form.get("extString"));
        assertEquals("10001", form.get("mpid"));
        assertEquals(app.getPackageName(), form.get("packageName"));
        // Result 0 consumed the purchase, so the stub owns nothing.
        assertTrue(ownedPurchases().isEmpty());
    }

    @Test
    public void refusedPurchasesStayOwnedAndAreEachReDeliveredWithTheirOwnOrder() throws Exception {
        refusedPurchase("cp-2002");
        // Sleeps past the two-second pay throttle.
        Thread.sleep(2100);
        BILL.enqueue(new MockResponse().setBody("{\"result\":3,\"message\":\"order check failed\"}"));
        BillingClient.setNextFlowPaid(true);
        // The refusal toast is already the latest one, so the new request is detected by the
        // rising request count instead.
        int requests = BILL.getRequestCount();
        SDKManager.pay(order("gem300", "cp-2003"));
        assertTrue(waitFor(() -> BILL.getRequestCount() > requests));
        assertEquals("com.uniu.gem300", billForm().get("ggProductId"));
        // Both refused purchases are owned now: gem60 from cp-2002 and gem300 from cp-2003.
        assertEquals(2, ownedPurchases().size());

        BILL.enqueue(new MockResponse().setBody("{\"result\":0,\"message\":\"ok\"}"));
        BILL.enqueue(new MockResponse().setBody("{\"result\":0,\"message\":\"ok\"}"));
        // Two ok answers are queued because setUserInfo sends each owned purchase to the bill
        // server again.
        SDKManager.setUserInfo(0, role(12));
        assertTrue(waitFor(() -> ownedPurchases().isEmpty()));
        assertEquals("Payment successful", ShadowToast.getTextOfLatestToast());
        Map<String, Map<String, String>> byProduct = new TreeMap<>();
        // The two forms may arrive in either order, so they are keyed by store product id.
        for (int i = 0; i < 2; i++) {
            Map<String, String> form = billForm();
            byProduct.put(form.get("ggProductId"), form);
        }
        Map<String, String> gem60 = byProduct.get("com.uniu.gem60");
        assertEquals("gem60", gem60.get("cpProductId"));
        assertEquals("cp-2002", gem60.get("cpOrder"));
        // The resent gem60 has amount 0.99 and name M Coin, not the 4.99 and 300 Gems its order
        // carried, while its cpOrder and roleId are those of that order.
        assertEquals("0.99", gem60.get("amount"));
        assertEquals("M Coin", gem60.get("cpProductName"));
        assertEquals("9001", gem60.get("roleId"));
        Map<String, String> gem300 = byProduct.get("com.uniu.gem300");
        assertEquals("gem300", gem300.get("cpProductId"));
        assertEquals("cp-2003", gem300.get("cpOrder"));
        assertEquals("4.99", gem300.get("amount"));
    }

    @Test
    public void payingForAProductStillOwnedSendsThatPurchaseAgain() throws Exception {
        // No setNextFlowPaid follows, so a fresh flow would be cancelled. The success toast and
        // the matching token show that the still-owned gem60 purchase was sent instead and then
        // consumed.
        String token = refusedPurchase("cp-7007");

        Thread.sleep(2100);
        BILL.enqueue(new MockResponse().setBody("{\"result\":0,\"message\":\"ok\"}"));
        SDKManager.pay(order("gem60", "cp-7008"));
        assertTrue(toast("Payment successful"));
        assertEquals(token, billForm().get("token"));
        assertTrue(ownedPurchases().isEmpty());
    }

    @Test
    public void anUnpaidFlowIsCancelled() throws Exception {
        launchWithBillServer();
        SDKManager.pay(order("gem60", "cp-3003"));
        assertTrue(toast("Payment cancelled"));
        // The cancelled flow posts nothing to the bill server within 200 ms.
        assertNull(BILL.takeRequest(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void payIsThrottledToOnceInTwoSeconds() throws Exception {
        launchWithBillServer();
        SDKManager.pay(order("gem60", "cp-4004"));
        assertTrue(toast("Payment cancelled"));
        // 1500 ms after the first call is inside the two-second window; 600 ms more makes 2100,
        // which is past it.
        Thread.sleep(1500);
        SDKManager.pay(order("gem60", "cp-4005"));
        assertTrue(toast("Frequent operation, please try again later"));
        Thread.sleep(600);
        SDKManager.pay(order("gem60", "cp-4006"));
        assertTrue(toast("Payment cancelled"));
    }

    @Test
    public void anUnknownProductOrAFlagThatIsNoNumberStartsNoPurchase() throws Exception {
        launchWithBillServer();
        BillingClient.setNextFlowPaid(true);
        // The paid flag set above stays armed through both calls. A boolean openGooglePay and the
        // unknown gem9999 each start no flow, so no toast appears and nothing becomes owned.
        SDKManager.pay(order("gem60", "cp-5004").replace("\"openGooglePay\":\"1\"", "\"openGooglePay\":true"));
        idle();
        SDKManager.pay(order("gem9999", "cp-5005"));
        Thread.sleep(300);
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ownedPurchases().isEmpty());
    }

    @Test
    public void withoutAProductListPayOnlySaysSo() throws Exception {
        // The first sdkApi request gets a 500, and launchAsIs is used in place of launch, so the
        // product map stays null. The sleep and idle let that failed fetch finish.
        sdkApi.enqueue(new MockResponse().setResponseCode(500));
        launchAsIs();
        Thread.sleep(300);
        idle();
        assertNull(Constant.googlePayMap);
        SDKManager.pay(order("gem60", "cp-6006"));
        assertTrue(toast("No product list was obtained. Please try again later"));
    }
}
