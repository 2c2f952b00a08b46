package stub;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad network's SDK, which can't be had here. Its banner is a plain dark bar with
 * the word "Ad", its interstitial a dialog that shows the same bar, and its rewarded video shows
 * nothing and ends at once, watched to the end. An ad is ready once loaded and used up when shown.
 */
public class AdNetwork {
	
	/**
	 * Told when a rewarded video ends.
	 */
	public interface VideoListener {
		public void onVideoEnd(boolean skipped);
	}
	
	private final Context mContext;
	private boolean mInterstitialLoaded;
	private boolean mVideoLoaded;
	
	public AdNetwork(Context context) {
		mContext = context;
	}
	
	public View createBanner() {
		TextView banner = new TextView(mContext);
		banner.setText("Ad");
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.DKGRAY);
		banner.setGravity(Gravity.CENTER);
		banner.setMinHeight(100);
		return banner;
	}
	
	public void loadInterstitial() {
		mInterstitialLoaded = true;
	}
	
	public boolean isInterstitialLoaded() {
		return mInterstitialLoaded;
	}
	
	public void showInterstitial(DialogInterface.OnDismissListener onClosed) {
		mInterstitialLoaded = false;
		Dialog dialog = new Dialog(mContext);
		dialog.setContentView(createBanner());
		dialog.setOnDismissListener(onClosed);
		dialog.show();
	}
	
	public void loadVideo() {
		mVideoLoaded = true;
	}
	
	public boolean isVideoLoaded() {
		return mVideoLoaded;
	}
	
	public void showVideo(VideoListener listener) {
		mVideoLoaded = false;
		listener.onVideoEnd(false);
	}
}
