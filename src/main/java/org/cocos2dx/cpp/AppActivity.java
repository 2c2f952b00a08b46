/*
 * Connects the game to Android. onCreate builds the ad, store and login helpers, adds the hidden
 * bottom banner, and then registers this activity with PublicService. The handler methods carry
 * out the game's requests, and several of them answer through BridgeJNI's static callbacks. Ads
 * are loaded at creation and loaded again after each use, so the ready checks are true again once
 * a show has finished. The interstitial gate keeps mStartTime and mLastInterstitialTime between
 * calls.
 */
package org.cocos2dx.cpp;

import java.util.Locale;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yxin.puzzled.R;
import com.zalvador.noti.LocalPush;

import stub.AdNetwork;
import stub.FacebookLogin;
import stub.Store;
import stub.TalkingData;

/**
 * The game's activity and the handler that every BridgeJNI call reaches. Results go back to the
 * game through BridgeJNI's native methods.
 */
public class AppActivity extends Activity implements GameHandlerInterface {
	
	private Handler mHandler;
	private AdNetwork mAds;
	private View mBanner;
	private Store mStore;
	private FacebookLogin mFacebook;
	private ProgressDialog mLoading;
	/**
	 * Elapsed realtime at creation, which marks the start of play time for the interstitial gate.
	 */
	private long mStartTime;
	/**
	 * Elapsed realtime of the last interstitial shown; 0 means none has been shown yet, which
	 * skips the interval check.
	 */
	private long mLastInterstitialTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bound to the main looper, so tasks from loadHandlerPostMethod run on the UI thread in
		// the order they are posted.
		mHandler = new Handler(Looper.getMainLooper());
		mStartTime = SystemClock.elapsedRealtime();
		mAds = new AdNetwork(this);
		mAds.loadInterstitial();
		mAds.loadVideo();
		mBanner = mAds.createBanner();
		mBanner.setVisibility(View.GONE);
		// No content view is set, so the banner becomes the first child of the content frame,
		// along its bottom edge.
		addContentView(mBanner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		mStore = new Store(this);
		mFacebook = new FacebookLogin();
		// Registration comes last, so a handler reached through PublicService already has every
		// helper built.
		PublicService.getInstance().setGameHandler(this);
	}
	
	/**
	 * The back key goes to the game, which decides what it does.
	 */
	@Override
	public void onBackPressed() {
		// super is not called, so the activity does not finish; the game alone decides what back
		// does.
		BridgeJNI.OnBackPressed();
	}
	
	@Override
	public void loadHandlerPostMethod(Runnable r) {
		mHandler.post(r);
	}
	
	@Override
	public void rate(String title, String message, String ok, String cancel) {
		new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				gotoLink("market://details?id=" + getPackageName());
				BridgeJNI.OnRateOk();
			}
		})
		.setNegativeButton(cancel, null)
		.show();
	}
	
	@Override
	public void gotoMore() {
		gotoLink(getString(R.string.more_games_link));
	}
	
	@Override
	public void gotoLink(String link) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
	
	/**
	 * The text is in the language that the game's locale names.
	 */
	@Override
	public void share(String locale, int score) {
		// The configuration is copied, so changing its locale leaves the activity's own resources
		// alone.
		Configuration config = new Configuration(getResources().getConfiguration());
		config.setLocale(new Locale(locale));
		String text = createConfigurationContext(config).getString(R.string.share_text, score,
				"https://play.google.com/store/apps/details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, null));
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public String getIMEI() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	@Override
	public void showAds() {
		mBanner.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void hideAds() {
		mBanner.setVisibility(View.GONE);
	}
	
	@Override
	public boolean isVideoReady() {
		return mAds.isVideoLoaded();
	}
	
	@Override
	public void showVideo() {
		mAds.showVideo(new AdNetwork.VideoListener() {

			@Override
			public void onVideoEnd(boolean skipped) {
				BridgeJNI.OnVideoOver(skipped);
				// Reloaded after each end, so isVideoReady is true again for the next request.
				mAds.loadVideo();
			}
		});
	}
	
	@Override
	public boolean isInterstitialReady() {
		return mAds.isInterstitialLoaded();
	}
	
	/**
	 * Shows one only once the game has run nMinOverTime seconds and interval seconds have passed
	 * since the last one shown.
	 */
	@Override
	public boolean showGameInterstitialAd(int nMinOverTime, int interval) {
		long now = SystemClock.elapsedRealtime();
		// Seconds are multiplied by 1000L to compare in long milliseconds. With 30 and 60, a call
		// 29 s after creation is refused, a call at 30 s shows one, a call at 89 s is refused (59
		// s gap), and a call at 90 s shows the next.
		if (!mAds.isInterstitialLoaded() || now - mStartTime < nMinOverTime * 1000L
				|| (mLastInterstitialTime > 0 && now - mLastInterstitialTime < interval * 1000L)) {
			return false;
		}
		// The time is stored before showing, so the interval counts from when the ad opens.
		mLastInterstitialTime = now;
		mAds.showInterstitial(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				BridgeJNI.OnHideAd();
				// The dismissal tells the game, then loads a new ad, since showing one clears the
				// loaded flag.
				mAds.loadInterstitial();
			}
		});
		return true;
	}
	
	/**
	 * The delay is also the push's id and request code, so pushes with different delays keep apart.
	 */
	@Override
	public void pushNotification(String text, int delaySecond) {
		Intent intent = new Intent(this, LocalPush.class).setAction("com.yxin.puzzled.noti")
				.putExtra("body", text).putExtra("id", delaySecond);
		// With FLAG_UPDATE_CURRENT, a second push with the same delay gets the same PendingIntent
		// with the new text, so its alarm replaces the earlier one.
		PendingIntent pi = PendingIntent.getBroadcast(this, delaySecond, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Wall-clock time plus the delay, e.g. 60 fires one minute after the call.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySecond * 1000L, pi);
	}
	
	@Override
	public void GoogleItemInit(String item) {
		// Nothing is reported for an item that is not owned.
		if (mStore.isOwned(item)) {
			BridgeJNI.OnGoogleItemOwned(item);
		}
	}
	
	@Override
	public void GoogleItemBuy(String item) {
		if (mStore.buy(item)) {
			BridgeJNI.OnGoogleItemBuyOk(item);
		} else {
			BridgeJNI.OnGoogleItemBuyFailed();
		}
	}
	
	@Override
	public void showLoading() {
		// Any earlier spinner is dismissed first, so at most one stays referenced.
		removeLoading();
		mLoading = ProgressDialog.show(this, null, null, true);
	}
	
	@Override
	public void removeLoading() {
		// The null check lets this run when no spinner is showing.
		if (mLoading != null) {
			mLoading.dismiss();
			mLoading = null;
		}
	}
	
	@Override
	public void loginFacebook() {
		BridgeJNI.OnFacebookToken(mFacebook.logIn());
	}
	
	@Override
	public boolean isFacebookAccessTokenOk() {
		return mFacebook.getAccessToken() != null;
	}
	
	@Override
	public void onTalkingDataReward(int coin, String strReason) {
		TalkingData.onReward(coin, strReason);
	}
	
	@Override
	public void onTalkingDataPurchase(int coin, int countOfUnit, String strUnit) {
		// The arguments are passed in a different order: unit, count, then coin.
		TalkingData.onPurchase(strUnit, countOfUnit, coin);
	}
}
