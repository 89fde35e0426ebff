package com.huawei.hms.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Huawei HMS push's HmsMessaging (no registry serves it; the push service lies
 * behind its maker's servers): it keeps the app's auto-init flag on the phone. Tokens reach the
 * app through HmsMessageService.onNewToken, which a test calls in HMS's place.
 */
public class HmsMessaging {

    private final SharedPreferences preferences;

    private HmsMessaging(Context context) {
        preferences = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE);
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public boolean isAutoInitEnabled() {
        return preferences.getBoolean("auto_init", false);
    }

    public void setAutoInitEnabled(boolean enabled) {
        preferences.edit().putBoolean("auto_init", enabled).apply();
    }
}
