/*
 * Wraps Unity Ads behind the same show, check and callback calls used for the other ad networks,
 * for one interstitial and one rewarded placement whose names come from string resources. The
 * constructor starts the SDK and registers a single listener that reports when the rewarded
 * placement becomes ready, and reports the result of each rewarded view to the callback set with
 * setCallback.
 */
package id.renrorix.brossie;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

class MyUnityAds
{
    /**
     * When false, the constructor returns before setting any field, and showAd and hasAd return
     * early too, so the null fields are never touched.
     */
    private static final boolean ENABLE = true; 	// config
    private static final boolean DEBUG = false; 	// config

    private String interstitial, reward;
    private Activity activity;
    private Callback call;

    MyUnityAds(final Ads.LoadListener loadListener, Activity activity)
    {
        if(ENABLE == false) return;

        this.activity = activity;

        interstitial = activity.getResources().getString(R.string.unity_interstitial);
        reward = activity.getResources().getString(R.string.unity_reward);

        UnityAds.initialize(activity, activity.getResources().getString(R.string.unity_appid), DEBUG);
        UnityAds.addListener(new IUnityAdsListener()
        {
            @Override
            public void onUnityAdsReady(String placementId)
            {
                log("onUnityAdsReady "+placementId);

                // Only the rewarded placement is reported as loaded; readiness of the interstitial
                // is only logged.
                if(placementId.equals(reward))
                {
                    loadListener.onRewardLoaded();
                }
            }

            @Override
            public void onUnityAdsStart(String placementId)
            {
                log("onUnityAdsStart "+placementId);
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState)
            {
                log("onUnityAdsFinish "+placementId+" finishState "+finishState);

                // Nothing is reported until a callback has been set. A COMPLETED finish state
                // counts as success, and every other finish state is reported as false.
                if(placementId.equals(reward) && call!=null)
                {
                    if(finishState == UnityAds.FinishState.COMPLETED)
                        call.onRewarded(true);
                    else
                        call.onRewarded(false);
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
            {
                log("onUnityAdsError "+error+" message "+message);
            }
        });
    }

    // type 0 = interstitial, 1 = rewarded
    void showAd(int type)
    {
        if(ENABLE == false) return;

        if(type == 0)
            UnityAds.show(activity, interstitial);
        else if(type == 1)
            UnityAds.show(activity, reward);
    }

    boolean hasAd(int type)
    {
        if(ENABLE == false) return false;

        // Checked first so that placement state is never asked for before the SDK has started.
        if(!UnityAds.isInitialized()) return false;

        // Type 0 maps to the interstitial placement and type 1 to the rewarded one.
        String place = type==0?interstitial:type==1?reward:"";
        return UnityAds.getPlacementState(place).equals(UnityAds.PlacementState.READY);
    }

    void setCallback(Callback back)
    {
        call = back;
    }

    private void log(String msg)
    {
        Log.v("UADS","Unity// "+msg);
    }

    public interface Callback
    {
        void onRewarded(boolean success);
    }
}
