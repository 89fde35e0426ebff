package cn.drararix.wld

import android.content.Intent
import android.content.pm.PackageInfo
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Plays the Dart side: launches MainActivity as the phone does and talks on its channel. */
class Dart(intent: Intent? = null) {
    /**
     * setup() takes the activity through create, start and resume; a null intent gives the default
     * launch intent.
     */
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    val activity: MainActivity = controller.get()
    private val executor = activity.flutterEngine.dartExecutor

    /**
     * The reply's value and answered flag show what the app sent back and whether it has answered.
     */
    fun call(method: String, arguments: Any? = null) =
        executor.callMethod(activity.channel, method, arguments)

    /** The arguments of each call the app made to Dart with this method, oldest first. */
    fun received(method: String) = executor.received.filter { it.method == method }.map { it.arguments }
}

/** The message of the toast shown last, from ToastUtils' layouts. */
fun toastText() =
    ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_message).text.toString()

/** Installs these apps on the phone. */
fun install(vararg packageNames: String) = packageNames.forEach { name ->
    shadowOf(RuntimeEnvironment.getApplication().packageManager)
        .installPackage(PackageInfo().also { it.packageName = name })
}
