package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's AMapLocation (no registry serves it): an Android Location
 * with AMap's error code and address parts.
 */
public class AMapLocation extends Location {

    public int errorCode;
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String streetNum = "";
    public String adCode = "";
    public String poiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }
}
