package com.torlerio.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/** What the engine stand-in heard: its "AWEngine" log lines. */
public class EngineLog {

    /**
     * Messages logged under "AWEngine" since the last ShadowLog.clear(), oldest first.
     */
    public static List<String> lines() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AWEngine")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Matches on substring, so a call name followed by its opening argument text is enough.
     */
    public static boolean heard(String text) {
        for (String line : lines()) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Waits for the AsyncTasks started so far, then runs what they left on the main looper. */
    public static void finishBackgroundTasks() throws Exception {
        FutureTask<Void> marker = new FutureTask<Void>(() -> null);
        // SERIAL_EXECUTOR runs one task at a time in queue order, so the marker completes only
        // after every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get();
        // Runs what those tasks posted back, such as their onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
