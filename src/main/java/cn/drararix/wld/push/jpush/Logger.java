/*
 * Wraps the five android.util.Log levels behind one constant switch. Each method forwards tag and
 * message to the matching Log call only while LOG_ENABLE is true, so setting it false silences
 * every call routed through here.
 */
package cn.drararix.wld.push.jpush;

import android.util.Log;

/**
 * 功能： Used for:日志输出统一调用类，通过LOG_ENABLE标志量控制日志是否显示在控制台
 */
public class Logger {

    private static final boolean LOG_ENABLE = true;

    public static void i(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.e(tag, msg);
        }
    }
}
