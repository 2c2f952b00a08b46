/*
 * Static bridge between the native game code and the Android side: the native declarations are
 * callbacks into native code, and the other methods forward game requests to the
 * GameHandlerInterface held by the PublicService singleton. Queries that return a value call the
 * handler at once on the caller's thread. Every void request instead wraps its call in a Runnable
 * and hands it to the handler's loadHandlerPostMethod, so the work runs wherever that handler runs
 * posted code. The static fields only record the latest arguments; the posted calls never read
 * them.
 */
package org.cocos2dx.cpp;

public class BridgeJNI {
	
	/**
	 * The static fields keep the last call's arguments. Each Runnable passes on its own call's
	 * arguments, so a later call cannot change what an earlier Runnable passes on.
	 */
	static int score_param = 0;
	/**
	 * int_para1 is written by showInterstritial with the minimum time and by both onTalkingData
	 * methods with the coin count, so it holds whichever ran last; int_para2 likewise mixes the
	 * interval and the unit count.
	 */
	static int int_para1 = 0;
	static int int_para2 = 0;
	
	/**
	 * Records both arguments, then posts a Runnable that forwards the same two values to
	 * showGameInterstitialAd.
	 */
	public static void showInterstritial(int nMinOverTime, int nInterval) {
		
		int_para1 = nMinOverTime;
		int_para2 = nInterval;
		PublicService pubService = PublicService.getInstance();
		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				
				// The handler is looked up again inside run instead of reusing the outer one, so
				// the call goes to whichever handler PublicService holds when the Runnable
				// executes.
				PublicService pubService = PublicService.getInstance();
				GameHandlerInterface act = pubService.getGameHandler();
				
				if(!act.showGameInterstitialAd(nMinOverTime, nInterval)) {
					
				  
				}
				
			}
			
		};
		
		// getGameHandler is also called here, so if it returns null this line throws
		// NullPointerException before anything is posted.
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
	
	
	public static void showVideo() {
		
		PublicService pubService = PublicService.getInstance();
		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				
				PublicService pubService = PublicService.getInstance();
				GameHandlerInterface act = pubService.getGameHandler();
				
				act.showVideo();
			}
			
		};
		
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
	
	/**
	 * Unlike the posting methods, this runs on the caller's thread and returns the handler's
	 * answer directly, reflecting its state at the moment of the call.
	 */
	public static boolean isVideoReady() {
		PublicService pubService = PublicService.getInstance();
		GameHandlerInterface act = pubService.getGameHandler();
		return act.isVideoReady();
	}
	
	public static boolean isInterstitialReady() {
		PublicService pubService = PublicService.getInstance();
		GameHandlerInterface act = pubService.getGameHandler();
		return act.isInterstitialReady();
	}
	
	/**
	 * Declared native: their bodies come from native code, and calling one before the native
	 * library provides it throws UnsatisfiedLinkError. They pass events back to native code, each
	 * with at most one argument.
	 */
	public native static void OnFacebookToken(String token);
	
	public native static void OnRateOk();
	
	public native static void OnVideoOver(boolean bIsSkip);
	
	public native static void OnHideAd();
	
	public native static void OnBackPressed();
	
	public native static void OnGoogleItemOwned(String strSku);
	
	public native static void OnGoogleItemBuyOk(String strSku);
	
	public native static void OnGoogleItemBuyFailed();
	
	/**
	 * The last rate call's arguments. Each new call overwrites all four.
	 */
	static String rate_strTitle;
	static String rate_strMsg;
	static String rate_strOk;
	static String rate_strCancel;
	
	/**
	 * Title, message and the two button labels reach the handler's rate in the same order.
	 */
	public static void rate(String strTitle, String strMsg, String strOk, String strCancel) {
		
		 rate_strTitle = strTitle;
		 rate_strMsg = strMsg;
		 rate_strOk = strOk;
		 rate_strCancel = strCancel;
		 
		 PublicService pubService = PublicService.getInstance();
		 
		 Runnable r1 = new Runnable() {

			@Override
			public void run () {
				PublicService pubService = PublicService.getInstance();
				GameHandlerInterface act = pubService.getGameHandler();
				
				act.rate(strTitle, strMsg, strOk, strCancel);
			}
					
		};
		
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
	
	public static void gotoMore() {
		PublicService pubService = PublicService.getInstance();
		
		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				PublicService pubService = PublicService.getInstance();
				GameHandlerInterface act = pubService.getGameHandler();
				act.gotoMore();
			}
		};
		
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
	
	static String gotoLink_str;
	
	public static void gotoLink( String link) {
		
		gotoLink_str = link;
		PublicService pubService = PublicService.getInstance();
		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				PublicService pubService = PublicService.getInstance();
				GameHandlerInterface act = pubService.getGameHandler();
				act.gotoLink(link);
			}
		};
		
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
	
	public static void showAds() {
		
		PublicService pubService = PublicService.getInstance();
		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				PublicService pubService = PublicService.getInstance();
				GameHandlerInterface act = pubService.getGameHandler();
				act.showAds();
			}
			
		};
		
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
	
	
	public static void hideAds() {
		
		PublicService pubService = PublicService.getInstance();
		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				PublicService pubService = PublicService.getInstance();
				GameHandlerInterface act = pubService.getGameHandler();
				act.hideAds();
			}
			
		};
		
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
	
	static String share_locale;
	
	/**
	 * score_param is shared with pushNotification, which stores its delay there, so after both
	 * calls it holds whichever value was written last.
	 */
	public static void share(String locale, int score) {
		
		share_locale = locale;
		score_param = score;
		PublicService pubService = PublicService.getInstance();
		
		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				
				PublicService pubService = PublicService.getInstance();
				GameHandlerInterface act = pubService.getGameHandler();
				
				act.share(locale, score);
			}
			
		};
		pubService.getGameHandler().loadHandlerPostMethod(r1);
		
	}
	
	static String pushMessage_strText;
	
	/**
	 * nDelaySeconds reaches the handler's pushNotification unchanged; no delay is applied here.
	 */
	public static void pushNotification(String strText, int nDelaySeconds) {
		
		pushMessage_strText = strText;
		score_param = nDelaySeconds;
		PublicService pubService = PublicService.getInstance();
		
		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				PublicService pubService = PublicService.getInstance();
				GameHandlerInterface act = pubService.getGameHandler();
				act.pushNotification(strText, nDelaySeconds);
			}
			
		};
		
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
	
	/**
	 * Synchronous like the readiness checks; the string is whatever the handler returns, with no
	 * check or caching here.
	 */
	public static String getIMEI() {
				
		PublicService pubService = PublicService.getInstance();
		GameHandlerInterface act = pubService.getGameHandler();
		return act.getIMEI();
	}
	
	static String GoogleItemBuy_str;
	/**
	 * sku goes unchanged to the handler's GoogleItemBuy once the posted Runnable runs.
	 */
	public static void GoogleItemBuy(String sku) {
		
		GoogleItemBuy_str = sku;
		PublicService pubService = PublicService.getInstance();
		
		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				PublicService pubService = PublicService.getInstance();
				GameHandlerInterface act = pubService.getGameHandler();
				act.GoogleItemBuy(sku);
			}
			
		};
		
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
	
	static String GoogleItemInit_str;
	public static void GoogleItemInit(String item) {
		
		GoogleItemInit_str = item;
		PublicService pubService = PublicService.getInstance();
		
		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				PublicService pubService = PublicService.getInstance();
				GameHandlerInterface act = pubService.getGameHandler();
				act.GoogleItemInit(item);
				}
			
		};
		
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
		
	/**
	 * Each call posts its own Runnable, so two showLoading calls lead to two handler calls, with
	 * no counting or merging here.
	 */
	public static void showLoading() {
		PublicService pubService = PublicService.getInstance();
		
		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				PublicService pubService = PublicService.getInstance();
				GameHandlerInterface act = pubService.getGameHandler();

				act.showLoading();
			}
			
		};
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
		
	public static void removeLoading() {
		PublicService pubService = PublicService.getInstance();
		
		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				PublicService pubService = PublicService.getInstance();
				GameHandlerInterface act = pubService.getGameHandler();

				act.removeLoading();
			}
			
		};
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
	
	public static void loginFacebook() {
		PublicService pubService = PublicService.getInstance();
		
		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				PublicService pubService = PublicService.getInstance();
				GameHandlerInterface act = pubService.getGameHandler();

				act.loginFacebook();
			}
			
		};
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
	
	public static boolean isFacebookAccessTokenOk() {
		PublicService pubService = PublicService.getInstance();
    	GameHandlerInterface act = pubService.getGameHandler();
    	return act.isFacebookAccessTokenOk();
	}
	
	/**
	 * coin and strReason are forwarded unchanged; the int_para1 and pushMessage_strText writes
	 * overwrite values left by other methods.
	 */
	public static void onTalkingDataReward(int coin, String strReason) {
		int_para1 = coin;
		pushMessage_strText = strReason;
		PublicService pubService = PublicService.getInstance();
		
		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				PublicService pubService = PublicService.getInstance();
				GameHandlerInterface act = pubService.getGameHandler();

				act.onTalkingDataReward(coin, strReason);
			}
			
		};
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
	
	/**
	 * All three arguments reach onTalkingDataPurchase in the same order; int_para1, int_para2 and
	 * pushMessage_strText are overwritten as a side effect.
	 */
	public static void onTalkingDataPurchase(int coin, int countOfUnit, String strUnit) {
		int_para1 = coin;
		int_para2 = countOfUnit;
		pushMessage_strText = strUnit;
		PublicService pubService = PublicService.getInstance();
		
		Runnable r1 = new Runnable() {

			@Override
			public void run() {
				PublicService pubService = PublicService.getInstance();
				GameHandlerInterface act = pubService.getGameHandler();

				act.onTalkingDataPurchase(coin, countOfUnit, strUnit);
			}
			
		};
		pubService.getGameHandler().loadHandlerPostMethod(r1);
	}
	
}
