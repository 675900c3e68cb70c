/*
 * Wraps the Start.io SDK for one interstitial and one rewarded ad, with the same show, check and
 * callback calls used for the other networks. The constructor starts the SDK, turns off its splash
 * and automatic interstitials, and loads both ads. Every show asks for a new ad of the same kind
 * at once, and a failed load retries at once with no delay. For rewarded ads, a completed video
 * sets a flag that is reported to the callback when the ad is hidden or clicked, and then cleared.
 */
package id.renrorix.brossie;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartappAds
{
    private static final boolean ENABLE = true; 	// config
    private static final boolean DEBUG = false; 	// config

    private StartAppAd interstitial, rewardAd;
    private AdEventListener rewardLoadListener;
    /**
     * Starts false and goes back to false after each report, so a video that was closed before it
     * completed is reported as not rewarded.
     */
    private boolean isRewardable;
    private Callback call;

    StartappAds(final Ads.LoadListener loadListener, Activity activity)
    {
        if(ENABLE == false) return;

        // Both ads are built on the application context, so they do not hold a reference to the
        // passed activity.
        Context appContext = activity.getApplicationContext();

        interstitial = new StartAppAd(appContext);
        rewardAd = new StartAppAd(appContext);
        rewardAd.setVideoListener(new VideoListener()
        {
            @Override
            public void onVideoCompleted() {
                log("onVideoCompleted rewarded");
                // This flag is read later by setReward when the ad is hidden or clicked, and
                // cleared once reported.
                isRewardable = true;
            }
        });

        StartAppSDK.setUserConsent(appContext, "pas", System.currentTimeMillis(), false);
        StartAppSDK.init(appContext, appContext.getResources().getString(R.string.startapp_id), true);
        StartAppSDK.setTestAdsEnabled(DEBUG);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();

        rewardLoadListener = new AdEventListener()
        {
            @Override
            public void onReceiveAd(Ad ad)
            {
                log("onReceiveAd reward");
                // Fires on every successful rewarded load, including each reload made after a
                // show.
                loadListener.onRewardLoaded();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad)
            {
                log("onFailedToReceiveAd reward "+ad.getErrorMessage());

                // Retries the rewarded load straight away, through cacheAd, which uses this same
                // listener again.
                cacheAd(1);
            }
        };

        cacheAd(0);
        cacheAd(1);
    }

    // type 0 = interstitial, anything else = rewarded
    void showAd(int type)
    {
        if(ENABLE == false) return;

        if(type == 0)
            interstitial.showAd();
        else
            rewardAd.showAd(rewardDisplayListener);
        // A shown ad is used up, so the next one is asked for at once.
        cacheAd(type);
    }

    boolean hasAd(int type)
    {
        if(ENABLE == false) return false;

        // Type 0 checks the interstitial, and any other value checks the rewarded ad, which
        // matches showAd.
        return (type==0?interstitial:rewardAd).isReady();
    }

    private void cacheAd(int type)
    {
        if(type == 0)
        {
            log("cache interstitial");

            // The interstitial gets its own inline listener, which retries only on failure and
            // reports no success to the load listener.
            interstitial.loadAd(StartAppAd.AdMode.FULLPAGE, new AdEventListener()
            {
                @Override public void onReceiveAd(Ad ad){}

                @Override
                public void onFailedToReceiveAd(Ad ad)
                {
                    log("onFailedToReceiveAd interstitial "+ad.getErrorMessage());
                    cacheAd(0);
                }
            });
        }
        else
        {
            log("cache reward");

            rewardAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, rewardLoadListener);
        }
    }

    /**
     * As a field initializer, this is assigned before the constructor body runs, so it is never
     * null when showAd passes it.
     */
    private AdDisplayListener rewardDisplayListener = new AdDisplayListener()
    {
        @Override public void adDisplayed(Ad ad){}
        @Override public void adNotDisplayed(Ad ad){}
        @Override public void adHidden(Ad ad){setReward(ad);}
        @Override public void adClicked(Ad ad){setReward(ad);}
    };

    private void setReward(Ad ad)
    {
        log("setReward "+ad.getType());

        // If the user clicks and then closes the ad, the click reports the flag and clears it, so
        // the close that follows reports false.
        if(call != null)
            call.onRewarded(isRewardable);
        isRewardable = false;
    }

    void setCallback(Callback back)
    {
        call = back;
    }

    private void log(String msg)
    {
        Log.v("SAPP",msg);
    }

    public interface Callback
    {
        public void onRewarded(boolean success);
    }
}
