package com.amap.api.location;

/** Stand-in for the AMap location SDK's client option (no registry serves it): the settings the app sets. */
public class AMapLocationClientOption {

    public AMapLocationMode locationMode;
    public boolean isOnceLocation;
    public boolean isOnceLocationLatest;
    public boolean isLocationCacheEnable;
    public long interval;

    public enum AMapLocationMode {
        /**
         * AMap's enum also has Battery_Saving and Device_Sensors.
         */
        Hight_Accuracy
    }
}
