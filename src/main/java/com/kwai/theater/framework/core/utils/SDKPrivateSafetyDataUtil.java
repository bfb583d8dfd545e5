package com.kwai.theater.framework.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.SdkConfigProvider;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device identifiers and location that the plug-in reports, read only where the app may read
 * them: the oaid and imei are the ones the server handed out (the device's own are never read),
 * the location only with the location permission.
 */
public class SDKPrivateSafetyDataUtil {
    private static volatile Context sContext;

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    private static SdkConfigProvider config() {
        return ServiceProvider.get(SdkConfigProvider.class);
    }

    public static String getOaid() {
        SdkConfigProvider config = config();
        String oaid = config == null ? null : config.getServerOaid();
        return oaid == null ? "" : oaid;
    }

    public static String getIMEI(Context context) {
        SdkConfigProvider config = config();
        String imei = config == null ? null : config.getServerImei();
        return imei == null ? "" : imei;
    }

    public static String getAndroidId(Context context) {
        Context ctx = context != null ? context : sContext;
        if (ctx == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable t) {
            return "";
        }
    }

    /** The hardware address of the Wi-Fi interface, as aa:bb:..; empty when it can't be read. */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xFF));
                }
                return sb.toString();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /** The device's first non-loopback IPv4 address; empty when it has none. */
    public static String getIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /** The last known location, with the location permission; null without it or when none. */
    public static Location getLocation(Context context) {
        Context ctx = context != null ? context : sContext;
        if (ctx == null
                || ctx.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return null;
            }
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException ignored) {
        }
        return null;
    }
}
