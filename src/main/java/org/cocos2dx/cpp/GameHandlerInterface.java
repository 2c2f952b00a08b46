/*
 * Declares the platform services the bridge forwards to: sharing, rating, links, device id, ads,
 * notifications, in-app items, a loading indicator, login and analytics events. BridgeJNI calls
 * the boolean and String methods directly and every other void one through a Runnable passed to
 * loadHandlerPostMethod.
 */
package org.cocos2dx.cpp;

public interface GameHandlerInterface {
	public void share(String locale, int score);
	public void rate(String title, String message, String ok, String cancel);
	public void gotoMore();
	public void gotoLink(String link);
	public String getIMEI();
	/* Ads */
	public void showAds();
	public void hideAds();
	
	public boolean isVideoReady();
	public void showVideo();
	
	public boolean isInterstitialReady();
	public boolean showGameInterstitialAd(int nMinOverTime, int interval);
	
	/* Push */
	public void pushNotification(String text, int delaySecond);
	
	public void GoogleItemInit(String item);
	public void GoogleItemBuy(String item);
	
	public void showLoading();
	public void removeLoading();
	public void loadHandlerPostMethod(Runnable r);
	
	public void loginFacebook();
	public boolean isFacebookAccessTokenOk();
	public void onTalkingDataReward(int coin, String strReason);
	public void onTalkingDataPurchase(int coin, int countOfUnit, String strUnit);
}
