package stub;

import android.util.Log;

/**
 * Stand-in for TalkingData's analytics, which can't be had here: it writes each event to the
 * Android log under the tag "TalkingData".
 */
public class TalkingData {
	
	private static final String TAG = "TalkingData";
	
	public static void onReward(int coin, String reason) {
		Log.i(TAG, "reward " + coin + " for " + reason);
	}
	
	public static void onPurchase(String item, int count, int coin) {
		Log.i(TAG, "purchase " + count + " " + item + " for " + coin);
	}
}
