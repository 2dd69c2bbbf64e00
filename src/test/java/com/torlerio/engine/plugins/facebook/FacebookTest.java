/*
 * Drives the Facebook login, graph and dialog wrappers the way the engine and MainActivity would,
 * and checks the callbacks in the "Facebook4" and "Facebook" engine lines. setUp logs out,
 * launches MainActivity, inits and creates the Facebook bridge, then clears the log. answer()
 * replies to a dialog: it takes the next activity started for result and sends the result both to
 * the activity and to Facebook.onActivityResult. Graph responses come from
 * GraphRequest.putGraphObject, keyed by path, and each is set before the request that reads it.
 */
package com.torlerio.engine.plugins.facebook;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.LoggingBehavior;
import com.facebook.login.LoginManager;
import com.torlerio.engine.EngineLog;

import in.mellalio.tcreskin.newclassicbingo.FacebookEvents;
import in.mellalio.tcreskin.newclassicbingo.MainActivity;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private ActivityController<MainActivity> c;

    @Before
    public void setUp() {
        // Logging out first makes every test start with no token, which the null getToken checks
        // expect.
        LoginManager.getInstance().logOut();
        c = Robolectric.buildActivity(MainActivity.class).setup();
        Facebook.getInstance().init(c.get()); // the engine's part
        Facebook.getInstance().onCreate();
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        c.pause().stop().destroy();
        for (String p : new String[] {"me", "me/friends", "u1", "r1"}) {
            // Clearing each path keeps a response set in one test from being read in the next.
            GraphRequest.putGraphObject(p, null);
        }
    }

    // the user answers; MainActivity and the engine forward the result
    private void answer(int result) {
        // Dialogs are answered in the order they were opened; calling this when none was started
        // fails on r.intent.
        IntentForResult r = shadowOf(c.get()).getNextStartedActivityForResult();
        shadowOf(c.get()).receiveResult(r.intent, result, null);
        Facebook.getInstance().onActivityResult(r.requestCode, result, null);
    }

    private static void heard(String cls, String... calls) {
        // Idling first runs the callbacks posted to the main looper. Each call is then matched as
        // a substring of "cls.call".
        ShadowLooper.idleMainLooper();
        for (String call : calls) {
            assertTrue(call, EngineLog.heard(cls + "." + call));
        }
    }

    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void facebook4LogsInAndOut() {
        Facebook4 fb = Facebook4.getInstance();
        assertFalse(FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.INCLUDE_ACCESS_TOKENS)); // not debuggable
        assertNull(fb.getToken());
        // Result codes map to callback codes: RESULT_CANCELED gives 1, the unknown 99 gives 2, and
        // RESULT_OK gives 0, as the heard list below shows.
        fb.login(5, false);
        answer(RESULT_CANCELED);
        fb.login(6, true);
        answer(99);
        fb.login(7, false);
        answer(RESULT_OK);
        assertTrue(fb.isLogged());
        heard("Facebook4", "loginCallback(5, 1)", "loginCallback(6, 2)", "loginCallback(7, 0)",
                "onTokenChanged(" + fb.getToken() + ")");
        fb.logout();
        assertFalse(fb.isLogged());
        heard("Facebook4", "onTokenChanged(null)");
    }

    @Test
    public void facebook4FriendsShareAndRequests() throws Exception {
        Facebook4 fb = Facebook4.getInstance();
        // Before login, the friends download fails with 1 and the request fails with 2, and
        // neither opens a dialog.
        fb.downloadFriends(1);
        fb.sendRequest("m", "a", null, 2);
        fb.login(0, false);
        answer(RESULT_OK);
        // Logged in but with no "me/friends" object, the download gives null and 2. After [1] is
        // put, it gives [1] and 0.
        fb.downloadFriends(3);
        ShadowLooper.idleMainLooper();
        GraphRequest.putGraphObject("me/friends", new JSONArray("[1]"));
        fb.downloadFriends(4);
        // The two-byte array is expected to fail with 2 and open no dialog. Only the PNG share
        // gets an answer, and it reports 0.
        fb.share(new byte[] {1, 2}, 5);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        fb.share(png.toByteArray(), 6);
        answer(RESULT_OK);
        fb.sendRequest("m", "a", "d", 7);
        answer(RESULT_OK);
        fb.sendRequests("m", new String[] {"a", "b"}, "d", 8);
        answer(RESULT_OK);
        // A request with null message and recipients, and a canceled multi-request, both report 1
        // with null recipients.
        fb.sendRequest(null, null, null, 9);
        answer(RESULT_OK);
        fb.sendRequests("m", new String[] {"a"}, null, 10);
        answer(RESULT_CANCELED);
        heard("Facebook4", "downloadFriendsCallback(1, null, 1)", "sendRequestCallback(2, null, 2)",
                "downloadFriendsCallback(3, null, 2)", "downloadFriendsCallback(4, [1], 0)", "shareCallback(5, 2)",
                "shareCallback(6, 0)", "sendRequestCallback(7, [a], 0)", "sendRequestCallback(8, [a,b], 0)",
                "sendRequestCallback(9, null, 1)", "sendRequestCallback(10, null, 1)");
    }

    @Test
    public void bridgeAsTheEngineDrivesIt() throws Exception {
        Facebook f = Facebook.getInstance();
        assertNull(f.getToken());
        // Before login, the profile download fails with 1, and sendRequests with null recipients
        // reports a count of 0 and code 2.
        f.downloadUserProfile(1);
        f.sendRequests("m", null, null, 2);
        f.login(3);
        answer(RESULT_OK);
        String token = f.getToken();
        // A refresh must yield a different token.
        f.refreshSession();
        assertNotEquals(token, f.getToken());
        GraphRequest.putGraphObject("me", new JSONObject("{\"id\":\"u0\"}"));
        GraphRequest.putGraphObject("u1", new JSONObject("{\"name\":\"Ann\"}"));
        GraphRequest.putGraphObject("r1",
                new JSONObject("{\"id\":\"r1\",\"from\":{\"id\":\"u1\",\"name\":\"Ann\"},\"data\":\"x\"}"));
        f.downloadUserProfile(4);
        f.downloadUserName("u1", 5);
        f.downloadFriends(6);
        // The full request takes the sender id and name from "from" and the text from "data". When
        // "from" is absent, both sender fields come back null.
        f.downloadFullRequest("r1");
        f.sendGraphRequest("me");
        heard("Facebook4", "onTokenChanged(" + f.getToken() + ")");
        heard("Facebook", "downloadUserProfileCallback(1, null, 1)", "sendRequestsCallback(2, null, 0, 2)",
                "loginCallback(3, 0)", "downloadUserProfileCallback(4, {\"id\":\"u0\"}, 0)",
                "downloadUserNameCallback(5, {\"name\":\"Ann\"}, 0)", "downloadFriendsCallback(6, null, 2)",
                "downloadFullRequestCallback(u1, Ann, x)");
        // A raw graph request logs its response under the "Facebook" tag.
        assertTrue(log("Facebook").contains("{GraphResponse {\"id\":\"u0\"}}"));
        GraphRequest.putGraphObject("r1", new JSONObject("{\"id\":\"r1\",\"data\":\"y\"}")); // no sender
        f.downloadFullRequest("r1");
        heard("Facebook", "downloadFullRequestCallback(null, null, y)");
        // The object for "r1" has no name, so downloadUserName reports null and 2.
        f.downloadUserName("r1", 7);
        // A comma-separated recipient string comes back as the list [a,b] with a count of 2.
        f.sendRequest("m", "a,b", "d", 8);
        answer(RESULT_OK);
        f.sendRequests("m", new String[] {"c"}, null, 9);
        answer(RESULT_CANCELED);
        f.share("c", "d", "http://p", "http://l", 10);
        answer(RESULT_OK);
        f.logout();
        // After logout, downloadUserName fails with 1.
        f.downloadUserName("u1", 11);
        heard("Facebook", "downloadUserNameCallback(7, null, 2)", "sendRequestCallback(8, [a,b], 2, 0)",
                "sendRequestsCallback(9, null, 0, 1)", "shareCallback(10, 0)",
                "downloadUserNameCallback(11, null, 1)");
    }

    @Test
    public void appEventsAfterResume() {
        // The pause is expected to log deactivateApp twice and the resume activateApp once, ahead
        // of the events.
        c.pause().resume();
        FacebookEvents.logPurchase(1.5f, "USD", "coins", "c1");
        FacebookEvents.logAchievedLevel(3);
        // A null previous room logs store_entered with no Bundle. "lobby" adds previous_room.
        FacebookEvents.logEnteredStore(null);
        FacebookEvents.logEnteredStore("lobby");
        FacebookEvents.logStartGame("bingo");
        assertEquals(Arrays.asList("deactivateApp", "deactivateApp", "activateApp",
                "purchase 1.5 USD Bundle[{fb_content_type=coins, fb_content_id=c1}]",
                "event fb_mobile_level_achieved Bundle[{fb_level=3}]", "event store_entered",
                "event store_entered Bundle[{previous_room=lobby}]", "event game_bingo"), log("AppEventsLogger"));
    }
}
