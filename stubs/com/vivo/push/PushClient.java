package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Stand-in for vivo push's PushClient (no registry serves it; the push service lies behind its
 * maker's servers). Push is supported where the phone has vivo's push service installed.
 * turnOnPush gives the app a registration id, made on the phone and kept across starts, reports
 * state 0 to the listener and hands the id to the app's OpenClientPushMessageReceiver.
 */
public class PushClient {

    private final Context context;
    private final SharedPreferences preferences;

    private PushClient(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public boolean isSupport() {
        try {
            context.getPackageManager().getPackageInfo("com.vivo.pushservice", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void initialize() {
        if (!preferences.contains("reg_id")) {
            preferences.edit().putString("reg_id", UUID.randomUUID().toString()).apply();
        }
    }

    public String getRegId() {
        return preferences.getString("reg_id", null);
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(0);
        context.sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE")
                .setPackage(context.getPackageName())
                .putExtra("reg_id", getRegId()));
    }
}
