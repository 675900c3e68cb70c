// Stand-in for the Chartboost SDK, which is not served here: no network, no screen (see README).
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * An ad stays open until its view ends on the main looper or the back key closes it; a rewarded
 * video closed early is not completed.
 */
public class Chartboost {
    private static ChartboostDelegate delegate;
    private static final Set<String> cached = new HashSet<>();
    private static Runnable dismissOpenAd;

    /** Starts the SDK afresh: what an earlier start held is dropped. */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        cached.clear();
        dismissOpenAd = null;
        delegate = new ChartboostDelegate() {
        };
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(final String location) {
        post(() -> {
            cached.add("interstitial " + location);
            delegate.didCacheInterstitial(location);
        });
    }

    public static void cacheRewardedVideo(final String location) {
        post(() -> {
            cached.add("video " + location);
            delegate.didCacheRewardedVideo(location);
        });
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains("interstitial " + location);
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains("video " + location);
    }

    public static void showInterstitial(String location) {
        show(false, location);
    }

    public static void showRewardedVideo(String location) {
        show(true, location);
    }

    /** True when an ad was open: the back key closes it. */
    public static boolean onBackPressed() {
        if (dismissOpenAd == null) return false;
        closeOpenAd();
        return true;
    }

    private static void show(final boolean video, final String location) {
        if (!cached.remove((video ? "video " : "interstitial ") + location)) {
            post(() -> {
                if (video)
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                else
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            });
            return;
        }
        final Runnable dismiss = () -> {
            if (video)
                delegate.didDismissRewardedVideo(location);
            else
                delegate.didDismissInterstitial(location);
        };
        dismissOpenAd = dismiss;
        post(() -> {
            // Already closed by the back key
            if (dismissOpenAd != dismiss) return;
            if (video) delegate.didCompleteRewardedVideo(location, 1);
            closeOpenAd();
        });
    }

    private static void closeOpenAd() {
        Runnable dismiss = dismissOpenAd;
        dismissOpenAd = null;
        dismiss.run();
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
