package in.mellalio.tcreskin.newclassicbingo;

import android.content.Context;
import android.content.Intent;

import com.torlerio.engine.EngineLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the launcher intent creates the game's activity, which runs to resumed, pauses,
 * stops and is destroyed. Not a test (surefire's default includes leave it out); run it with
 * mvn test -Dtest=Start -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * This is the same launch as MainActivityTest.start with nothing asserted. It passes if no
     * step throws.
     */
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // This runs while the activity is still resumed, as in MainActivityTest.start, so
        // background work ends before teardown.
        EngineLog.finishBackgroundTasks();
        controller.pause().stop().destroy();
    }
}
