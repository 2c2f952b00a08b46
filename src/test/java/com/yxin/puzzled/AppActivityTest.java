/*
 * Runs each BridgeJNI entry point inside a Robolectric activity. The main looper is idled so the
 * posted work runs, and then the test checks the recorded callbacks, started intents, dialogs,
 * alarms, notifications and logs. Idling also moves the clock forward, which is what drives the
 * interstitial gate and the alarms. Callbacks to the game are collected in the shadow's static
 * list, which is shared by every test and cleared before each one.
 */
package com.yxin.puzzled;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.BridgeJNI;
import org.cocos2dx.cpp.PublicService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.zalvador.noti.LocalPush;

import stub.ShadowBridgeJNI;
import stub.Store;

/**
 * Each job as the game runs it: a BridgeJNI call into the started activity, then what the game's
 * stand-in was told and what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	
	private AppActivity activity;
	/**
	 * The same static list that ShadowBridgeJNI fills, so entries carry over unless cleared.
	 */
	private List<String> told = ShadowBridgeJNI.told;
	
	@Before
	public void start() {
		told.clear();
		// setup runs create, start and resume, so onCreate has registered the activity before any
		// test begins.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}
	
	/** Lets the main thread run what is posted to it, after the given seconds. */
	private static void idle(int seconds) {
		// idleFor runs the tasks that are due and advances the clock by the given seconds, moving
		// elapsed realtime and wall time together.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
	
	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}
	
	@Test
	public void startsAsTheGamesHandler() {
		assertSame(activity, PublicService.getInstance().getGameHandler());
		BridgeJNI.gotoLink("https://example.com/");
		BridgeJNI.gotoLink("https://example.org/");
		// gotoLink is posted, so nothing starts until the looper runs.
		assertNull(started());
		idle(0);
		// The shadow hands back the most recent intent first, so the second link comes out before
		// the first.
		assertEquals("https://example.org/", started().getDataString());
		assertEquals("https://example.com/", started().getDataString());
		activity.onBackPressed();
		assertEquals(List.of("OnBackPressed()"), told);
		// Back reaches the game only, and the activity stays open.
		assertFalse(activity.isFinishing());
	}
	
	@Test
	public void rateCancelsOrOpensStorePage() {
		BridgeJNI.rate("Rate us", "Like it?", "Yes", "No");
		idle(0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Like it?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		// Cancel only closes the dialog: no page opens and the game hears nothing.
		assertNull(started());
		assertTrue(told.isEmpty());
		
		BridgeJNI.rate("Rate us", "Like it?", "Yes", "No");
		idle(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("market://details?id=com.yxin.puzzled", started().getDataString());
		assertEquals(List.of("OnRateOk()"), told);
	}
	
	@Test
	public void moreGamesOpensPublishersList() {
		BridgeJNI.gotoMore();
		idle(0);
		assertEquals(activity.getString(R.string.more_games_link), started().getDataString());
	}
	
	@Test
	public void shareTextFollowsLocale() {
		BridgeJNI.share("en", 42);
		// A push starts no activity, so the next started intent is still the share chooser, whose
		// EXTRA_INTENT holds the text.
		BridgeJNI.pushNotification("Come back", 60);
		idle(0);
		String en = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
		BridgeJNI.share("zh", 42);
		idle(0);
		String zh = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(en, en.startsWith("I scored 42 ") && en.endsWith("details?id=com.yxin.puzzled"));
		// The zh resource places the score differently, but both texts end with the store link.
		assertTrue(zh, zh.contains("42 分") && zh.endsWith("details?id=com.yxin.puzzled"));
	}
	
	@Test
	public void deviceIdComesFromTelephony() {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		// The value comes back without idling, so this call returns at once.
		assertEquals("356938035643809", BridgeJNI.getIMEI());
	}
	
	@Test
	public void loadingShowsAndGoes() {
		// Removing when no spinner is showing must not fail.
		BridgeJNI.removeLoading();
		BridgeJNI.showLoading();
		idle(0);
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		BridgeJNI.removeLoading();
		idle(0);
		assertFalse(spinner.isShowing());
	}
	
	@Test
	public void pushPostsNotificationWhenAlarmFires() throws Exception {
		// Auto-scheduling makes the shadow fire alarms once the clock reaches their time.
		ShadowAlarmManager.setAutoSchedule(true);
		BridgeJNI.pushNotification("Come back", 60);
		BridgeJNI.onTalkingDataReward(50, "level");
		idle(0);
		BridgeJNI.pushNotification("Daily prize", 3600);
		idle(0);
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// The delays 60 and 3600 give different request codes, so both alarms are kept.
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		idle(59);
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		// At 60 s the first alarm fires, and LocalPush posts a notification under id 60, the
		// delay.
		idle(1);
		Notification notification = shadowOf(notifications).getNotification(60);
		assertEquals("Come back", shadowOf(notification).getContentText());
		assertEquals(R.drawable.ic_launcher, notification.icon);
		assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// The alarm that fired is gone, and only the 3600 s one is left.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		
		// An intent with another action posts nothing, so the count stays at 1.
		new LocalPush().onReceive(activity, new Intent("other").putExtra("body", "x"));
		assertEquals(1, shadowOf(notifications).size());
		// 60 + 3540 = 3600 s, when the second alarm fires; both content intents must then open
		// without error.
		idle(3540);
		notification.contentIntent.send();
		shadowOf(notifications).getNotification(3600).contentIntent.send();
	}
	
	@Test
	public void bannerShowsAndHides() {
		View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(View.GONE, banner.getVisibility());
		BridgeJNI.showAds();
		idle(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		BridgeJNI.hideAds();
		idle(0);
		assertEquals(View.GONE, banner.getVisibility());
	}
	
	@Test
	public void interstitialWaitsForPlayTimeAndInterval() {
		assertTrue(BridgeJNI.isInterstitialReady());
		// The call runs at 0 s of play, under the 30 s minimum, so no dialog appears during the 29
		// s idle.
		BridgeJNI.showInterstritial(30, 60);
		idle(29);
		assertNull(ShadowDialog.getLatestDialog());
		idle(1);
		BridgeJNI.showInterstritial(30, 60);
		BridgeJNI.onTalkingDataPurchase(200, 3, "hint");
		idle(0);
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		// Showing uses up the ad until it is dismissed, and dismissing tells the game and reloads.
		assertFalse(BridgeJNI.isInterstitialReady());
		ad.dismiss();
		idle(0);
		assertEquals(List.of("OnHideAd()"), told);
		assertTrue(BridgeJNI.isInterstitialReady());
		idle(59);
		// The clock is now 89 s, only 59 s after the ad at 30 s, so this one is refused and the
		// latest dialog stays the old one.
		BridgeJNI.showInterstritial(30, 60);
		idle(1);
		assertSame(ad, ShadowDialog.getLatestDialog());
		// At 90 s the full 60 s have passed, and a new dialog opens.
		BridgeJNI.showInterstritial(30, 60);
		idle(0);
		assertNotSame(ad, ShadowDialog.getLatestDialog());
	}
	
	@Test
	public void videoEndsAndTellsGame() {
		assertTrue(BridgeJNI.isVideoReady());
		BridgeJNI.showVideo();
		idle(0);
		// The video ends at once with skipped false and is reloaded.
		assertEquals(List.of("OnVideoOver(false)"), told);
		assertTrue(BridgeJNI.isVideoReady());
	}
	
	@Test
	public void purchaseNeedsPaymentAndStaysOwned() throws Exception {
		BridgeJNI.GoogleItemBuy("no_ads");
		idle(0);
		BridgeJNI.GoogleItemInit("no_ads");
		idle(0);
		// An unpaid purchase fails, and the later init reports nothing because the item was never
		// stored.
		assertEquals(List.of("OnGoogleItemBuyFailed()"), told);
		Field paid = Store.class.getDeclaredField("sPaid");
		paid.setAccessible(true);
		// Reflection sets the private paid flag, and the finally block clears it so later tests
		// see an unpaid store again.
		paid.set(null, true);
		try {
			BridgeJNI.GoogleItemBuy("no_ads");
			idle(0);
		} finally {
			paid.set(null, false);
		}
		BridgeJNI.GoogleItemInit("no_ads");
		BridgeJNI.GoogleItemInit("coins");
		idle(0);
		// Ownership is kept in preferences, so init reports no_ads, while coins, never bought,
		// brings no call.
		assertEquals(List.of("OnGoogleItemBuyFailed()", "OnGoogleItemBuyOk(no_ads)", "OnGoogleItemOwned(no_ads)"), told);
	}
	
	@Test
	public void facebookLoginHandsGameToken() {
		assertFalse(BridgeJNI.isFacebookAccessTokenOk());
		BridgeJNI.loginFacebook();
		idle(0);
		assertTrue(BridgeJNI.isFacebookAccessTokenOk());
		// The token is random, so only the call's shape is checked.
		assertTrue(told.toString(), told.size() == 1 && told.get(0).matches("OnFacebookToken\\(.+\\)"));
	}
	
	@Test
	public void talkingDataLogsEvents() {
		BridgeJNI.onTalkingDataReward(50, "level");
		idle(0);
		BridgeJNI.onTalkingDataPurchase(200, 3, "hint");
		idle(0);
		// The log shows the purchase as count, unit and coin, matching the order the activity
		// passes them on.
		assertEquals(List.of("reward 50 for level", "purchase 3 hint for 200"),
				ShadowLog.getLogsForTag("TalkingData").stream().map(log -> log.msg).toList());
	}
}
