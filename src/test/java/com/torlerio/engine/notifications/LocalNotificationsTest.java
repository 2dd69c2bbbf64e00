package com.torlerio.engine.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.torlerio.engine.AWMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import java.io.DataInputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Works on the app file "notifications_data", which stored() reads back.
     */
    private final LocalNotificationsManager manager = new LocalNotificationsManager(app);
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    @Before
    public void setUp() {
        // Clears the alarms and records left by an earlier test.
        manager.cancelAllNotification();
        ShadowLog.clear();
    }

    /** A fresh read of the app's file, by id. */
    private Map<Integer, Notification> stored() throws Exception {
        Map<Integer, Notification> map = new TreeMap<>();
        try (DataInputStream in = new DataInputStream(app.openFileInput("notifications_data"))) {
            // Records sit back to back until the end of the file. A later record with the same id
            // replaces an earlier one.
            while (in.available() > 0) {
                Notification n = new Notification(in);
                map.put(n.mId, n);
            }
        }
        return map;
    }

    private ScheduledAlarm alarm(int id) {
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // Alarms are told apart by their "id" extra. -1 matches none.
            if (shadowOf(a.operation).getSavedIntent().getIntExtra("id", -1) == id) {
                return a;
            }
        }
        return null;
    }

    /** Fires the alarm of id as the system does. */
    private void fire(int id) throws Exception {
        // Clears what was posted before, so shown() reflects only this alarm.
        nm.cancelAll();
        alarm(id).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private android.app.Notification shown() {
        return shadowOf(nm).getNotification(NotificationAlarmReceiver.NOTIFICATION_ID);
    }

    private String shownTitle() {
        return shown() == null ? null : shown().extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString();
    }

    private static void near(long expected, long actual) {
        // Allows 3 s between reading the clock and the call under test.
        assertTrue(actual + "", Math.abs(expected - actual) < 3000);
    }

    @Test
    public void scheduleSetsAlarmAndStores() throws Exception {
        long now = System.currentTimeMillis();
        // Times are in seconds: 60 s from now gives an alarm at now + 60000 ms.
        manager.scheduleNotificationIn(1, 60, 0, "Bingo", "Play now", "icon1");
        // Absolute time in epoch seconds, so the alarm falls on a whole second, now/1000*1000 +
        // 7200000. The repeat of 3600 s is stored as 3600000 ms.
        manager.scheduleNotificationAt(2, now / 1000 + 7200, 3600, "Daily", "Come back", "icon2");
        ScheduledAlarm a = alarm(1);
        assertEquals(AlarmManager.RTC_WAKEUP, a.type);
        near(now + 60000, a.triggerAtTime);
        assertEquals(stored().get(1).mTime, a.triggerAtTime);
        Intent sent = shadowOf(a.operation).getSavedIntent();
        assertEquals(NotificationAlarmReceiver.class.getName(), sent.getComponent().getClassName());
        assertEquals("com.torlerio.ce.Notification", sent.getAction());
        assertEquals(now / 1000 * 1000 + 7200000, alarm(2).triggerAtTime);
        Notification n = stored().get(2);
        // Without a sound given, the sound URI is "sound" and the extra is null.
        assertEquals(Arrays.asList(now / 1000 * 1000 + 7200000, 3600000L, false, "Daily", "Come back", "icon2", "sound", null),
                Arrays.asList(n.mTime, n.mRepeatInterval, n.mSkip, n.mTitle, n.mText, n.mIconUri, n.mSoundUri, n.mExtra));
    }

    @Test
    public void alarmPostsRepeatsAndSkips() throws Exception {
        long now = System.currentTimeMillis();
        manager.scheduleNotificationIn(1, 0, 0, "Bingo", "Play now", "i");
        // Due 150 s ago, repeating every 60 s.
        manager.scheduleNotificationIn(2, -150, 60, "Daily", "Come back", "i");
        fire(1);
        assertEquals("Bingo", shownTitle());
        assertEquals("Play now", shown().extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(shown().contentIntent).getSavedIntent();
        assertEquals(AWMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.torlerio.ce.LocalNotification", open.getAction());
        assertNotNull(app.getPackageManager().resolveActivity(open, 0));
        // A fired one-shot is removed from the file.
        assertFalse(stored().containsKey(1));
        // 150 s late, every 60 s: next time after now
        fire(2);
        assertEquals("Daily", shownTitle());
        // now - 150 s + 3 × 60 s = now + 30 s, and the alarm is set to the same time.
        near(now + 30000, stored().get(2).mTime);
        assertEquals(stored().get(2).mTime, alarm(2).triggerAtTime);
        manager.skipNotification(2);
        assertTrue(stored().get(2).mSkip);
        fire(2);
        // A skipped firing posts nothing and clears the flag. The next time moves on one interval:
        // 30 + 60 = 90 s.
        assertNull(shownTitle());
        assertFalse(stored().get(2).mSkip);
        near(now + 90000, alarm(2).triggerAtTime);
        fire(2);
        assertEquals("Daily", shownTitle());
    }

    @Test
    public void cancelSkipAndCancelAll() throws Exception {
        manager.scheduleNotificationIn(1, 60, 0, "A", "a", "i");
        manager.scheduleNotificationIn(2, 5, 0, "B", "b", "i");
        manager.scheduleNotificationIn(3, 60, 60, "C", "c", "i");
        manager.cancelNotification(1);
        assertNull(alarm(1));
        // An unknown id is only logged.
        manager.cancelNotification(9);
        assertTrue(ShadowLog.getLogsForTag("LocalNotifsManager").stream().anyMatch(l -> l.msg.endsWith("(id = 9)")));
        assertEquals(Arrays.asList(2, 3), Arrays.asList(stored().keySet().toArray()));
        assertEquals(2, alarms.getScheduledAlarms().size());
        manager.skipNotification(2);
        // Skipping a one-shot drops its alarm. A repeating one keeps its alarm and is marked to
        // skip.
        assertNull(alarm(2));
        manager.skipNotification(3);
        assertNotNull(alarm(3));
        assertTrue(stored().get(3).mSkip);
        // a skipped one-shot is gone: a boot neither posts it nor sets its alarm again
        new NotificationAlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shown());
        assertNull(alarm(2));
        manager.cancelAllNotification();
        assertTrue(stored().isEmpty());
        // The alarm still fires after cancelAll, but with no record left it posts nothing.
        fire(3);
        assertNull(shown());
    }

    @Test
    public void bootSetsFutureAlarmsAndFiresDueOnes() throws Exception {
        long now = System.currentTimeMillis();
        manager.scheduleNotificationIn(1, 20, 0, "Later", "l", "i");
        manager.scheduleNotificationIn(2, 5, 0, "Due", "d", "i");
        manager.scheduleNotificationIn(3, 5, 60, "Repeat", "r", "i");
        manager.skipNotification(3);
        // getNextScheduledAlarm removes the alarm it returns, so the loop empties the list.
        while (alarms.getNextScheduledAlarm() != null) {
            // the reboot clears every alarm
        }
        new NotificationAlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(stored().get(1).mTime, alarm(1).triggerAtTime);
        assertNull(alarm(2));
        assertEquals("Due", shownTitle());
        // Ids 2 and 3, set 5 s ahead, are handled as due at boot. 2 is posted and dropped. 3 is
        // skipped and moved on one interval: 5 + 60 = 65 s.
        near(now + 65000, alarm(3).triggerAtTime);
        assertEquals(Arrays.asList(1, 3), Arrays.asList(stored().keySet().toArray()));
    }
}
