/*
 * Handles Xiaomi push callbacks. A notification click reopens MainActivity with the message title
 * and three extras. A successful register command passes the returned id to setRegId as XIAOMI,
 * which forwards it to Flutter once loaded.
 */
package cn.drararix.wld.push.xiaomi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import cn.jpush.android.api.JPushInterface
import cn.drararix.wld.MainActivity
import cn.drararix.wld.push.PushType
import cn.drararix.wld.push.setRegId
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class XiaoMiPushMessageReceiver: PushMessageReceiver() {

    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        Log.v("123123", "onNotificationMessageClicked is called. $message")

        try {

            val intent = Intent(context, MainActivity::class.java)
            val bundle = Bundle()
            bundle.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, message.title)
            // A key missing from extra gives null, so the bundle holds a null string for it.
            bundle.putString("resource",message.extra["resource"])
            bundle.putString("resourceType",message.extra["resourceType"])
            bundle.putString("messageId",message.extra["messageId"])
            intent.putExtras(bundle)
            // NEW_TASK is required when starting an activity from a receiver context. CLEAR_TOP
            // clears activities above an existing MainActivity instead of stacking a new copy on
            // top.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)

        }catch (e:Throwable) {

        }
    }

    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
        val command = message.command
        val arguments = message.commandArguments

        if (MiPushClient.COMMAND_REGISTER == command) {
            // A result code of 0 is treated as success, and the first command argument is then
            // read as the registration id.
            if (message.resultCode.toInt() == 0) {
                val regId = arguments[0]
                setRegId(regId, PushType.XIAOMI)

            }
        }
    }

}
