/*
 * Adapts an a_2 location object to the ILocation interface and tags it with the vendor "amap".
 * Each getter reads the wrapped object and falls back to 0, an empty string or an empty list when
 * the object or the value read from it is null, so none of the string getters returns null.
 * Several getters return fixed defaults without consulting the wrapped object, and getExtra
 * returns null.
 */
package com.velbeno.plugin.tencent.map;

import android.os.Bundle;

import com.amap.api.location.a_2;

import java.util.ArrayList;
import java.util.List;

class WrappedAMapLocation implements ILocation {

    /**
     * May be null; every getter that reads it checks it first.
     */
    private final a_2 mRealLocation;

    WrappedAMapLocation(a_2 location) {
        mRealLocation = location;
    }

    @Override
    public String getVendor() {
        return "amap";
    }

    @Override
    public String getProvider() {
        // A null provider is mapped to an empty string, matching the other string getters.
        if (mRealLocation != null && mRealLocation.getProvider() != null) {
            return mRealLocation.getProvider();
        } else {
            return "";
        }
    }

    @Override
    public double getLatitude() {
        return mRealLocation != null ? mRealLocation.getLatitude() : 0;
    }

    @Override
    public double getLongitude() {
        return mRealLocation != null ? mRealLocation.getLongitude() : 0;
    }

    @Override
    public double getAltitude() {
        return mRealLocation != null ? mRealLocation.getAltitude() : 0;
    }

    @Override
    public float getAccuracy() {
        return mRealLocation != null ? mRealLocation.getAccuracy() : 0;
    }

    @Override
    public String getAddress() {
        // The address comes straight from field f of the wrapped object; the address fields here
        // are read as fields, while the indoor values further down come from the methods b() and
        // c().
        return mRealLocation != null && mRealLocation.f != null ? mRealLocation.f : "";
    }

    @Override
    public String getNation() {
        return mRealLocation != null && mRealLocation.h != null ? mRealLocation.h : "";
    }

    @Override
    public String getProvince() {
        return mRealLocation != null && mRealLocation.a != null ? mRealLocation.a : "";
    }

    @Override
    public String getCity() {
        return mRealLocation != null && mRealLocation.b != null ? mRealLocation.b : "";
    }

    @Override
    public String getDistrict() {
        return mRealLocation != null && mRealLocation.c != null ? mRealLocation.c : "";
    }

    @Override
    public String getName() {
        return mRealLocation != null && mRealLocation.g != null ? mRealLocation.g : "";
    }

    @Override
    public String getCityCode() {
        return mRealLocation != null && mRealLocation.d != null ? mRealLocation.d : "";
    }

    @Override
    public String getAdCode() {
        return mRealLocation != null && mRealLocation.e != null ? mRealLocation.e : "";
    }

    @Override
    public String getStreet() {
        return mRealLocation != null && mRealLocation.j != null ? mRealLocation.j : "";
    }

    @Override
    public String getStreetNo() {
        return mRealLocation != null && mRealLocation.k != null ? mRealLocation.k : "";
    }

    @Override
    public List<IPoi> getPoiList() {
        // A new list is built on each call, so a caller that adds to it does not affect later
        // results.
        return new ArrayList<>();
    }

    @Override
    public String getTown() {
        // Town and village are fixed empty strings, whatever the wrapped object holds.
        return "";
    }

    @Override
    public String getVillage() {
        return "";
    }

    @Override
    public float getBearing() {
        return mRealLocation != null ? mRealLocation.getBearing() : 0;
    }

    @Override
    public float getSpeed() {
        return mRealLocation != null ? mRealLocation.getSpeed() : 0;
    }

    @Override
    public long getTime() {
        return mRealLocation != null ? mRealLocation.getTime() : 0;
    }

    @Override
    public long getElapsedRealtime() {
        // Returns 0 whatever the wrapped object holds, as do getGPSRssi, getIndoorLocationType,
        // getDirection, getCoordinateType, getAreaStat and isMockGps.
        return 0;
    }

    @Override
    public Bundle getExtra() {
        // Returns null rather than an empty Bundle, so callers must check for null.
        return null;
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
        // b() is called twice, once for the null check and once for the value returned.
        return mRealLocation != null && mRealLocation.b() != null ? mRealLocation.b() : "";
    }

    /**
     * 楼层信息（仅针对室内定位有效）。无此信息返回空字符串。
     */
    @Override
    public String getIndoorBuildingFloor() {
        return mRealLocation != null && mRealLocation.c() != null ? mRealLocation.c() : "";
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
