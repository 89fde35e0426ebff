package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the JPush Android SDK's JPushInterface (no registry serves it; the push service
 * lies behind its maker's servers). init registers the app: it makes a registration id on the
 * phone and keeps it across starts; getRegistrationID returns it, or "" before init.
 */
public class JPushInterface {

    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_TITLE";

    private static final String REGISTRATION_ID = "registration_id";

    /**
     * The id exists once this returns here; JPush's own comes later from its server.
     */
    public static void init(Context context) {
        SharedPreferences preferences = preferences(context);
        if (!preferences.contains(REGISTRATION_ID)) {
            preferences.edit().putString(REGISTRATION_ID, UUID.randomUUID().toString()).apply();
        }
    }

    public static String getRegistrationID(Context context) {
        return preferences(context).getString(REGISTRATION_ID, "");
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }
}
