/*
 * Stand-in for support-v4's WakefulBroadcastReceiver (support-v4 with it is not served):
 * startWakefulService starts the service holding a partial wake lock for that intent, marked
 * with the extra "android.support.content.wakelockid"; completeWakefulIntent releases that lock.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {

    private static final String EXTRA_WAKE_LOCK_ID = "android.support.content.wakelockid";
    private static final SparseArray<PowerManager.WakeLock> sWakeLocks = new SparseArray<PowerManager.WakeLock>();
    private static int sLastId = 0;

    public static synchronized ComponentName startWakefulService(Context context, Intent intent) {
        int id = ++sLastId;
        intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
        ComponentName service = context.startService(intent);
        if (service != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakeful:" + service.getClassName());
            // Acquired with no timeout, unlike the support library, which holds this lock for at
            // most 60 seconds.
            wakeLock.acquire();
            sWakeLocks.put(id, wakeLock);
        }
        return service;
    }

    public static synchronized boolean completeWakefulIntent(Intent intent) {
        PowerManager.WakeLock wakeLock = sWakeLocks.get(intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0));
        if (wakeLock == null) {
            return false;
        }
        wakeLock.release();
        sWakeLocks.remove(intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0));
        return true;
    }
}
