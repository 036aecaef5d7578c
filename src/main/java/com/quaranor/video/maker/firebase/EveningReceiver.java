package com.quaranor.video.maker.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaranor.video.maker.R;

/**
 * Fired by the daily alarm HomeActivity sets for 18:00; posts the evening reminder.
 */
public class EveningReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderNotification.show(context, context.getString(R.string.evening_reminder));
    }
}
