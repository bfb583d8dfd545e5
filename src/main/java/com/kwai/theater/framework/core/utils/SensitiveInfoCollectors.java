package com.kwai.theater.framework.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.model.BaseStationInfo;
import com.kwai.theater.framework.core.model.SimCardInfo;

import java.util.List;

/**
 * Reads the device data that needs the user's agreement (SIM slots, the serving cell). Nothing is
 * read before privacy is agreed or without the permission that the data needs: then the answer
 * is null.
 */
public final class SensitiveInfoCollectors {
    private static volatile Context sContext;

    private SensitiveInfoCollectors() {
    }

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    public static SimCardInfo getSimCardInfo() {
        TelephonyManager tm = telephony();
        if (tm == null) {
            return null;
        }
        SimCardInfo info = new SimCardInfo();
        if (Build.VERSION.SDK_INT >= 23) {
            info.phoneCount = tm.getPhoneCount();
        }
        if (granted(Manifest.permission.READ_PHONE_STATE)) {
            try {
                SubscriptionManager sm = (SubscriptionManager) sContext
                        .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (sm != null) {
                    info.activePhoneCount = sm.getActiveSubscriptionInfoCount();
                }
            } catch (SecurityException ignored) {
            }
        }
        return info;
    }

    /** The registered GSM or LTE cell: its id, area code and signal strength (dBm). */
    public static BaseStationInfo getBaseStationInfo() {
        TelephonyManager tm = telephony();
        if (tm == null || !granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return null;
        }
        try {
            List<CellInfo> cells = tm.getAllCellInfo();
            if (cells == null) {
                return null;
            }
            for (CellInfo cell : cells) {
                if (!cell.isRegistered()) {
                    continue;
                }
                if (cell instanceof CellInfoGsm) {
                    CellInfoGsm gsm = (CellInfoGsm) cell;
                    return new BaseStationInfo(gsm.getCellIdentity().getCid(),
                            gsm.getCellIdentity().getLac(), gsm.getCellSignalStrength().getDbm());
                }
                if (cell instanceof CellInfoLte) {
                    CellInfoLte lte = (CellInfoLte) cell;
                    return new BaseStationInfo(lte.getCellIdentity().getCi(),
                            lte.getCellIdentity().getTac(), lte.getCellSignalStrength().getDbm());
                }
            }
        } catch (SecurityException ignored) {
        }
        return null;
    }

    private static TelephonyManager telephony() {
        Context context = sContext;
        if (context == null || !AppEnv.isAgreePrivacy()) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static boolean granted(String permission) {
        return sContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
