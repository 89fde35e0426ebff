/*
 * Sets up vendor push messaging when the app process starts, picking one push service from the
 * device brand. onCreate first clears the Flutter load flag and runs the Flutter application
 * setup, then asks shouldInit whether this is the main process. Only in that case does it record a
 * PushType through setPushType and start that vendor's SDK. Registration IDs come back either at
 * once (JPush) or later through SDK callbacks (VIVO, OPPO), and each is passed to setRegId with
 * its PushType.
 */
package cn.drararix.wld.base

import android.app.ActivityManager
import android.os.Build
import android.os.Process
import cn.jpush.android.api.JPushInterface
import cn.drararix.wld.push.PushType
import cn.drararix.wld.push.setFlutterLoadComplete
import cn.drararix.wld.push.setPushType
import cn.drararix.wld.push.setRegId
import com.heytap.mcssdk.PushManager
import com.heytap.mcssdk.callback.PushCallback
import com.heytap.mcssdk.mode.SubscribeResult
import com.huawei.hms.push.HmsMessaging
import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import io.flutter.app.FlutterApplication

class MyApp : FlutterApplication() {

    override fun onCreate() {
        // The flag is cleared before super.onCreate(), so it is already false while the Flutter
        // application setup runs.
        setFlutterLoadComplete(false)
        super.onCreate()
        // Secondary processes of the app skip all push setup, so each SDK is started only from the
        // main process.
        if (shouldInit()) {
            // Branches are tried in order and only the first match runs. Build.BRAND is uppercased
            // first, so "Xiaomi" and "xiaomi" both match "XIAOMI".
            when {
                // HONOR and HUAWEI run the same steps: enable HMS auto-init and record HUAWEI.
                // Neither branch calls setRegId.
                Build.BRAND.uppercase() == "HONOR" -> {
                    setPushType(PushType.HUAWEI)
                    //华为
                    val huaweiPush = HmsMessaging.getInstance(this)
                    huaweiPush.isAutoInitEnabled = true
                }
                Build.BRAND.uppercase() == "HUAWEI" -> {
                    setPushType(PushType.HUAWEI)
                    //华为
                    val huaweiPush = HmsMessaging.getInstance(this)
                    huaweiPush.isAutoInitEnabled = true
                }
                Build.BRAND.uppercase() == "XIAOMI" -> {
                    setPushType(PushType.XIAOMI)
                    //小米
                    MiPushClient.registerPush(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY")
                }
                Build.BRAND.uppercase() == "REDMI" -> {
                    setPushType(PushType.XIAOMI)
                    //小米
                    MiPushClient.registerPush(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY")
                }
                // The support check is part of the condition. A vivo device where isSupport is
                // false matches no vendor branch and ends in the JPush branch.
                Build.BRAND.uppercase() == "VIVO" && PushClient.getInstance(applicationContext).isSupport -> {
                    setPushType(PushType.VIVO)
                    //VIVO
                    val pushClient = PushClient.getInstance(applicationContext)
                    pushClient.initialize()
                    pushClient.turnOnPush(object :
                        IPushActionListener {
                        // The registration ID is stored only when the state is 0. Any other state
                        // is ignored.
                        override fun onStateChanged(state: Int) {
                            if (state == 0) {
                                setRegId(pushClient.regId, PushType.VIVO)
                            }
                        }
                    })
                }
                Build.BRAND.uppercase() == "OPPO" && PushManager.isSupportPush(this) -> {
                    setPushType(PushType.OPPO)
                    //OPPO
                    PushManager.getInstance().register(this, "YOUR_OPPO_APP_KEY",
                        "YOUR_OPPO_APP_SECRET", object : PushCallback {
                            override fun onGetAliases(p0: Int, p1: MutableList<SubscribeResult>?) = TODO("Not yet implemented")
                            override fun onGetNotificationStatus(p0: Int, p1: Int) = TODO("Not yet implemented")
                            override fun onGetPushStatus(p0: Int, p1: Int) = TODO("Not yet implemented")
                            override fun onGetTags(p0: Int, p1: MutableList<SubscribeResult>?) = TODO("Not yet implemented")
                            override fun onGetUserAccounts(p0: Int, p1: MutableList<SubscribeResult>?) = TODO("Not yet implemented")
                            // Only a result code of 0 stores the OPPO regId. Other codes leave no
                            // ID recorded.
                            override fun onRegister(res: Int, regId: String) {
                                if (res == 0) {
                                    setRegId(regId, PushType.OPPO)
                                }
                            }

                            override fun onSetAliases(p0: Int, p1: MutableList<SubscribeResult>?) = TODO("Not yet implemented")
                            override fun onSetPushTime(p0: Int, p1: String?) = TODO("Not yet implemented")
                            override fun onSetTags(p0: Int, p1: MutableList<SubscribeResult>?) = TODO("Not yet implemented")
                            override fun onSetUserAccounts(p0: Int, p1: MutableList<SubscribeResult>?) = TODO("Not yet implemented")
                            override fun onUnRegister(p0: Int) = TODO("Not yet implemented")
                            override fun onUnsetAliases(p0: Int, p1: MutableList<SubscribeResult>?) = TODO("Not yet implemented")
                            override fun onUnsetTags(p0: Int, p1: MutableList<SubscribeResult>?) = TODO("Not yet implemented")
                            override fun onUnsetUserAccounts(p0: Int, p1: MutableList<SubscribeResult>?) = TODO("Not yet implemented")
                        })
                }
                else -> {
                    setPushType(PushType.JPUSH)
                    //极光
                    JPushInterface.init(this)
                    // The ID can be blank right after init. A blank value is not stored, so
                    // setRegId is called only with a non-blank ID.
                    val registrationID = JPushInterface.getRegistrationID(this)
                    if (registrationID.isNotBlank()) {
                        setRegId(registrationID, PushType.JPUSH)
                    }
                }
            }
        }
    }

    /**
     * 只初始化一次 防止多进程 应用下多次初始化
     */
    private fun shouldInit(): Boolean {
        // Returns true only if an entry in runningAppProcesses has this process's pid and a name
        // equal to the package name.
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses
        val mainProcessName = packageName
        val myPid = Process.myPid()
        for (info in processInfos) {
            // For example, a process named "<package>:push" has a different name from the package,
            // so this check fails there and the method returns false.
            if (info.pid == myPid && mainProcessName == info.processName) {
                return true
            }
        }
        return false
    }

}
