package stub;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Play store's billing, which can't be had here. It answers unpaid, so a purchase
 * fails; only the tests set it to paid. What is bought stays owned, kept in the app's preferences.
 */
public class Store {
	
	private static boolean sPaid = false;
	
	private final SharedPreferences mOwned;
	
	public Store(Context context) {
		mOwned = context.getSharedPreferences("store", Context.MODE_PRIVATE);
	}
	
	public boolean isOwned(String sku) {
		return mOwned.getBoolean(sku, false);
	}
	
	public boolean buy(String sku) {
		if (sPaid) {
			mOwned.edit().putBoolean(sku, true).apply();
		}
		return sPaid;
	}
}
