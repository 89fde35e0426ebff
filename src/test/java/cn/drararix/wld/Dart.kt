package cn.drararix.wld

import android.content.Intent
import org.robolectric.Robolectric

/** Plays the Dart side: launches MainActivity as the phone does and talks on its channel. */
class Dart(intent: Intent? = null) {
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    val activity: MainActivity = controller.get()
    private val executor = activity.flutterEngine.dartExecutor

    fun call(method: String, arguments: Any? = null) =
        executor.callMethod(activity.channel, method, arguments)

    /** The arguments of each call the app made to Dart with this method, oldest first. */
    fun received(method: String) = executor.received.filter { it.method == method }.map { it.arguments }
}
