package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the AMap location SDK's client (no registry serves it; it is a device's fix plus
 * its maker's server). startLocation reports Android's last known location, with the address
 * parts from Android's Geocoder, or errorCode 12 when the app lacks the location permission or
 * location is off.
 */
public class AMapLocationClient {

    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    /** Taken and left unread: every start reports one fix. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Reports synchronously on the calling thread here, unlike AMap's client, which calls back
     * later.
     */
    public void startLocation() {
        AMapLocation location = new AMapLocation(LocationManager.FUSED_PROVIDER);
        LocationManager manager = context.getSystemService(LocationManager.class);
        boolean permitted = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (!permitted || !manager.isLocationEnabled()) {
            location.errorCode = 12;
        } else {
            Location fix = null;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
            if (fix == null) {
                // the phone has no fix yet: a failed location, not a refused one
                location.errorCode = 4;
            } else {
                location.set(fix);
                readAddress(location);
            }
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private void readAddress(AMapLocation location) {
        try {
            List<Address> addresses = new Geocoder(context)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                location.province = text(address.getAdminArea());
                location.city = text(address.getLocality());
                location.district = text(address.getSubLocality());
                location.street = text(address.getThoroughfare());
                location.streetNum = text(address.getSubThoroughfare());
                location.poiName = text(address.getFeatureName());
            }
        } catch (IOException e) {
            // no geocoder service: the fix goes out without its address
        }
    }

    private static String text(String part) {
        return part == null ? "" : part;
    }

    /** Each start reports once, so there is nothing left running to stop. */
    public void stopLocation() {
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
