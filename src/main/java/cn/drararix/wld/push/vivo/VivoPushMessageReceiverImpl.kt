/*
 * Receives vivo push callbacks. Notification clicks are ignored, and the registration id is only
 * logged, never passed to setRegId, so vivo ids from here do not reach Flutter.
 */
package cn.drararix.wld.push.vivo

import android.content.Context
import android.util.Log
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver

class VivoPushMessageReceiverImpl: OpenClientPushMessageReceiver() {

    override fun onNotificationMessageClicked(context: Context, msg: UPSNotificationMessage) {

    }


    override fun onReceiveRegId(context: Context?, regId: String?) {
        Log.d("VIVO--onReceiveRegId", regId)
    }
}
