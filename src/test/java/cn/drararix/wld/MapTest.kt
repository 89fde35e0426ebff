/*
 * Checks the CallMap channel call, which shows a MapDialog listing only the installed map apps. A
 * tap on one starts that app's route URI, built from the JSON arguments. Apps are installed or
 * removed through the shadow PackageManager between calls, and each call reads them afresh. With
 * none installed, no dialog appears and a toast is shown instead.
 */
package cn.drararix.wld

import android.view.View
import cn.drararix.wld.dialog.MapDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** "CallMap": the map picker over the installed map apps, and the route it starts. */
@RunWith(RobolectricTestRunner::class)
class MapTest {

    private val app = RuntimeEnvironment.getApplication()
    private val autonavi = "com.autonavi.minimap"
    private val baidu = "com.baidu.BaiduMap"
    private val tencent = "com.tencent.map"
    /**
     * Carries the optional start fields; noStart leaves them out, so the route starts from the map
     * app's own location.
     */
    private val withStart = "{\"lat\":30.5,\"lng\":114.25,\"name\":\"光谷\",\"startLat\":30.6,\"startLng\":114.3,\"startName\":\"家\"}"
    private val noStart = "{\"lat\":30.5,\"lng\":114.25,\"name\":\"光谷\"}"

    /** Calls "CallMap" and returns the dialog it shows. */
    private fun callMap(dart: Dart, arguments: String): MapDialog {
        dart.call("CallMap", arguments)
        // The cast fails if CallMap showed no dialog, so this helper suits only tests with a map
        // app installed.
        return ShadowDialog.getLatestDialog() as MapDialog
    }

    private fun MapDialog.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun pickingAMapAppStartsItsRoute() {
        install(autonavi, tencent)
        val dart = Dart()
        val dialog = callMap(dart, withStart)
        // Baidu is not installed, so its row is hidden while the other two are shown.
        assertEquals(listOf(true, false, true), listOf(R.id.tv_autonavi, R.id.tv_baidu, R.id.tv_qq).map { dialog.shown(it) })
        dialog.findViewById<View>(R.id.tv_qq).performClick()
        // A tap on an app closes the dialog as well as starting the route.
        assertFalse(dialog.isShowing)
        val route = shadowOf(app).nextStartedActivity
        assertEquals(tencent, route.`package`)
        // The destination and start names are percent-encoded, the coordinates are not, and
        // referer carries the app id.
        assertEquals("qqmap://map/routeplan?type=drive&to=%E5%85%89%E8%B0%B7&tocoord=30.5,114.25" +
            "&from=%E5%AE%B6&fromcoord=30.6,114.3&referer=cn.drararix.wld", route.dataString)
    }

    @Test
    fun noMapAppOnlyToasts() {
        Dart().call("CallMap", withStart)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("您未安任何第三方导航", toastText())
    }

    @Test
    fun dividersSitBetweenTheShownApps() {
        install(baidu, tencent)
        val dart = Dart()
        var dialog = callMap(dart, noStart)
        // The divider views show only between visible rows. With Baidu and Tencent, only the Baidu
        // divider shows; with all three, both show; without Tencent, only the Autonavi divider
        // shows.
        assertEquals(listOf(false, true), listOf(dialog.shown(R.id.autonavi_view), dialog.shown(R.id.baidu_view)))
        install(autonavi)
        dialog = callMap(dart, noStart)
        assertEquals(listOf(true, true), listOf(dialog.shown(R.id.autonavi_view), dialog.shown(R.id.baidu_view)))
        shadowOf(app.packageManager).deletePackage(tencent)
        dialog = callMap(dart, noStart)
        assertEquals(listOf(true, false), listOf(dialog.shown(R.id.autonavi_view), dialog.shown(R.id.baidu_view)))
    }

    @Test
    fun routesWithoutStartFieldsStartFromHere() {
        install(autonavi, baidu)
        val dart = Dart()
        callMap(dart, noStart).findViewById<View>(R.id.tv_autonavi).performClick()
        // No slat, slon or sname parameters appear, since startLat is null.
        assertEquals("amapuri://route/plan/?sourceApplication=cn.drararix.wld&dlat=30.5&dlon=114.25" +
            "&dname=%E5%85%89%E8%B0%B7&dev=0&t=0", shadowOf(app).nextStartedActivity.dataString)
        callMap(dart, noStart).findViewById<View>(R.id.tv_baidu).performClick()
        // The whole latlng-and-name value is encoded in one piece, and no origin parameter is
        // added.
        assertEquals("baidumap://map/direction?destination=latlng%3A30.5%2C114.25%7Cname%3A%E5%85%89%E8%B0%B7" +
            "&coord_type=gcj02&mode=driving&src=cn.drararix.wld", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun cancelOnlyDismisses() {
        install(baidu)
        val dialog = callMap(Dart(), withStart)
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        assertFalse(dialog.isShowing)
        // Cancel starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
