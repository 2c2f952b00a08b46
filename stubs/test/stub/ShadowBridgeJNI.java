package stub;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.BridgeJNI;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native library, which can't be had here: a Robolectric shadow of
 * BridgeJNI's native methods that records what the game was told, one "Method(arguments)" entry a
 * call.
 */
@Implements(BridgeJNI.class)
public class ShadowBridgeJNI {
	
	public static final List<String> told = new ArrayList<String>();
	
	@Implementation
	protected static void OnFacebookToken(String token) {
		told.add("OnFacebookToken(" + token + ")");
	}
	
	@Implementation
	protected static void OnRateOk() {
		told.add("OnRateOk()");
	}
	
	@Implementation
	protected static void OnVideoOver(boolean bIsSkip) {
		told.add("OnVideoOver(" + bIsSkip + ")");
	}
	
	@Implementation
	protected static void OnHideAd() {
		told.add("OnHideAd()");
	}
	
	@Implementation
	protected static void OnBackPressed() {
		told.add("OnBackPressed()");
	}
	
	@Implementation
	protected static void OnGoogleItemOwned(String strSku) {
		told.add("OnGoogleItemOwned(" + strSku + ")");
	}
	
	@Implementation
	protected static void OnGoogleItemBuyOk(String strSku) {
		told.add("OnGoogleItemBuyOk(" + strSku + ")");
	}
	
	@Implementation
	protected static void OnGoogleItemBuyFailed() {
		told.add("OnGoogleItemBuyFailed()");
	}
}
