/*
 * Turns a broadcast carrying a text body and an integer id into a notification that opens
 * AppActivity when tapped. onReceive accepts one action string and hands the extras to
 * addAppNotify, which can also be called directly. The id is both the notification id and the
 * PendingIntent request code, so each id keeps its own notification and tap intent.
 */
package com.zalvador.noti;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.yxin.puzzled.R;

import org.cocos2dx.cpp.AppActivity;

public class LocalPush extends BroadcastReceiver {

	private static final String TAG = "LocalPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		String strAct = "com.yxin.puzzled.noti";
		// Any other action, or no action, is ignored; equals is called on the constant, so a null
		// action just fails the test.
		if (strAct.equals(intent.getAction())) {
			String body = intent.getStringExtra("body");
            // A missing id extra gives 0, so every such notification shares slot 0 and replaces
            // the previous one.
            int id = intent.getIntExtra("id", 0);
            addAppNotify(context, body, id);

		}
	}

	@SuppressWarnings("deprecation")
	public static void addAppNotify(Context ctx, String body, int id) {


		Intent intent = new Intent(ctx, AppActivity.class);
		// If AppActivity is already in the task, the activities above it are closed rather than a
		// second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_ONE_SHOT lets this tap intent be sent only once; the id keeps one per notification.
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, id, intent, PendingIntent.FLAG_ONE_SHOT);


		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ctx)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentTitle("")
		.setContentText(body)
		.setAutoCancel(true)
		.setSound(defaultSoundUri)
		.setContentIntent(pendingIntent);

		NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again with an id already shown replaces that notification instead of adding
		// another.
		notificationManager.notify(id, notificationBuilder.build());

	}

}
