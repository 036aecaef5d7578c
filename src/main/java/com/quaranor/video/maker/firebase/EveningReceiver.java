package com.quaranor.video.maker.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EveningReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
