/*
 * Shows centered custom toasts. The image toast is built fresh on each call. The text toast is
 * cached in this object and reused, so repeated calls only change its message.
 */
package cn.drararix.wld.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cn.drararix.wld.R

object ToastUtils {
    private var toastText: Toast? = null

    fun showImageToast(context: Context, message: String, res: Int) {
        // Inflated with a null parent, so layout params on the layout's root view are not applied.
        val view = LayoutInflater.from(context).inflate(
            R.layout.toast_image_layout,
            null
        )
        val tv: TextView = view.findViewById(R.id.tv_message)
        val ivImg: ImageView = view.findViewById(R.id.iv)
        // The resource is set as the background, not the image source, so it stretches to the
        // ImageView's bounds.
        ivImg.setBackgroundResource(res)
        tv.text = message
        val toast = Toast(context)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_LONG
        toast.view = view
        toast.show()
    }

    /**
     * One cached toast is reused: later calls only swap the text, so rapid calls update a single
     * toast. It is built on the application context, so no activity is held by it.
     */
    fun showTextToast(context: Context, message: String) {
        // Gravity, duration and view are set only here, on the first call. Later calls keep them
        // and change only the text.
        if (toastText == null) {
            val view = LayoutInflater.from(context.applicationContext).inflate(
                R.layout.layout_toast_text,
                null
            )
            val tv: TextView = view.findViewById(R.id.tv_message)
            tv.text = message
            toastText = Toast(context.applicationContext)
            toastText?.setGravity(Gravity.CENTER, 0, 0)
            toastText?.duration = Toast.LENGTH_SHORT
            toastText?.view = view
        } else {
            val textView = toastText?.view?.findViewById<TextView>(R.id.tv_message)
            textView?.text = message
        }
        toastText!!.show()
    }
}
