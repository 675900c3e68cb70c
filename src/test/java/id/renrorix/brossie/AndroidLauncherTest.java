/*
 * Robolectric tests that build the real AndroidLauncher activity and make the same Communicator
 * calls the game makes. They check the results through Android shadows, the Preferences file and
 * each ad network's log tag. Ad callbacks are posted to the main looper, so most steps call idle
 * to run them before asserting. Interstitial capping is moved forward by idling the looper clock.
 * Reflection reaches the private network fields inside Ads.
 */
package id.renrorix.brossie;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import id.renrorix.brossie.interfaces.ActionReward;
import id.renrorix.brossie.utils.Assets;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that AndroidLauncher does for the game, called as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	/**
	 * Rebuilt before every test through setup, so each test starts from a fresh activity that is
	 * created, started and resumed.
	 */
	ActivityController<AndroidLauncher> controller;
	AndroidLauncher a;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		a = controller.get();
	}

	/**
	 * Runs the main-looper tasks that fall due within ms of paused Robolectric time, which is how
	 * posted ad callbacks and timed loads fire; idle(0) runs only tasks already due.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Matches by substring, and logs stay through a test unless ShadowLog.clear runs, so a check
	 * can also see messages from earlier steps.
	 */
	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(text)) return true;
		return false;
	}

	/**
	 * Returns 0 for a key that was never written.
	 */
	private int stored(String key) {
		return a.main.prefs().getInteger(key);
	}

	@Test
	public void startsTheGameViewAndTheSixAdNetworks() throws Exception {
		assertSame(a, Gdx.app);
		assertSame(a.layout, a.gameView.getParent());
		idle(1000);
		StringBuilder networks = new StringBuilder();
		// Every field of Ads whose name ends in Ads counts as a network; each must be non-null and
		// is asked about its interstitial with SPLASH.
		for (Field f : Ads.class.getDeclaredFields()) {
			if (!f.getName().endsWith("Ads")) continue;
			f.setAccessible(true);
			Object network = f.get(a.ads);
			assertNotNull(f.getName(), network);
			boolean interstitial = (Boolean) network.getClass().getDeclaredMethod("hasAd", int.class).invoke(network, Ads.SPLASH);
			networks.append("\n  ").append(network.getClass().getSimpleName()).append(": interstitial ").append(interstitial ? "ready" : "none");
		}
		System.out.println("AndroidLauncher created, game view " + a.gameView.getClass().getSimpleName() + ", ad networks:" + networks);
		// After a second of idling, at least one network has a rewarded video ready.
		assertTrue(a.hasReward());
	}

	@Test
	public void privacyAgreementShowsTheAssetAndStoresTheAnswer() throws Exception {
		a.showPrivacyAgreement();
		// idle(0) lets the dialog, which is built on the main looper, appear before it is looked
		// up.
		idle(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		WebView web = (WebView) shadowOf(dialog).getView();
		assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(new String(a.getAssets().open("privacy.html").readAllBytes()).contains("Chartboost"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(a.main.prefs().getBoolean("privacy"));

		a.showPrivacyAgreement();
		idle(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(a.main.prefs().getBoolean("privacy"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void messageDialogHoldsTheGameWhileItShows() {
		a.showDialog("Level", "Locked", "OK");
		idle(0);
		// skip makes Main.render return early while the dialog is open; both the button and cancel
		// clear it.
		assertTrue(a.main.skip);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Locked", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertFalse(a.main.skip);

		a.showDialog("Level", "Locked", "OK");
		idle(0);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle(0);
		assertFalse(a.main.skip);
	}

	@Test
	public void storePagesOpenMarketFirstThenTheWeb() {
		a.openURL();
		idle(1000);
		// With no activity check in place, the market intent is recorded as started.
		assertEquals(Uri.parse("market://details?id=id.renrorix.brossie"), shadowOf(a).getNextStartedActivity().getData());

		// From here on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, so only the web URL, registered below for a browser, can
		// open.
		shadowOf(a.getApplication()).checkActivities(true);
		String web = "https://play.google.com/store/apps/details?id=com.other.game";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		a.openAdURL("com.other.game");
		idle(1000);
		assertEquals(Uri.parse(web), shadowOf(a).getNextStartedActivity().getData());
	}

	@Test
	public void shareSendsTheTextWithTheLevel() {
		a.share("7");
		// Each share is read right after it is made, because getNextStartedActivity hands out
		// intents in the order they were started.
		Intent level = shadowOf(a).getNextStartedActivity();
		a.share();
		Intent plain = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, level.getAction());
		assertTrue(level.getStringExtra(Intent.EXTRA_TEXT).startsWith("Brossie is a best remake"));
		assertTrue(level.getStringExtra(Intent.EXTRA_TEXT).contains("level 7,"));
		assertTrue(plain.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=id.renrorix.brossie"));
		assertEquals("text/plain", plain.getType());
	}

	@Test
	public void exitSetsTwoRemindersThatPostTheNotification() throws Exception {
		a.exitapp();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(AlarmManager.class));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		// send delivers the alarm's intent, and idle(0) lets it be handled and the notification be
		// posted.
		scheduled.get(0).operation.send();
		idle(0);
		List<Notification> posted = shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Brossie", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertTrue(a.isFinishing());
	}

	@Test
	public void exitSetsNoReminderWhileNotificationsAreOff() {
		// flush commits the setting, so the launcher reads it through its own Preferences lookup.
		a.main.prefs().putBoolean("notif", false).flush();
		a.exitapp();
		assertTrue(shadowOf(a.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
	}

	/** Shows the menu's first frame with stand-ins for what only a GL context could load. */
	private void showMenu() {
		Main main = a.main;
		main.assets = mock(Assets.class);
		main.assets.activeMusic = mock(Music.class);
		main.batch = mock(SpriteBatch.class);
		// The first render gives the daily coins and records lastOpen, since the menu's shown flag
		// starts false.
		main.menu.render(0);
	}

	@Test
	public void dailyCoinsAreGivenOnceADay() {
		// True before the menu has run, because lastOpen is still 0.
		assertTrue(a.dailyCoins());
		showMenu();
		assertEquals(Menu.DAILY_COINS, stored("coins"));
		assertEquals(a.currentTime(), a.main.menu.getLastOpen());
		// The same day now matches lastOpen, so no more coins are due.
		assertFalse(a.dailyCoins());
	}

	@Test
	public void dailyCoinsComeAgainOnNewYearsDay() {
		try (MockedStatic<Calendar> today = mockStatic(Calendar.class, CALLS_REAL_METHODS)) {
			// CALLS_REAL_METHODS keeps the other Calendar statics real; only getInstance is pinned
			// to a date.
			today.when(Calendar::getInstance).thenReturn(new GregorianCalendar(2024, Calendar.DECEMBER, 31));
			showMenu();
			// The game is left running past midnight
			today.when(Calendar::getInstance).thenReturn(new GregorianCalendar(2025, Calendar.JANUARY, 1));
			// The day stored on 31 December must differ from the day count on 1 January for the
			// coins to be due again.
			assertTrue(a.dailyCoins());
		}
	}

	@Test
	public void interstitialsGoInOrderWithTwoMinuteCapping() {
		// false respects capping; this first show is allowed, and Facebook's interstitial goes
		// first.
		a.showInterstitial(false);
		idle(0);
		assertTrue(logged("FBADS", "onInterstitialDismissed"));

		// Within two minutes of the last show, a capped request is refused and logged.
		a.showInterstitial(false);
		assertTrue(logged("ADVRT", "capping frequency not reach"));
		a.showInterstitial(true);
		// Facebook's interstitial is used up until it loads again, so Chartboost's is next
		a.showInterstitial(true);
		idle(0);
		assertTrue(logged("CBOOST", "didDismissInterstitial"));

		// Clearing the logs means the next Facebook check sees only the new show.
		ShadowLog.clear();
		// Moves the clock past the two-minute cap, so a capped request shows again, starting with
		// Facebook.
		idle(120000);
		a.showInterstitial(false);
		idle(0);
		assertTrue(logged("FBADS", "onInterstitialDismissed"));
	}

	@Test
	public void rewardedVideoGivesALifeOrCoins() {
		assertTrue(a.hasReward());
		// true asks for a life; once the video closes, postReward adds 1 to life.
		a.showRewardVideo(true);
		idle(1000);
		assertTrue(logged("FBADS", "onRewardedVideoClosed rewarded true"));
		assertEquals(1, stored("life"));
		a.showRewardVideo(false);
		idle(0);
		assertEquals(Main.REWARD_COINS, stored("coins"));
	}

	@Test
	public void startAppLoadsAgainAfterEachShowAndRewardsOnlyAWatchedVideo() throws Exception {
		// Reflection reaches the private StartappAds instance held by Ads.
		Field field = Ads.class.getDeclaredField("startAds");
		field.setAccessible(true);
		StartappAds startApp = (StartappAds) field.get(a.ads);
		StartappAds.Callback call = mock(StartappAds.Callback.class);
		startApp.setCallback(call);
		idle(0);
		// Both shows happen before idling; afterwards each kind has loaded again.
		startApp.showAd(Ads.SPLASH);
		startApp.showAd(Ads.REWARD);
		idle(0);
		assertTrue(startApp.hasAd(Ads.SPLASH));
		assertTrue(startApp.hasAd(Ads.REWARD));
		verify(call).onRewarded(true);
		// The viewer closes the next video before its end
		Field display = StartappAds.class.getDeclaredField("rewardDisplayListener");
		display.setAccessible(true);
		((AdDisplayListener) display.get(startApp)).adHidden(new StartAppAd(a));
		verify(call).onRewarded(false);
	}

	/** The game asks for a video before any network has loaded one. */
	private static AndroidLauncher askForAVideoBeforeItLoads(boolean abort) {
		// Only create runs, so no network has loaded anything when the request is made.
		ActivityController<AndroidLauncher> c = Robolectric.buildActivity(AndroidLauncher.class).create();
		AndroidLauncher b = c.get();
		assertFalse(b.hasReward());
		b.showRewardVideoOnLoad(true, true);
		// Passing false withdraws the pending request.
		if (abort) b.showRewardVideoOnLoad(false, true);
		// Resuming lets the networks load; a request still pending then plays and earns a life.
		c.start().resume();
		idle(0);
		return b;
	}

	@Test
	public void aVideoAskedForShowsWhenOneLoads() {
		assertEquals(1, askForAVideoBeforeItLoads(false).main.prefs().getInteger("life"));
	}

	@Test
	public void aVideoAskedForIsNotShownOnceAborted() {
		assertEquals(0, askForAVideoBeforeItLoads(true).main.prefs().getInteger("life"));
	}

	@Test
	public void oneResultPerShowEvenWhenCappingCancelsTheNext() {
		// The spy lets the calls to postReward be verified.
		a.main = spy(a.main);
		a.showRewardVideo(true);
		a.showRewardVideo(true);
		idle(0);
		// verify with no count means exactly one postReward(false, true); together with the never
		// check, no life is added.
		verify(a.main).postReward(false, true);
		verify(a.main, never()).postReward(true, true);
		assertEquals(0, stored("life"));
	}

	@Test
	public void actionRewardEndsThroughVungleOnceItHasLoaded() {
		ActionReward listener = mock(ActionReward.class);
		assertFalse(a.hasActionReward());
		a.showActionReward(listener);
		idle(0);
		// Before Vungle has loaded, the request does nothing and the listener is never called.
		verifyNoInteractions(listener);
		// Vungle loads one second after it is set going
		idle(1000);
		a.showActionReward(listener);
		idle(0);
		verify(listener).onActionRewardEnd(false);
	}

	@Test
	public void backClosesAnOpenChartboostAdElseLeaves() {
		// Two forced shows: the second reaches Chartboost, whose ad stays open until the looper
		// runs.
		a.showInterstitial(true);
		a.showInterstitial(true);
		// The first back press closes the open Chartboost ad instead of leaving.
		a.onBackPressed();
		assertTrue(logged("CBOOST", "didDismissInterstitial"));
		assertFalse(a.isFinishing());
		// With nothing open, back finishes the activity.
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void lifecycleReachesTheAds() {
		// Walks the activity through pause, resume, stop and destroy, so every lifecycle hook
		// reaches the ad wrappers.
		controller.pause().resume().pause().stop().destroy();
		a.showInterstitial(true);
		idle(0);
		// Facebook's ads were destroyed with the activity
		assertFalse(logged("FBADS", "onInterstitialDismissed"));
		// Chartboost still serves ads after the activity is destroyed.
		assertTrue(logged("CBOOST", "didDismissInterstitial"));
	}

	@Test
	public void toastsShowFromAnyThread() throws Exception {
		Utils.showToast(a, "main");
		assertEquals("main", ShadowToast.getTextOfLatestToast());
		Thread other = new Thread(() -> Utils.showToast(a, "other"));
		other.start();
		other.join();
		// idle(0) runs whatever the other thread left on the main looper before the toast is read.
		idle(0);
		assertEquals("other", ShadowToast.getTextOfLatestToast());
	}
}
