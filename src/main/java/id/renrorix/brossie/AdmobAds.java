package id.renrorix.brossie;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Wraps one AdMob interstitial and one rewarded video. Slot 0 (SPLASH) and slot 1 (REWARD) index
 * both loaded and delayCacheTime, so type arguments must be 0 or 1.
 */
class AdmobAds {

    private static final int SPLASH = 0;
    private static final int REWARD = 1;
    private static final boolean ENABLE = false;
    private static final boolean DEBUG = false;
    private static final String appIdDemo = "ca-app-pub-3940256099942544~3347511713";
    private static final String interstitialDemo = "ca-app-pub-3940256099942544/1033173712";
    private static final String rewardDemo = "ca-app-pub-3940256099942544/5224354917";
    private Handler handler;
    Activity activity;
    InterstitialAd interstitialAd;
    RewardedVideoAd rewardedVideoAd;
    AdRequest adRequest;
    /**
     * Set true only by the load callbacks and cleared by showAd. While ENABLE is false no request
     * is made, so these stay false and hasAd always reports false.
     */
    private boolean [] loaded = {false,false};
    private boolean isRewardable = false;
    private Callback call;
    /**
     * Per-slot delay before the next load request, in milliseconds. It only grows: each failed
     * load adds 1000, so three failures in a row make the next request wait 4000 ms.
     */
    private long [] delayCacheTime = {1000,1000};


    public interface Callback {

        void onRewarded (boolean isRewarded);
    }

    AdmobAds(Ads.LoadListener loadListener, AndroidLauncher act) {
        activity = act;
        handler = new Handler();
        adRequest = new AdRequest.Builder()
                .addKeyword("Loan")
                .addKeyword("Student Loan")
                .addKeyword("Home Loans")
                .addKeyword("Equity Loans")
                .addKeyword("Mortgage")
                .addKeyword("Conference call")
                .addKeyword("Help Desk Outsourcing")
                .build();
        MobileAds.initialize(act, activity.getResources().getString(R.string.admob_appid));
        interstitialAd = new InterstitialAd(act);
        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.admob_interstitial));
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                log("admob interstitial onAdLoaded");
                loaded[SPLASH] = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                log("admob interstitial onAdFailedToLoad : error code " +i);
                // Retry with a delay one second longer than the last, giving waits of 2000, 3000,
                // 4000 ms and so on.
                delayCacheTime[SPLASH] +=1000;
                cacheAd(SPLASH);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A shown interstitial is used up, so request the next one as soon as it closes.
                cacheAd(SPLASH);
            }
        };
        interstitialAd.setAdListener(listener);

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(act);
        RewardedVideoAdListener videoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                log("admob onRewardedVideoAdLoaded");
                loaded[REWARD] = true;
                loadListener.onRewardLoaded();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // onRewarded may have set isRewardable during playback. Report it, then clear it
                // so the next video starts unrewarded. Ads.confirmReward passes on only the first
                // report per show, so a reward already sent from onRewardedVideoAdLeftApplication
                // is not given twice.
                if ( call != null) call.onRewarded(isRewardable);
                isRewardable = false;
                cacheAd(REWARD);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
               isRewardable = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                // Only an earned reward is reported here; the rest waits for the close.
                if ( call != null && isRewardable) call.onRewarded(isRewardable);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                log("admob reward video onRewardedVideoAdFailedToLoad : error code " +i);
                delayCacheTime[REWARD] +=1000;
                cacheAd(REWARD);
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        };
        rewardedVideoAd.setRewardedVideoAdListener(videoAdListener);
        // Prefetch both slots so hasAd can turn true before the first show.
        cacheAd(SPLASH);
        cacheAd(REWARD);
    }

    /**
     * Type 0 loads the interstitial and any other value loads the rewarded video. The delay is
     * read from delayCacheTime[type].
     */
    private void cacheAd(final int type) {
        // Ad requests are switched off while ENABLE is false
        if (!ENABLE) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ( type ==SPLASH) {
                    interstitialAd.loadAd(adRequest);
                    log("request new interstitial");
                } else {
                    rewardedVideoAd.loadAd(activity.getResources().getString(R.string.admob_reward),adRequest);
                    log("request new reward video");
                }
            }
        }, delayCacheTime[type]);
    }

    /**
     * Marks the slot empty before showing, so hasAd returns false until the next load completes.
     * The SDK show calls run on the UI thread.
     */
    public void showAd(final int type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               loaded[type] = false;
               if ( type ==SPLASH )interstitialAd.show(); else rewardedVideoAd.show();
            }
        });
    }

    public boolean hasAd(int type) {
        return loaded[type];
    }

    public void setCallback(Callback callback) {
        call = callback;
    }

    public void onResume() {
        rewardedVideoAd.resume(activity);
    }
    public void onPause() {
        rewardedVideoAd.pause(activity);
    }
    public void onDestroy() {
        rewardedVideoAd.destroy(activity);
    }

    final void log(String t) {
        Log.v("TAG", "#ADM "+t);
    }
}
