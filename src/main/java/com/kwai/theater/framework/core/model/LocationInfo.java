/*
 * Lazily caches the device's last known location in a static field and serializes it by hand to
 * JSON as latitude and longitude doubles. getInstance is the entry point.
 */
package com.kwai.theater.framework.core.model;

import android.content.Context;
import android.location.Location;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.AppInfoProvider;
import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.core.utils.SystemUtils2;

import org.json.JSONObject;

public class LocationInfo implements JsonSerializable {

    /**
     * Public and static: once set, every getInstance call returns this same object and never
     * re-reads the location, unless other code replaces it.
     */
    public static LocationInfo instance;

    public double latitude;
    public double longitude;

    public static LocationInfo getInstance() {
        if (instance != null) {
            return instance;
        }
        Context context = ServiceProvider.get(AppInfoProvider.class).getContext();
        Location lastLocation = SystemUtils2.getLastLocation(context);
        // With no last known location nothing is cached and null is returned, so the next call
        // looks up the location again.
        if (lastLocation != null) {
            instance = new LocationInfo();
            instance.latitude = lastLocation.getLatitude();
            instance.longitude = lastLocation.getLongitude();
        }
        return instance;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.putDouble(json, "latitude", latitude);
        JsonUtils.putDouble(json, "longitude", longitude);
        return json;
    }
}
