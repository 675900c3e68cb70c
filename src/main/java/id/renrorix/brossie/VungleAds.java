/*
 * Wraps the Vungle SDK for one interstitial and one rewarded placement, read from string
 * resources. Setup happens in three steps: the constructor starts the SDK, a successful start
 * loads both placements, and each load is posted to a Handler after a delay that is tracked
 * separately for each placement. A successful load resets that delay, and each failed load makes
 * it longer, so repeated failures are spaced further apart. When an ad ends, its placement is
 * loaded again. A reward is sent to the callback, and a click on the ad's call to action is sent
 * to the action callback.
 */
package id.renrorix.brossie;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

class VungleAds
{
    private static final boolean ENABLE = true; 	// config

    private String appID, interstitialID, rewardID;
    private LoadAdCallback loadAdCallback;
    private PlayAdCallback playAdCallback;
    private AdConfig setting;
    private Callback call;
    private ActionCallback actionCallback;
    private Handler handler;
    /**
     * Index 0 holds the interstitial reload delay and index 1 holds the rewarded delay, both in
     * milliseconds.
     */
    private long[] delayCacheTime = {1000, 1000};

    VungleAds(final Ads.LoadListener loadListener, final Activity activity)
    {
        if(ENABLE == false) return;

        appID = activity.getResources().getString(R.string.vungle_appid);
        interstitialID = activity.getResources().getString(R.string.vungle_interstitial);
        rewardID = activity.getResources().getString(R.string.vungle_reward);
        // The Handler uses the looper of the thread that builds this object, so delayed loads and
        // init retries run on that thread.
        handler = new Handler();
        initVungle(activity);

        loadAdCallback = new LoadAdCallback()
        {
            @Override
            public void onAdLoad(String placementRefID)
            {
                log("onAdLoad "+adIs(placementRefID));

                // A successful load resets that placement's delay to 1000 ms.
                setDelay(placementRefID, true);

                if(isReward(placementRefID))
                    loadListener.onRewardLoaded();
            }

            @Override
            public void onError(String placementRefID, VungleException exception)
            {
                log("onError "+adIs(placementRefID));

                // Load errors and play errors go through the same recovery in reInit.
                reInit(activity, exception, placementRefID);
            }
        };

        playAdCallback = new PlayAdCallback()
        {
            @Override
            public void onAdStart(String placementRefID)
            {
                log("onAdStart "+adIs(placementRefID));
            }

            @Override
            public void onAdEnd(String placementRefID, boolean wasSuccessfulView, boolean wasCtaClicked)
            {
                log("onAdEnd "+adIs(placementRefID));

                // Only this three-argument form passes on whether the call to action was clicked.
                if(actionCallback != null)
                    actionCallback.onAction(wasCtaClicked);
            }

            @Override
            public void onAdEnd(String placementRefID)
            {
                log("onAdEnd "+adIs(placementRefID));

                // Queues a reload of the placement that just ended, using that placement's current
                // delay.
                cacheAd(placementRefID);
            }

            @Override
            public void onAdClick(String placementRefID)
            {
                log("onAdClick "+adIs(placementRefID));
            }

            @Override
            public void onAdRewarded(String placementRefID)
            {
                log("onAdRewarded "+adIs(placementRefID));

                // Only the rewarded placement reports success here, and nothing ever reports
                // false.
                if(isReward(placementRefID) && call != null)
                    call.onRewarded(true);
            }

            @Override
            public void onAdLeftApplication(String placementRefID)
            {
                log("onAdLeftApplication "+adIs(placementRefID));
            }

            @Override
            public void onError(String placementRefID, VungleException exception)
            {
                log("onError "+adIs(placementRefID));

                reInit(activity, exception, placementRefID);
            }
        };

        setting = new AdConfig();
        setting.setAdOrientation(1);
        setting.setBackButtonImmediatelyEnabled(false);
    }

    private void initVungle(final Activity activity)
    {
        log("INIT SDK");

        // The CCPA status is set to opted out before every init, including each retry.
        Vungle.updateCCPAStatus(Vungle.Consent.OPTED_OUT);
        Vungle.init(appID, activity.getApplicationContext(), new InitCallback()
        {
            @Override
            public void onSuccess() {
                log("SDK onsucces with user consent "+Vungle.getCCPAStatus());

                cacheAd(interstitialID);

                cacheAd(rewardID);
            }

            @Override
            public void onError(VungleException exception) {
                log("onerror " + exception.getMessage());

                // Init errors pass no placement id, so reInit can only retry the init itself.
                reInit(activity, exception, null);
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                log("onAutoCacheAdAvailable id " + placementId);
            }
        });
    }

    private void reInit(final Activity activity, VungleException exception, String id)
    {
        log("reinitialize SDK, "+exception.getLocalizedMessage());

        // If the SDK is not initialized, init is tried again after one second, and this repeats
        // for as long as that error comes back.
        if(exception.getExceptionCode() == VungleException.VUNGLE_NOT_INTIALIZED)
        {
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    initVungle(activity);
                }
            }, 1000);
        }
        else if(id != null && !Vungle.canPlayAd(id))
        {
            // Any other error, for a placement that cannot play, makes that placement's delay
            // longer before it is loaded again.
            setDelay(id, false);
            cacheAd(id);
        }
    }

    private void cacheAd(final String id)
    {
        // The load runs after the placement's current delay, so a fresh start waits 1000 ms.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Vungle.loadAd(id, loadAdCallback);
            }
        }, getDelay(id));
    }

    private void setDelay(String id, boolean success)
    {
        if (id.equals(interstitialID))
        {
            // Each failure adds 3000 ms with no upper limit. For example, three failures in a row
            // give 1000, then 4000, 7000 and 10000.
            delayCacheTime[0] = success ? 1000 : delayCacheTime[0] + 3000;
        }
        else if (id.equals(rewardID))
        {
            delayCacheTime[1] = success ? 1000 : delayCacheTime[1] + 3000;
        }
    }

    private long getDelay(String id)
    {
        // Any id that is not the interstitial uses the rewarded slot.
        return id.equals(interstitialID) ? delayCacheTime[0] : delayCacheTime[1];
    }

    // type 0 = interstitial, 1 = rewarded
    void showAd(int type)
    {
        if(ENABLE == false) return;

        if(type == 0)
            Vungle.playAd(interstitialID, setting, playAdCallback);
        else if(type == 1)
            Vungle.playAd(rewardID, setting, playAdCallback);
    }

    boolean hasAd(int type)
    {
        if(ENABLE == false) return false;

        // Ready means the SDK reports that the placement can play now. Types other than 0 and 1
        // return false.
        if(type == 0)
            return Vungle.canPlayAd(interstitialID);
        else if(type == 1)
            return Vungle.canPlayAd(rewardID);

        return false;
    }

    void setCallback(Callback back)
    {
        call = back;
    }

    void setActionCallback(ActionCallback back)
    {
        actionCallback = back;
    }

    private boolean isReward(String id)
    {
        return id.equals(rewardID);
    }

    private String adIs(String id)
    {
        return id.equals(interstitialID)?"INTERSTITIAL":id.equals(rewardID)?"REWARD":"UNKNOWN";
    }

    private void log(String msg)
    {
        Log.v("VGL","Vungle "+msg);
    }

    public interface Callback
    {
        void onRewarded(boolean success);
    }

    public interface ActionCallback
    {
        void onAction(boolean success);
    }
}
