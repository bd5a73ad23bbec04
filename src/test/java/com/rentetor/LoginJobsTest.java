/*
 * Drives SDKManager.login with the channel strings "0", "1" and "2" and checks what reaches the
 * game through the LoginCallback and LogoutCallback messages, and which provider the signed-in
 * Firebase user has. The "0" path needs a current Facebook access token and a Graph "me" answer,
 * both set up here with a static Mockito mock. The "1" path ends when the test hands a result to
 * the sign-in activity it started, and "2" logs in with no further step. Every test calls launch()
 * from BridgeTestBase before using SDKManager, except the test screen test, which builds
 * MainActivity itself.
 */
package com.rentetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.rallatix.aumobileconnect.R;
import com.rentetor.bridge.MainActivity;
import com.rentetor.bridge.SDKManager;

import org.json.JSONObject;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** Login, logout, account deletion, the test screen. */
public class LoginJobsTest extends BridgeTestBase {

    /**
     * Waits for the LoginCallback payload and checks the fields that every successful login
     * shares: cuid equal to the current Firebase user's uid, a non-empty token, channelid 10001
     * and the device id. Callers then check the rest of the returned object. Call it only where a
     * login should succeed, because a timed-out wait fails the assertion.
     */
    private JSONObject loginCallback() throws Exception {
        assertTrue(waitFor(() -> lastUnity("LoginCallback") != null));
        JSONObject result = new JSONObject(lastUnity("LoginCallback"));
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), result.getString("cuid"));
        assertFalse(result.getString("token").isEmpty());
        assertEquals("10001", result.getString("channelid"));
        assertEquals(ANDROID_ID, result.getString("deviceId"));
        return result;
    }

    /** Facebook's Graph server is not here: the "me" request answers with the given user, or nothing. */
    private static void answerMeRequest(MockedStatic<GraphRequest> graph, String user) {
        // One mock request serves every newMeRequest call, and each call restubs its executeAsync
        // so that it answers the callback that call was given.
        GraphRequest request = mock(GraphRequest.class);
        graph.when(() -> GraphRequest.newMeRequest(any(), any())).thenAnswer(call -> {
            GraphRequest.GraphJSONObjectCallback callback = call.getArgument(1);
            doAnswer(x -> {
                // The callback runs inside executeAsync, on the caller's thread. A null user gives
                // the callback a null object and the response a null raw body.
                callback.onCompleted(user == null ? null : new JSONObject(user), new GraphResponse(request, null, user, new JSONObject()));
                return null;
            }).when(request).executeAsync();
            return request;
        });
    }

    private static void facebookSignedIn() {
        // Expires an hour (3600_000 ms) from now, so the token has not expired when login reads
        // it.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-9", "100000000000001", "fbuser9", null, null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600_000L), null, null));
    }

    @Test
    public void facebookLoginSendsTheLoginResult() throws Exception {
        launch();
        facebookSignedIn();
        // The static mock holds only inside this block, so anything that must reach the stubbed me
        // request is awaited before the block closes.
        try (MockedStatic<GraphRequest> graph = mockStatic(GraphRequest.class)) {
            answerMeRequest(graph, "{\"id\":\"fbuser9\",\"name\":\"Nok\",\"email\":\"nok@example.com\"}");
            SDKManager.login("0");
            JSONObject result = loginCallback();
            // The result's email stays empty, even though the me answer carried one.
            assertEquals("", result.getString("email"));
            assertEquals("facebook.com", FirebaseAuth.getInstance().getCurrentUser().getProviderData().get(0).getProviderId());
        }
    }

    @Test
    public void facebookWithoutAUserFailsAuthentication() throws Exception {
        launch();
        facebookSignedIn();
        try (MockedStatic<GraphRequest> graph = mockStatic(GraphRequest.class)) {
            answerMeRequest(graph, null);
            SDKManager.login("0");
            assertTrue(waitFor(() -> "Authentication failed.".equals(ShadowToast.getTextOfLatestToast())));
        }
        // Checked after the mock is closed: the failed Facebook answer left no login message and
        // no signed-in Firebase user.
        assertNull(lastUnity("LoginCallback"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void googleLoginGoesThroughTheSignInIntent() throws Exception {
        launch();
        SDKManager.login("1");
        // Runs the posted work so that the sign-in intent is recorded before it is read.
        idle();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);

        // a failed sign-in sends nothing
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        idle();
        assertNull(lastUnity("LoginCallback"));

        // A result with RESULT_OK and an account under the googleSignInAccount extra completes the
        // login.
        Intent data = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zab(
                "{\"id\":\"g-42\",\"tokenId\":\"google-id-token-42\",\"email\":\"g42@example.com\","
                        + "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"g42\",\"grantedScopes\":[]}"));
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, data);
        loginCallback();
        assertEquals("google.com", FirebaseAuth.getInstance().getCurrentUser().getProviderData().get(0).getProviderId());
    }

    @Test
    public void appleLoginLogoutAndDeletion() throws Exception {
        launch();
        // Channel 2 needs no extra step: the login message comes straight back, and the user's
        // first provider is apple.com.
        SDKManager.login("2");
        loginCallback();
        assertEquals("apple.com", FirebaseAuth.getInstance().getCurrentUser().getProviderData().get(0).getProviderId());

        SDKManager.logout();
        assertTrue(waitFor(() -> "logoutSucc".equals(lastUnity("LogoutCallback"))));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void deleteAccountLogsOut() throws Exception {
        launch();
        SDKManager.login("2");
        loginCallback();
        // Deleting the account of a signed-in user ends the same way as logout, with logoutSucc
        // and no Firebase user.
        SDKManager.DeleteSDKAccount();
        assertTrue(waitFor(() -> "logoutSucc".equals(lastUnity("LogoutCallback"))));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aNullChannelAndDeletionWithoutAUserDoNothing() throws Exception {
        launch();
        // A null channel starts no login, and deletion without a user sends no logout. idle() lets
        // any posted work run first, so the null checks below are meaningful.
        SDKManager.login(null);
        SDKManager.DeleteSDKAccount();
        idle();
        assertNull(lastUnity("LoginCallback"));
        assertNull(lastUnity("LogoutCallback"));
    }

    @Test
    public void testScreenButtonsCallTheBridge() throws Exception {
        // With no current token, the Facebook button starts FacebookActivity, whereas the
        // signed-in tests above go straight to the me request.
        AccessToken.setCurrentAccessToken(null);
        // Queues an empty JSON array as the answer to the first request that sdkApi receives,
        // before MainActivity is built.
        sdkApi.enqueue(new okhttp3.mockwebserver.MockResponse().setBody("[]"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        main.findViewById(R.id.main_facebook).performClick();
        idle();
        Intent facebook = shadowOf(main).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());

        main.findViewById(R.id.main_google).performClick();
        idle();
        // The Google button starts the sign-in activity with request code 9001, as login("1")
        // does.
        assertEquals(9001, shadowOf(main).getNextStartedActivityForResult().requestCode);

        main.findViewById(R.id.main_apple).performClick();
        loginCallback();

        main.findViewById(R.id.main_logout).performClick();
        assertTrue(waitFor(() -> "logoutSucc".equals(lastUnity("LogoutCallback"))));
        assertNotNull(main.findViewById(R.id.main_pay));
    }
}
