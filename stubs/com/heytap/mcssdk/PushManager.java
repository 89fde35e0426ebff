package com.heytap.mcssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.heytap.mcssdk.callback.PushCallback;

import java.util.UUID;

/**
 * Stand-in for OPPO push's PushManager (heytap mcssdk; no registry serves it, and the push
 * service lies behind its maker's servers). Push is supported where the phone has OPPO's push
 * service installed; register gives the app a registration id, made on the phone and kept
 * across starts, through callback.onRegister(0, id).
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.heytap.mcs", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Calls back at once here; OPPO's push registers through its server later.
     */
    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences("oppo_push", Context.MODE_PRIVATE);
        if (!preferences.contains(appKey)) {
            preferences.edit().putString(appKey, UUID.randomUUID().toString()).apply();
        }
        callback.onRegister(0, preferences.getString(appKey, null));
    }
}
