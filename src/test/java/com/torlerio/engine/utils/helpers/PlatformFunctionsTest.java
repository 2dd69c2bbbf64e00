/*
 * Tests the PlatformFunctions helpers against a launched MainActivity: opening pages, app and
 * device facts, text bitmaps, dialogs, mail, SMS, the clipboard, image sharing and the
 * notification flag. Started activities are read back one at a time with next(). View intents are
 * compared as action plus data. Share intents are compared as action, type, subject and text
 * joined together. install registers an activity with an intent filter in the shadow package
 * manager, so intents can resolve to it.
 */
package com.torlerio.engine.utils.helpers;

import static android.content.Intent.*;
import static com.torlerio.engine.utils.helpers.PlatformFunctions.drawText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.Bitmap;
import android.net.*;

import com.torlerio.engine.EngineLog;
import com.torlerio.engine.gcm.GcmIntentService;

import in.mellalio.tcreskin.newclassicbingo.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PlatformFunctionsTest {
    private final PlatformFunctions pf = PlatformFunctions.getInstance();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(MainActivity.class,
                c.getPackageManager().getLaunchIntentForPackage(c.getPackageName())).setup();
        activity = controller.get();
        EngineLog.finishBackgroundTasks();
        ShadowLog.clear();
    }

    @After
    public void stop() {
        // Turns off the activity checking that alertMailSmsClip switches on, before the teardown
        // starts nothing further.
        shadowOf(activity.getApplication()).checkActivities(false);
        controller.pause().stop().destroy();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void viewed(String uri) {
        Intent i = next();
        assertEquals(ACTION_VIEW + uri, i.getAction() + i.getDataString());
    }

    private Intent sent(Intent i, String expected) {
        assertEquals(ACTION_SEND + expected,
                i.getAction() + i.getType() + i.getStringExtra(EXTRA_SUBJECT) + i.getStringExtra(EXTRA_TEXT));
        return i;
    }

    private void install(String component, IntentFilter filter) throws Exception {
        ComponentName name = ComponentName.unflattenFromString(component);
        // The default category is added because implicit startActivity intents only match filters
        // that include it.
        filter.addCategory(CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(name);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    @Test
    public void opensThings() throws Exception {
        String fb = "com.facebook.katana";
        assertFalse(pf.isAppInstalled(fb));
        pf.openFacebookPage("42", "bb");
        viewed("https://www.facebook.com/bb");
        install(fb + "/.F", new IntentFilter());
        assertTrue(pf.isAppInstalled(fb));
        pf.openFacebookPage("42", "bb");
        viewed("fb://page/42");
        pf.openStore("a.b");
        viewed("market://details?id=a.b");
        pf.openUrl("http://x");
        viewed("http://x");
        pf.openTwitterPage("7");
        viewed("twitter://user?user_id=7");
    }

    @Test
    public void facts() {
        assertTrue(pf.isInternetActive());
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(pf.isInternetActive());
        // The version name is set on the shadow package info. Both getAppVersionName and
        // getAppVersion report it, and the version code reads 1.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "2.5";
        assertEquals("2.5 2.5 1", pf.getAppVersionName() + " " + pf.getAppVersion() + " " + pf.getAppVersionCode());
        Locale saved = Locale.getDefault();
        // The Taiwan locale maps to "zt". The default is restored before the check that the
        // language code then follows the restored locale.
        Locale.setDefault(Locale.TAIWAN);
        String zt = pf.getLanguageCode();
        Locale.setDefault(saved);
        assertEquals("zt " + saved.getLanguage(), zt + " " + pf.getLanguageCode());
        // The manufacturer is capitalized and put in front of the model. When the model already
        // starts with it, as in "acme X2", it is not repeated.
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("X1");
        assertEquals("Acme X1", pf.getDeviceName());
        ShadowBuild.setModel("acme X2");
        assertEquals("Acme X2", pf.getDeviceName());
    }

    @Test
    public void drawsText() {
        String t = "WyWyWyWyWyWy";
        // Empty text gives no bitmap.
        assertNull(drawText("", 100, 40, 20, -1));
        // A width of 9999 is never reached, so these two give the natural size for the third
        // argument, 40 and 20.
        Bitmap big = drawText(t, 9999, 40, 20, -1);
        Bitmap small = drawText(t, 9999, 20, 20, -1);
        assertEquals(Bitmap.Config.ALPHA_8, big.getConfig());
        int w = (big.getWidth() + small.getWidth()) / 2;
        // At a width between the two, the text shrinks to fit, so the height falls between them.
        // At half the small width it stays at the smallest size and still fits within w.
        Bitmap b = drawText(t, w, 40, 20, -1);
        assertTrue(b.getWidth() <= w && b.getHeight() < big.getHeight() && b.getHeight() > small.getHeight());
        w = small.getWidth() / 2;
        b = drawText(t, w, 40, 20, -1);
        assertTrue(b.getWidth() <= w && b.getHeight() == small.getHeight());
    }

    @Test
    public void alertMailSmsClip() throws Exception {
        pf.showSimpleAlert("T", "M", "B");
        ShadowLooper.idleMainLooper();
        // Title, message and positive button text are joined, giving "TMB".
        var d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("TMB", shadowOf(d).getTitle() + "" + shadowOf(d).getMessage()
                + d.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        pf.showMailClient("a@b.c", "S", "X");
        // The mail intent is wrapped in a chooser, so the real intent is read from EXTRA_INTENT.
        Intent mail = next().getParcelableExtra(EXTRA_INTENT);
        assertEquals("a@b.c", sent(mail, "message/rfc822SX").getStringArrayExtra(EXTRA_EMAIL)[0]);
        pf.copyToClipboard("c");
        assertEquals("c", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        // With activity checking on, an intent that no activity resolves cannot be started. So
        // sendSms shows an alert until an smsto handler is installed, and then it opens smsto:123.
        shadowOf(activity.getApplication()).checkActivities(true);
        pf.sendSms("123", "hi");
        assertEquals("Can't send SMS from this device", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        IntentFilter sms = new IntentFilter(ACTION_VIEW);
        sms.addDataScheme("smsto");
        install("com.sms/.S", sms);
        pf.sendSms("123", "hi");
        viewed("smsto:123");
    }

    @Test
    public void sharesImage() throws Exception {
        pf.shareMessage("m", "s", new byte[]{1, 2});
        // The bytes are written to image.png in the external files directory, and the share
        // carries that file's Uri.
        File file = new File(activity.getExternalFilesDir(null), "image.png");
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(file.toPath()));
        Intent share = next().getParcelableExtra(EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), sent(share, "image/pngsm").getParcelableExtra(EXTRA_STREAM));
        install("com.x/.Share", IntentFilter.create(ACTION_SEND, "image/*"));
        // With no Twitter component installed, the text goes out URL-encoded on the web intent:
        // the space becomes + and & becomes %26.
        pf.shareTwitter("a b&c", new byte[]{1});
        viewed("https://twitter.com/intent/tweet?text=a+b%26c");
        install("com.t/.twitter.Post", IntentFilter.create(ACTION_SEND, "image/*"));
        pf.shareTwitter("a b&c", new byte[]{1});
        // Once an activity whose class name contains "twitter" handles image sends, the share goes
        // directly to that component.
        assertEquals("com.t.twitter.Post", sent(next(), "image/*nulla b&c").getComponent().getClassName());
    }

    @Test
    public void notificationsFlag() {
        // false runs first because heard() searches the whole log: a line from the enabled run
        // would make the disabled check fail. The loop ends with the flag on.
        for (boolean on : new boolean[]{false, true}) {
            pf.setNotificationsEnabled(on);
            Robolectric.buildIntentService(GcmIntentService.class, new Intent().putExtra("a", 1)).create().handleIntent();
            assertEquals(on, EngineLog.heard("nativePassNotification"));
        }
    }
}
