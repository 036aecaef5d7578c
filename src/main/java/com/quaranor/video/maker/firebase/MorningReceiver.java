package com.quaranor.video.maker.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaranor.video.maker.R;

/**
 * Fired by the daily alarm HomeActivity sets for 9:00; posts the morning reminder.
 */
public class MorningReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderNotification.show(context, context.getString(R.string.morning_reminder));
    }
}
