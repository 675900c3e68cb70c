package id.renrorix.brossie;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;

import id.renrorix.brossie.interfaces.ActionReward;
import id.renrorix.brossie.interfaces.Communicator;

import java.util.Calendar;

/**
 * Android host for the libGDX game. Communicator calls from the game are turned into ad, dialog,
 * share and store actions here.
 */
public class AndroidLauncher extends AndroidApplication implements Communicator {

	Ads ads;
	RelativeLayout layout;
	View gameView;
	protected Context cont;
	Calendar cal;
	Main main;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cont = getApplicationContext();
		layout = new RelativeLayout(this);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		main = new Main(this);
		gameView = initializeForView(main);
		layout.addView(gameView);
		setContentView(layout);
		cal = Calendar.getInstance();

		// Ads casts the context to AndroidLauncher or Activity, so it must get this activity and
		// not the application context in cont.
		ads = new Ads(this);
	}

	@Override
	public void showBannerAd(boolean b) {

	}

	@Override
	public void showPrivacyAgreement() {
		// The WebView and dialog must be created on the UI thread, and calls from the game may
		// arrive on another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView webView = new WebView(AndroidLauncher.this);
				webView.loadUrl("file:///android_asset/privacy.html");

				// Not cancelable, so the user must choose Agree or Exit. Exit reports false and
				// then closes the app.
				new AlertDialog.Builder(AndroidLauncher.this).setTitle("Privacy Policy")
						.setView(webView)
						.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								main.privacyAgree(false);
								exitapp();
							}
						}).setPositiveButton("Agree & Continue", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								main.privacyAgree(true);
							}
						}).setCancelable(false)
						.show();
			}
		});
	}

	@Override
	public String getPackage() {
		return getApplicationContext().getPackageName();
	}

	@Override
	public void openURL() {
		// Exit is requested first and the store page opens one second later through the launcher's
		// handler.
		exitapp();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String url = null;
				// Try the market: scheme first. If no app handles it, fall back to the web store
				// URL.
				try {
					url = "market://details?id=" + getPackage();
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					url = "https://play.google.com/store/apps/details?id=" + getPackage();
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}

			}
		}, 1000);
	}

	@Override
	public void openAdURL(final String url) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String newURL =  null;
				try {
					// url is a package id, not a full address.
					newURL = "market://details?id=" + url;
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newURL)));
				} catch (ActivityNotFoundException e) {
					newURL = "https://play.google.com/store/apps/details?id=" + url;
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newURL)));
				}
			}
		}, 1000);
	}

	@Override
	public void showDialog(final String t, final String content, final String btn) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.dialogMessage(AndroidLauncher.this, t, content, btn, new Utils.Listener() {
					@Override
					public void skip(boolean goUrl) {
						main.skipUpdate(goUrl);
					}
				});
			}
		});
	}

	@Override
	public void exitapp() {
		// Notifications are scheduled only when the game has them switched on.
		if (main.notifOn()) {
			cal = Calendar.getInstance();
			Utils.setNotification(this, cal, 10137129, "Ready for new Adventure?", 60 * 17);
			Utils.setNotification(this, cal, 11132193, "Claim your 30,000 coins now!", 60 * 48);
		}
		Gdx.app.exit();
	}

	@Override
	public void share(String level) {
		String content = Utils.getStr(this, R.string.app_name) + " is a best remake for Super Classic Mario. I've complete level " + level + ", try to beat me! Playstore https://play.google.com/store/apps/details?id=" + getPackage();
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
		sharingIntent.setType("text/plain");
		startActivity(sharingIntent);
	}

	@Override
	public void share() {
		String content = Utils.getStr(this, R.string.app_name) + " is the best remake of Super Classic Mario i've everrrr seen. Give a try! Playstore https://play.google.com/store/apps/details?id=" + getPackage();
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
		sharingIntent.setType("text/plain");
		startActivity(sharingIntent);
	}

	@Override
	public boolean dailyCoins() {
		// True once the day number from currentTime is past the stored last-open value.
		return currentTime() > main.menu.getLastOpen();
	}

	@Override
	public int currentTime() {
		// Day number is YEAR * 366 + DAY_OF_YEAR, so no two days share one, leap years included.
		// cal is read anew, so a game left running past midnight sees the new day.
		cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR) * 366 + cal.get(Calendar.DAY_OF_YEAR);
	}

	@Override
	public void showInterstitial(boolean b) {
		ads.showInterstitial(b);
	}

	@Override
	public boolean hasReward() {
	  return   ads.hasReward();
	}

	@Override
	public boolean hasActionReward() {
		return   ads.hasActionReward();
	}

	@Override
	public void showRewardVideo(final boolean isLife) {
		ads.showReward(new Ads.RewardListener() {
			@Override
			public void onRewarded(boolean done) {
				main.postReward(done, isLife);
			}
		});
	}

	@Override
	public void showRewardVideoOnLoad(boolean on, final boolean isLife) {
		if (on) {
			ads.showRewardVideoOnLoaded(new Ads.RewardListener() {
				@Override
				public void onRewarded(boolean done) {
					main.postReward(done, isLife);
				}
			});
		} else
			ads.abortRewardVideoOnLoaded();
	}

	@Override
	public void showActionReward(final ActionReward listener) {
		ads.showActionReward(new Ads.ActionRewardListener() {
			@Override
			public void onActionRewarded(boolean done) {
				listener.onActionRewardEnd(done);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		ads.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		ads.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		ads.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		ads.onStop();
	}

	@Override
	public void onBackPressed() {
		// Default back handling runs only if the ads did not consume the press.
		if (!ads.onBackPressed())
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ads.onDestroy();
	}

	private void log(String s) {

		Log.v("ADVERT","Advert ## "+s);
	}

}
