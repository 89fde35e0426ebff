package cn.drararix.wld.util

import android.content.res.Resources

object ScreenUtils {

    /** The screen's width in pixels. */
    fun getScreenWidth(): Int {
        // The system resources give the display's width, not that of any activity's window.
        return Resources.getSystem().displayMetrics.widthPixels
    }
}
