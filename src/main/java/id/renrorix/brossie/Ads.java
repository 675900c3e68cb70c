package id.renrorix.brossie;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * Front for six ad networks. Each show request tries the networks in a fixed order and stops at
 * the first one holding a loaded ad.
 */
class Ads {

    public static final int SPLASH = 0;
    public static final int REWARD = 1;

    private boolean showRewardVideoOnLoaded;
    private RewardListener rewardListener;
    private AdmobAds admobAds;
    private ChartBoostAds chartBoostAds;
    private MyUnityAds unityAds;
    private FacebookAds facebookAds;
    private StartappAds startAds;
    private VungleAds vungleAds;
    private boolean isWaitingForReward;
    /**
     * While capping[type] is true, that ad type is blocked. A runnable posted by setCapping clears
     * the flag after cappingFreq[type] ms.
     */
    private boolean [] capping = {false,false};
    private long [] cappingFreq = new long[2];
    private Runnable [] cappingTrigger = new Runnable[2];
    private Handler handler  = new Handler();

    Ads(Context context) {
        LoadListener listener = new LoadListener() {
            @Override
            public void onRewardLoaded() {
                // Clear the flag before showing so a second load event cannot start a second video
                // for the same request.
                if (showRewardVideoOnLoaded) {
                    showRewardVideoOnLoaded = false;
                    showReward(rewardListener);
                }
            }
        };
        admobAds = new AdmobAds(listener, (AndroidLauncher) context);
        facebookAds = new FacebookAds(listener, (Activity) context);
        chartBoostAds = new ChartBoostAds(listener, (AndroidLauncher) context);
        unityAds = new MyUnityAds(listener, (AndroidLauncher) context);
        startAds = new StartappAds(listener, (Activity) context);
        vungleAds = new VungleAds(listener,(AndroidLauncher) context);
        // At most one interstitial every 120000 ms (two minutes) and one reward video every 1000
        // ms.
        setFrequencyCapping(120000, 1000);
    }

    void onStart() {
    }

    void onStop() {
    }

    void showInterstitial(boolean b) {
        log("Show Interstitial");

        // Passing b = true skips the capping check.
        if (capping[SPLASH] && !b) {
            log("Cancel Interstitial, capping frequency not reach");
            return;
        }

        boolean show = false;

        // Priority order is AdMob, Facebook, Chartboost, Unity, Startapp, Vungle.
        if (admobAds.hasAd(SPLASH)) {
            admobAds.showAd(SPLASH); show =true;
        }  else if (facebookAds.hasAd(SPLASH)) {
            facebookAds.showAd(SPLASH); show =true;
        } else  if ( chartBoostAds.hasAd(SPLASH)) {
            chartBoostAds.showAd(SPLASH); show =true;
        }   else  if ( unityAds.hasAd(SPLASH)) {
            unityAds.showAd(SPLASH); show =true;
        } else if (startAds.hasAd(SPLASH)) {
            startAds.showAd(SPLASH); show =true;
        } else if (vungleAds.hasAd(SPLASH)) {
            vungleAds.showAd(SPLASH); show = true;
        }

        // Capping starts only after something was shown. If no network had an ad, the next call
        // may try again at once.
        if (show) {
            setCapping(SPLASH);
            log("capping inters");
        }

    }

    boolean hasReward () {
      return admobAds.hasAd(REWARD)
                || facebookAds.hasAd(REWARD)
                || chartBoostAds.hasAd(REWARD)
                || vungleAds.hasAd(REWARD)
                || unityAds.hasAd(REWARD)
                || startAds.hasAd(REWARD);
   }

    boolean hasActionReward () {
         return false;
    }

    /**
     * Only Vungle is used here. If it has no ad, nothing is shown and the listener is never
     * called.
     */
    void showActionReward (final ActionRewardListener listener) {
        if (vungleAds.hasAd(REWARD)) {
            vungleAds.setActionCallback(new VungleAds.ActionCallback() {
                @Override
                public void onAction(boolean done) {
                    listener.onActionRewarded(done);
                }
            });
            vungleAds.showAd(REWARD);
        }
    }

    void showReward(RewardListener listener) {
        log("Show Reward Video");
        // Set before the capping check so the cancel paths below still reach the listener through
        // confirmReward.
        isWaitingForReward = true;
        boolean show = false;

        if (capping[REWARD] ) {
            log("Cancel Reward Video, capping frequency not reach");
            confirmReward(listener, false);
            return;
        }

        // Each network's callback goes through confirmReward, which limits the listener to one
        // result per show.
        if (admobAds.hasAd(REWARD)) {
            admobAds.setCallback(getAdmobListener(listener));
            admobAds.showAd(REWARD); show = true;
        } else  if ( facebookAds.hasAd(REWARD)) {
            facebookAds.setCallback(getFBListener(listener));
            facebookAds.showAd(REWARD); show = true;
        } else  if ( chartBoostAds.hasAd(REWARD)) {
            chartBoostAds.setCallback(getCboostListener(listener));
            chartBoostAds.showAd(REWARD); show = true;
        } else  if ( unityAds.hasAd(REWARD)) {
            unityAds.setCallback(getUnityListener(listener));
            unityAds.showAd(REWARD); show = true;
        } else if (startAds.hasAd(REWARD)) {
            startAds.setCallback(getStartListener(listener));
            startAds.showAd(REWARD); show = true;
        } else if (vungleAds.hasAd(REWARD)) {
            vungleAds.setCallback(getVungleListener(listener));
            vungleAds.showAd(REWARD); show = true;
        } else
            confirmReward(listener, false);

        if (show) setCapping(REWARD);
    }

    /**
     * If no reward ad is ready, the listener is parked until LoadListener.onRewardLoaded fires.
     * Only one listener is kept, and a later call replaces it.
     */
    void showRewardVideoOnLoaded(RewardListener rewardListener) {
        if (hasReward()) {
            showReward(rewardListener);
        } else {
            showRewardVideoOnLoaded = true;
            this.rewardListener = rewardListener;
        }
    }

    void abortRewardVideoOnLoaded() {
        showRewardVideoOnLoaded = false;
   }

    /**
     * One-shot guard: the first result since showReward wins and any later callbacks are ignored.
     */
    private void confirmReward(RewardListener listener, boolean state) {
        if (isWaitingForReward) {
            isWaitingForReward = false;
            listener.onRewarded(state);
        }
    }

    private void setFrequencyCapping (long splash, long reward) {
        cappingFreq[SPLASH] = splash;
        cappingFreq[REWARD] = reward;

        cappingTrigger[SPLASH] = new Runnable() {
            @Override
            public void run() {
                capping[SPLASH] = false;
            }
        };

        cappingTrigger[REWARD] = new Runnable() {
            @Override
            public void run() {
                capping[REWARD] = false;
            }
        };
    }

    private void setCapping (int type) {
        capping[type] = true;
        handler.postDelayed(cappingTrigger[type], cappingFreq[type]);
    }

    private AdmobAds.Callback getAdmobListener(final RewardListener listener) {
        return new AdmobAds.Callback() {
            @Override
            public void onRewarded(boolean isRewarded) {
                confirmReward(listener, isRewarded);
            }
        };
    }

    private ChartBoostAds.Callback getCboostListener(final RewardListener listener) {
        return new ChartBoostAds.Callback() {
            @Override
            public void onRewarded(boolean isRewarded) {
                confirmReward(listener, isRewarded);
            }
        };
    }

    private MyUnityAds.Callback getUnityListener(final RewardListener listener) {
        return new MyUnityAds.Callback() {
            @Override
            public void onRewarded(boolean isRewarded) {
                confirmReward(listener, isRewarded);
            }
        };
    }

    private VungleAds.Callback getVungleListener(final RewardListener listener) {
        return new VungleAds.Callback() {
            @Override
            public void onRewarded(boolean isRewarded) {
                confirmReward(listener, isRewarded);
            }
        };
    }

    private FacebookAds.Callback getFBListener(final RewardListener listener) {
        return new FacebookAds.Callback() {
            @Override
            public void onRewarded(boolean isRewarded) {
                confirmReward(listener, isRewarded);
            }
        };
    }

    private StartappAds.Callback getStartListener(final RewardListener listener) {
        return new StartappAds.Callback() {
            @Override
            public void onRewarded(boolean isRewarded) {
                confirmReward(listener, isRewarded);
            }
        };
    }

    /**
     * Only the AdMob rewarded video gets pause and resume forwarded.
     */
    void onPause() {
        admobAds.onPause();
    }

    void onResume() {
        admobAds.onResume();
    }

    /**
     * True means Chartboost consumed the back press.
     */
    boolean onBackPressed () {
        return chartBoostAds.onBackPressed();
    }

    void onDestroy()  {
        admobAds.onDestroy();
        facebookAds.onDestroy();
    }

    public interface RewardListener {

        void onRewarded (boolean done);
   }

    private void log (String s) {
        Log.v("ADVRT", "Advert ## "+s);
    }

    public interface LoadListener {

        void onRewardLoaded();

    }

    public interface ActionRewardListener {

        void onActionRewarded (boolean done);
    }

}
