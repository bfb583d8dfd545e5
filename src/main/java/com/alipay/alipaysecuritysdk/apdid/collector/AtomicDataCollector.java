/*
 * Collects single device and app fields as strings, each chosen by a numeric index. Every
 * AtomicDataType constant carries an index, a short code, and its own getData, which reads a
 * platform value, an app value, or a value from the SDK core helpers. A static block registers
 * each constant in a map keyed by its index. collectAtomicData looks the index up and calls
 * getData, and it returns an empty string for a null context, an unknown index, or anything
 * thrown.
 */
package com.alipay.alipaysecuritysdk.apdid.collector;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.alipay.alipaysecuritysdk.modules.core.DeviceInfo2;
import com.alipay.alipaysecuritysdk.modules.core.SdkContext;
import com.alipay.alipaysecuritysdk.modules.core.SdkUtil;
import com.alipay.alipaysecuritysdk.modules.core.SecLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Atomic data collector class, responsible for collecting various basic device fields
 */
public class AtomicDataCollector {

  /**
   * Supplies one atomic data field for a given context
   */
  public interface DataSource2 {

    /**
     * Several constants below check the context themselves and return an empty string when it is
     * null, even though collectAtomicData has already checked it.
     */
    String getData(Context context);
  }

  /**
   * Each constant takes an index, used as its key in COLLECTOR_MAPS, and a desc code shown by
   * getDesc and toString. The indices run from 0 to 21 in declaration order, with no repeats.
   */
  public enum AtomicDataType implements DataSource2 {
    PKG(0, "AA1") {
      @Override
      public String getData(Context context) {
        // This guard covers direct calls on the constant, which skip collectAtomicData's null
        // check. It logs the constant's name and yields an empty string.
        if (context == null) {
          SecLogger.LOGGER.e("SEC_SDK-tool", "context is null in " + this.name() + " get data");
          return "";
        }

        return context.getPackageName();
      }
    },

    APP_VERSION(1, "AA2") {
      @Override
      public String getData(Context context) {
        if (context == null) {
          SecLogger.LOGGER.e("SEC_SDK-tool", "context is null in " + this.name() + " get data");
          return "";
        }
        return SdkUtil.getAppVersion(context);
      }
    },

    /**
     * Build fields are static, so this constant and the other Build-based ones ignore the context
     * and never check it.
     */
    OS_VERSION(2, "AE12") {
      @Override
      public String getData(Context context) {
        return android.os.Build.VERSION.RELEASE;
      }
    },

    BOARD(3, "AE5") {
      @Override
      public String getData(Context context) {
        return android.os.Build.BOARD;
      }
    },

    VERSION_INCREMENTAL(4, "AE8") {
      @Override
      public String getData(Context context) {
        return Build.VERSION.INCREMENTAL;
      }
    },

    MODEL(5, "AE10") {
      @Override
      public String getData(Context context) {
        return android.os.Build.MODEL;
      }
    },

    SDK(6, "AE13") {
      @Override
      public String getData(Context context) {
        return Build.VERSION.SDK;
      }
    },

    TAGS(7, "AE14") {
      @Override
      public String getData(Context context) {
        return android.os.Build.TAGS;
      }
    },

    WIFIBSSID(8, "AL3") {
      @Override
      public String getData(Context context) {

        if (context == null) {
          SecLogger.LOGGER.e("SEC_SDK-tool", "context is null in " + this.name() + " get data");
          return "";
        }
        String networkType = "";
        DeviceInfo2 deviceInfoHelper = DeviceInfo2.INSTANCE;
        networkType = SdkUtil.getWifiBssid(networkType);
        return networkType;
      }
    },

    SYSTEM_BOOT_TIME_LENGTH(9, "AD33") {
      @Override
      public String getData(Context context) {
        DeviceInfo2 deviceInfoHelper = DeviceInfo2.INSTANCE;
        // The helper's number is rendered in decimal with String.valueOf.
        return String.valueOf(DeviceInfo2.getSystemBootTime());
      }
    },

    BATTER_STATUS(10, "AD35") {
      @Override
      public String getData(Context context) {
        if (context == null) {
          SecLogger.LOGGER.e("SEC_SDK-tool", "context is null in " + this.name() + " get data");
          return "";
        }
        String networkType = "";
        // Any failure in the battery lookup, errors included, is logged and leaves the initial
        // empty string as the result.
        try {
          DeviceInfo2 deviceInfoHelper = DeviceInfo2.INSTANCE;
          networkType = DeviceInfo2.getBatteryStatus(context);
        } catch (Throwable t) {
          SecLogger.LOGGER.e("SEC_SDK-tool", "Get battery status failed.");
        }
        return networkType;
      }
    },

    BATTER_LEVEL(11, "AD35") {
      @Override
      public String getData(Context context) {
        // Here the null check sits inside the try, so both the null case and any thrown failure
        // give an empty string.
        try {
          if (context == null) {
            SecLogger.LOGGER.e("SEC_SDK-tool", "context is null in " + this.name() + " get data");
            return "";
          }
          DeviceInfo2 deviceInfoHelper = DeviceInfo2.INSTANCE;
          return DeviceInfo2.getBatteryStatus(context);
        } catch (Throwable t) {
          SecLogger.LOGGER.e("SEC_SDK-tool", "Get battery level failed.");
          return "";
        }
      }
    },

    USERID(12, "AC5") {
      @Override
      public String getData(Context context) {
        // If userId in SdkContext is unset, null is mapped to an empty string, so this constant
        // never returns null.
        String userId = SdkContext.getInstance().userId;
        return userId == null ? "" : userId;
      }
    },

    ICCID(13, "AD9") {
      @Override
      public String getData(Context context) {
        if (context == null) {
          SecLogger.LOGGER.e("SEC_SDK-tool", "context is null in " + this.name() + " get data");
          return "";
        }

        DeviceInfo2 deviceInfo = DeviceInfo2.INSTANCE;
        return "";
      }
    },

    RAMSIZE(14, "AD14") {
      @Override
      public String getData(Context context) {
        DeviceInfo2 deviceInfo = DeviceInfo2.INSTANCE;
        // Sizes are rendered with String.valueOf, so a size of 1024 becomes "1024".
        return String.valueOf(DeviceInfo2.getRamSize());
      }
    },

    ROMSIZE(15, "AD15") {
      @Override
      public String getData(Context context) {
        DeviceInfo2 deviceInfo = DeviceInfo2.INSTANCE;
        return String.valueOf(DeviceInfo2.getRomSize());

      }
    },
    SDCARDSIEZE(16, "AD16") {
      @Override
      public String getData(Context context) {
        DeviceInfo2 deviceInfo = DeviceInfo2.INSTANCE;
        return String.valueOf(DeviceInfo2.getSdCardSize());
      }
    },

    AIRPLANEMODE(17, "AD39") {
      @Override
      public String getData(Context context) {
        DeviceInfo2 deviceInfo = DeviceInfo2.INSTANCE;
        // The context goes straight to the helper, so on this path collectAtomicData's null check
        // is the only guard.
        return DeviceInfo2.getAirplaneMode(context);
      }
    },

    ZENMODE(18, "N/A") {
      @Override
      public String getData(Context context) {
        DeviceInfo2 deviceInfo = DeviceInfo2.INSTANCE;
        int zenmode = 0;
        try {
          // Settings.Global exists only from API 17 (JELLY_BEAN_MR1); on older releases the value
          // stays 0.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getInt without a default throws SettingNotFoundException when the key is absent.
            // That, or a null context, lands in the catch and reports "0".
            zenmode = Settings.Global.getInt(context.getContentResolver(), "zen_mode");
          }
        } catch (Exception e) {
          zenmode = 0;
        }
        return String.valueOf(zenmode);
      }
    },

    DTXAPP(19, "N/A") {
      @Override
      public String getData(Context context) {
        String dtx = "";
        return dtx;
      }
    },

    DTXINSTALLEDAPP(20, "N/A") {
      @Override
      public String getData(Context context) {
        String dtx = "";
        return dtx;
      }
    },

    DTXUSEDAPP(21, "N/A") {
      @Override
      public String getData(Context context) {
        String dtx = "";
        return dtx;
      }
    };

    /**
     * This is the key under which the static block registers the constant, and the value callers
     * pass to collectAtomicData.
     */
    private final int index;
    /**
     * Short field code, returned by getDesc and printed as "from" in toString.
     */
    private final String desc;

    public String getDesc() {
      return this.desc;
    }

    public int getIndex() {
      return index;
    }

    @Override
    public String toString() {
      // For example, PKG prints as "AtomicDataType{ name= PKG index= 0 from= AA1}".
      return "AtomicDataType{" +
          " name= " + this.name() +
          " index= " + getIndex() +
          " from= " + getDesc() + "}";
    }

    AtomicDataType(int index, String desc) {
      this.index = index;
      this.desc = desc;
    }

    /**
     * Declared abstract again so every constant must supply its own getData body.
     */
    @Override
    public abstract String getData(Context context);
  }

  /**
   * Filled once in the static initializer and only read afterwards. A repeated index would replace
   * the earlier constant without any warning.
   */
  private static final Map<Integer, DataSource2> COLLECTOR_MAPS = new HashMap<Integer, DataSource2>();

  static {
    // Each put uses the constant's own index, so a lookup for index 3 returns BOARD.
    COLLECTOR_MAPS.put(AtomicDataType.PKG.getIndex(), AtomicDataType.PKG);
    COLLECTOR_MAPS.put(AtomicDataType.APP_VERSION.getIndex(), AtomicDataType.APP_VERSION);
    COLLECTOR_MAPS.put(AtomicDataType.OS_VERSION.getIndex(), AtomicDataType.OS_VERSION);
    COLLECTOR_MAPS.put(AtomicDataType.BOARD.getIndex(), AtomicDataType.BOARD);
    COLLECTOR_MAPS.put(AtomicDataType.VERSION_INCREMENTAL.getIndex(),
        AtomicDataType.VERSION_INCREMENTAL);
    COLLECTOR_MAPS.put(AtomicDataType.MODEL.getIndex(), AtomicDataType.MODEL);
    COLLECTOR_MAPS.put(AtomicDataType.SDK.getIndex(), AtomicDataType.SDK);
    COLLECTOR_MAPS.put(AtomicDataType.TAGS.getIndex(), AtomicDataType.TAGS);
    COLLECTOR_MAPS.put(AtomicDataType.WIFIBSSID.getIndex(), AtomicDataType.WIFIBSSID);
    COLLECTOR_MAPS.put(AtomicDataType.SYSTEM_BOOT_TIME_LENGTH.getIndex(),
        AtomicDataType.SYSTEM_BOOT_TIME_LENGTH);
    COLLECTOR_MAPS.put(AtomicDataType.BATTER_STATUS.getIndex(), AtomicDataType.BATTER_STATUS);
    COLLECTOR_MAPS.put(AtomicDataType.BATTER_LEVEL.getIndex(), AtomicDataType.BATTER_LEVEL);
    COLLECTOR_MAPS.put(AtomicDataType.USERID.getIndex(), AtomicDataType.USERID);
    COLLECTOR_MAPS.put(AtomicDataType.ICCID.getIndex(), AtomicDataType.ICCID);
    COLLECTOR_MAPS.put(AtomicDataType.RAMSIZE.getIndex(), AtomicDataType.RAMSIZE);
    COLLECTOR_MAPS.put(AtomicDataType.ROMSIZE.getIndex(), AtomicDataType.ROMSIZE);
    COLLECTOR_MAPS.put(AtomicDataType.SDCARDSIEZE.getIndex(), AtomicDataType.SDCARDSIEZE);
    COLLECTOR_MAPS.put(AtomicDataType.AIRPLANEMODE.getIndex(), AtomicDataType.AIRPLANEMODE);
    COLLECTOR_MAPS.put(AtomicDataType.ZENMODE.getIndex(), AtomicDataType.ZENMODE);
    COLLECTOR_MAPS.put(AtomicDataType.DTXAPP.getIndex(), AtomicDataType.DTXAPP);
    COLLECTOR_MAPS.put(AtomicDataType.DTXINSTALLEDAPP.getIndex(), AtomicDataType.DTXINSTALLEDAPP);
    COLLECTOR_MAPS.put(AtomicDataType.DTXUSEDAPP.getIndex(), AtomicDataType.DTXUSEDAPP);
  }

  /**
   * Collect atomic data, return an empty string if failed
   */
  public static String collectAtomicData(Context context, int index) {

    // The catch wraps both the lookup and the getData call, so unchecked exceptions and errors
    // from any constant are logged and become an empty string.
    try {
      if (context == null) {
        return "";
      }
      // The int index is autoboxed for the lookup. An index with no entry, such as 22 or -1, gets
      // null here.
      DataSource2 dataSource2 = COLLECTOR_MAPS.get(index);
      if (dataSource2 == null) {
        return "";
      }
      return dataSource2.getData(context);
    } catch (Throwable e) {
      SecLogger.LOGGER.e("SEC_SDK-tool", "collectAtomicData error");
    }
    return "";
  }


}
