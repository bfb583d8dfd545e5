/*
 * Base class for a geographic point with address parts; subclasses fill the address through
 * updateAddress. NaN coordinates mark an illegal location but read back as 0 from the getters.
 */
package com.velbeno.gifshow.plugin.impl.map;

import android.util.Base64;

import com.velbeno.utility.LocaleUSUtil;
import com.velbeno.utility.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;

public abstract class MapLocation {
    /**
     * Shared US-locale format with up to six fraction digits, set in the static block; e.g.
     * 39.9042123 formats as "39.904212".
     */
    protected static final DecimalFormat sCoordinateFormat = LocaleUSUtil.newDecimalFormat("#");

    protected double mLatitude;
    protected double mLongitude;
    protected String mAddress;

    public String mProvince;
    public String mCity;
    public String mCounty;
    public String mStreet;
    public String mCountry;

    static {
        sCoordinateFormat.setMaximumFractionDigits(6);
    }

    public MapLocation(double lat, double lng) {
        this(lat, lng, "");
    }

    public MapLocation(double lat, double lng, String address) {
        mLatitude = lat;
        mLongitude = lng;
        mAddress = address;
    }

    public abstract void updateAddress() throws IOException;

    public double getLatitude() {
        // NaN maps to 0 so formatting never prints NaN; isIllegalLocation still reads the raw
        // fields.
        return Double.isNaN(mLatitude) ? 0 : mLatitude;
    }

    public double getLongitude() {
        return Double.isNaN(mLongitude) ? 0 : mLongitude;
    }

    public String getLatitudeString() {
        return sCoordinateFormat.format(getLatitude());
    }

    public String getLongitudeString() {
        return sCoordinateFormat.format(getLongitude());
    }

    public String getAddress() {
        return mAddress;
    }

    public boolean isIllegalLocation() {
        return Double.isNaN(mLatitude) || Double.isNaN(mLongitude);
    }

    // Drops trailing characters until the URL-encoded Base64 form fits into maxLength.
    public String getAddressBase64ForUrl(int maxLength) {
        // An empty address skips the loop and returns ""; maxLength of zero or less disables the
        // limit.
        String address = getAddress();
        while (address.length() > 0) {
            String url = Base64.encodeToString(
                    address.getBytes(Charset.forName("UTF-8")),
                    Base64.NO_WRAP
            );

            String encodedUrl = TextUtils.encodeUrl(url);
            // The length check uses the URL-encoded form, but the returned value is the plain
            // Base64 string.
            if (maxLength <= 0 || encodedUrl.length() <= maxLength) {
                return url;
            }

            address = address.substring(0, address.length() - 1);
        }
        return "";
    }
}
