/*
 * Identifies the device's ROM family and its version strings from Android system properties, and
 * exposes them through static getters and is-checks. Each public getter calls setRomInfo when its
 * own field is null. setRomInfo first tries a one-line cache file in the app files directory,
 * accepted only when its stored fingerprint matches the current one; otherwise it probes version
 * properties in a fixed order and rewrites the cache. Property reads go through getCacheableProp,
 * which memoizes them in sProperties, and then through the nested SystemProperties reflection
 * wrapper. All state is static and shared by the whole process.
 */
package com.velbeno.utility;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class RomUtils {
  /**
   * Memo of property key to value for the process; empty strings are stored too, so a missing
   * property is queried only once until clearCache.
   */
  private static final ConcurrentHashMap<String, String> sProperties = new ConcurrentHashMap<>();
  private static final String ROM_MIUI = "MIUI";
  private static final String ROM_OPPO = "OPPO";
  private static final String ROM_VIVO = "VIVO";
  private static final String ROM_EMUI = "EMUI";
  private static final String ROM_EMOTION = "EMOTION";
  private static final String ROM_MAGIC = "MAGIC";
  private static final String ROM_FLYME = "FLYME";
  private static final String ROM_SMARTISAN = "SMARTISAN";
  private static final String ROM_ONEPLUS = "OnePlus";
  private static final String ROM_NUBIA = "NUBIA";
  private static final String ROM_QIKU = "QIKU";
  private static final String ROM_360 = "360";
  private static final String ROM_SAMSUNG = "SAMSUNG";
  private static final String ROM_REALME = "REALME";
  /**
   * Field separator of the cache file line; it is passed to String.split as a regex, and as a
   * single character with no regex meaning it matches literally.
   */
  private static final String ROM_SPLIT = "￥";
  private static final String TAG = "RomUtils";

  private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
  private static final String KEY_VERSION_VIVO = "ro.vivo.os.version";
  private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";
  private static final String KEY_VERSION_COLOR = "ro.build.version.oplusrom";
  private static final String KEY_VERSION_EMUI = "ro.build.version.emui";
  private static final String KEY_VERSION_MAGIC = "ro.build.version.magic";
  private static final String KEY_VERSION_SMARTISAN = "ro.smartisan.version";
  private static final String KEY_VIVO_OS_NAME = "ro.vivo.os.name";
  private static final String KEY_MINI_VERSION_CODE = "ro.miui.ui.version.code";

  private static final String DETAIL_VERSION_MIUI = "ro.build.version.incremental";
  private static final String DETAIL_VERSION_VIVO = "ro.build.software.version";
  private static final String DETAIL_VERSION_OPPO = "ro.build.version.ota";
  private static final String DETAIL_VERSION_EMUI = "ro.comp.hl.product_base_version";
  private static final String DETAIL_VERSION_MAGIC = "ro.build.version.incremental";
  private static final String DETAIL_VERSION_HARMONY = "ro.comp.hl.product_base_version";

  private static final String KEY_MANUFACTURER = "ro.product.manufacturer";
  private static final String KEY_SYSTEM_MANUFACTURER = "ro.product.system.manufacturer";
  private static final String KEY_PLATFORM = "ro.board.platform";
  private static final String KEY_FINGERPRINT = "ro.vendor.build.fingerprint";
  private static final String KEY_VERSION_SYSTEM = "ro.build.display.id";
  private static final String KEY_VERSION_HARMONY = "hw_sc.build.platform.version";


  private static final String PATTERN_MAGICUI = "MagicUI";
  private static final String PATTERN_MAGICOS = "MagicOS";
  private static final String PATTERN_EMOTIONUI = "EmotionUI";

  private static String sName;
  @Deprecated
  public static String getName() {
    if (null == sName) {
      setRomInfo();
    }
    return sName;
  }

  /**
   * For ROM_EMOTION and ROM_MAGIC the comparison uses the derived name from getRealName, so a
   * device whose sName is ROM_EMUI can still match them; every other value is compared against
   * sName exactly, case included.
   */
  public static boolean check(@NonNull String rom) {
    if (null == sName) {
      setRomInfo();
    }
    if (rom.equals(ROM_EMOTION) || rom.equals(ROM_MAGIC)) {
      return getRealName().equals(rom);
    } else {
      return sName.equals(rom);
    }
  }

  /**
   * Only sName and the property memo are reset; sVersion, sFingerprint and the other fields keep
   * their values, but the next call that checks sName reruns setRomInfo and overwrites them.
   */
  public static void clearCache() {
    sName = null;
    sProperties.clear();
  }

  /**
   * 返回 ROM 名称，EMUI 机器会进一步区分 MAGIC / EMOTION
   */
  public static String getName2() {
    if (null == sName) {
      setRomInfo();
    }
    return getRealName();
  }

  @Deprecated
  @SuppressLint("PrivateApi")
  @NonNull
  public static String getProp(@NonNull String key) {
    // Reads the property directly on every call, without the sProperties memo that
    // getCacheableProp uses.
    String value = SystemProperties.get(key);
    return value == null ? "" : value;
  }

  /**
   * EMUI 机器根据系统属性区分为 MAGIC 或 EMOTION
   */
  @NonNull
  private static String getRealName() {
    // Reached with null only when setRomInfo did not set sName; callers then get an empty string
    // rather than null.
    if (sName == null) {
      return "";
    }
    if (!sName.equals(ROM_EMUI)) {
      return sName;
    }
    String EMUI = getCacheableProp(KEY_VERSION_EMUI);
    String Magic = getCacheableProp(KEY_VERSION_MAGIC);
    // Example: sName ROM_EMUI with the magic property containing "MagicOS" returns ROM_MAGIC; with
    // only the EMUI property containing "EmotionUI" the brand decides between ROM_MAGIC and
    // ROM_EMOTION; with neither pattern sName ROM_EMUI is returned unchanged.
    if (EMUI.contains(PATTERN_MAGICUI)
        || Magic.contains(PATTERN_MAGICUI)
        || Magic.contains(PATTERN_MAGICOS)) {
      return ROM_MAGIC;
    } else if (EMUI.contains(PATTERN_EMOTIONUI)) {
      String brand = getCacheableProp("ro.product.brand");
      if (brand.toLowerCase().equals("honor")) {
        return ROM_MAGIC;
      } else {
        return ROM_EMOTION;
      }
    } else {
      return sName;
    }
  }

  public static boolean isMiui() {
    return check(ROM_MIUI);
  }

  public static boolean isVivo() {
    return check(ROM_VIVO);
  }

  public static boolean isOppo() {
    return check(ROM_OPPO);
  }

  @Deprecated
  public static boolean isEmui() {
    // True for a raw sName of ROM_EMUI and also for either derived name, including a device whose
    // sName was set to ROM_MAGIC directly by setRomInfo.
    return check(ROM_EMUI) || isEmotion() || isMagic();
  }

  public static boolean isEmotion() {
    return check(ROM_EMOTION);
  }

  public static boolean isMagic() {
    return check(ROM_MAGIC);
  }

  public static boolean isFlyme() {
    return check(ROM_FLYME);
  }

  public static boolean isOnePlus() {
    return check(ROM_ONEPLUS);
  }

  public static boolean is360() {
    // Two constants map to the same check, so either stored name counts.
    return check(ROM_QIKU) || check(ROM_360);
  }

  public static boolean isSmartisan() {
    return check(ROM_SMARTISAN);
  }

  public static boolean isSamsung() {
    return check(ROM_SAMSUNG);
  }

  public static boolean isRealme() {
    return check(ROM_REALME);
  }

  public static boolean isNubia() {
    return check(ROM_NUBIA);
  }

  private static void setDefaultValues() {
    sVersion = Build.DISPLAY;
    // A display id containing the FLYME constant keeps Build.DISPLAY as the version; otherwise the
    // version becomes "unknown" and the name is the upper-cased manufacturer.
    if (sVersion.toUpperCase().contains(ROM_FLYME)) {
      sName = ROM_FLYME;
    } else {
      sVersion = "unknown";
      sName = Build.MANUFACTURER.toUpperCase();
    }
    sDetailVersion = "unknown";
  }

  private static void setRomInfo() {
    File romFile = getRomFile();
    if (null != romFile) {
      try (BufferedReader bufferedReader = new BufferedReader(
          new InputStreamReader(new FileInputStream(romFile)))) {
        String cacheLine = bufferedReader.readLine();
        // An unreadable or malformed cache falls through to reading the properties
        if (cacheLine != null) {
          cacheLine = cacheLine.trim();
          String[] roms = cacheLine.split(ROM_SPLIT);
          // The line must split into exactly five fields and its third field must equal the
          // current fingerprint, so a cache written before a system update is ignored.
          // String.split drops trailing empty strings, so a line whose detail version was empty
          // yields four fields and is rejected, forcing a fresh probe.
          if (roms.length == 5 && roms[2].equals(getCacheableProp(KEY_FINGERPRINT))) {
            sName = roms[0];
            sVersion = roms[1];
            sFingerprint = roms[2];
            sCpuPlatform = roms[3];
            sDetailVersion = roms[4];
            Log.i(TAG, cacheLine);
            return;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Each condition assigns sVersion before testing it, so the first non-empty property in this
    // order wins and becomes the version. The order matters: a device exposing several of these
    // keys is classified by the earliest one.
    if (!TextUtils.isEmpty(sVersion = getCacheableProp(KEY_VERSION_OPPO))) {
      sDetailVersion = getCacheableProp(DETAIL_VERSION_OPPO);
      sName = ROM_OPPO;
    } else if (!TextUtils.isEmpty(sVersion = getCacheableProp(KEY_VERSION_VIVO))) {
      sDetailVersion = getCacheableProp(DETAIL_VERSION_VIVO);
      sName = ROM_VIVO;
    } else if (!TextUtils.isEmpty(sVersion = getCacheableProp(KEY_VERSION_EMUI))) {
      sDetailVersion = getCacheableProp(DETAIL_VERSION_EMUI);
      sName = ROM_EMUI;
    } else if (!TextUtils.isEmpty(sVersion = getCacheableProp(KEY_VERSION_MAGIC))) {
      sDetailVersion = getCacheableProp(DETAIL_VERSION_MAGIC);
      sName = ROM_MAGIC;
    } else if (!TextUtils.isEmpty(sVersion = getCacheableProp(KEY_VERSION_MIUI))) {
      sDetailVersion = getCacheableProp(DETAIL_VERSION_MIUI);
      sName = ROM_MIUI;
    } else if (!TextUtils.isEmpty(sVersion = getCacheableProp(KEY_SYSTEM_MANUFACTURER))
        && sVersion.equalsIgnoreCase("meizu")) {
      sDetailVersion = "unknown";
      sName = ROM_FLYME;
    } else if (!TextUtils.isEmpty(sVersion = getCacheableProp(KEY_VERSION_SMARTISAN))) {
      sDetailVersion = "unknown";
      sName = ROM_SMARTISAN;

    } else if (!TextUtils.isEmpty(sManufacturer = getCacheableProp(KEY_MANUFACTURER))) {
      if (sManufacturer.equalsIgnoreCase(ROM_OPPO)) {
        sDetailVersion = getCacheableProp(DETAIL_VERSION_OPPO);
        sName = ROM_OPPO;
        sVersion = getCacheableProp(KEY_VERSION_COLOR);
      } else if (sManufacturer.equalsIgnoreCase(ROM_SAMSUNG)) {
        sDetailVersion = "unknown";
        sName = ROM_SAMSUNG;
      } else if (sManufacturer.equalsIgnoreCase(ROM_ONEPLUS)) {
        sDetailVersion = "unknown";
        sVersion = getCacheableProp(KEY_VERSION_COLOR);
        sName = ROM_ONEPLUS;
      } else if (sManufacturer.equalsIgnoreCase(ROM_REALME)) {
        sDetailVersion = "unknown";
        sVersion = getCacheableProp(KEY_VERSION_COLOR);
        sName = ROM_REALME;
      } else {
        setDefaultValues();
      }
    } else {
      setDefaultValues();
    }

    // These two are set on both the manufacturer and the default paths, so saveRomFile never sees
    // them null.
    sFingerprint = getCacheableProp(KEY_FINGERPRINT);
    sCpuPlatform = getCacheableProp(KEY_PLATFORM);

    // The cache is written after every property read, so later processes read rom.dat instead of
    // querying every property.
    saveRomFile(romFile);
  }

  private static File getRomFile() {
    try {
      // Any failure here, such as the context not being available yet, returns null, and
      // setRomInfo then neither reads nor writes the cache.
      File appPath = GlobalConfig.CONTEXT.getFilesDir();
      return new File(appPath, "rom.dat");
    } catch (Throwable t) {
      t.printStackTrace();
      return null;
    }
  }

  private static String sVersion;

  public static String getVersion() {
    if (null == sVersion) {
      setRomInfo();
    }
    return sVersion;
  }

  /**
   * Example: a ROM_MIUI device with version "V12" and version code "10" gives "V12#10"; a family
   * other than these four, or empty values, gives an empty string. One empty part still yields the
   * separator, as in "V12#".
   */
  public static String getVersionForCrashOrLog() {
    if (null == sVersion) {
      setRomInfo();
    }

    String result = "";
    String os = "";
    String version = "";

    // isEmui is tested first, so an EMUI, EMOTION or MAGIC device never reaches the later
    // branches.
    if (isEmui()) {
      os = getVersion();
    } else if (isOppo()) {
      os = getVersion();
    } else if (isMiui()) {
      os = getVersion();
      version = getCacheableProp(KEY_MINI_VERSION_CODE);
    } else if (isVivo()) {
      os = getCacheableProp(KEY_VIVO_OS_NAME);
      version = getVersion();
    }

    if (!TextUtils.isEmpty(os) || !TextUtils.isEmpty(version)) {
      result = os + "#" + version;
    }
    return result;
  }

  public static String getFingerprint() {
    if (null == sFingerprint) {
      setRomInfo();
    }
    return sFingerprint;
  }

  private static String sDetailVersion;

  public static String getDetailVersion() {
    if (null == sDetailVersion) {
      setRomInfo();
    }
    return sDetailVersion;
  }

  /**
   * 将 rom 信息写入缓存文件
   **/
  private static void saveRomFile(File file) {
    if (null != file) {
      // In debug builds a field containing the separator throws, because such a line would not
      // split back into five fields; in release builds the line is written anyway and fails the
      // length check on the next read.
      if ((sName.contains(ROM_SPLIT)
          || sVersion.contains(ROM_SPLIT)
          || sFingerprint.contains(ROM_SPLIT)
          || sCpuPlatform.contains(ROM_SPLIT))
          && GlobalConfig.DEBUG) {
        throw new RuntimeException("Unsupport rom info, please contact @rom_maintainer");
      }

      // FileOutputStream truncates the file, so the cache always holds exactly one line.
      try (BufferedWriter outputStream = new BufferedWriter(
          new OutputStreamWriter(new FileOutputStream(file)))) {

        outputStream.write(
            sName
                + ROM_SPLIT
                + sVersion
                + ROM_SPLIT
                + sFingerprint
                + ROM_SPLIT
                + sCpuPlatform
                + ROM_SPLIT
                + sDetailVersion);
        outputStream.flush();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private static String sManufacturer;
  private static String sFingerprint;
  private static String sCpuPlatform;

  @NonNull
  private static String getCacheableProp(@NonNull String key) {
    // A concurrent miss on the same key may query the property twice; both writers store the same
    // value, so the result is unaffected.
    ConcurrentHashMap<String, String> cache = sProperties;
    String cacheVal = cache.get(key);
    if (cacheVal == null) {
      cacheVal = SystemProperties.get(key);

      if (cacheVal == null) {
        cacheVal = "";
      }
      cache.put(key, cacheVal);
    }
    return cacheVal;
  }

  /**
   * android.os.SystemProperties 是 @hide，通过反射调用 get，失败时回退到 getprop 命令
   */
  @SuppressLint("PrivateApi")
  public static class SystemProperties {

    public static String get(String key) {
      String cacheVal = null;
      try {
        Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
        Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);

        // get is static, so the receiver passed to invoke is ignored; a null or empty result falls
        // through to Processes.readFirstLine with a getprop command.
        cacheVal = (String) getMethod.invoke(systemPropertiesClass, key);
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
      return TextUtils.isEmpty(cacheVal) ? Processes.readFirstLine("getprop " + key) : cacheVal;
    }
  }

  public static String getCpuPlatform() {
    if (null == sCpuPlatform) {
      setRomInfo();
    }
    return sCpuPlatform;
  }

  public static boolean isColorOs() {
    // OPPO and REALME count directly; ONEPLUS counts only when the color version property is
    // non-empty, and that check overwrites sVersion with the property value.
    if ((isOppo() || isRealme())) {
      return true;
    } else if (isOnePlus()) {
      sVersion = getCacheableProp(KEY_VERSION_COLOR);
    } else {
      return false;
    }
    return TextUtils.isEmpty(sVersion) ? false : true;
  }

  // Non-EMUI devices have no HarmonyOS version, so return unknown
  public static String getHarmonyVersion() {
    if (!isEmui()) {
      return "unknown";
    }
    // The property value, empty or not, is memoized in sHarmonyVersion after the first EMUI-family
    // call.
    if (null == sHarmonyVersion) {
      sHarmonyVersion = getCacheableProp(KEY_VERSION_HARMONY);
    }
    return sHarmonyVersion;
  }

  /**
   * Takes the version part of ro.build.display.id (between the first space and '(')
   * when its leading parts match the HarmonyOS version, otherwise returns unknown.
   **/
  public static String getsHarmonyDetailVersion() {
    if (!isEmui()) {
      return "unknown";
    }
    if (sHarmonyDetailVersion != null) return sHarmonyDetailVersion;
    String harmonyVersion = sHarmonyVersion;
    if (harmonyVersion == null) {
      harmonyVersion = getHarmonyVersion();
    }
    String displayId = getCacheableProp(KEY_VERSION_SYSTEM);
    if (TextUtils.isEmpty(harmonyVersion) || TextUtils.isEmpty(displayId)) {
      return "unknown";
    }
    int start = displayId.indexOf(" ");
    int end = displayId.indexOf("(");
    if (start > 0 && end > 0 && start < end) {
      String displayIdVersion = displayId.substring(start + 1, end);
      String[] displayIdSplit = displayIdVersion.split("\\.");
      String[] harmonyVersionSplit = harmonyVersion.split("\\.");
      // The display id must have more dot-separated parts than the version, and each compared part
      // must parse as an integer, or parseInt throws NumberFormatException out of this method.
      if (harmonyVersionSplit.length > 0
          && harmonyVersionSplit.length < displayIdSplit.length) {
        for (int i = 0; i < harmonyVersionSplit.length; i++) {
          int a = Integer.parseInt(harmonyVersionSplit[i]);
          int b = Integer.parseInt(displayIdSplit[i]);
          if (a != b) {
            return "unknown";
          }
        }
        sHarmonyDetailVersion = displayId.substring(start + 1, end);
        return sHarmonyDetailVersion;
      }
    }
    return "unknown";
  }


  private static String sHarmonyVersion;
  private static String sHarmonyDetailVersion;

  public static boolean isLenovo() {
    try {
      return Build.MANUFACTURER.toUpperCase().contains("LENOVO");

    } catch (Exception ignore) {
      ignore.printStackTrace();
    }
    return false;
  }

  // 判断是否是 M5
  public static boolean isM5() {
    try {
      // A plain substring match, so any model name containing "M5" anywhere counts.
      return Build.MODEL.toUpperCase().contains("M5");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * 判断是否是美图
   **/
  public static boolean isMeitu() {
    try {
      return Build.MANUFACTURER.toUpperCase().contains("MEITU");
    } catch (Exception ignore) {
      ignore.printStackTrace();
    }
    return false;
  }

  public static boolean isMotorola() {
    try {
      return Build.MANUFACTURER.toUpperCase().contains("MOTOROLA");
    } catch (Exception ignore) {
      ignore.printStackTrace();
    }
    return false;
  }

  public static boolean isHyperOS() {
    if (isMiui()) {
      try {
        // An empty or non-numeric version code makes parseInt throw, which is caught and yields
        // false, as does a non-MIUI device.
        return Integer.parseInt(getCacheableProp(KEY_MINI_VERSION_CODE)) >= 816;
      } catch (Exception ignore) {
        ignore.printStackTrace();
      }
    }
    return false;
  }


}
