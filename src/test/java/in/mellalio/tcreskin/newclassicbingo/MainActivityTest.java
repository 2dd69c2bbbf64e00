/*
 * Checks how MainActivity handles its lifecycle, its intents and key presses, through the engine
 * log and Robolectric shadows. start launches with the given intent, or with the launcher intent,
 * and waits for background work. The tests cover these cases: one foreground event across two
 * launches, the wake lock and notification storage across pause and destroy, notification and
 * deep-link extras arriving with the remote-notification action, purchase results that IabHelper
 * takes and does not pass on, and back presses that go to Chartboost before they finish the
 * activity.
 */
package in.mellalio.tcreskin.newclassicbingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.torlerio.ads.Chartboost;
import com.torlerio.engine.AWApplication;
import com.torlerio.engine.EngineLog;
import com.torlerio.engine.gcm.Gcm;
import com.torlerio.engine.notifications.Notification;
import com.torlerio.engine.notifications.NotificationStorage;
import com.torlerio.engine.plugins.flurry.Flurry;
import com.torlerio.engine.plugins.iab.IabHelper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the same action GcmTest finds on the notification's content intent.
     */
    private static final String PUSH = "com.torlerio.ce.RemoteNotification";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clearLog() {
        ShadowLog.clear();
    }

    /**
     * A null intent selects the launcher intent.
     */
    private ActivityController<MainActivity> start(Intent intent) throws Exception {
        if (intent == null) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        EngineLog.finishBackgroundTasks();
        return controller;
    }

    /**
     * Counts the entries that contain text, so a prefix such as "AWMainActivity." counts every
     * call to that class.
     */
    private static int logged(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.contains(text) ? 1 : 0;
        }
        return n;
    }

    /**
     * Sends the press and the release as a physical key would.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void launcherStartEntersForegroundOnce() throws Exception {
        assertTrue(app instanceof AWApplication);
        ActivityController<MainActivity> first = start(null);
        ActivityController<MainActivity> second = start(null);
        // Two launches give only one foreground event, and a plain launch sends nothing to
        // AWMainActivity.
        assertEquals(1, logged("AWEngine", "LifecycleHandler.onApplicationWillEnterForeground()"));
        assertEquals(0, logged("AWEngine", "AWMainActivity."));
        first.pause().stop().destroy();
        second.pause().stop().destroy();
    }

    @Test
    public void lifecycleHoldsWakeLockCommitsAndReleases() throws Exception {
        ActivityController<MainActivity> controller = start(null);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // The wake lock is held while resumed and released on pause.
        assertTrue(lock.isHeld());
        NotificationStorage.addNotification(app, new Notification(7, 0, 0, false, "t", "x", "i", "s", null));
        File file = new File(app.getFilesDir(), "notifications_data");
        // Adding a notification does not write the file. The pause writes it, so its length
        // becomes non-zero.
        assertFalse(file.exists());
        controller.pause();
        assertFalse(lock.isHeld());
        assertTrue(file.length() > 0);
        // After destroy, each getInstance returns a new object, so the references are taken before
        // stop and destroy.
        Object[] plugins = {Flurry.getInstance(), IabHelper.getInstance(), Gcm.getInstance()};
        controller.stop().destroy();
        assertNotSame(plugins[0], Flurry.getInstance());
        assertNotSame(plugins[1], IabHelper.getInstance());
        assertNotSame(plugins[2], Gcm.getInstance());
        // Cancels the activity's notifications so the one added above does not outlive the test.
        controller.get().getLocalNotificationsManager().cancelAllNotification();
    }

    @Test
    public void notificationAndDeepLinkReachEngine() throws Exception {
        ActivityController<MainActivity> controller = start(new Intent(PUSH)
                .putExtra("notification", "{\"a\":1}").putExtra("AMPWF_DEEP_LINK", "bingo://a"));
        // A launch intent passes the notification with 2, then the deep link.
        assertEquals(1, logged("AWEngine", "AWMainActivity.nativePassNotification({\"a\":1}, 2)"));
        assertEquals(1, logged("AWEngine", "AWMainActivity.nativeOnApplicationOpenURL(bingo://a)"));
        ShadowLog.clear();
        // A new intent reaching the running activity passes 1, with the notification before the
        // deep link.
        controller.newIntent(new Intent(PUSH).putExtra("notification", "{\"b\":2}").putExtra("AMPWF_DEEP_LINK", "bingo://b"));
        assertEquals(Arrays.asList("AWMainActivity.nativePassNotification({\"b\":2}, 1)",
                "AWMainActivity.nativeOnApplicationOpenURL(bingo://b)"), EngineLog.lines());
        ShadowLog.clear();
        // Without a "notification" extra, nothing reaches the engine, even when other extras are
        // present.
        controller.newIntent(new Intent(PUSH));
        controller.newIntent(new Intent(PUSH).putExtra("other", "x"));
        assertEquals(Collections.emptyList(), EngineLog.lines());
        controller.pause().stop().destroy();
    }

    @Test
    public void purchaseResultsAreConsumedOthersReachEngine() throws Exception {
        ActivityController<MainActivity> controller = start(null);
        MainActivity activity = controller.get();
        Intent buy = new Intent("buy");
        Intent other = new Intent("other");
        activity.startActivityForResult(buy, IabHelper.PURCHASE_REQUEST_CODE);
        activity.startActivityForResult(other, 7);
        ShadowLog.clear();
        // Results for the purchase request code stay with IabHelper, which logs "Purchase refused"
        // for both. Only request code 7 reaches the engine, with -1 for RESULT_OK.
        shadowOf(activity).receiveResult(buy, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"1\"}").putExtra("INAPP_DATA_SIGNATURE", "c2lnbg=="));
        shadowOf(activity).receiveResult(buy, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(other, Activity.RESULT_OK, null);
        assertEquals(2, logged("IabHelper", "Purchase refused"));
        assertEquals(Arrays.asList("AWMainActivity.nativeOnActivityResult(7, -1)"), EngineLog.lines());
        controller.pause().stop().destroy();
    }

    @Test
    public void backClosesChartboostElseFinishes() throws Exception {
        ActivityController<MainActivity> controller = start(null);
        MainActivity activity = controller.get();
        Chartboost chartboost = activity.getChartboost();
        chartboost.setup("app", "signature");
        chartboost.cacheAd("Level");
        // While the interstitial is up, the first back closes it and the activity keeps running.
        // The second back finishes the activity.
        chartboost.showAd("Level");
        back(activity);
        assertEquals(1, logged("ChartboostListener", "didCloseInterstitial"));
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
