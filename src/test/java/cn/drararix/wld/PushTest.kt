/*
 * Checks how MyApp picks a push service by phone brand, falling back to JPush where the vivo or
 * OPPO push service is not installed. It also checks how registration ids and notification taps
 * reach Flutter through MainActivity's channel, which holds them until flutter_loaded. startOn
 * resets the shared regId, reruns MyApp.onCreate under a given brand and drains the main looper,
 * so each registration can be read from pushType and regId.
 */
package cn.drararix.wld

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import cn.drararix.wld.base.MyApp
import cn.drararix.wld.push.PushType
import cn.drararix.wld.push.huawei.HuaweiPushMessageService
import cn.drararix.wld.push.jpush.Logger
import cn.drararix.wld.push.jpush.PushService
import cn.drararix.wld.push.pushType
import cn.drararix.wld.push.regId
import cn.drararix.wld.push.setPushType
import cn.drararix.wld.push.xiaomi.XiaoMiPushMessageReceiver
import cn.jpush.android.api.JPushInterface
import com.alibaba.fastjson.JSONObject
import com.huawei.hms.push.HmsMessaging
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog

/** Push registration by brand, and what reaches Flutter from it. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * The application Robolectric builds from the manifest; the cast fails unless it is MyApp.
     */
    private val app = RuntimeEnvironment.getApplication() as MyApp

    /** MyApp's start on a phone of this brand, in the main process. */
    private fun startOn(brand: String) {
        ShadowBuild.setBrand(brand)
        // Cleared so that a non-blank regId afterwards comes from this start's registration.
        regId = ""
        app.onCreate()
        // Drains the main looper so anything queued there during the start has run before the
        // checks read pushType and regId.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun registrationByBrand() {
        // Both brands pick Huawei push and leave HMS auto-init on.
        for (brand in listOf("HUAWEI", "honor")) {
            startOn(brand)
            assertEquals(PushType.HUAWEI, pushType)
            assertTrue(HmsMessaging.getInstance(app).isAutoInitEnabled)
        }
        for (brand in listOf("Xiaomi", "REDMI")) {
            startOn(brand)
            assertEquals(PushType.XIAOMI, pushType)
            assertTrue(regId.isNotBlank())
        }
        // vivo push is chosen only once its service package is installed, and the install lasts
        // for the rest of this test.
        install("com.vivo.pushservice")
        startOn("vivo")
        assertEquals(PushType.VIVO, pushType)
        assertEquals(PushClient.getInstance(app).regId, regId)
        install("com.heytap.mcs")
        startOn("OPPO")
        assertEquals(PushType.OPPO, pushType)
        assertTrue(regId.isNotBlank())
        startOn("samsung")
        assertEquals(PushType.JPUSH, pushType)
        assertEquals(JPushInterface.getRegistrationID(app), regId)
    }

    @Test
    fun vivoOrOppoWithoutTheirPushServiceFallBackToJPush() {
        // Upper-case brands match too, and without either push service installed, both brands fall
        // back to JPush.
        for (brand in listOf("VIVO", "OPPO")) {
            startOn(brand)
            assertEquals(PushType.JPUSH, pushType)
            assertEquals(JPushInterface.getRegistrationID(app), regId)
        }
    }

    @Test
    fun registrationIdReachesFlutter() {
        startOn("HUAWEI")
        val dart = Dart()
        HuaweiPushMessageService().onNewToken("before")
        // A token that arrives before flutter_loaded is held back, and flutter_loaded then sends
        // it once.
        assertEquals(listOf<Any>(), dart.received("sendRegId"))
        dart.call("flutter_loaded")
        // The Huawei token is sent with a leading 2, while the Xiaomi id below gets a leading 3.
        assertEquals(listOf("2before"), dart.received("sendRegId"))

        HuaweiPushMessageService().onNewToken("after")
        val receiver = XiaoMiPushMessageReceiver()
        receiver.onCommandResult(app, MiPushCommandMessage(MiPushClient.COMMAND_REGISTER, listOf("mi"), 0))
        // Only the register command with result code 0 is forwarded; the one with code 70000001 is
        // dropped.
        receiver.onCommandResult(app, MiPushCommandMessage(MiPushClient.COMMAND_REGISTER, listOf("no"), 70000001))
        assertEquals(listOf("2before", "2after", "3mi"), dart.received("sendRegId"))
    }

    /**
     * The notification extras; payload is what Flutter should get, with messageId renamed to
     * msgId.
     */
    private val extras = mapOf("resource" to "r1", "resourceType" to "news", "messageId" to "m1")
    private val payload = JSONObject.parseObject("{\"resource\":\"r1\",\"resourceType\":\"news\",\"msgId\":\"m1\"}")

    private fun Dart.pushes() = received("handlePush").map { JSONObject.parseObject(it as String) }

    @Test
    fun notificationTapReachesFlutter() {
        XiaoMiPushMessageReceiver().onNotificationMessageClicked(app, MiPushMessage("title", extras))
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals("m1", tap.getStringExtra("messageId"))

        setPushType(PushType.XIAOMI)
        val dart = Dart(tap)
        // The tap is held until flutter_loaded, and a second flutter_loaded does not send it
        // again.
        assertEquals(listOf<Any>(), dart.pushes())
        dart.call("flutter_loaded")
        dart.call("flutter_loaded")
        assertEquals(listOf(payload), dart.pushes())

        dart.controller.newIntent(tap)
        // A tap arriving while the activity runs is sent straight away.
        assertEquals(listOf(payload, payload), dart.pushes())
    }

    @Test
    fun loggerAndPushComponentsAreInPlace() {
        Logger.w("wld", "warned")
        assertEquals("warned", ShadowLog.getLogsForTag("wld").single().msg)
        for (service in listOf(PushService::class.java, HuaweiPushMessageService::class.java)) {
            // getServiceInfo throws if the manifest does not declare the service, which fails the
            // test.
            app.packageManager.getServiceInfo(ComponentName(app, service), 0)
        }
    }

    @Test
    fun jpushTapPassesItsMessageAsItIs() {
        setPushType(PushType.JPUSH)
        val dart = Dart(Intent(app, MainActivity::class.java).putExtra("cn.jpush.android.MESSAGE", "{\"id\":7}"))
        dart.call("flutter_loaded")
        // For JPush the message extra is forwarded unparsed.
        assertEquals(listOf("{\"id\":7}"), dart.received("handlePush"))
    }
}
