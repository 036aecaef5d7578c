package com.quaranor.video.maker.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.quaranor.video.maker.HomeActivity;
import com.quaranor.video.maker.R;

/**
 * Posts the daily reminder of MorningReceiver and EveningReceiver: the app name as title, the
 * given text, opening HomeActivity. A new reminder replaces the one still shown.
 */
class ReminderNotification {

    private static final String CHANNEL_ID = "id_reminder";
    private static final int NOTIFICATION_ID = 1000;

    static void show(Context context, String message) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setSmallIcon(R.drawable.ic_state_notify);
        mBuilder.setContentTitle(context.getString(R.string.app_name));
        mBuilder.setContentText(message);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
