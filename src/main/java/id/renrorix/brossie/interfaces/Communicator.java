package id.renrorix.brossie.interfaces;

/**
 * What the game asks of the platform it runs on: ads, dialogs, store pages, sharing and the day
 * count for the daily coins.
 */
public interface Communicator {
	void showBannerAd(boolean b);

	void showPrivacyAgreement();

	String getPackage();

	void openURL();

	void openAdURL(String url);

	void showDialog(String t, String content, String btn);

	void exitapp();

	void share(String level);

	void share();

	boolean dailyCoins();

	int currentTime();

	void showInterstitial(boolean b);

	boolean hasReward();

	boolean hasActionReward();

	void showRewardVideo(boolean isLife);

	void showRewardVideoOnLoad(boolean on, boolean isLife);

	void showActionReward(ActionReward listener);
}
