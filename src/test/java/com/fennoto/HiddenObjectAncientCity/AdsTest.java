/*
 * Drives the activity's ad methods by name, the way the game's scripts call them, and checks the
 * outcome through banner visibility, activity fields, isFinishing and the lines logged under tags
 * such as UnityPlayer. Each test first picks which ad networks will have an ad through the
 * stubs.fill property, and may change that choice midway so that later loads answer differently.
 * Starting also clears the log, so each count covers only the current run, and GameRun clears the
 * property after every test.
 */
package com.fennoto.HiddenObjectAncientCity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class AdsTest extends GameRun {
    /**
     * Messages the activity sends to the engine, compared with whole lines logged under
     * UnityPlayer: a banner shown, a reward granted by either video network, and leave for the
     * game to exit.
     */
    private static final String BANNER_SHOWN = "UnitySendMessage AdManager BannerLoadedMessageFromAndroid true";
    private static final String UNITY_ADS_REWARD = "UnitySendMessage RewardVideoManager UnityAdsVideoCompleted true";
    private static final String AD_COLONY_REWARD = "UnitySendMessage RewardVideoManager AdColonyVideoShown true";
    private static final String CAN_EXIT = "UnitySendMessage BannerAndInterstitial SetCanExitApp true";

    /** Starts the app with the networks that have an ad, and a fresh log. */
    private static ActivityController<UnityPlayerNativeActivity> startWith(String networks) {
        // The networks must be chosen before start, because start idles the main looper and the
        // loads made while the activity launches are answered then.
        fill(networks);
        // Clearing here matters when a test starts the app more than once, so that lines from the
        // earlier activity are not counted.
        ShadowLog.clear();
        return start();
    }

    /** Lets the networks' next answers come with the ad of these networks. */
    private static void fill(String networks) {
        // A comma-separated list of network names, such as "facebook,admob"; the empty string
        // means that no network has an ad.
        System.setProperty("stubs.fill", networks);
    }

    @Test
    public void facebookBannerNoFillStartsTheAdMobBannerOnce() {
        UnityPlayerNativeActivity activity = startWith("admob").get();
        // A second Facebook load, also without an ad, checks that another error does not start
        // AdMob a second time.
        activity.fbAdView.loadAd();
        idle();

        assertTrue(activity.isAdMobStarted);
        assertTrue(activity.adMobLoaded);
        assertFalse(activity.fbLoaded);
        // Two errors: one for the load made during launch and one for the load above.
        assertEquals(2, log("fbAdError").size());
        assertEquals(1, log("adMobAdStarted").size());
        assertEquals(1, log("adMobAdLoaded").size());
    }

    @Test
    public void showBannerFacebookShowsTheLoadedBanner() throws Exception {
        showsTheLoadedBanner("ShowBanner_Facebook");
    }

    @Test
    public void showBannerAdMobShowsTheLoadedBanner() throws Exception {
        showsTheLoadedBanner("ShowBanner_AdMob");
    }

    /** The AdMob banner after a Facebook no-fill, then the Facebook banner once it loads. */
    private static void showsTheLoadedBanner(String method) throws Exception {
        // Only AdMob has an ad at launch, so the Facebook banner fails and the first call can only
        // show AdMob.
        UnityPlayerNativeActivity activity = startWith("admob").get();
        call(method);
        assertEquals(View.VISIBLE, activity.adMobAdView.getVisibility());

        // Facebook now has an ad, and the reload gives the activity a Facebook banner that takes
        // the place of the AdMob banner.
        fill("facebook");
        activity.fbAdView.loadAd();
        idle();
        call(method);

        assertEquals(View.VISIBLE, activity.fbAdView.getVisibility());
        assertEquals(View.GONE, activity.adMobAdView.getVisibility());
        // Each of the two show calls reports a shown banner once.
        assertEquals(2, log("UnityPlayer").stream().filter(BANNER_SHOWN::equals).count());
    }

    @Test
    public void hideBannerHidesBothBanners() throws Exception {
        UnityPlayerNativeActivity activity = startWith("facebook").get();
        call("ShowBanner_Facebook");
        call("HideBanner");

        assertEquals(View.GONE, activity.fbAdView.getVisibility());
        assertEquals(View.GONE, activity.adMobAdView.getVisibility());
        List<String> engine = log("UnityPlayer");
        // Only the last engine message is checked, so hiding must end with the banner reported as
        // not loaded.
        assertEquals("UnitySendMessage AdManager BannerLoadedMessageFromAndroid false", engine.get(engine.size() - 1));
    }

    @Test
    public void interstitialsShowTheirNetworkFirstThenTheOther() throws Exception {
        // Both interstitials load at launch, and the first AdMob call must leave both loaded
        // again.
        UnityPlayerNativeActivity activity = startWith("facebook,admob").get();
        call("ShowInterstitialAdMob");
        assertTrue(activity.adMobInterstitial.isLoaded());
        assertTrue(activity.fbInterstitial.isAdLoaded());

        // From here on only Facebook has ads, so AdMob's interstitial cannot load again and the
        // later calls depend on what is still loaded.
        fill("facebook");
        call("ShowInterstitialAdMob");
        call("ShowInterstitialFacebook");
        call("ShowInterstitialAdMob");

        // One line for each of the four show calls, in call order, telling which interstitial each
        // call showed.
        assertEquals(Arrays.asList("adMob int je ucitan i prikazan iz ADMOBA", "adMob int je ucitan i prikazan iz ADMOBA",
                "fb int je ucitan i prikazan iz FACEBOOKA", "fb int je ucitan i prikazan iz ADMOBA"), log("interstitals"));
        // Only two of the four shows send these messages.
        assertEquals(2, log("UnityPlayer").stream()
                .filter("UnitySendMessage BannerAndInterstitial SetCanExitApp false"::equals).count());
        assertEquals(2, log("UnityPlayer").stream()
                .filter("UnitySendMessage BannerAndInterstitial isInterstitialStarted false"::equals).count());
        // Facebook still has ads, so its interstitial is loaded again after being shown.
        assertTrue(activity.fbInterstitial.isAdLoaded());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void facebookInterstitialErrorMakesAnAdMobFallbackThatReloadsWhenClosed() throws Exception {
        UnityPlayerNativeActivity activity = startWith("admob").get();
        // Facebook has no ad, so the call shows AdMob's interstitial instead, and the single
        // onAdOpened line means it opened once.
        call("ShowInterstitialFacebook");

        assertEquals(Arrays.asList("onAdOpened()"), log("AdMobInterstitial"));
        // The AdMob interstitial is loaded again after it has been shown.
        assertTrue(activity.adMobInterstitial.isLoaded());
    }

    @Test
    public void backClosesAShownChartboostAdElseFinishes() throws Exception {
        UnityPlayerNativeActivity activity = startWith("chartboost").get();
        call("ShowInterstitialChartboost");
        // Only the location Default is used, as the logged lines show.
        assertTrue(log("Chartboost").contains("didDisplayInterstitial @location: Default"));

        // The first back press goes to the shown Chartboost ad and closes it, and the activity
        // keeps running.
        activity.onBackPressed();
        assertTrue(log("Chartboost").contains("didCloseInterstitial @location: Default"));
        assertFalse(activity.isFinishing());

        // With no Chartboost ad on screen, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rewardVideosPlayTheirNetworkFirstThenTheOther() throws Exception {
        // Both video networks have ads here, so each method plays its own network and the other
        // network's reward is absent.
        startWith("unityads,adcolony");
        call("WatchUnityAdsVideoForCoins");
        assertTrue(log("UnityPlayer").contains(UNITY_ADS_REWARD));
        assertFalse(log("UnityPlayer").contains(AD_COLONY_REWARD));
        // Clearing lets the next checks see only the AdColony call.
        ShadowLog.clear();
        call("WatchAdColonyVideoForCoins");
        assertTrue(log("UnityPlayer").contains(AD_COLONY_REWARD));
        assertFalse(log("UnityPlayer").contains(UNITY_ADS_REWARD));

        // With only AdColony filled, the Unity Ads method falls back to AdColony, and the next
        // block checks the reverse. Each restart builds a new activity and clears the log.
        startWith("adcolony");
        call("WatchUnityAdsVideoForCoins");
        assertTrue(log("UnityPlayer").contains(AD_COLONY_REWARD));

        startWith("unityads");
        call("WatchAdColonyVideoForCoins");
        assertTrue(log("UnityPlayer").contains(UNITY_ADS_REWARD));
    }

    @Test
    public void adOnQuitShowsTheFacebookInterstitialAndFinishesOnItsDismissal() throws Exception {
        UnityPlayerNativeActivity activity = startWith("facebook").get();
        // Facebook's interstitial closes right after it is shown, during the idle inside call, and
        // that dismissal is when the activity finishes.
        call("AdOnQuit");

        assertTrue(log("UnityPlayer").contains("UnitySendMessage BannerAndInterstitial SetInterstitialStarted true"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adOnQuitPlaysAUnityAdsVideoThenFinishesOnAQuickResume() throws Exception {
        ActivityController<UnityPlayerNativeActivity> app = startWith("unityads");
        // The quit video is played from Unity Ads without granting the coin reward.
        call("AdOnQuit");
        assertTrue(log("UnityPlayer").containsAll(Arrays.asList(
                "UnitySendMessage BannerAndInterstitial SetVideoStarted true", CAN_EXIT)));
        assertFalse(log("UnityPlayer").contains(UNITY_ADS_REWARD));
        assertFalse(app.get().isFinishing());

        // A pause while the video plays, followed by a quick resume, counts as the end of the
        // video, and the activity finishes.
        app.pause().resume();
        assertTrue(app.get().isFinishing());

        // The reward path still works after the quit video.
        call("WatchUnityAdsVideoForCoins");
        assertTrue(log("UnityPlayer").contains(UNITY_ADS_REWARD));
    }

    @Test
    public void exitVideoLeavesTheGameRunningOnAResumeAfterOneAndAHalfSeconds() throws Exception {
        ActivityController<UnityPlayerNativeActivity> app = startWith("unityads");
        call("AdOnQuit");
        // Sleeps in real time for longer than the 1.5 seconds in the test name before the resume.
        Thread.sleep(1600);

        app.pause().resume();
        assertFalse(app.get().isFinishing());
    }

    @Test
    public void withNoAdLoadedNothingShowsAndTheGameMayExit() throws Exception {
        // No network has an ad, so every ad call finds nothing to show.
        UnityPlayerNativeActivity activity = startWith("").get();
        for (String method : Arrays.asList("ShowBanner_Facebook", "ShowBanner_AdMob", "ShowInterstitialFacebook",
                "ShowInterstitialAdMob", "ShowInterstitialChartboost", "WatchUnityAdsVideoForCoins",
                "WatchAdColonyVideoForCoins", "AdOnQuit")) {
            call(method);
        }

        // Of all these calls, only the two reward methods answer the engine, each with a failed
        // reward, and AdOnQuit lets the game exit.
        assertEquals(Arrays.asList(
                "UnitySendMessage RewardVideoManager UnityAdsVideoCompleted false",
                "UnitySendMessage RewardVideoManager UnityAdsVideoCompleted false", CAN_EXIT),
                log("UnityPlayer").stream().filter(line -> line.startsWith("UnitySendMessage")).collect(Collectors.toList()));
        assertTrue(log("Chartboost").contains("didFailToLoadInterstitial @location: Default"));
        assertEquals(View.GONE, activity.fbAdView.getVisibility());
        assertEquals(View.GONE, activity.adMobAdView.getVisibility());
        // With no ad, AdOnQuit only tells the engine it may exit and does not finish the activity
        // itself.
        assertFalse(activity.isFinishing());
    }
}
