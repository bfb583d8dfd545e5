/*
 * Reads the device's current cell tower details and flattens them into one record.
 * getCellInfoAsync asks TelephonyManager for a fresh cell list on API 29 and later, picks the
 * registered cell or else the first one, and wraps it in KwaiCellInfo. The KwaiCellInfo
 * constructor copies identity, channel, band and signal values for each radio technology, leaving
 * -1 where a value does not apply or the API level lacks the getter. The result reaches a
 * KwaiCellInfoCallback on a single-use background thread, while getCid and getLac are synchronous
 * paths that defer to CellLocationUtilsCached.
 */
package com.velbeno.utility;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CellLocationUtils {
  private static final String TAG = "CellLocationUtils";

  private CellLocationUtils() {}

  /**
   * Called with null when the platform reports an empty cell list and with a KwaiCellInfo
   * otherwise; it runs on the executor's thread, not on the caller's.
   */
  public interface KwaiCellInfoCallback {
    void onCellInfoUpdate(@Nullable KwaiCellInfo cellInfo);
  }

  @RequiresApi(api = 18)
  public static void getCellInfoAsync(Context context,
      final KwaiCellInfoCallback callback) {
    // When PatchProxy.applyVoidTwoRefs returns true the call counts as handled elsewhere, so no
    // request is made and the callback is never invoked.
    if (PatchProxy.applyVoidTwoRefs(context, callback, null, CellLocationUtils.class, "1")) {
      return;
    }
    // getSystemService can return null, so the check below guards the cast result before use.
    final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (manager == null || Build.VERSION.SDK_INT < 29) {
      return;
    }
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    TelephonyManager.CellInfoCallback cellInfoCallback = new TelephonyManager.CellInfoCallback() {
      // The executor is released here too, but callback is never invoked on this path, so callers
      // get no result at all after an error.
      @Override
      public void onError(int errorCode, @Nullable Throwable detail) {
        executor.shutdown();
      }

      @Override
      public void onCellInfo(@NonNull List<CellInfo> cellInfoList) {
        // shutdown does not interrupt the task already running, so the rest of this method still
        // completes on the executor thread.
        executor.shutdown();
        if (PatchProxy.applyVoidOneRefs(cellInfoList, this, this.getClass(), "1")) {
          return;
        }
        if (cellInfoList.size() == 0) {
          callback.onCellInfoUpdate(null);
          return;
        }
        CellInfo cellInfo = null;
        // prefer the cell the device is registered on, else take the first one
        for (CellInfo cellInfo_item: cellInfoList
             ) {
          if (cellInfo_item.isRegistered()) {
            cellInfo = cellInfo_item;
            break;
          }
        }
        // Reached with cellInfo still null only when no cell reported isRegistered(); the list is
        // known to be non-empty here, so index 0 exists.
        if (cellInfo == null && cellInfoList.size() > 0) {
          cellInfo = cellInfoList.get(0);
        }
        callback.onCellInfoUpdate(new KwaiCellInfo(cellInfo));
      }
    };
    // The executor is created per call and shut down once the callback has run; the callback runs
    // on it, so onCellInfoUpdate is delivered off the caller's thread. requestCellInfoUpdate needs
    // API 29 at runtime despite the API 18 annotation, so older levels return above.
    manager.requestCellInfoUpdate(executor, cellInfoCallback);
  }

  /**
   *
   * @param context
   * @return 设备当前所在基站ID
   */
  @Deprecated
  public static int getCid(Context context) {
    // Synchronous and deprecated; the value comes entirely from CellLocationUtilsCached.
    return CellLocationUtilsCached.getCid(context);
  }

  /**
   *
   * @param context
   * @return 设备当前所在基站位置区域码
   */
  @Deprecated
  public static int getLac(Context context) {
    return CellLocationUtilsCached.getLac(context);
  }


  @RequiresApi(api = 18)
  public static class KwaiCellInfo {
    /**
     * For TD-SCDMA and 5G cells these come from parsing the MCC/MNC strings, and for the other
     * identity-bearing types from the integer getters; CDMA cells leave both at -1.
     */
    public int mcc = -1;
    public int mnc = -1;
    /**
     * LAC for GSM/WCDMA/TD-SCDMA cells
     * TAC for LTE/5G cells
     */
    public int lac = -1;
    /**
     * CID for GSM/WCDMA/TD-SCDMA cells
     * CI for LTE cells
     * NCI for 5G cells
     */
    public long cid = -1;
    /**
     * ARFCN(Absolute RF channel number) for GSM cells
     * UARFCN for WCDMA/TD-SCDMA cells
     * EARFCN for LTE cells
     * NRARFCN for 5G cells
     */
    public int arfcn = -1;
    /**
     * Band for LTE/5G cells
     */
    public int band = -1;
    /**
     * received signal strength in dbm.
     * Only for GSM/CDMA/LTE cells
     */
    public int rssi = -1;
    /**
     * Reference Signal Received Power (RSCP for TD-SCDMA cells).
     * Only for TD-SCDMA/LTE/5G cells
     */
    public int rsrp = -1;
    /**
     * Reference Signal Received Quality.
     * Only for LTE/5G cells
     */
    public int rsrq = -1;
    /**
     * Set only for LTE cells on API 26 or later.
     */
    public int cqi = -1;
    /**
     * Filled from getRssnr for LTE on API 26 or later and from getSsSinr for 5G cells.
     */
    public int rssnr = -1;
    /**
     * Signal strength in dbm, set for every cell type,
     * so we use this as the general signal strength
     */
    public int dbm = -1;

    /**
     * Age of the measurement in milliseconds, taken against elapsedRealtime when the object is
     * built; unlike the other fields it has no -1 default and is computed for every input.
     */
    public long timestamp_diff;

    /**
     * Dispatches on the concrete CellInfo subtype, and any field a branch does not assign keeps
     * its -1 default. Below API 29 the TD-SCDMA and 5G branches assign nothing, so only
     * timestamp_diff is filled for those cells.
     */
    public KwaiCellInfo(@Nullable CellInfo cellInfo) {
      if (PatchProxy.applyVoidOneRefs(cellInfo, this, KwaiCellInfo.class, "1")) {
        return;
      }
      if (cellInfo instanceof CellInfoGsm) {
        CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
        CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();
        mcc = cellIdentityGsm.getMcc();
        mnc = cellIdentityGsm.getMnc();
        lac = cellIdentityGsm.getLac();
        cid = cellIdentityGsm.getCid();
        if (Build.VERSION.SDK_INT >= 24) {
          // cellIdentityGsm.getArfcn() returns Integer.MAX_VALUE if unknown
          arfcn = cellIdentityGsm.getArfcn();
        }
        CellSignalStrengthGsm cellSignalStrengthGsm =  cellInfoGsm.getCellSignalStrength();
        // getRssi on the GSM strength exists from API 30, so older levels leave rssi at -1.
        if (Build.VERSION.SDK_INT >= 30) {
          rssi = cellSignalStrengthGsm.getRssi();
        }
        dbm = cellSignalStrengthGsm.getDbm();
      } else if (cellInfo instanceof CellInfoCdma) {
        CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
        CellSignalStrengthCdma cellSignalStrengthCdma = cellInfoCdma.getCellSignalStrength();
        // CDMA has no separate RSSI getter here, so rssi takes the CDMA dBm reading, which matches
        // what dbm typically reports.
        rssi = cellSignalStrengthCdma.getCdmaDbm();
        dbm = cellSignalStrengthCdma.getDbm();
      } else if (cellInfo instanceof CellInfoWcdma) {
        CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
        CellIdentityWcdma cellIdentityWcdma = cellInfoWcdma.getCellIdentity();
        mcc = cellIdentityWcdma.getMcc();
        mnc = cellIdentityWcdma.getMnc();
        lac = cellIdentityWcdma.getLac();
        cid = cellIdentityWcdma.getCid();
        if (Build.VERSION.SDK_INT >= 24) {
          // cellIdentityWcdma.getUarfcn() returns Integer.MAX_VALUE if unknown
          arfcn = cellIdentityWcdma.getUarfcn();
        }
        dbm = cellInfoWcdma.getCellSignalStrength().getDbm();
      } else if (cellInfo instanceof CellInfoTdscdma) {
        if (Build.VERSION.SDK_INT >= 29) {
          CellInfoTdscdma cellInfoTdscdma = (CellInfoTdscdma) cellInfo;
          CellIdentityTdscdma cellIdentityTdscdma = cellInfoTdscdma.getCellIdentity();
          // The integer MCC/MNC getters are not used for this type; the strings go through
          // parseInt, which maps null to -1.
          mcc = parseInt(cellIdentityTdscdma.getMccString());
          mnc = parseInt(cellIdentityTdscdma.getMncString());
          lac = cellIdentityTdscdma.getLac();
          cid = cellIdentityTdscdma.getCid();
          arfcn = cellIdentityTdscdma.getUarfcn();
          CellSignalStrengthTdscdma cellSignalStrengthTdscdma = cellInfoTdscdma.getCellSignalStrength();
          rsrp = cellSignalStrengthTdscdma.getRscp();
          dbm = cellSignalStrengthTdscdma.getDbm();
        }
      } else if (cellInfo instanceof CellInfoLte) {
        CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
        CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();
        mcc = cellIdentityLte.getMcc();
        mnc = cellIdentityLte.getMnc();
        // The tracking area code is stored in lac so one field covers LAC and TAC across cell
        // types.
        lac = cellIdentityLte.getTac();
        cid = cellIdentityLte.getCi();
        if (Build.VERSION.SDK_INT >= 24) {
          // cellIdentityLte.getEarfcn() returns Integer.MAX_VALUE if unknown
          arfcn = cellIdentityLte.getEarfcn();
        }
        if (Build.VERSION.SDK_INT >= 30) {
          // Only the first reported band is kept; an empty array gives -1.
          band = getBandsFirstItem(cellIdentityLte.getBands());
        }
        CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
        if (Build.VERSION.SDK_INT >= 29) {
          rssi = cellSignalStrengthLte.getRssi();
        }
        if (Build.VERSION.SDK_INT >= 26) {
          rsrp = cellSignalStrengthLte.getRsrp();
          rsrq = cellSignalStrengthLte.getRsrq();
          cqi = cellSignalStrengthLte.getCqi();
          rssnr = cellSignalStrengthLte.getRssnr();
        }
        dbm = cellSignalStrengthLte.getDbm();
      } else if (cellInfo instanceof CellInfoNr) {
        if (Build.VERSION.SDK_INT >= 29) {
          CellInfoNr cellInfoNr = (CellInfoNr) cellInfo;
          // getCellIdentity on CellInfoNr is declared with the general CellIdentity type, so it is
          // cast to reach the NR-specific getters; the same applies to the signal strength cast
          // below.
          CellIdentityNr cellIdentityNr = (CellIdentityNr)cellInfoNr.getCellIdentity();
          mcc = parseInt(cellIdentityNr.getMccString());
          mnc = parseInt(cellIdentityNr.getMncString());
          lac = cellIdentityNr.getTac();
          // The NCI is a long, which is why cid is declared long rather than int.
          cid = cellIdentityNr.getNci();
          arfcn = cellIdentityNr.getNrarfcn();
          if (Build.VERSION.SDK_INT >= 30) {
            band = getBandsFirstItem(cellIdentityNr.getBands());
          }
          CellSignalStrengthNr cellSignalStrengthNr = (CellSignalStrengthNr) cellInfoNr.getCellSignalStrength();
          rsrp = cellSignalStrengthNr.getSsRsrp();
          rsrq = cellSignalStrengthNr.getSsRsrq();
          rssnr = cellSignalStrengthNr.getSsSinr();
          dbm = cellSignalStrengthNr.getDbm();
        }
      }

      // Example on the pre-30 path: elapsedRealtime 5000 ms and a timestamp of 4200000000 ns give
      // 4200 ms, so timestamp_diff is 800 ms.
      if (Build.VERSION.SDK_INT >= 30) {
        // Both values are milliseconds since boot.
        timestamp_diff = SystemClock.elapsedRealtime() - cellInfo.getTimestampMillis();
      } else {
        // TimeStamp is in nanoseconds
        timestamp_diff = SystemClock.elapsedRealtime() - cellInfo.getTimeStamp() / 1000000L;
      }
    }

    private int getBandsFirstItem(int[] bands) {
      // Example: bands {3, 7} yields 3, and {} yields -1.
      return bands.length > 0 ? bands[0] : -1;
    }

    private int parseInt(@Nullable String str) {
      // Any result other than the PatchProxyResult.class marker is taken as the handled return
      // value and unboxed from a Number.
      Object result = PatchProxy.applyOneRefs(str, this, KwaiCellInfo.class, "2");
      if (result != PatchProxyResult.class) {
        return ((Number) result).intValue();
      }
      // Leading zeros are dropped, so an MNC of "01" and one of "001" both become 1. A non-numeric
      // string makes Integer.parseInt throw NumberFormatException, which propagates out of the
      // constructor.
      return str == null ? -1 : Integer.parseInt(str);
    }
  }
}
