/*
 * Checks, under Robolectric, what the ad and analytics wrappers log. Each test drives a wrapper
 * taken from the launched MainActivity or from a singleton. It then compares either the messages
 * logged under a library tag or the "AWEngine" lines that EngineLog collects. setUp launches the
 * activity and waits for its background work. tearDown takes the activity through pause, stop and
 * destroy. Several tests clear the log at chosen points so that exact list comparisons see only
 * the calls made after that point.
 */
package com.torlerio.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.torlerio.ads.facebook.*;
import com.torlerio.ads.supersonic.*;
import com.torlerio.engine.EngineLog;
import com.torlerio.engine.plugins.flurry.Flurry;

import in.mellalio.tcreskin.newclassicbingo.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Both fields are rebuilt by setUp for every test, and the tests reach the Chartboost,
     * AppLovin and Audience Network wrappers through the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clearing before the launch, and not after it, keeps the launch's own log lines for the
        // tests to read.
        ShadowLog.clear();
        Context c = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so each test begins with a resumed activity.
        controller = Robolectric.buildActivity(MainActivity.class,
                c.getPackageManager().getLaunchIntentForPackage(c.getPackageName())).setup();
        activity = controller.get();
        // This waits for AsyncTasks started during the launch, so their log lines land before any
        // assertion runs.
        EngineLog.finishBackgroundTasks();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Returns message texts in logging order, or an empty list when nothing was logged under the
     * tag.
     */
    private static List<String> logs(String tag) {
        List<String> l = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) {
            l.add(i.msg);
        }
        return l;
    }

    @Test
    public void flurryLogsEvents() {
        Flurry f = Flurry.getInstance();
        f.logEvent("a");
        f.logEvent("b", "k", "v");
        f.logEvent("c", Collections.singletonMap("x", "y"));
        f.logTimedEventStart("t");
        f.logTimedEventStop("t");
        // Parameters print as a map, so the key "k" with the value "v" shows as {k=v}, and the
        // init entry comes before the test's own calls.
        assertEquals(asList("init YOUR_FLURRY_API_KEY", "logEvent a", "logEvent b {k=v}",
                "logEvent c {x=y}", "start timed event t", "end timed event t"), logs("FlurryAgent"));
    }

    @Test
    public void chartboostCachesThenShows() {
        Chartboost cb = activity.getChartboost();
        cb.setup("id", "sig");
        assertTrue(logs("Chartboost").contains("startWithAppId id"));
        // -1 means nothing was shown. With a null location the call is expected to cache an ad
        // under "Default", which the next check confirms, so the second show returns 1.
        assertEquals(-1, cb.showCachedAd(null));
        assertTrue(cb.hasCachedAd("Default"));
        assertEquals(1, cb.showCachedAd("Default"));
        // The back press must go to Chartboost while its ad is up, so the activity is not
        // finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // More-apps and rewarded video follow the same pattern as the ad: -1 on the first call,
        // which caches, and 1 on the second.
        assertEquals(-1, cb.showCachedMoreApps("m"));
        assertEquals(1, cb.showCachedMoreApps("m"));
        assertTrue(cb.onBackPressed());
        assertEquals(-1, cb.showCachedRewardedVideo("v"));
        assertEquals(1, cb.showCachedRewardedVideo("v"));
        assertTrue(cb.onBackPressed());
        // After each shown view has been closed by a back press, back is no longer consumed.
        assertFalse(cb.onBackPressed());
        ShadowLog.clear();
        cb.onPause();
        cb.onResume();
        cb.onStop();
        cb.onDestroy();
        // Every lifecycle call is expected to log twice under the same tag, so each name appears
        // twice in the list.
        assertEquals("[onPause, onPause, onResume, onResume, onStop, onStop, onDestroy, onDestroy]",
                logs("Chartboost").toString());
    }

    @Test
    public void appLovinShowsWhenLoaded() {
        AppLovin al = activity.getAppLovin();
        al.setup();
        // The interstitial has not finished loading until the main looper runs, so the first show
        // returns -1 and the one after idle() returns 1.
        assertEquals(-1, al.showCachedInterstitial());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, al.showCachedInterstitial());
        // One show gives exactly one success callback.
        assertEquals(1, Collections.frequency(EngineLog.lines(), "AppLovin.pluginManagerOnSuccessAd()"));
        assertEquals(-1, al.showCachedRewardedVideo());
        al.preloadRewardedVideo();
        // Clearing after the preload leaves in the list below only the lines from the rewarded
        // show, in this order: mute, unmute, reward, success.
        ShadowLog.clear();
        assertEquals(1, al.showCachedRewardedVideo());
        assertEquals(asList("AppLovin.pluginManagerDelegateMuteSound()",
                "AppLovin.pluginManagerDelegateUnmuteSound()", "AppLovin.pluginManagerOnVideoReward()",
                "AppLovin.pluginManagerOnSuccessVideo()"), EngineLog.lines());
        assertTrue(al.hasRewardedVideo());
    }

    @Test
    public void audienceNetworkBannerAndInterstitial() {
        FacebookANWrapper fb = activity.getFacebookANWrapper();
        fb.setup(1);
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        // The window count taken before the banner lets the test check that hiding removes every
        // window the banner added.
        int shown = windows.getViews().size();
        assertEquals(1, fb.showBanner("b"));
        assertTrue(EngineLog.heard("FacebookANBannerListener.onLoaded()"));
        fb.showBannerView();
        assertTrue(fb.isBannerVisible());
        fb.showBanner("b"); // the first banner goes with its popup
        fb.showBannerView();
        fb.hideBanner();
        assertFalse(fb.isBannerVisible());
        assertEquals(shown, windows.getViews().size());
        // The first call loads the interstitial and returns -1. The show returns 1 and uses the ad
        // up, so hasInterstitialAd turns false.
        assertEquals(-1, fb.showInterstitialAd("i"));
        assertTrue(fb.hasInterstitialAd("i"));
        assertEquals(1, fb.showInterstitialAd("i"));
        assertFalse(fb.hasInterstitialAd("i"));
        InterstitialAd ad = new InterstitialAd(activity, "i");
        // Dismissing is expected to load the given ad again, which isAdLoaded shows.
        new FacebookANInterstitialListener().onInterstitialDismissed(ad);
        assertTrue(ad.isAdLoaded());
        assertTrue(EngineLog.heard("FacebookANInterstitialListener.onDismissed()"));
    }

    @Test
    public void supersonicRewards() {
        SupersonicWrapper ss = SupersonicWrapper.getInstance();
        ss.setup("key");
        assertTrue(ss.hasVideo() && ss.hasOfferwall());
        ShadowLog.clear();
        ss.showVideo("p");
        // Both the empty string and null fall back to the "DefaultRewardedVideo" placement.
        ss.showVideo("");
        ss.showVideo(null);
        assertEquals(asList("showRewardedVideo p", "showRewardedVideo DefaultRewardedVideo",
                "showRewardedVideo DefaultRewardedVideo"), logs("Supersonic"));
        // Each of the three shows is expected to give one reward of 1 to the engine.
        assertEquals(3, Collections.frequency(EngineLog.lines(),
                "SupersonicRewardedVideoListener.onRewardedVideoAdRewarded(1)"));
        SupersonicOfferwallListener ow = new SupersonicOfferwallListener();
        // A credit of 0 is refused with false and is not reported. A credit of 5 is accepted and
        // reported.
        assertFalse(ow.onOfferwallAdCredited(0, 0, false));
        assertTrue(ow.onOfferwallAdCredited(5, 5, false));
        assertTrue(EngineLog.heard("onOfferwallAdCredited(5)"));
        assertFalse(EngineLog.heard("onOfferwallAdCredited(0)"));
    }

    @Test
    public void failuresAndClicksReachEngine() {
        AppLovin al = activity.getAppLovin();
        al.setup();
        // The log is cleared so the list below holds only the failure and click lines that follow,
        // in call order.
        ShadowLog.clear();
        al.showInterstitial();
        al.adDelegate.adClicked(new AppLovinAd("x"));
        // The failure code 204 is expected to reach the engine as pluginManagerOnFailVideo.
        al.videoDelegate.failedToReceiveAd(204);
        // With a null ad, onAdLoaded is expected to report onError, as the list below shows.
        new FacebookANBannerListener(null).onAdLoaded(null);
        new FacebookANBannerListener(null).onAdClicked(null);
        new FacebookANInterstitialListener().onError(null, new AdError(1, "x"));
        new FacebookANInterstitialListener().onAdClicked(null);
        new SupersonicRewardedVideoListener().onRewardedVideoShowFail(new SupersonicError("x"));
        new SupersonicOfferwallListener().onOfferwallShowFail(new SupersonicError("x"));
        assertEquals(asList("AppLovin.pluginManagerOnFailAd()",
                "AppLovin.pluginManagerSetWillLeaveApplication()", "AppLovin.pluginManagerOnFailVideo()",
                "FacebookANBannerListener.onError()", "FacebookANBannerListener.onClicked()",
                "FacebookANInterstitialListener.onError()", "FacebookANInterstitialListener.onClicked()",
                "SupersonicRewardedVideoListener.onRewardedVideoShowFail()",
                "SupersonicOfferwallListener.onOfferwallShowFail()"), EngineLog.lines());
    }
}
