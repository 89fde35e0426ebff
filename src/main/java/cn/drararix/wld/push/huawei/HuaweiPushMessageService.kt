/*
 * Receives HMS push callbacks and acts only on a new token. The token is handed to setRegId as a
 * HUAWEI id, which forwards it to Flutter once Flutter has loaded.
 */
package cn.drararix.wld.push.huawei

import cn.drararix.wld.push.PushType
import cn.drararix.wld.push.setRegId
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

class HuaweiPushMessageService : HmsMessageService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)
    }

    override fun onNewToken(regId: String) {
        setRegId(regId, PushType.HUAWEI)
        super.onNewToken(regId)
    }

    override fun onTokenError(e: Exception?) {
        super.onTokenError(e)
    }
}
