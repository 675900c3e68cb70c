/*
 * Adapts Facebook Audience Network's per-object ads to the launcher's numbered ad kinds, 0 for the
 * interstitial and 1 for the rewarded video. Each ad object's listener loads it again after it
 * closes or errors. The rewarded listener reports each loaded video to the load listener. It also
 * folds the completed-then-closed pair of callbacks into one reward result for the callback set
 * through setCallback. onDestroy releases both ad objects together.
 */
package id.renrorix.brossie;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Wraps one Facebook Audience Network interstitial and one rewarded video, each loaded at start
 * and again after it is closed. With ENABLE false the constructor returns early, showAd does
 * nothing and hasAd returns false.
 */
class FacebookAds
{
    private static final boolean ENABLE = true; 	// config

    /**
     * Null when ENABLE is false, because the constructor returns before building them; this is why
     * every other method checks ENABLE first.
     */
    private InterstitialAd interstitial;
    private RewardedVideoAd rewardAd;
    /**
     * Set on completion, then read and cleared on close, so one video's completion never counts
     * for the next.
     */
    private boolean isRewardable;
    private Callback call;

    FacebookAds(final Ads.LoadListener loadListener, Activity activity)
    {
        if(ENABLE == false) return;

        // The SDK is initialized before either ad object is built.
        AudienceNetworkAds.initialize(activity);

        interstitial = new InterstitialAd(activity, activity.getResources().getString(R.string.facebook_interstitial));
        interstitial.setAdListener(new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDismissed(Ad ad)
            {
                log("onInterstitialDismissed");
                // Reloads the same object, so isAdLoaded stays false until onAdLoaded fires again.
                interstitial.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                log("onError interstitial "+adError.getErrorMessage());
                // A failed load is retried at once on the same object.
                interstitial.loadAd();
            }

            @Override public void onInterstitialDisplayed(Ad ad){}
            @Override public void onAdLoaded(Ad ad){log("onAdLoaded interstitial");}
            @Override public void onAdClicked(Ad ad){}
            @Override public void onLoggingImpression(Ad ad){}
        });

        rewardAd = new RewardedVideoAd(activity, activity.getResources().getString(R.string.facebook_reward));
        rewardAd.setAdListener(new RewardedVideoAdListener()
        {
            @Override
            public void onAdLoaded(Ad ad)
            {
                log("onAdLoaded reward");
                // Fires on every reload as well as the first load, so the listener hears of each
                // new video.
                loadListener.onRewardLoaded();
            }

            @Override
            public void onRewardedVideoCompleted()
            {
                isRewardable = true;
            }

            @Override
            public void onRewardedVideoClosed()
            {
                log("onRewardedVideoClosed rewarded "+isRewardable);

                // A video closed before its end reports false.
                if(call != null)
                    call.onRewarded(isRewardable);
                // Reset after reporting, so a later close with no completion before it reports
                // false.
                isRewardable = false;
                rewardAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                log("onError reward "+adError.getErrorMessage());
                rewardAd.loadAd();
            }

            @Override public void onAdClicked(Ad ad){}
            @Override public void onLoggingImpression(Ad ad){}
        });

        // Loading starts only after both listeners are attached, so no early callback is missed.
        interstitial.loadAd();
        rewardAd.loadAd();
    }

    // type 0 = interstitial, 1 = rewarded
    void showAd(int type)
    {
        if(ENABLE == false) return;

        // Types other than 0 and 1 are ignored.
        if(type == 0)
            interstitial.show();
        else if(type == 1)
            rewardAd.show();
    }

    boolean hasAd(int type)
    {
        if(ENABLE == false) return false;

        // After a show, this returns false until the reload's onAdLoaded arrives.
        if(type == 0)
            return interstitial.isAdLoaded();
        else if(type == 1)
            return rewardAd.isAdLoaded();

        return false;
    }

    void setCallback(Callback back)
    {
        call = back;
    }

    void onDestroy()
    {
        if(ENABLE == false) return;

        // Both objects are released, and nothing in this class builds them again.
        interstitial.destroy();
        rewardAd.destroy();
    }

    private void log(String msg)
    {
        Log.v("FBADS","Facebook "+msg);
    }

    public interface Callback
    {
        void onRewarded(boolean success);
    }
}
