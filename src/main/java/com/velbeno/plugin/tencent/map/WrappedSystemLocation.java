/*
 * Adapts an android.location.Location to ILocation with the vendor "system". The constructor
 * converts the raw latitude and longitude once through LocationUtils.convert2GCJ02, and the
 * coordinate getters return that converted pair. Altitude, accuracy, bearing, speed, time and
 * extras come unchanged from the Location. Address fields and the remaining values return fixed
 * empty strings, empty lists or 0.
 */
package com.velbeno.plugin.tencent.map;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class WrappedSystemLocation implements ILocation {

    private final Location mLocation;
    /**
     * Holds the converted coordinates separately from mLocation; a null result from the conversion
     * makes the coordinate getters return 0.
     */
    private final ILatLong mILatLong;

    public WrappedSystemLocation(Location mLocation) {
        // The constructor dereferences the Location right away, so a null Location throws here
        // even though the getters below guard against null.
        this.mLocation = mLocation;
        mILatLong = LocationUtils
                .convert2GCJ02(mLocation.getLatitude(), mLocation.getLongitude());
    }

    @Override
    public String getVendor() {
        return "system";
    }

    @Override
    public double getLatitude() {
        // Reads the converted value, not mLocation.getLatitude(), so callers get the pair computed
        // in the constructor.
        return mILatLong != null ? mILatLong.getLatitude() : 0;
    }

    @Override
    public double getLongitude() {
        return mILatLong != null ? mILatLong.getLongitude() : 0;
    }

    @Override
    public String getProvider() {
        if (mLocation != null && mLocation.getProvider() != null) {
            return mLocation.getProvider();
        } else {
            return "";
        }
    }

    @Override
    public double getAltitude() {
        return mLocation != null ? mLocation.getAltitude() : 0;
    }

    @Override
    public float getAccuracy() {
        return mLocation != null ? mLocation.getAccuracy() : 0;
    }

    /**
     * These getters, down to getName, return fixed empty strings and ignore the Location.
     */
    @Override
    public String getNation() {
        return "";
    }

    @Override
    public String getProvince() {
        return "";
    }

    @Override
    public String getCity() {
        return "";
    }

    @Override
    public String getDistrict() {
        return "";
    }

    @Override
    public String getCityCode() {
        return "";
    }

    @Override
    public String getAdCode() {
        return "";
    }

    @Override
    public String getStreet() {
        return "";
    }

    @Override
    public String getStreetNo() {
        return "";
    }

    @Override
    public String getAddress() {
        return "";
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public List<IPoi> getPoiList() {
        // A new list is built on each call.
        return new ArrayList<>();
    }

    @Override
    public String getTown() {
        return "";
    }

    @Override
    public String getVillage() {
        return "";
    }

    @Override
    public float getBearing() {
        return mLocation != null ? mLocation.getBearing() : 0;
    }

    @Override
    public float getSpeed() {
        return mLocation != null ? mLocation.getSpeed() : 0;
    }

    @Override
    public long getTime() {
        return mLocation != null ? mLocation.getTime() : 0;
    }

    @Override
    public long getElapsedRealtime() {
        // getElapsedRealtimeNanos exists only from API 17, so older devices get 0; the value is in
        // nanoseconds, whereas getTime is in milliseconds.
        if (Build.VERSION.SDK_INT >= 17 && mLocation != null) {
            return mLocation.getElapsedRealtimeNanos();
        }
        return 0;
    }

    @Override
    public Bundle getExtra() {
        // Returns the Location's own extras Bundle, which may be null.
        return mLocation != null ? mLocation.getExtras() : null;
    }

    @Override
    public int getGPSRssi() {
        return 0;
    }

    @Override
    public int getIndoorLocationType() {
        return 0;
    }

    /*
     * 室内定位建筑物Id（仅针对室内定位有效）。无此信息返回空字符串。
     */
    @Override
    public String getIndoorBuildingId() {
        return "";
    }

    /**
     * 楼层信息（仅针对室内定位有效）。无此信息返回空字符串。
     */
    @Override
    public String getIndoorBuildingFloor() {
        return "";
    }

    @Override
    public double getDirection() {
        return 0;
    }

    @Override
    public int getCoordinateType() {
        return 0;
    }

    @Override
    public String getCityPhoneCode() {
        return "";
    }

    @Override
    public int getAreaStat() {
        return 0;
    }

    @Override
    public int isMockGps() {
        return 0;
    }
}
