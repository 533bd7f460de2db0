/*
 * Hosts the Unity game inside a NativeActivity and wires several ad, analytics and reward-video
 * SDKs around it. onCreate builds the Unity view, starts Flurry, Chartboost, UnityAds and
 * AdColony, overlays a FrameLayout holding a Facebook and an AdMob banner, and starts loading the
 * Facebook and AdMob interstitials. The private methods grouped under the C# comment are entry
 * points for the game side: they choose a provider from the load flags set by the SDK listeners
 * and report back to game objects through UnityPlayer.UnitySendMessage. The exit-ad flow spans
 * several members: AdOnQuit sets interstitialStarted or rewardForVideo/videoStarted, and the
 * Facebook dismissal listener, onHide, onVideoCompleted and onResume read those fields to decide
 * when to finish the activity. The lifecycle overrides forward to UnityPlayer and the SDKs, and
 * onStart cancels pending alarm broadcasts for request codes 0 to 2.
 */
package com.fennoto.HiddenObjectAncientCity;

import android.app.AlarmManager;
import android.app.NativeActivity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the UnityAds listener passed to UnityAds.init, so onHide, onShow, onVideoStarted,
 * onVideoCompleted and the fetch callbacks near the end are driven by that SDK.
 */
public class UnityPlayerNativeActivity extends NativeActivity implements IUnityAdsListener {
    protected UnityPlayer mUnityPlayer;
    protected FrameLayout flUnityRender;
    protected AdRequest adRequest;
    protected com.facebook.ads.AdView fbAdView;
    protected com.facebook.ads.InterstitialAd fbInterstitial;
    protected AdView adMobAdView;
    protected InterstitialAd adMobInterstitial;
    /**
     * fbLoaded and adMobLoaded record which banner loaded most recently. Each load callback sets
     * its own flag true and the other false, and failures only clear flags, so the two are never
     * true at the same time.
     */
    protected boolean fbLoaded = false;
    protected boolean adMobLoaded = false;
    /**
     * Guards the AdMob banner setup so that it runs only on the first Facebook banner error; later
     * Facebook errors just hide the Facebook banner.
     */
    protected boolean isAdMobStarted = false;
    /**
     * Set only by AdOnQuit when the exit ad is a Facebook interstitial; the dismissal listener
     * reads it to finish the activity instead of only reloading.
     */
    protected boolean interstitialStarted = false;
    /**
     * True means a completed UnityAds video grants a reward. AdOnQuit clears it for the exit
     * video, and onVideoCompleted sets it back to true after every completion.
     */
    protected boolean rewardForVideo = true;
    /**
     * Written only by the Chartboost delegate, which sets it on display and clears it on close.
     */
    private boolean shouldDisplay = false;

    // Network connection
    private WifiManager wifimanager;
    /**
     * Assigned only inside TurnOnWiFi, where it is the target of the reflective mobile-data call.
     */
    private ConnectivityManager cm;

    /**
     * Returns the screen diagonal in inches as sqrt((w/dpi)^2 + (h/dpi)^2). Example: 1080x1920 at
     * 480 dpi gives 2.25 and 4.0 inches, sqrt(5.0625 + 16) ≈ 4.59, so onCreate picks the 50-high
     * Facebook banner. densityDpi is the generalized density bucket, so the result approximates
     * the physical size.
     */
    double getScreenSizeInInch() {
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;
        // Casting before dividing keeps the fraction; integer division would truncate 2.25 to 2.
        double wi = (double) width / dens;
        double hi = (double) height / dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        return Math.sqrt(x + y);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added to the window, so this
        // precedes super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // NativeActivity's onCreate claims the window surface for native code; passing null hands
        // it back so the UnityPlayer view set below can render into the normal view hierarchy.
        getWindow().takeSurface(null);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        // The status bar is hidden unless the player settings store false under hide_status_bar; a
        // missing key counts as true.
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Keeps the display awake while this activity is in front, so the game is not dimmed
        // during play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Flurry SDK
        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .build(this, getString(R.string.flurry_id));

        // Chartboost SDK
        Chartboost.startWithAppId(this, getString(R.string.chartboost_id), getString(R.string.chartboost_signature));
        // chartboostDelegate is a field initializer, so it is already built when onCreate runs and
        // the delegate passed here is non-null.
        Chartboost.setDelegate(chartboostDelegate);
        Chartboost.onCreate(this);

        // UnityAds SDK
        UnityAds.init(this, getString(R.string.unity_ads_id), this);

        // Ad Colony SDK
        AdColonyV4VCListener listener = new AdColonyV4VCListener()
        {
            // Only successful rewards notify RewardVideoManager; an unsuccessful reward sends
            // nothing, so the game receives no "false" from this path.
            public void onAdColonyV4VCReward(AdColonyV4VCReward reward)
            {
                if( reward.success() ) {
                    Log.e("onAdColonyV4VCReward", "onAdColonyV4VCReward, adColonyV4VCReward.amount(): " + reward.amount());
                    UnityPlayer.UnitySendMessage("RewardVideoManager", "AdColonyVideoShown", "true");
                }
            }
        };
        // Both Watch*VideoForCoins methods build AdColonyV4VCAd objects that rely on this
        // configuration and on the listener added next.
        AdColony.configure(this, "version:2.0,store:google", getString(R.string.ad_colony_app_id), getString(R.string.ad_colony_zone_id));
        AdColony.addV4VCListener(listener);

        // BEGIN Facebook & Admob SDK
        flUnityRender = new FrameLayout(UnityPlayer.currentActivity);
        FrameLayout.LayoutParams fllpUnityRender = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams fllpBanner = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        fllpBanner.gravity = Gravity.TOP;

        UnityPlayer.currentActivity.addContentView(flUnityRender, fllpUnityRender);

        // FACEBOOK BANNER
        fbAdView = new com.facebook.ads.AdView(UnityPlayer.currentActivity, getString(R.string.facebook_banner_id), getScreenSizeInInch() >= 6 ? com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        flUnityRender.addView(fbAdView.getRootView(), fllpBanner);
        // The Facebook banner starts loading at once but stays GONE until a ShowBanner_* call
        // makes it visible.
        fbAdView.loadAd();
        fbAdView.setVisibility(View.GONE);

        // ADMOB BANNER
        adMobAdView = new AdView(UnityPlayer.currentActivity);
        // The AdMob banner is configured but not loaded here; its first loadAd happens only inside
        // the Facebook banner's onError.
        adMobAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adMobAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);

        flUnityRender.addView(adMobAdView.getRootView(), fllpBanner);
        adMobAdView.setVisibility(View.GONE);

        // Set the AdListener.
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("fbAdError", "fb banner nije ucitan e = " + adError.getErrorMessage());
                fbLoaded = false;
                fbAdView.setVisibility(View.GONE);

                // AdMob is set up once. After that it reloads only through its own onAdClosed, not
                // on further Facebook errors.
                if (!isAdMobStarted)
                {
                    Log.e("adMobAdStarted", "admob banner started");
                    isAdMobStarted = true;

                    adRequest = new AdRequest.Builder().build();
                    adMobAdView.loadAd(adRequest);
                    adMobAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Reuses the adRequest field as it stands when the callback fires,
                            // which by then is the request built at 204.
                            adMobAdView.loadAd(adRequest);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            adMobLoaded = false;
                            Log.e("adMobAdError", "admob banner nije ucitan errorCode" + errorCode);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // Clearing fbLoaded makes both ShowBanner_* methods pick AdMob,
                            // because fbLoaded is checked first in ShowBanner_Facebook.
                            fbLoaded = false;
                            adMobLoaded = true;
                            Log.e("adMobAdLoaded", "admob banner je ucitan adMobLoaded = " + adMobLoaded);
                        }
                    });
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A Facebook load clears adMobLoaded, so the two Show methods fall back to AdMob
                // only after a later AdMob load.
                fbLoaded = true;
                adMobLoaded = false;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });

        // This request is shared by the AdMob interstitial loads here, in its reload-on-close
        // listeners and in the Facebook-error path.
        adRequest = new AdRequest.Builder().build();

        // admob interstitial
        adMobInterstitial = new InterstitialAd(UnityPlayer.currentActivity);
        adMobInterstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        adMobInterstitial.loadAd(adRequest);
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Like the fallback below, the interstitial reloads after each close.
                adMobInterstitial.loadAd(adRequest);
            }
        });

        // facebook interstitial
        fbInterstitial = new com.facebook.ads.InterstitialAd(UnityPlayer.currentActivity, getString(R.string.facebook_interstitial_id));
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("fbInterstitial", "onInterstitialDisplayed()");
                // While the Facebook interstitial is on screen, the game is told it cannot exit
                // and that a video has started.
                UnityPlayer.UnitySendMessage("BannerAndInterstitial", "SetCanExitApp", "false");
                UnityPlayer.UnitySendMessage("BannerAndInterstitial", "SetVideoStarted", "true");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Only the exit path in AdOnQuit sets interstitialStarted, so dismissing an
                // ordinary interstitial just reloads; after the exit interstitial the activity
                // finishes.
                if (interstitialStarted) {
                    interstitialStarted = false;
                    finish();
                }
                UnityPlayer.UnitySendMessage("BannerAndInterstitial", "SetCanExitApp", "true");
                UnityPlayer.UnitySendMessage("BannerAndInterstitial", "isInterstitialStarted", "false");
                // Starts loading the next Facebook interstitial right after dismissal so a later
                // isAdLoaded check can succeed.
                fbInterstitial.loadAd();
                Log.e("fbInterstitial", "onInterstitialDismissed()");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("fbInterstitialError", "fb interstitial nije ucitan error = " + adError.getErrorMessage());

                // Admob interstitial
                adMobInterstitial = new InterstitialAd(UnityPlayer.currentActivity);
                adMobInterstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
                adMobInterstitial.loadAd(adRequest);
                adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        adMobInterstitial.loadAd(adRequest);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Log.e("adMobInterstitialError", "adMob int nije ucitan error = " + errorCode);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        Log.e("AdMobInterstitial", "onAdOpened()");
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });

        // The first load starts only after the listener is attached, so its error or load result
        // reaches the callbacks above.
        fbInterstitial.loadAd();
        // END Facebook & Admob SDK
    }

    // END onCreate method.

    // Methods called from C#
    private void HideBanner() {
        // Views may only be changed on the UI thread, and these entry points are called from the
        // game side, so every view change is posted there.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                fbAdView.setVisibility(View.GONE);
                fbAdView.invalidate();

                adMobAdView.setVisibility(View.GONE);
                adMobAdView.invalidate();

                mUnityPlayer.invalidate();

                // Tells AdManager with "false" that no banner is showing, whichever one was
                // visible.
                UnityPlayer.UnitySendMessage("AdManager", "BannerLoadedMessageFromAndroid", "false");
                Log.e("fbAdLoaded", "fb banner je skriven");
            }
        });
    }

    /**
     * Prefers the Facebook banner and shows AdMob only when Facebook is not loaded. Each branch
     * acts only if its banner is not already visible, so repeated calls send no extra message.
     * When neither is loaded, nothing happens and the game gets no reply.
     */
    private void ShowBanner_Facebook() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Log.e("fbAd", "da li je fb loaded: " + fbLoaded);
                if (fbLoaded) {
                    if (fbAdView.getVisibility() == View.INVISIBLE || fbAdView.getVisibility() == View.GONE) {
                        // if admob is visible, turn it off
                        if (adMobAdView.getVisibility() == View.VISIBLE) {
                            adMobAdView.setVisibility(View.GONE);
                            adMobAdView.invalidate();
                        }

                        fbAdView.setVisibility(View.VISIBLE);
                        fbAdView.invalidate();
                        mUnityPlayer.invalidate();

                        UnityPlayer.UnitySendMessage("AdManager", "BannerLoadedMessageFromAndroid", "true");
                        Log.e("fbAdLoaded", "fb banner je prikazan u FACEBOOK");
                    }
                } else if (adMobLoaded) {
                    if (adMobAdView.getVisibility() == View.INVISIBLE || adMobAdView.getVisibility() == View.GONE) {
                        // facebook is visible, turn it off
                        if (fbAdView.getVisibility() == View.VISIBLE) {
                            fbAdView.setVisibility(View.GONE);
                            fbAdView.invalidate();
                        }

                        // AdMob visibility is set through post, so it takes effect on a later
                        // UI-loop pass, after the invalidate calls below have already run.
                        adMobAdView.post(new Runnable() {
                            @Override
                            public void run() {
                                adMobAdView.setVisibility(View.VISIBLE);
                            }
                        });

                        adMobAdView.invalidate();
                        mUnityPlayer.invalidate();

                        UnityPlayer.UnitySendMessage("AdManager", "BannerLoadedMessageFromAndroid", "true");
                        Log.e("adMobAdLoaded", "ad mob banner je prikazan u FACEBOOK");
                    }
                }
            }
        });
    }

    /**
     * Mirror of ShowBanner_Facebook that prefers AdMob. Its AdMob branch has no already-visible
     * check, so each call posts the visibility change and sends "true" again.
     */
    private void ShowBanner_AdMob() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Log.e("AdMob", "Is adMobLoadede? " + adMobLoaded);
                if (adMobLoaded) {
                    if (fbAdView.getVisibility() == View.VISIBLE) {
                        Log.e("AdMob", "1 fb is visible, so do: View.GONE and invalidate");
                        fbAdView.setVisibility(View.GONE);
                        fbAdView.invalidate();
                    }

                    adMobAdView.post(new Runnable() {
                        public void run() {

                            Log.e("AdMob", "2 set visibility for adMob View.VISIBLE");
                            adMobAdView.setVisibility(View.VISIBLE);
                        }
                    });

                    Log.e("AdMob", "3 invalidate admob");
                    adMobAdView.invalidate();
                    mUnityPlayer.invalidate();

                    UnityPlayer.UnitySendMessage("AdManager", "BannerLoadedMessageFromAndroid", "true");
                    Log.e("AdMob", "4 ad mob banner je prikazan u ADMOB");

                } else if (fbLoaded) {
                    if (fbAdView.getVisibility() == View.INVISIBLE || fbAdView.getVisibility() == View.GONE) {
                        // if admob is visible, turn it off
                        if (adMobAdView.getVisibility() == View.VISIBLE) {
                            adMobAdView.setVisibility(View.GONE);
                            adMobAdView.invalidate();
                        }

                        fbAdView.setVisibility(View.VISIBLE);
                        fbAdView.invalidate();
                        mUnityPlayer.invalidate();

                        UnityPlayer.UnitySendMessage("AdManager", "BannerLoadedMessageFromAndroid", "true");
                        Log.e("fbAdLoaded", "fb banner je prikazan u ADMOB");
                    }
                }
            }
        });
    }

    /**
     * Shows the Facebook interstitial if loaded, else the AdMob one if loaded. If neither is
     * ready, only a log line is written and the game is not told.
     */
    private void ShowInterstitialFacebook() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (fbInterstitial.isAdLoaded())// ako je loadovan facebook interstitial prikazi njegov.
                {
                    fbInterstitial.show();
                    Log.e("interstitals", "fb int je ucitan i prikazan iz FACEBOOKA");
                } else {
                    if (adMobInterstitial.isLoaded())// ako facebook interstitial nije loadovan, prikazi interstitial iz admoba.
                    {
                        adMobInterstitial.show();
                        Log.e("interstitals", "adMob int je ucitan i prikazan i FACEBOOKA");
                    } else {
                        Log.e("interstitals", "nijedan interstitial nije prikazan i FACEBOOKA");
                    }
                }
            }
        });
    }

    /**
     * Same chain as ShowInterstitialFacebook with the order reversed: AdMob first, then Facebook.
     */
    private void ShowInterstitialAdMob() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {

                if (adMobInterstitial.isLoaded())// ako je loadovan interstitial iz admoba prikazi njegov.
                {
                    adMobInterstitial.show();
                    Log.e("interstitals", "adMob int je ucitan i prikazan iz ADMOBA");
                } else {
                    if (fbInterstitial.isAdLoaded())// ako admob interstitial ne moze da se prikaze, prikazi interstitial iz facebooka.
                    {
                        fbInterstitial.show();
                        Log.e("interstitals", "fb int je ucitan i prikazan iz ADMOBA");
                    } else {
                        Log.e("interstitals", "nijedan interstitial nije prikazan iz ADMOBA");
                    }
                }
            }
        });
    }

    private void ShowInterstitialChartboost() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Whether this actually displays also depends on the delegate below, whose
                // shouldDisplayInterstitial returns true.
                Chartboost.showInterstitial("Default");
            }
        });
    }

    /**
     * Tries UnityAds first, then AdColony. Unlike the banner methods, it does not post to the UI
     * thread. A UnityAds reward arrives through onVideoCompleted and an AdColony reward through
     * the V4VC listener in onCreate. If neither is ready, "false" goes to UnityAdsVideoCompleted
     * so the game can stop waiting.
     */
    private void WatchUnityAdsVideoForCoins() {
        if (UnityAds.canShow()) {
            Log.e("UnityAdsShow", "UnityAds.canShow()");
            UnityAds.show();
        } else {
            AdColonyV4VCAd ac = new AdColonyV4VCAd();

            if (ac.isReady()) {
                Log.e("AdColonyShow", "AdColonyShow ad.isReady()");
                ac.show();
            } else {

                UnityPlayer.UnitySendMessage("RewardVideoManager", "UnityAdsVideoCompleted", "false");
                Log.e("AdColonyShow", "AdColonyShow !ad.isReady()");
            }
        }
    }


    /**
     * Reverse priority of WatchUnityAdsVideoForCoins: AdColony first, then UnityAds. The failure
     * message uses the same UnityAdsVideoCompleted name.
     */
    private void WatchAdColonyVideoForCoins() {
        AdColonyV4VCAd ad = new AdColonyV4VCAd();
        if (ad.isReady()) {
            Log.e("AdColonyShow", "AdColonyShow ad.isReady()");
            ad.show();
        } else {
            if (UnityAds.canShow()) {
                Log.e("UnityAdsShow", "UnityAds.canShow()");
                UnityAds.show();
            } else {
                UnityPlayer.UnitySendMessage("RewardVideoManager", "UnityAdsVideoCompleted", "false");
                Log.e("AdColonyShow", "AdColonyShow !ad.isReady()");
            }
        }
    }

    /**
     * videoStarted is set only by the UnityAds branch of AdOnQuit. videoDidFinish is set when a
     * non-reward video completes and cleared when any UnityAds video starts; onResume reads it.
     */
    protected boolean videoStarted, videoDidFinish;

    /**
     * Picks the exit ad in three steps: a loaded Facebook interstitial, else a UnityAds video,
     * else immediate permission to exit. Each branch tells the game what happened.
     */
    private void AdOnQuit() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                // 1st. Prikazi FB interstitial
                if (fbInterstitial.isAdLoaded()) {

                    // The flag must be set before show so that the dismissal listener sees it and
                    // finishes the activity.
                    interstitialStarted = true;
                    UnityPlayer.UnitySendMessage("BannerAndInterstitial", "SetInterstitialStarted", "true");
                    fbInterstitial.show();

                }
                // 2nd. Prikazi UNITY video
                else {
                    if (UnityAds.canShow()) {
                        UnityPlayer.UnitySendMessage("BannerAndInterstitial", "SetVideoStarted", "true");
                        // Clearing rewardForVideo before show makes onVideoCompleted treat this as
                        // the exit video: it grants no reward and marks videoDidFinish.
                        rewardForVideo = false;
                        videoStarted = true;

                        UnityAds.show();

                    }
                    // 3rd. Nista nije ucitano, dozvoli izlaz

                    else {
                        Log.e("On EXIT", "ni fb ni video nisu ucitani - on exit.");

                        // With nothing to show, the game is allowed to exit at once.
                        UnityPlayer.UnitySendMessage("BannerAndInterstitial", "SetCanExitApp", "true");
                    }
                }


            }
        });
    } // AdOnQuit()

    // Other Methods
    void TurnOnWiFi()
    {
        // If Wi-Fi is off, it is switched on and nothing else is done. Only when Wi-Fi is already
        // on does the method try to enable mobile data through ConnectivityManager's non-public
        // setMobileDataEnabled via reflection.
        Log.e("WIFI", "TurnOnWiFi");

        wifimanager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        if (wifimanager.isWifiEnabled() == false) {
            wifimanager.setWifiEnabled(true);

            Log.e("WIFI", "wifiManager.setWifiEnabled(true);");
        } else {
            cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            Method dataMtd = null;
            try {
                // getDeclaredMethod throws NoSuchMethodException when the method does not exist,
                // which leaves dataMtd null and triggers the early return.
                dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            // the hidden method is not available on this device
            if (dataMtd == null) {
                return;
            }

            //  Open the method access
            dataMtd.setAccessible(true);

            try {
                // Any failure of the reflective call is only printed, so the caller cannot tell
                // whether mobile data was enabled.
                dataMtd.invoke(cm, true);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

    }


    // send messages from C# to Android
    void SendFlurryRateStats(int parametri[])
    {

        // Expects at least two elements, because both are read here; a shorter array throws
        // ArrayIndexOutOfBoundsException before any event is logged. parametri[0] selects the
        // showing (1, 2 or 3) and parametri[1] the button.
        Log.e("poruka od unity", "stigla poruka od unity: SendFlurryRateStats, prikazivanje: " + parametri[0] + ", dugme: " + parametri[1]);// 0-rate dugme, 1-exit, 2-later
        //
        Map<String, String> eventParams = new HashMap<String, String>();
        // query params will be sent with the event

        switch (parametri[0]) {
            // prva
            case 1: {
                // Example: {2, 1} goes to case 2 and stores Second_Showing = Exit_Button. An
                // unknown button code only logs, and the event is still sent with an empty map.
                if (parametri[1] == 0) {
                    eventParams.put("First_Showing", "Rate_Button");
                } else if (parametri[1] == 1) {
                    eventParams.put("First_Showing", "Exit_Button");
                } else if (parametri[1] == 2) {
                    eventParams.put("First_Showing", "Later_Button");
                }
                else
                {
                    Log.e("SendFlurryRateStats", "Unknown parameter for RATE stats: " + parametri[1]);
                }
                break;
            }
            // druga
            case 2: {
                if (parametri[1] == 0) {
                    eventParams.put("Second_Showing", "Rate_Button");
                } else if (parametri[1] == 1) {
                    eventParams.put("Second_Showing", "Exit_Button");
                } else if (parametri[1] == 2) {
                    eventParams.put("Second_Showing", "Later_Button");
                }
                else
                {
                    Log.e("SendFlurryRateStats", "Unknown parameter for RATE stats: " + parametri[1]);
                }
                break;
            }
            // treca
            case 3: {
                if (parametri[1] == 0) {
                    eventParams.put("World_2", "Rate_Button");
                } else if (parametri[1] == 1) {
                    eventParams.put("World_2", "Exit_Button");
                } else if (parametri[1] == 2) {
                    eventParams.put("World_2", "Later_Button");
                } else{
                    Log.e("SendFlurryRateStats", "Unknown parameter for RATE stats: " + parametri[1]);
                }
                break;
            }
            // An unknown showing number leaves the map empty, but Rate_Analytics is still logged
            // after the switch.
            default:
                Log.e("SendFlurryRateStats", "Unknown parameter for RATE stats: " + parametri[0]);
                break;

        }
        // log the event
        FlurryAgent.logEvent("Rate_Analytics", eventParams);

    }

    void SendFlurryStats(int parametri[])
    {
        // Expects at least three elements: language code, world and level. Example: {4, 2, 5}
        // yields Spanish and level_eight_unlocked, sent as the single pair Spanish =
        // level_eight_unlocked.
        Log.e("poruka od unity", "stigla poruka od unity: SendFlurryStats, jezik: " + parametri[0] + "world: " + parametri[1] + ", level: " + parametri[2]);
        String jezikS = null;
        String nivo = null;
        Map<String, String> eventParams = new HashMap<String, String>();

        // language:
        switch (parametri[0]) {
            // english
            case 0:
                jezikS = "English";
                break;
            // german
            case 1:
                jezikS = "German";
                break;
            // french
            case 2:
                jezikS = "French";
                break;
            // Italian
            case 3:
                jezikS = "Italian";
                break;
            // Spanish
            case 4:
                jezikS = "Spanish";
                break;
            // Portuguese
            case 5:
                jezikS = "Portuguese";
                break;
            // Turkish
            case 6:
                jezikS = "Turkish";
                break;
            // Serbian
            case 7:
                jezikS = "Serbian";
                break;
            // Russian
            case 8:
                jezikS = "Russian";
                break;
            // Polish
            case 9:
                jezikS = "Polish";
                break;
            // Chinese
            case 10:
                jezikS = "Chinese";
                break;
            // Danish
            case 11:
                jezikS = "Danish";
                break;
            // Netherlands
            case 12:
                jezikS = "Netherlands";
                break;
            // Finnish
            case 13:
                jezikS = "Finnish";
                break;
            // Greek
            case 14:
                jezikS = "Greek";
                break;
            // Indonesian
            case 15:
                jezikS = "Indonesian";
                break;
            // Japanese
            case 16:
                jezikS = "Japanese";
                break;
            // KOREAN
            case 17:
                jezikS = "Korean";
                break;
            // Norwegian
            case 18:
                jezikS = "Norwegian";
                break;
            // Swedish
            case 19:
                jezikS = "Swedish";
                break;
            // Thailand
            case 20:
                jezikS = "Thailand";
                break;
            // Vietnamese
            case 21:
                jezikS = "Vietnamese";
                break;
            // Malay
            case 22:
                jezikS = "Malay";
                break;
            // EXTRA
            default:
                // Any code outside 0 to 22 is reported as English.
                jezikS = "English";
                break;
        } // end switch jezici

        // KNOW IF IT'S WORLD 1 or WORLD 2
        if (parametri[1] == 1) {
            // World 1 maps levels 2 to 9 and world 2 maps levels 2 to 10. Any other world or level
            // leaves nivo null, so the event carries the language with a null value.
            switch (parametri[2]) {
                // level 2
                case 2:
                    nivo = "level_two_unlocked";
                    break;
                case 3:
                    nivo = "level_two_TA_unlocked";
                    break;
                case 4:
                    nivo = "level_three_unlocked";
                    break;
                case 5:
                    nivo = "level_three_TA_unlocked";
                    break;
                case 6:
                    nivo = "level_four_unlocked";
                    break;
                case 7:
                    nivo = "level_four_TA_unlocked";
                    break;
                case 8:
                    nivo = "level_five_unlocked";
                    break;
                case 9:
                    nivo = "level_five_TA_unlocked";
                    break;
            }
        } else if (parametri[1] == 2)// ako je 2. svet
        {
            switch (parametri[2]) {
                case 2:
                    nivo = "level_six_TA_unlocked";
                    break;
                case 3:
                    nivo = "level_seven_unlocked";
                    break;
                case 4:
                    nivo = "level_seven_TA_unlocked";
                    break;
                case 5:
                    nivo = "level_eight_unlocked";
                    break;
                case 6:
                    nivo = "level_eight_TA_unlocked";
                    break;
                case 7:
                    nivo = "level_nine_unlocked";
                    break;
                case 8:
                    nivo = "level_nine_TA_unlocked";
                    break;
                case 9:
                    nivo = "level_ten_unlocked";
                    break;
                case 10:
                    nivo = "level_ten_TA_unlocked";
                    break;
            }
        } // end world 2

        // The language is the key and the level is the value, so each event holds exactly one
        // entry.
        eventParams.put(jezikS, nivo);
        FlurryAgent.logEvent("Level_Unlocked_Analytics", eventParams);

    } // get level data from Unity

    // This method will be called from Unity
    // And will create Messages and Send notifications
    void SendNotificationToUser(int numberOfStarts) {

        Log.e("poruka od unity", "primljena poruka u SendNotificationToUser, numberOfStarts:" + numberOfStarts);
        // AlarmService receives the application context rather than the activity, and
        // numberOfStarts is passed unchanged to startAlarm.
        AlarmService aService = new AlarmService(getApplicationContext());

        aService.startAlarm(numberOfStarts);

        aService.startAlarm(numberOfStarts);
    }


    // #######END METHODS CALLED FROM C#######

    @Override
    protected void onStart() {
        super.onStart();
        // Chartboost and the Flurry session start here, paired with the matching calls in onStop.
        Chartboost.onStart(this);

        // Flurry start session
        FlurryAgent.onStartSession(UnityPlayer.currentActivity);

        // cancel all future calls to fire notifications.
        // 1. create intent
        Intent intentAlarm = new Intent(getApplicationContext(), AlarmReceiver.class);
        // AlarmManager.cancel matches only a PendingIntent built from an equal Intent (same action
        // and component) with the same request code. The action and receiver here must therefore
        // match those used when the alarms were scheduled.
        intentAlarm.setAction(getApplicationContext().getPackageName());

        // 2. Get the AlarmManager Service
        AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // 3. Create a PendingIntent that will perform a broadcast
        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 0, intentAlarm, 0);

        // 4. cancel alarm
        am.cancel(pi);
        // am.cancel removes the scheduled alarm; pi.cancel also invalidates the PendingIntent
        // token itself. getBroadcast with flags 0 creates the token when none exists, so this runs
        // even if nothing was scheduled.
        pi.cancel();

        // repeat for 2 alarms
        pi = PendingIntent.getBroadcast(getApplicationContext(), 1, intentAlarm, 0);
        // Request codes 1 and 2 repeat the same cancellation, so alarms under codes 0 to 2 are
        // cleared each time the activity starts.
        am.cancel(pi);
        pi.cancel();

        pi = PendingIntent.getBroadcast(getApplicationContext(), 2, intentAlarm, 0);
        am.cancel(pi);
        pi.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Chartboost.onStop(this);
        // pause on Flurry
        FlurryAgent.onEndSession(UnityPlayer.currentActivity);
    }

    @Override
    protected void onDestroy() {
        // The Unity player is shut down before the superclass and Chartboost are torn down.
        mUnityPlayer.quit();
        super.onDestroy();
        Chartboost.onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the Unity player, AdColony and Chartboost after the superclass; onResume resumes
        // them in the same order.
        mUnityPlayer.pause();
        AdColony.pause();
        Chartboost.onPause(this);
    }

    @Override
    protected void onResume() {
        // close the app if the exit video has just been hidden
        if (videoDidFinish) {
            // onHide stores startTime when the exit video hides. If that video finished and the
            // activity resumes within 1.5 s (1,500,000,000 ns), the app closes. Example: resuming
            // 0.8 s after the hide gives 800,000,000 < 1,500,000,000, so the activity finishes.
            // Zeroing startTime makes later resumes measure from 0, which normally exceeds the
            // window.
            if (System.nanoTime() - startTime < 1500000000L) {
                startTime = 0L;
                finish();
            }
        }
        super.onResume();
        mUnityPlayer.resume();
        AdColony.resume( this );
        Chartboost.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // Chartboost gets the first chance to consume Back, for example to close its own ad;
        // otherwise the normal back handling runs.
        if (!Chartboost.onBackPressed())
            super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to Unity. All other keys take the normal dispatch
        // path, which reaches onKeyDown and onKeyUp below, and those also inject into Unity.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns Unity's answer to whether it consumed the key, so unconsumed keys are not
        // claimed by the activity.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events reaching the activity are forwarded as-is, and Unity's return value decides
        // whether they count as handled.
        return mUnityPlayer.injectEvent(event);
    }

    /* API12 */
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Forwards generic motion events such as joystick or mouse input, which exist from API
        // level 12.
        return mUnityPlayer.injectEvent(event);
    }

    // Unity Ads Methods Implemented.
    long startTime;

    @Override
    public void onHide() {
        // Only the exit video started from AdOnQuit records the hide time; reward videos leave
        // startTime unchanged.
        if (videoStarted)
            startTime = System.nanoTime();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onVideoStarted() {
        // Clears videoDidFinish so that a newly started video is not mistaken for one that already
        // finished when onResume runs.
        videoDidFinish = false;
    }

    @Override
    public void onVideoCompleted(String s, boolean videoSkipped) {

        // In the reward path, only a video watched to the end sends "true"; a skipped one is only
        // logged. In the exit path, the video is marked finished and the game may exit, whether or
        // not it was skipped.
        if (rewardForVideo)                // videoSkipped je  true ako nije gledan ceo video...
        {
            if (!videoSkipped)
            {
                UnityPlayer.UnitySendMessage("RewardVideoManager", "UnityAdsVideoCompleted", "true");
            } else {
                Log.e("UnityAds", "onVideoCompleted metoda, videoSkipped: " + videoSkipped);

            }
        } else {
            videoDidFinish = true;

            if (videoStarted) {
                UnityPlayer.UnitySendMessage("BannerAndInterstitial", "SetCanExitApp", "true");

            }


        }

        // Resets to the reward default, so the next UnityAds video grants a reward unless AdOnQuit
        // clears the flag again.
        rewardForVideo = true;


    }

    @Override
    public void onFetchCompleted() {
        // Only logs; ad availability is checked at show time with UnityAds.canShow.
        Log.e("UnityAds", "onFetchCompleted metoda, ima reklama: ");


    }

    @Override
    public void onFetchFailed() {

        // Only logs; a failed fetch shows up later as canShow returning false in the Watch* and
        // AdOnQuit methods.
        Log.e("UnityAds", "onFetchFailed metoda, nema reklama: ");

    }

    // Chartboost delegate
    private ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {

        @Override
        public boolean shouldRequestInterstitial(String location) {
            Log.e("Chartboost", "shouldRequestInterstitial @location: " + location);
            // Always lets the SDK request interstitials for every location.
            return true; // change to false if you do not wish the SDK to load the interstitial
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            Log.e("Chartboost", "shouldDisplayInterstitial @location: " + location);

            // Display is allowed unconditionally; the flag is set and returned, and in the shown
            // code it is only reset in didCloseInterstitial.
            shouldDisplay = true;
            return shouldDisplay; // change to false if you do not wish the SDK to display an interstitial
        }

        @Override
        public void didDisplayInterstitial(String location) {
            Log.e("Chartboost", "didDisplayInterstitial @location: " + location);
        }

        @Override
        public void didCacheInterstitial(String location) {
            Log.e("Chartboost", "didCacheInterstitial @location: " + location);
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            Log.e("Chartboost", "didFailToLoadInterstitial @location: " + location);
        }

        @Override
        public void didDismissInterstitial(String location) {
            Log.e("Chartboost", "didDismissInterstitial @location: " + location);
        }

        @Override
        public void didCloseInterstitial(String location) {
            Log.e("Chartboost", "didCloseInterstitial @location: " + location);// kad se interstitial zatvori
            // Resets the flag when the interstitial closes, so it is true only between display and
            // close.
            shouldDisplay = false;
        }

        @Override
        public void didClickInterstitial(String location) {
            Log.e("Chartboost", "didClickInterstitial @location: " + location);
        }

    };
}
