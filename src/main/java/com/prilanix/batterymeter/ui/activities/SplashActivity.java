/*
 * Runs the launch screen. It fades in the branding, then decides whether to show an app-open ad,
 * an interstitial ad or neither before moving on to the main screen or the welcome flow. Users who
 * have not finished onboarding, premium users and runs without an app-open manager skip ads and
 * move on at once. Otherwise the activity starts loading both ads, registers a timer with the
 * app-open manager and posts a six-second safety timeout, and evaluateAndNavigate maps the two
 * AdState fields and timerElapsed to a single action. The navigated flag makes the first acting
 * decision final, and cancelPendingAds then detaches the timer, the timeout and the interstitial
 * callback.
 */
package com.prilanix.batterymeter.ui.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilanix.batterymeter.MyApplication;
import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.onboarding.welcome.WelcomeActivity;

import java.lang.ref.WeakReference;

import unnamed.AdFallback;
import unnamed.AdState;
import unnamed.AppOpenAd;
import unnamed.AppOpenEventCallback;
import unnamed.AppOpenAdManager;
import unnamed.BaseActivity;
import unnamed.BatteryPrefs;
import unnamed.LogUtils;
import unnamed.InterstitialAd;
import unnamed.InterstitialCallback;
import unnamed.InterstitialEventCallback;
import unnamed.InterstitialManager;
import unnamed.ListenerAdapter;
import unnamed.NavigateAction;
import unnamed.SplashAction;
import unnamed.SplashTimer;
import unnamed.TimeoutRunnable;

public final class SplashActivity extends BaseActivity {

    /**
     * Both states start as PENDING. evaluate treats PENDING like any state other than LOADED or
     * FAILED, so it only matters once the timer has elapsed.
     */
    public AdState appOpenState = AdState.PENDING;
    public AdState interstitialState = AdState.PENDING;
    /**
     * Until this is true, evaluate returns WAIT unless the ad results settle the case on their
     * own.
     */
    public boolean timerElapsed = false;
    /**
     * Set before any ad is shown or navigation starts; evaluateAndNavigate returns at once when it
     * is true, so later results cannot start a second show or navigation.
     */
    public boolean navigated = false;

    /**
     * Tied to the main looper, so the timeout runnable runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted with a 6000 ms delay in onCreate and removed by cancelPendingAds.
     */
    public final TimeoutRunnable timeoutRunnable = new TimeoutRunnable(3, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Animate views
        ImageView logo = findViewById(R.id.iv_logo);
        TextView appName = findViewById(R.id.tv_app_name);
        TextView tagline = findViewById(R.id.tv_tagline);
        View progressBar = findViewById(R.id.progress_bar);

        // Staggered fades: the logo starts at 0 ms, the name at 400 ms, the tagline at 600 ms and
        // the progress bar at 800 ms. Each lasts 400 ms, so the last one ends at 1200 ms.
        logo.animate().alpha(1f).setDuration(400L).start();
        appName.animate().alpha(1f).setDuration(400L).setStartDelay(400L).start();
        tagline.animate().alpha(1f).setDuration(400L).setStartDelay(600L).start();
        progressBar.animate().alpha(1f).setDuration(400L).setStartDelay(800L).start();

        // Mark onboarding as done when it is not yet but the count is already positive
        if (!BatteryPrefs.getFlagGewOnboarding()
                && BatteryPrefs.getUploadCount() > 0) {
            BatteryPrefs.markOnboardingDone();
        }

        // Skip ads entirely if onboarding is not complete
        if (!BatteryPrefs.getFlagGewOnboarding()) {
            Log.d("SplashActivity", "Onboarding not completed, skipping ads");
            // Onboarding is still not done here, so navigateToMain opens WelcomeActivity.
            navigateToMain();
            return;
        }

        MyApplication app = (MyApplication) getApplication();
        AppOpenAdManager appOpenManager = app.getLifecycleTracker();
        boolean isPremium = BatteryPrefs.isUnlocked();

        Log.d("SplashActivity", "onCreate: appOpenManager=" + appOpenManager + ", isPurchased=" + isPremium);

        // Onboarding is done at this point, so navigateToMain opens MainActivity.
        if (isPremium || appOpenManager == null) {
            Log.d("SplashActivity", "Skipping splash - premium or no ad manager");
            navigateToMain();
            return;
        }

        // Cleared again in onDestroy and in the early-return branches of showAppOpenAndNavigate.
        appOpenManager.showingSplash = true;

        // Safety timeout
        handler.postDelayed(timeoutRunnable, 6000L);

        // Set up timer
        SplashTimer timer = new SplashTimer(this);
        // Stored on the shared manager; cancelPendingAds sets it back to null so the manager drops
        // the timer, which holds this activity.
        appOpenManager.splashTimer = timer;

        // Report an ad that is already available right away
        if (appOpenManager.isAdAvailable()) {
            // If reporting the available ad already leads to a decision, navigated is true and the
            // check below skips loading.
            timer.onAppOpenResult(true);
        }

        // Stop if a decision was already made
        if (navigated) return;

        // Start loading the app open ad
        appOpenManager.loadAd();

        // The interstitial's load result comes back through the listener, which sets
        // interstitialState; an ad that is already held counts as loaded at once.
        ListenerAdapter interstitialListener = new ListenerAdapter(this);
        // A static field, which is why cancelPendingAds clears it once a decision is made.
        InterstitialManager.loadCallback = interstitialListener;
        if (InterstitialManager.isAdFresh()) {
            interstitialListener.onInterstitialLoaded(true);
        } else {
            InterstitialManager.preloadAd(new WeakReference<>(this));
        }

        // Evaluates once with whatever states the calls above produced. With nothing settled and
        // the timer not elapsed this is WAIT, and the decision is left to later calls.
        evaluateAndNavigate();
    }

    public final void evaluateAndNavigate() {
        if (navigated) return;

        SplashAction action = evaluate(appOpenState, interstitialState, timerElapsed);
        Log.d("SplashActivity", "evaluate: appOpen=" + appOpenState + ", interstitial=" + interstitialState + ", timer=" + timerElapsed + " -> " + action);

        switch (action) {
            case SHOW_APP_OPEN:
                showAppOpenAndNavigate();
                break;
            case SHOW_INTERSTITIAL:
                showInterstitialAndNavigate();
                break;
            case NAVIGATE:
                // The flag is set and the listeners are detached before the next activity starts.
                navigated = true;
                cancelPendingAds();
                navigateToMain();
                break;
            case WAIT:
                break;
        }
    }

    // Decides the next step from the two ad states and whether the timer has elapsed
    private static SplashAction evaluate(AdState appOpen, AdState interstitial, boolean timerDone) {
        // Priority order: a loaded app-open ad wins even before the timer ends, an interstitial is
        // shown early only after the app-open ad failed, and two failures navigate at once.
        // Otherwise the timer decides. For example, PENDING, LOADED, false gives WAIT; PENDING,
        // LOADED, true gives SHOW_INTERSTITIAL; PENDING, FAILED, true gives NAVIGATE.
        if (appOpen == AdState.LOADED) {
            return SplashAction.SHOW_APP_OPEN;
        }
        if (appOpen == AdState.FAILED && interstitial == AdState.LOADED) {
            return SplashAction.SHOW_INTERSTITIAL;
        }
        if (appOpen == AdState.FAILED && interstitial == AdState.FAILED) {
            return SplashAction.NAVIGATE;
        }
        if (!timerDone) {
            return SplashAction.WAIT;
        }
        return interstitial == AdState.LOADED ? SplashAction.SHOW_INTERSTITIAL : SplashAction.NAVIGATE;
    }

    private void showAppOpenAndNavigate() {
        // A finishing or destroyed activity ends the splash decision here without starting any
        // navigation.
        if (isFinishing() || isDestroyed()) {
            Log.d("SplashActivity", "showAppOpenAndNavigate: activity finishing/destroyed, skipping");
            navigated = true;
            cancelPendingAds();
            return;
        }

        // Set and cancelled before showing, so the timeout and late load results cannot trigger a
        // second path while the ad is up.
        navigated = true;
        cancelPendingAds();

        MyApplication app = (MyApplication) getApplication();
        AppOpenAdManager appOpenManager = app.getLifecycleTracker();
        if (appOpenManager == null) {
            navigateToMain();
            return;
        }

        NavigateAction onDone = new NavigateAction(2, this);
        if (isFinishing() || isDestroyed()) {
            Log.d("AppOpenManager", "showAdIfAvailable(splash): activity finishing/destroyed, skipping");
            appOpenManager.showingSplash = false;
            onDone.invoke();
            return;
        }
        // If an ad is already on screen or none is available, the splash mark is cleared, a new
        // load is started and onDone runs directly instead of through the ad's callback.
        if (appOpenManager.isShowingAd || !appOpenManager.isAdAvailable()) {
            Log.d("AppOpenManager", "showAdIfAvailable(splash): no ad available, navigating");
            appOpenManager.showingSplash = false;
            appOpenManager.loadAd();
            onDone.invoke();
            return;
        }
        Log.d("AppOpenManager", "showAdIfAvailable(splash): showing ad");
        AppOpenAd ad = appOpenManager.appOpenAd;
        if (ad != null) {
            // The event callback is attached before show and receives both the manager and onDone.
            ad.setAdEventCallback(new AppOpenEventCallback(appOpenManager, onDone));
        }
        AppOpenAd adToShow = appOpenManager.appOpenAd;
        if (adToShow != null) {
            adToShow.show(this);
        }
    }

    private void showInterstitialAndNavigate() {
        if (isFinishing() || isDestroyed()) {
            Log.d("SplashActivity", "showInterstitialAndNavigate: activity finishing/destroyed, skipping");
            navigated = true;
            cancelPendingAds();
            return;
        }

        navigated = true;
        cancelPendingAds();

        AdFallback interstitialFallback = new AdFallback(3, this);
        InterstitialCallback callback = new InterstitialCallback();

        if (isFinishing() || isDestroyed()) {
            InterstitialManager.loadAndWait(callback, interstitialFallback);
            return;
        }

        // A null loadedAd means no ad is held, so this path falls back to loadAndWait with the
        // same callback and fallback.
        InterstitialAd interstitialAd = InterstitialManager.loadedAd;
        if (interstitialAd == null) {
            InterstitialManager.loadAndWait(callback, interstitialFallback);
            return;
        }
        try {
            LogUtils.logEvent("interstitial_ad_shown", null, null, 254);
            // The field is cleared before showing, so the held ad is handed out only once. If show
            // throws, the exception is recorded and loadAndWait takes over.
            InterstitialManager.loadedAd = null;
            interstitialAd.setAdEventCallback(new InterstitialEventCallback(callback, interstitialFallback));
            interstitialAd.show(this);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            InterstitialManager.loadAndWait(callback, interstitialFallback);
        }
    }

    /**
     * The target depends on the onboarding flag at call time: MainActivity when onboarding is
     * done, WelcomeActivity otherwise.
     */
    public final void navigateToMain() {
        Intent intent;
        if (BatteryPrefs.getFlagGewOnboarding()) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, WelcomeActivity.class);
        }
        // CLEAR_TASK together with NEW_TASK makes the target the only activity in its task, so
        // back does not return to the splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Every step here can repeat without effect, so calls from each decision path and from
     * onDestroy can overlap. The instanceof check tolerates an application of another type.
     */
    public final void cancelPendingAds() {
        handler.removeCallbacks(timeoutRunnable);

        Application application = getApplication();
        MyApplication app = application instanceof MyApplication ? (MyApplication) application : null;
        if (app != null) {
            AppOpenAdManager appOpenManager = app.getLifecycleTracker();
            if (appOpenManager != null) {
                appOpenManager.splashTimer = null;
            }
        }
        InterstitialManager.loadCallback = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleans up for an activity destroyed before any decision, then clears the showingSplash
        // mark set in onCreate.
        cancelPendingAds();
        Application application = getApplication();
        MyApplication app = application instanceof MyApplication ? (MyApplication) application : null;
        if (app != null) {
            AppOpenAdManager appOpenManager = app.getLifecycleTracker();
            if (appOpenManager != null) {
                appOpenManager.showingSplash = false;
            }
        }
    }
}
