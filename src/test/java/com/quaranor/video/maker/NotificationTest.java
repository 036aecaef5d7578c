/*
 * Checks three paths. A push message handed to the messaging service posts a notification titled
 * with the app name, and tapping it opens home with that message's AnotherActivity value. Setting
 * up home schedules two daily alarms on the hour, at 9 and 18, whose receivers post the morning
 * and evening reminders. With REMOVE_ADS stored as true, neither notifications nor alarms appear.
 * The helpers read what the shadowed NotificationManager and AlarmManager recorded and unwrap
 * PendingIntents to the intents they hold.
 */
package com.quaranor.video.maker;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.appizona.yehiahd.fastsave.FastSave;
import com.quaranor.video.maker.firebase.EveningReceiver;
import com.quaranor.video.maker.firebase.MorningReceiver;
import com.quaranor.video.maker.firebase.MyFireBaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * One application context serves as the expected-string source and the source of both system
     * services.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void pushMessagePostsNotificationThatOpensHome() {
        pushMessage("New effects are here", "promo");

        Notification notification = latestNotification();
        assertEquals("New effects are here", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The content intent's saved intent shows which activity the tap starts and with which
        // extras.
        Intent opens = opens(notification.contentIntent);
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("promo", opens.getStringExtra("AnotherActivity"));

        // A second message before the first is tapped: each notification opens with its own value.
        pushMessage("Summer sale", "sale");
        // Both posted notifications are checked; a PendingIntent shared by them, with extras
        // replaced by the second message, would fail on the promo one.
        for (Notification posted : shadowOf(notificationManager()).getAllNotifications()) {
            boolean sale = posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString().equals("Summer sale");
            assertEquals(sale ? "sale" : "promo", opens(posted.contentIntent).getStringExtra("AnotherActivity"));
        }
    }

    @Test
    public void homeSetsMorningAndEveningRemindersThatOpenHome() {
        Robolectric.setupActivity(HomeActivity.class);
        List<ScheduledAlarm> alarms = shadowOf(alarmManager()).getScheduledAlarms();
        Map<Integer, String> receiverAtHour = new HashMap<>();
        for (ScheduledAlarm alarm : alarms) {
            // Calendar uses the default time zone, so the hours checked below are local hours.
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(0, at.get(Calendar.MINUTE));
            // Each alarm repeats once a day.
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            String receiver = opens(alarm.operation).getComponent().getClassName();
            // Keyed by hour, two alarms at one hour would collapse, which is why the count is
            // checked separately.
            receiverAtHour.put(at.get(Calendar.HOUR_OF_DAY), receiver);

            // Delivers the alarm's broadcast; the looper is idled so the receiver's posting work
            // runs before reading.
            shadowOf(alarmManager()).fireAlarm(alarm);
            ShadowLooper.idleMainLooper();
            // latestNotification requires exactly one posted notification, so the second reminder
            // has to replace the first rather than add another.
            Notification notification = latestNotification();
            boolean morning = receiver.equals(MorningReceiver.class.getName());
            assertEquals(app.getString(morning ? R.string.morning_reminder : R.string.evening_reminder),
                    notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(HomeActivity.class.getName(), opens(notification.contentIntent).getComponent().getClassName());
        }
        assertEquals(2, alarms.size());
        assertEquals(Map.of(9, MorningReceiver.class.getName(), 18, EveningReceiver.class.getName()), receiverAtHour);
    }

    @Test
    public void noPushNotificationAndNoRemindersWhenAdsRemoved() {
        // Stored before both the push and the home setup so each path sees ads removed.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        pushMessage("New effects are here", "promo");
        Robolectric.setupActivity(HomeActivity.class);
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
        assertTrue(shadowOf(alarmManager()).getScheduledAlarms().isEmpty());
    }

    private void pushMessage(String message, String anotherActivity) {
        // The service is expected to read message and AnotherActivity from its start intent;
        // startCommand passes flags 0 and start id 1.
        Intent intent = new Intent(app, MyFireBaseMessagingService.class)
                .putExtra("message", message).putExtra("AnotherActivity", anotherActivity);
        Robolectric.buildService(MyFireBaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private Notification latestNotification() {
        List<Notification> posted = shadowOf(notificationManager()).getAllNotifications();
        // Fails if more or fewer than one notification is posted, which is stricter than just
        // taking the newest.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static Intent opens(PendingIntent pendingIntent) {
        // Robolectric keeps the intent a PendingIntent was built from; this returns it without
        // sending.
        return shadowOf(pendingIntent).getSavedIntent();
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }
}
