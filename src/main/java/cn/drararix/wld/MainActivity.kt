/*
 * Hosts the Flutter UI and answers its calls on one method channel with native work: push payload
 * delivery, one-shot AMap location, picking a gallery image, a navigation-app chooser, APK install
 * and notification settings. Push payloads from the launch intent are held in pushString until
 * Dart sends "flutter_loaded", while those from onNewIntent are sent at once. Location and album
 * calls store their MethodChannel.Result in a field and answer it later from onLocationChanged or
 * onActivityResult. methodChannel, pushType, regId and flutterLoadComplete are shared properties
 * of the push package that this activity reads and writes.
 */
package cn.drararix.wld

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider

import cn.drararix.wld.dialog.MapDialog
import cn.drararix.wld.push.PushType
import cn.drararix.wld.push.flutterLoadComplete
import cn.drararix.wld.push.methodChannel
import cn.drararix.wld.push.pushType
import cn.drararix.wld.push.regId
import cn.drararix.wld.util.ImageUtil
import cn.drararix.wld.util.MapUtil
import cn.drararix.wld.util.ToastUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

import java.io.File

/**
 * The activity is its own AMap location listener, so fixes requested in requestLocation arrive in
 * onLocationChanged below.
 */
class MainActivity : FlutterActivity(), AMapLocationListener {

    /**
     * Built on the first location request, reused by later ones and released in onDestroy.
     */
    private var mLocationClient: AMapLocationClient? = null
    /**
     * Push payload not yet given to Dart; handleIntent sets it, and the flutter_loaded handler
     * sends it and then clears it.
     */
    var pushString: String? = null

    /**
     * Each new ImageToAlbum or RequestLocation call overwrites its field, so only the latest
     * caller gets an answer.
     */
    private var resultAlbum: MethodChannel.Result? = null
    private var resultLocation: MethodChannel.Result? = null
    /**
     * The name must be the same on the Dart side for the two ends of the MethodChannel to connect.
     */
    val channel = "cn.drararix.wld.Channel"
    /**
     * Request code used to recognise the gallery pick's result in onActivityResult.
     */
    private val ALBUM_CODE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isNotificationEnable(this)
        if (intent != null) {
            if (intent.extras != null) {
                // On a cold start the intent is parsed but not forwarded (false), because the
                // payload is delivered later from the flutter_loaded handler.
                handleIntent(intent, false)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.extras != null) {
            handleIntent(intent, true)
        }
    }

    /**
     * JPush payloads are taken as the message string itself; for OPPO, VIVO, XIAOMI and HUAWEI the
     * extras are copied into a JSON object with keys resource, resourceType and msgId (read from
     * "messageId"). For example, resource "a", resourceType "b", messageId "7" give an object
     * holding those three strings. Any other push type leaves pushString as it was.
     */
    fun handleIntent(intent: Intent, isFromOnNewIntent: Boolean) {
        if (pushType == PushType.JPUSH) {
            val bundle = intent.extras
            pushString = bundle?.getString("cn.jpush.android.MESSAGE")
        } else if (pushType == PushType.OPPO) {
            val bundle = intent.extras
            if (bundle != null) {
                val jsonObject = JSONObject()
                jsonObject["resource"] = bundle.getString("resource")
                jsonObject["resourceType"] = bundle.getString("resourceType")
                jsonObject["msgId"] = bundle.getString("messageId")
                pushString = jsonObject.toJSONString()
            }
        } else if (pushType == PushType.VIVO) {
            val bundle = intent.extras
            if (bundle != null) {
                val jsonObject = JSONObject()
                jsonObject["resource"] = bundle.getString("resource")
                jsonObject["resourceType"] = bundle.getString("resourceType")
                jsonObject["msgId"] = bundle.getString("messageId")
                pushString = jsonObject.toJSONString()
            }
        } else if (pushType == PushType.XIAOMI) {
            val bundle = intent.extras
            if (bundle != null) {
                val jsonObject = JSONObject()
                jsonObject["resource"] = bundle.getString("resource")
                jsonObject["resourceType"] = bundle.getString("resourceType")
                jsonObject["msgId"] = bundle.getString("messageId")
                pushString = jsonObject.toJSONString()
            }
        } else if (pushType == PushType.HUAWEI) {
            val bundle = intent.extras
            if (bundle != null) {
                val jsonObject = JSONObject()
                jsonObject["resource"] = bundle.getString("resource")
                jsonObject["resourceType"] = bundle.getString("resourceType")
                jsonObject["msgId"] = bundle.getString("messageId")
                pushString = jsonObject.toJSONString()
            }
        }
        // Only a non-empty payload is logged; a payload from onNewIntent goes straight to Dart,
        // and the safe call skips it when no channel exists yet.
        if (pushString?.isNotEmpty() == true) {
            Log.i("pushString===", pushString!!)
            if (isFromOnNewIntent) {
                methodChannel?.invokeMethod("handlePush", pushString)
            }
        }
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        // The channel is kept in the shared methodChannel property, which handleIntent also uses
        // to reach Dart.
        methodChannel = MethodChannel(flutterEngine.dartExecutor, channel)
        methodChannel?.setMethodCallHandler(object : MethodChannel.MethodCallHandler {
            override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
                // Dart reports it is ready; the registration id is sent with the push type's
                // ordinal plus one in front, so ordinal 2 and regId "abc" give "3abc".
                if (call.method == "flutter_loaded") {
                    flutterLoadComplete = true
                    if (regId.isNotBlank()) {
                        methodChannel?.invokeMethod(
                            "sendRegId",
                            (pushType.ordinal + 1).toString() + regId
                        )
                    }
                    // Clearing the payload after sending keeps a later flutter_loaded from
                    // delivering the same push twice.
                    if (pushString.isNullOrEmpty().not()) {
                        methodChannel?.invokeMethod("handlePush", pushString)
                        pushString = null
                    }
                } else if (call.method == "RequestLocation") {
                    // The result is answered asynchronously from onLocationChanged once AMap
                    // reports a fix.
                    resultLocation = result
                    requestLocation()
                } else if (call.method == "ImageToAlbum") {
                    resultAlbum = result
                    getImageToAlbum()
                } else if (call.method == "CallMap") {
                    // The arguments must be a JSON string. Start coordinates are read as nullable
                    // values, while getDoubleValue returns 0.0 for a missing destination
                    // coordinate.
                    val list = MapUtil.checkInstalledPackage(context)
                    if (list.size > 0) {
                        val jsonObject = JSONObject.parseObject(call.arguments as String)
                        val startLat: Double? = jsonObject.getDouble("startLat")
                        val startLng: Double? = jsonObject.getDouble("startLng")
                        val startName: String? = jsonObject.getString("startName")
                        val endLat = jsonObject.getDoubleValue("lat")
                        val endLng = jsonObject.getDoubleValue("lng")
                        val endName = jsonObject.getString("name")

                        val dialog = MapDialog(this@MainActivity)
                        // If any one of the three start fields is missing, only the destination is
                        // passed and the start point is dropped.
                        if (startLat == null || startLng == null || startName == null) {
                            dialog.setData(
                                endLat,
                                endLng,
                                endName,
                                MapDialog.NAME
                            )
                        } else {
                            dialog.setData(
                                endLat,
                                endLng,
                                endName,
                                MapDialog.NAME,
                                startLat,
                                startLng,
                                startName
                            )
                        }
                        dialog.show()
                    } else {
                        ToastUtils.showTextToast(context, "您未安任何第三方导航")
                    }
                    // Answered with null whether or not the dialog was shown.
                    result.success(null)
                } else if (call.method == "installFile") {
                    install(call.arguments as String)
                    result.success(null)

                } else if (call.method == "isNotificationEnable") {
                    // Dart receives the state as the string "1" or "0", not as a boolean.
                    if (isNotificationEnable(this@MainActivity)) {
                        result.success("1")
                    } else {
                        result.success("0")
                    }

                } else if (call.method == "gotoSetNotificationPage") {
                    gotoSet()
                    result.success(null)
                }
            }

        })

    }


    private fun install(path: String) {
        val file = File(path)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.action = Intent.ACTION_VIEW
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            val apkUri: Uri = FileProvider.getUriForFile(
                context,
                "cn.drararix.wld.fileprovider",
                file
            ) //在AndroidManifest中的android:authorities值
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(
                apkUri,
                "application/vnd.android.package-archive"
            )
        } else {
            intent.setDataAndType(
                Uri.fromFile(file),
                "application/vnd.android.package-archive"
            )
        }
        context.startActivity(intent)
    }

    /**
     * The option asks for a single high-accuracy fix that is the latest available and not taken
     * from cache. It is set once when the client is created, and each call starts a new location
     * run.
     */
    private fun requestLocation() {
        if (mLocationClient == null) {
            mLocationClient = AMapLocationClient(this)
            val mOption = AMapLocationClientOption()
            mOption.locationMode =
                AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            mOption.isOnceLocation = true
            mOption.isOnceLocationLatest = true
            mOption.isLocationCacheEnable = false
            mOption.interval = 1000L
            mLocationClient?.setLocationOption(mOption)
            mLocationClient?.setLocationListener(this)
        }
        mLocationClient?.startLocation()
    }

    /**
     * A null location is ignored, leaving the pending result unanswered. On success the address
     * joins province, city, district, street and number with no separators.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null) {
            // The JSON is built by hand, with address and place names escaped by fastjson. lat and
            // lng are sent as strings, and on error both are "0".
            var resultJson = ""
            if (aMapLocation.errorCode == 0) {
                val address =
                    aMapLocation.province + aMapLocation.city + aMapLocation.district + aMapLocation.street + aMapLocation.streetNum
                resultJson =
                    "{\"errorCode\":" + aMapLocation.errorCode + ",\"lat\":\"" + aMapLocation.latitude + "\",\"lng\":\"" + aMapLocation.longitude + "\",\"adCode\":\"" + aMapLocation.adCode + "\",\"address\":" + JSON.toJSONString(address) + ",\"place\":" + JSON.toJSONString(aMapLocation.poiName) + "}"
            } else {
                // Error 12 gets a toast asking for location permission and service; every error
                // still answers Dart with its code.
                if (aMapLocation.errorCode == 12) {
                    ToastUtils.showTextToast(this, "定位失败,请打开定位权限和定位服务")
                }
                resultJson =
                    "{\"errorCode\":" + aMapLocation.errorCode + ",\"lat\":\"0\",\"lng\":\"0\"}"
            }
            resultLocation?.success(resultJson)

        }
    }


    /**
     * The picked image comes back in onActivityResult under ALBUM_CODE.
     */
    private fun getImageToAlbum() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, ALBUM_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ALBUM_CODE) {
            // A cancelled pick, a missing data URI, an unresolved path or a corrupt image is
            // answered null.
            val uri = if (resultCode == RESULT_OK) data?.data else null
            val path = uri?.let { ImageUtil.getRealPathFromUri(contentResolver, it) }
            // A path that ImageUtil reports as a failed image gets a toast and a null answer;
            // otherwise the path, or null, goes back as it is.
            if (path != null && ImageUtil.isFailedImage(path)) {
                ToastUtils.showTextToast(context, "图片被损坏")
                resultAlbum?.success(null)
            } else {
                resultAlbum?.success(path)
            }
        }
    }

    /**
     * Stops any running location request and frees the AMap client along with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
    }

    /**
     * Android 8.0 and up take the package through the "android.provider.extra.APP_PACKAGE" extra;
     * 5.0 to 7.x take "app_package" and "app_uid"; older versions open the app's details page
     * instead.
     */
    private fun gotoSet() {
        val intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0-7.0
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        } else {
            // 其他
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", packageName, null)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Defaults to true, so if the check throws, notifications are reported as enabled.
     */
    fun isNotificationEnable(context: Context): Boolean {
        var enabled = true
        try {
            enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        } catch (e: Exception) {
        }
        return enabled
    }

}
