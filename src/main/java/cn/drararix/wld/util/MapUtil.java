/*
 * Starts turn-by-turn routes in the Autonavi, Baidu or Tencent map app. Each invoke method builds
 * that app's own deep-link URI and hands it to start, which fires a VIEW intent pinned to the
 * app's package. checkInstalledPackage probes the same three package names, so a caller can offer
 * only the apps able to take the intent. The invoke methods that take a start point add it only
 * when startLat is non-null.
 */
package cn.drararix.wld.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能： Used for:第三方地图导航. The coordinates are GCJ-02, as the AMap location gives them. With a
 * null start the map app starts the route from its own current location.
 */
public class MapUtil {

    private static final String AUTONAVI = "com.autonavi.minimap";
    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String TENCENT = "com.tencent.map";

    /**
     * @return the installed map apps among Autonavi, Baidu and Tencent, by package name
     */
    public static List<String> checkInstalledPackage(Context context) {
        // Probes in the fixed order Autonavi, Baidu, Tencent, so the list keeps that order.
        // getPackageInfo throws NameNotFoundException for an absent package, which simply leaves
        // it out, and with none installed the list is empty.
        List<String> installed = new ArrayList<>();
        for (String packageName : new String[]{AUTONAVI, BAIDU, TENCENT}) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                installed.add(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return installed;
    }

    public static void invokeAutoNaviMap(Context context, Double lat, Double lng, String destination,
                                         Double startLat, Double startLng, String startName) {
        String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&dlat=" + lat + "&dlon=" + lng + "&dname=" + Uri.encode(destination);
        // Only startLat decides; startLng and startName are appended as given.
        if (startLat != null) {
            uri += "&slat=" + startLat + "&slon=" + startLng + "&sname=" + Uri.encode(startName);
        }
        // dev=0: the coordinates are GCJ-02 already; t=0: by car
        start(context, AUTONAVI, uri + "&dev=0&t=0");
    }

    public static void invokeBaiDuMap(Context context, Double lat, Double lng, String destination,
                                      Double startLat, Double startLng, String startName) {
        // Baidu takes coordinates and name in one value, latlng:30.5,114.25|name:..., and the
        // whole value is encoded, so its colon, comma and bar become %3A, %2C and %7C.
        String uri = "baidumap://map/direction?destination="
                + Uri.encode("latlng:" + lat + "," + lng + "|name:" + destination);
        if (startLat != null) {
            uri += "&origin=" + Uri.encode("latlng:" + startLat + "," + startLng + "|name:" + startName);
        }
        start(context, BAIDU, uri + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName());
    }

    /**
     * Routes to the destination by its address; Baidu finds the place itself.
     */
    public static void invokeBaiDuMapAddress(Context context, Double lat, Double lng, String destination) {
        // The destination goes as encoded text with no latlng part, so Baidu resolves the place
        // from the words alone.
        start(context, BAIDU, "baidumap://map/direction?destination=" + Uri.encode(destination)
                + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName());
    }

    public static void invokeQQMap(Context context, Double lat, Double lng, String destination,
                                   Double startLat, Double startLng, String startName) {
        // Tencent keeps name and coordinates apart: only the name is encoded, while tocoord and
        // fromcoord are raw lat,lng pairs.
        String uri = "qqmap://map/routeplan?type=drive&to=" + Uri.encode(destination)
                + "&tocoord=" + lat + "," + lng;
        if (startLat != null) {
            uri += "&from=" + Uri.encode(startName) + "&fromcoord=" + startLat + "," + startLng;
        }
        start(context, TENCENT, uri + "&referer=" + context.getPackageName());
    }

    private static void start(Context context, String packageName, String uri) {
        // setPackage lets only that app resolve the intent, and NEW_TASK lets a context that is
        // not an Activity start it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
