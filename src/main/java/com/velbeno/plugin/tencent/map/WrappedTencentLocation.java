/*
 * Adapts a com.tencent.map.geolocation.a_2 object to ILocation with the vendor "tencent". Nearly
 * every getter maps to one single-letter method on the wrapped object. It returns 0 or null when
 * no object is wrapped, and an empty string when a string method returns null. getPoiList returns
 * a new empty list on every call, and getAdCode returns an empty string.
 */
package com.velbeno.plugin.tencent.map;

import android.os.Bundle;

import com.tencent.map.geolocation.a_2;

import java.util.ArrayList;
import java.util.List;

class WrappedTencentLocation implements ILocation {
    /**
     * May be null; each getter checks it before calling into it.
     */
    private final a_2 mLocation;

    public WrappedTencentLocation(a_2 location) {
        mLocation = location;
    }

    @Override
    public String getVendor() {
        return  "tencent";
    }

    @Override
    public String getProvider() {
        // a() is called twice, once for the null check and once for the result, so both calls must
        // return the same value for the null guard to hold.
        if (mLocation != null && mLocation.a() != null) {
            return mLocation.a();
        } else {
            return "";
        }
    }

    @Override
    public double getLatitude() {
        // Latitude and longitude come from b() and c(); when no object is wrapped they return 0
        // and 0 instead of throwing.
        return mLocation == null ? 0 : mLocation.b();
    }

    @Override
    public double getLongitude() {
        return mLocation == null ? 0 : mLocation.c();
    }

    @Override
    public double getAltitude() {
        return mLocation == null ? 0 : mLocation.d();
    }

    @Override
    public float getAccuracy() {
        return mLocation == null ? 0 : mLocation.e();
    }

    @Override
    public String getName() {
        return mLocation != null && mLocation.i() != null ? mLocation.i() : "";
    }

    @Override
    public String getAddress() {
        return mLocation != null && mLocation.j() != null ? mLocation.j() : "";
    }

    @Override
    public String getNation() {
        return mLocation != null && mLocation.k() != null ? mLocation.k() : "";
    }

    @Override
    public String getProvince() {
        return mLocation != null && mLocation.l() != null ? mLocation.l() : "";
    }

    @Override
    public String getCity() {
        return mLocation != null && mLocation.m() != null ? mLocation.m() : "";
    }

    @Override
    public String getDistrict() {
        return mLocation != null && mLocation.n() != null ?  mLocation.n() : "";
    }

    @Override
    public String getTown() {
        return mLocation != null && mLocation.o() != null ? mLocation.o() : "";
    }

    @Override
    public String getVillage() {
        return mLocation != null && mLocation.p() != null ? mLocation.p() : "";
    }

    @Override
    public String getStreet() {
        return mLocation != null && mLocation.q() != null ? mLocation.q() : "";
    }

    @Override
    public String getStreetNo() {
        return mLocation != null && mLocation.r() != null ? mLocation.r() : "";
    }

    @Override
    public int getAreaStat() {
        // Returns the int from s(), or 0 when no object is wrapped, so a 0 does not tell missing
        // data apart from a real value of 0.
        return mLocation == null ? 0 : mLocation.s();
    }

    @Override
    public List<IPoi> getPoiList() {
        return new ArrayList<>();
    }

    @Override
    public float getBearing() {
        return mLocation == null ? 0 : mLocation.x();
    }

    @Override
    public float getSpeed() {
        return mLocation == null ? 0 : mLocation.y();
    }

    @Override
    public long getTime() {
        return mLocation == null ? 0 : mLocation.z();
    }

    @Override
    public long getElapsedRealtime() {
        // Returns B() as it is; unlike the system wrapper, this makes no API-level check.
        return mLocation == null ? 0 : mLocation.B();
    }

    @Override
    public int getGPSRssi() {
        return mLocation == null ? 0 : mLocation.w();
    }

    @Override
    public String getIndoorBuildingId() {
        return mLocation != null && mLocation.f() != null ? mLocation.f() : "";
    }

    @Override
    public String getIndoorBuildingFloor() {
        return mLocation != null && mLocation.g() != null ? mLocation.g() : "";
    }

    @Override
    public int getIndoorLocationType() {
        return mLocation == null ? 0 : mLocation.h();
    }

    @Override
    public double getDirection() {
        return mLocation == null ? 0 : mLocation.C();
    }

    @Override
    public String getCityCode() {
        return mLocation != null && mLocation.t() != null ? mLocation.t() : "";
    }

    @Override
    public String getCityPhoneCode() {
        return mLocation != null && mLocation.u() != null ? mLocation.u() : "";
    }

    @Override
    public int getCoordinateType() {
        // The other wrappers return 0 here, but this one reports the wrapped object's value from
        // A().
        return mLocation == null ? 0 : mLocation.A();
    }

    @Override
    public int isMockGps() {
        return mLocation == null ? 0 : mLocation.D();
    }

    @Override
    public Bundle getExtra() {
        // Returns null when no object is wrapped, so callers must handle null.
        return mLocation == null ? null : mLocation.v();
    }

    @Override
    public String getAdCode() {
        // Returns an empty string whatever the wrapped object holds, unlike the other string
        // getters.
        return "";
    }

}
