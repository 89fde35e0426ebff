package cn.drararix.wld

import cn.drararix.wld.push.pushType
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The app's start: Robolectric plays the phone (it creates MyApp from the manifest and launches
 * MainActivity) and this plays the Dart side. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        // Building Dart sets up MainActivity, so MyApp's onCreate and push registration have
        // already run.
        val dart = Dart()
        val activity = dart.activity
        println("push registered with: $pushType")
        // The registration id reaches Dart only after flutter_loaded.
        dart.call("flutter_loaded")
        println("flutter_loaded -> Dart got sendRegId ${dart.received("sendRegId")}")
        println("isNotificationEnable -> ${dart.call("isNotificationEnable").value}")
        dart.call("gotoSetNotificationPage")
        println("gotoSetNotificationPage -> started ${shadowOf(activity).nextStartedActivity}")
        // The file lies in cacheDir, so installFile sends a content URI under the provider's cache
        // path.
        val apk = File(activity.cacheDir, "update.apk").apply { writeText("apk") }
        dart.call("installFile", apk.path)
        println("installFile -> started ${shadowOf(activity).nextStartedActivity.data}")
        println("RequestLocation -> ${dart.call("RequestLocation").value}")
        dart.call("CallMap", "{\"lat\":30.5,\"lng\":114.25,\"name\":\"光谷\"}")
        // No map app is installed here, so CallMap shows only a toast.
        println("CallMap -> toast \"${toastText()}\"")
    }
}
