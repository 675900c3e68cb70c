/*
 * Adapts Chartboost's static, location-keyed API to the two ad kinds the launcher asks for by
 * number, 0 and 1. The delegate set in the constructor caches each kind again after a dismissal or
 * a failed load. It reports each cached rewarded video to the load listener. It also folds the
 * complete-then-dismiss pair of callbacks into one reward result for whatever callback setCallback
 * installed.
 */
package id.renrorix.brossie;

import android.util.Log;

import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

/**
 * Wraps the Chartboost interstitial and rewarded video at the default location, each cached at
 * start and again after it is dismissed. With ENABLE false the constructor returns early, showAd
 * does nothing and hasAd and onBackPressed return false.
 */
class ChartBoostAds
{
    private static final boolean ENABLE = true; 	// config

    /**
     * Set by the completion callback, then read and cleared on dismissal, so each shown video
     * reports only its own result and a completion never carries over to the next video.
     */
    private boolean isRewardable;
    /**
     * Null until setCallback is called; while it is null, dismissals still reset the flag and
     * recache, but the result goes nowhere.
     */
    private Callback call;

    ChartBoostAds(final Ads.LoadListener loadListener, AndroidLauncher activity)
    {
        if(ENABLE == false) return;

        Chartboost.startWithAppId(activity, activity.getResources().getString(R.string.chartboost_appid),
                activity.getResources().getString(R.string.chartboost_signature));
        // Set after startWithAppId, because starting the SDK replaces any earlier delegate with an
        // empty one.
        Chartboost.setDelegate(new ChartboostDelegate()
        {
            @Override
            public void didDismissInterstitial(String location)
            {
                log("didDismissInterstitial "+location);
                // Caches the next ad at the same location, so hasAd(0) turns true again once it
                // arrives.
                Chartboost.cacheInterstitial(location);
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
            {
                log("didFailToLoadInterstitial "+error);
                // Retries straight away, so a failed show or load always leaves a fresh request
                // pending.
                Chartboost.cacheInterstitial(location);
            }

            @Override
            public void didCacheRewardedVideo(String location)
            {
                log("didCacheRewardedVideo "+location);
                // Only rewarded videos notify the listener; caching an interstitial is silent.
                loadListener.onRewardLoaded();
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward)
            {
                isRewardable = true;
            }

            @Override
            public void didDismissRewardedVideo(String location)
            {
                log("didDismissRewardedVideo rewarded "+isRewardable);

                // A video closed before its end reports false.
                if(call != null)
                    call.onRewarded(isRewardable);
                // Completion always comes before dismissal: a watched video sets the flag and
                // reports true here, while a video closed by the back key skips completion and
                // reports false.
                isRewardable = false;
                // The recache ends in didCacheRewardedVideo, which calls onRewardLoaded again.
                Chartboost.cacheRewardedVideo(location);
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)
            {
                log("didFailToLoadRewardedVideo "+error);
                Chartboost.cacheRewardedVideo(location);
            }
        });

        // Both kinds start loading at once, and their results arrive later through the delegate.
        Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
        Chartboost.cacheRewardedVideo(CBLocation.LOCATION_DEFAULT);
    }

    // type 0 = interstitial, 1 = rewarded
    void showAd(int type)
    {
        if(ENABLE == false) return;

        // Any type other than 0 or 1 is ignored.
        if(type == 0)
            Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
        else if(type == 1)
            Chartboost.showRewardedVideo(CBLocation.LOCATION_DEFAULT);
    }

    boolean hasAd(int type)
    {
        if(ENABLE == false) return false;

        // Readiness is whatever is cached at the default location; right after a show this is
        // false until the recache completes.
        if(type == 0)
            return Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT);
        else if(type == 1)
            return Chartboost.hasRewardedVideo(CBLocation.LOCATION_DEFAULT);

        return false;
    }

    void setCallback(Callback back)
    {
        call = back;
    }

    /**
     * True when Chartboost took the back press to close its open ad.
     */
    boolean onBackPressed()
    {
        if(ENABLE == false) return false;

        return Chartboost.onBackPressed();
    }

    private void log(String msg)
    {
        Log.v("CBOOST","Chartboost "+msg);
    }

    public interface Callback
    {
        void onRewarded(boolean success);
    }
}
