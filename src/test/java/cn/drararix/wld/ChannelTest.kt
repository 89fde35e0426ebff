/*
 * Drives the channel methods MainActivity answers; each test launches a fresh activity through
 * Dart and checks the reply or the intent the activity starts. Notification state, location fixes
 * and picker results are fed in through Robolectric shadows. PlaceGeocoder replaces Geocoder's
 * lookup for the test that configures it. The Gallery provider serves content URIs whose row and
 * column the test writes into the URI itself, and ImageUtil.getRealPathFromUri is also checked on
 * its own against that provider.
 */
package cn.drararix.wld

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import cn.drararix.wld.util.ImageUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.util.Locale

/** The channel calls that MainActivity answers, as the Dart side makes them. */
@RunWith(RobolectricTestRunner::class)
class ChannelTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun isNotificationEnable() {
        val dart = Dart()
        // The reply is the text "1" or "0", not a boolean; Robolectric starts with notifications
        // enabled.
        assertEquals("1", dart.call("isNotificationEnable").value)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        assertEquals("0", dart.call("isNotificationEnable").value)
    }

    @Test
    fun gotoSetNotificationPage() {
        val dart = Dart()
        dart.call("gotoSetNotificationPage")
        // nextStartedActivity takes the intent off the queue, so a second read would give the next
        // one or null.
        val started = shadowOf(dart.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.action)
        assertEquals("cn.drararix.wld", started.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun installFile() {
        val apk = File(app.cacheDir, "update.apk").apply { writeText("apk") }
        val dart = Dart()
        dart.call("installFile", apk.path)
        val started = shadowOf(dart.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("content://cn.drararix.wld.fileprovider/cache/update.apk", started.data.toString())
        assertEquals("application/vnd.android.package-archive", started.type)
    }

    /** The geocoder's answer for any place. */
    @Implements(Geocoder::class)
    class PlaceGeocoder {
        /**
         * Returns the same single Address whatever the coordinates or max, so the reply's address
         * is fixed.
         */
        @Implementation
        fun getFromLocation(lat: Double, lng: Double, max: Int) = listOf(Address(Locale.CHINA).apply {
            // These parts are joined in this order, from province to street number, into the
            // reply's address, and featureName becomes its place.
            adminArea = "湖北省"; locality = "武汉市"; subLocality = "洪山区"
            thoroughfare = "珞喻路"; subThoroughfare = "1号"; featureName = "光谷广场"
        })
    }

    @Test
    @Config(shadows = [PlaceGeocoder::class])
    fun requestLocationRepliesWithTheFixAndItsAddress() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The location client takes the newest last-known fix over the enabled providers, so this
        // simulated GPS fix is the one reported.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.5; longitude = 114.25 })
        val reply = Dart().call("RequestLocation")
        // Coordinates come back as strings, and adCode is empty because a Geocoder Address
        // supplies none.
        assertEquals("{\"errorCode\":0,\"lat\":\"30.5\",\"lng\":\"114.25\",\"adCode\":\"\"," +
            "\"address\":\"湖北省武汉市洪山区珞喻路1号\",\"place\":\"光谷广场\"}", reply.value)
    }

    @Test
    fun requestLocationWithoutPermissionRepliesError12AndToasts() {
        val reply = Dart().call("RequestLocation")
        // Without any location permission the client reports error 12. The reply then keeps only
        // errorCode and zero coordinates, with no address keys.
        assertEquals("{\"errorCode\":12,\"lat\":\"0\",\"lng\":\"0\"}", reply.value)
        assertEquals("定位失败,请打开定位权限和定位服务", toastText())
    }

    /** Stands in for the gallery's provider: one row holding ?path in the ?column column. */
    class Gallery : ContentProvider() {
        /**
         * With ?path missing, the cursor has the column but no row, which mimics a provider with
         * nothing for the URI.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(uri.getQueryParameter("column"))).apply {
                uri.getQueryParameter("path")?.let { addRow(arrayOf(it)) }
            }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Leaving path null builds a URI whose query yields an empty cursor.
     */
    private fun galleryUri(column: String, path: String?) = Uri.parse("content://gallery/1").buildUpon()
        .appendQueryParameter("column", column)
        .apply { path?.let { appendQueryParameter("path", it) } }.build()

    private fun image() = File(app.filesDir, "picked.png").apply {
        // A real 4x4 PNG, so decoding it succeeds wherever a decode is done.
        outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun pick(dart: Dart, uri: Uri) {
        // Consumes the picker intent the last ImageToAlbum call started and answers it with
        // RESULT_OK and the chosen URI as data.
        val picker = shadowOf(dart.activity).nextStartedActivityForResult
        shadowOf(dart.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun imageToAlbumRepliesWithThePickedImagesPath() {
        Robolectric.setupContentProvider(Gallery::class.java, "gallery")
        val path = image().path
        val dart = Dart()
        // The reply stays unanswered until the picker result arrives, so its value is read only
        // after pick.
        val reply = dart.call("ImageToAlbum")
        // peek leaves the intent queued for pick to take.
        val picker = shadowOf(dart.activity).peekNextStartedActivityForResult().intent
        assertEquals(Intent.ACTION_PICK, picker.action)
        assertEquals("image/*", picker.type)
        pick(dart, galleryUri(MediaStore.Images.ImageColumns.DATA, path))
        assertEquals(path, reply.value)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the files for real
    fun imageToAlbumTakesFileUrisAndAnswersNullForBrokenImagesOrCancel() {
        val dart = Dart()
        val image = image()
        val reply = dart.call("ImageToAlbum")
        // A file URI is read without any provider, so no Gallery is registered here.
        pick(dart, Uri.fromFile(image))
        assertEquals(image.path, reply.value)

        val broken = File(app.filesDir, "broken.png").apply { writeText("not an image") }
        val second = dart.call("ImageToAlbum")
        pick(dart, Uri.fromFile(broken))
        // A picked file that does not decode is still answered, with null, and a toast is shown.
        assertTrue(second.answered)
        assertNull(second.value)
        assertEquals("图片被损坏", toastText())

        val cancelled = dart.call("ImageToAlbum")
        val picker = shadowOf(dart.activity).nextStartedActivityForResult
        // A cancelled pick carries no data and is answered with null as well.
        shadowOf(dart.activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        assertTrue(cancelled.answered)
        assertNull(cancelled.value)
    }

    @Test
    fun realPathFromUriRules() {
        Robolectric.setupContentProvider(Gallery::class.java, "gallery")
        val resolver = app.contentResolver
        val data = MediaStore.Images.ImageColumns.DATA
        // A content URI resolves only through its DATA column, a file URI gives its path directly,
        // and other schemes give null.
        assertEquals("/a.png", ImageUtil.getRealPathFromUri(resolver, galleryUri(data, "/a.png")))
        assertEquals("/b.png", ImageUtil.getRealPathFromUri(resolver, Uri.parse("file:///b.png")))
        assertNull(ImageUtil.getRealPathFromUri(resolver, Uri.parse("https://host/c.png")))
        // A content URI whose query returns no row gives null.
        assertNull(ImageUtil.getRealPathFromUri(resolver, galleryUri(data, null)))
        // The row exists but has no DATA column, so the path is null.
        assertNull(ImageUtil.getRealPathFromUri(resolver, galleryUri("_id", "/d.png")))
    }
}
