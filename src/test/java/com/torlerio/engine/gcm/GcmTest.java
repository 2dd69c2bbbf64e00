/*
 * Exercises GCM registration and message delivery by launching MainActivity and checking the
 * "AWMainActivity" shared preferences, the notification manager and the engine lines. push plays
 * the whole delivery chain: an ordered broadcast reaches GcmBroadcastReceiver, which must set
 * RESULT_OK and start GcmIntentService under a wake lock. The service is then run by hand, and
 * every looper is drained until the lock is released. The tests vary whether the activity is
 * resumed, whether notifications are enabled, and which registration id and app version are
 * stored.
 */
package com.torlerio.engine.gcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.torlerio.engine.AWMainActivity;
import com.torlerio.engine.EngineLog;
import com.torlerio.engine.utils.helpers.PlatformFunctions;

import in.mellalio.tcreskin.newclassicbingo.MainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests read and seed this preferences file under the keys "registration_id" and
     * "app_version".
     */
    private final SharedPreferences prefs = app.getSharedPreferences("AWMainActivity", Context.MODE_PRIVATE);
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The log is cleared first, and background work is awaited after the launch, so the
     * registration and its engine call have finished before the caller checks.
     */
    private ActivityController<MainActivity> start(Intent intent) throws Exception {
        ShadowLog.clear();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        EngineLog.finishBackgroundTasks();
        return c;
    }

    private ActivityController<MainActivity> start() throws Exception {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Keeps the engine lines that start with prefix; for example, "Gcm." keeps only the
     * registration calls.
     */
    private List<String> heard(String prefix) {
        return EngineLog.lines().stream().filter(l -> l.startsWith(prefix)).collect(Collectors.toList());
    }

    /** Plays GCM's part: the ordered broadcast to the receiver, then the started intent through the service. */
    private void push(String... extras) throws Exception {
        Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        // Extras come in key, value pairs, so an odd count throws on extras[k + 1].
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        ShadowLog.clear();
        // A one-element array lets the anonymous final receiver record the result code that
        // GcmBroadcastReceiver set earlier in the ordered broadcast.
        int[] code = {0};
        app.sendOrderedBroadcast(i, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                code[0] = getResultCode();
            }
        }, null, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, code[0]);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // startWakefulService took this wake lock, and it stays held until the service completes
        // the intent.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The command runs with flags 0 and start id 1. Draining every looper, not just the main
        // one, lets the service's handler finish the intent.
        Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
        for (Looper l : ShadowLooper.getAllLoopers()) {
            shadowOf(l).idle();
        }
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void firstStartRegistersStoresAndPassesId() throws Exception {
        start().pause().stop().destroy();
        String id = prefs.getString("registration_id", "");
        // A fresh registration id is expected in the form "0:<package>:…", with version 1 stored
        // next to it.
        assertTrue(id, id.startsWith("0:" + app.getPackageName() + ":"));
        assertEquals(1, prefs.getInt("app_version", 0));
        assertTrue(EngineLog.heard("Gcm.passRegistrationId(" + id + ")"));
    }

    @Test
    public void laterStartReusesIdUntilVersionChanges() throws Exception {
        // With a stored id and a matching version 1, the launch must reuse the id, so the only
        // "Gcm." line is the pass call.
        prefs.edit().putString("registration_id", "0:old").putInt("app_version", 1).commit();
        start().pause().stop().destroy();
        assertEquals(Arrays.asList("Gcm.passRegistrationId(0:old)"), heard("Gcm."));
        assertEquals("0:old", prefs.getString("registration_id", ""));
        // Lowering the stored version to 0 forces a new registration with a new id and writes
        // version 1 back.
        prefs.edit().putInt("app_version", 0).commit();
        start().pause().stop().destroy();
        String id = prefs.getString("registration_id", "");
        assertNotEquals("0:old", id);
        assertEquals(1, prefs.getInt("app_version", 0));
        assertTrue(EngineLog.heard("Gcm.passRegistrationId(" + id + ")"));
    }

    @Test
    public void messageWhileNotResumedPostsNotificationThatOpensGame() throws Exception {
        // Paused, so not resumed: the message becomes a notification and does not go to the
        // engine.
        start().pause();
        push("title", "Hi", "data", "{\"a\":1}");
        Notification n = shadowOf(nm).getNotification(GcmIntentService.NOTIFICATION_ID);
        assertEquals("Hi", shadowOf(n).getContentText());
        // The content intent carries the payload as JSON. The "data" string is parsed into an
        // object, the title is moved to aps.alert, and the wake-lock extra is left out.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AWMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.torlerio.ce.RemoteNotification", open.getAction());
        String json = open.getStringExtra("notification");
        JSONObject o = new JSONObject(json);
        assertEquals(1, o.getJSONObject("data").getInt("a"));
        assertEquals("Hi", o.getJSONObject("aps").getString("alert"));
        assertFalse(o.has("android.support.content.wakelockid"));
        start(open).pause();
        // Launching from the notification passes the same JSON with 2, where a message received
        // while resumed passes 0.
        assertTrue(EngineLog.heard("AWMainActivity.nativePassNotification(" + json + ", 2)"));
    }

    @Test
    public void messageWhileResumedGoesToEngineAndDisabledDoesNothing() throws Exception {
        ActivityController<MainActivity> c = start();
        push("k", "v");
        // While resumed, the extras go straight to the engine as a JSON object with 0.
        assertEquals(Arrays.asList("AWMainActivity.nativePassNotification({\"k\":\"v\"}, 0)"), heard("AWMainActivity."));
        c.pause();
        // With notifications disabled, the engine hears nothing and no notification is posted. The
        // flag is set back right away, so the shared instance is left enabled.
        PlatformFunctions.getInstance().setNotificationsEnabled(false);
        push("title", "Hi");
        PlatformFunctions.getInstance().setNotificationsEnabled(true);
        assertEquals(0, heard("AWMainActivity.").size());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void resumeShowsErrorDialogOnlyWithoutPlayServices() throws Exception {
        // Without the com.google.android.gms package, the resume shows an error dialog. After a
        // PackageInfo for it is installed, the next resume leaves no dialog showing.
        ActivityController<MainActivity> c = start();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.dismiss();
        c.pause();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        c.resume().pause();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
