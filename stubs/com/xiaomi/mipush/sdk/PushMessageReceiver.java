package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Xiaomi MiPush's PushMessageReceiver (no registry serves it): a BroadcastReceiver
 * that turns MiPushClient's command results into onCommandResult. MiPush's notification taps
 * (onNotificationMessageClicked) are called by a test in its place.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        onCommandResult(context, new MiPushCommandMessage(intent.getStringExtra("command"),
                intent.getStringArrayListExtra("commandArguments"), intent.getLongExtra("resultCode", -1)));
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
