/*
 * Receives Firebase Cloud Messaging messages and turns each into a notification that opens
 * HomeActivity when tapped. onMessageReceived logs the sender and payload, reads the text and the
 * AnotherActivity value from the data map, and passes them with the launcher bitmap to
 * sendNotification unless the stored REMOVE_ADS flag is set. sendNotification registers a channel
 * on Android O and later, builds the notification under a random id that is also the PendingIntent
 * request code, and posts it. getBitmapfromUrl separately fetches and decodes an image over HTTP.
 */
package com.quaranor.video.maker.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quaranor.video.maker.HomeActivity;
import com.quaranor.video.maker.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFireBaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMessageService";
    /**
     * Set only by sendNotification on Android O and later; on older versions it stays null and the
     * builder gets no channel.
     */
    String channel_id;
    /**
     * Overwritten with the launcher bitmap on every message, then passed on as the large icon.
     */
    Bitmap bitmap;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // A key missing from the data map gives null here, and that null is passed on unchanged.
        String title = remoteMessage.getData().get("message");
        String icon = remoteMessage.getData().get("image");
        String AnotherActivity = remoteMessage.getData().get("AnotherActivity");

        try {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

            // FastSave needs init with a context before getInstance is used, so it runs on every
            // message ahead of the REMOVE_ADS check.
            FastSave.init(getApplicationContext());
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                sendNotification(title, bitmap, AnotherActivity);
            }
        } catch (Exception error) {
            // Any failure while decoding the icon or building the notification is logged here
            // rather than thrown out of the service.
            error.printStackTrace();

            Log.e("Notification:", "App Crash!");
        }
    }

    private void sendNotification(String messageBody, Bitmap icon, String AnotherActivity) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        NotificationManager Notifi_M;
        // Channels exist only from Android O; creating one with an id that already exists adds no
        // second channel, so this runs for each message.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Notifi_M = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            channel_id = "id_product";
            NotificationChannel notificationChannel = new NotificationChannel(channel_id, "Product", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Notifications regarding our products");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            Notifi_M.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId(channel_id);

        }


        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AnotherActivity", AnotherActivity);
        // The id is drawn from 0..999. Two messages that draw the same id replace each other's
        // notification. As the request code it gives each notification its own PendingIntent, so
        // each carries its own extra; FLAG_ONE_SHOT lets it be sent only once.
        int notification_id = getRandomInteger(1000, 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notification_id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int notificationIcon = getNotificationIcon();
        mBuilder.setLargeIcon(icon);
        mBuilder.setSmallIcon(notificationIcon);
        // The title is always the app name, while the payload's message fills both the collapsed
        // text and the expanded BigTextStyle text.
        mBuilder.setContentTitle(getString(R.string.app_name));
        mBuilder.setContentText(messageBody);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(defaultSoundUri);


        mBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(notification_id /* ID of notification */, mBuilder.build());
    }

    /**
     * Adds minimum to the truncated product of Math.random() and the span, so the upper bound is
     * excluded: with (1000, 0) a draw of 0.4567 gives 456.
     */
    public int getRandomInteger(int maximum, int minimum) {
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }

    private int getNotificationIcon() {
        // From Lollipop on, ic_state_notify is the small icon; older versions use the launcher
        // icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_state_notify : R.drawable.ic_launcher;
    }

    /**
     * Does blocking network I/O, so it must not be called on the main thread; a bad URL, a failed
     * connection or an undecodable stream all return null.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

}
