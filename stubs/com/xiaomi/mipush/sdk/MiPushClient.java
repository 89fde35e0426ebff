package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for Xiaomi MiPush's MiPushClient (no registry serves it; the push service lies behind
 * its maker's servers). registerPush registers the app: it makes a registration id on the phone,
 * kept across starts, and hands it to the app's PushMessageReceiver as a register command result.
 */
public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences preferences = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        String regId = preferences.getString(appId, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            preferences.edit().putString(appId, regId).apply();
        }
        ArrayList<String> arguments = new ArrayList<>();
        arguments.add(regId);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra("command", COMMAND_REGISTER)
                .putStringArrayListExtra("commandArguments", arguments)
                .putExtra("resultCode", 0L));
    }
}
