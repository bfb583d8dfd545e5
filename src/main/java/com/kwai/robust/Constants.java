/*
 * Holds the key names and fixed values that describe a Robust patch package: the location of its
 * JSON info file, identity and manifest fields, apply mode, entry checksums and sizes, and
 * native-library details. ApplyType is the only part with logic; it maps integer codes to apply
 * modes and back.
 */
package com.kwai.robust;

import androidx.annotation.Keep;

@Keep
public class Constants {

  /**
   * ROBUST补丁信息文件，内容格式为JSON
   */
  @Keep
  public final static String META_INF_INFO_JSON = "META-INF/info.json";

  /**
   * 目标APK的ID，每次构建APK时保证唯一
   */
  @Keep
  public final static String ROBUST_ID = "Robust-Id";

  /**
   * 补丁ID，无统一规范，要求保证唯一
   */
  @Keep
  public final static String PATCH_ID = "Patch-Id";

  /**
   * 补丁支持清单，即ROBUST需要对哪些方法进行补丁，以分号隔开，内容格式如：
   * com.kwai.robust.demo.MainActivity.onCreate()
   * com.kwai.robust.demo.MainActivity.onResume(java.lang.String)
   * com.kwai.robust.demo.MainActivity
   * -com.alipay.mobile.antui.view.AUMarqueeView
   */
  @Keep
  public final static String PATCH_CLASSES = "Patch-Classes";

  /**
   * Same key without the hyphens of PATCH_CLASSES; the two INLINE keys below follow the same
   * pairing.
   */
  @Keep
  public static final String PATCH_CLASSES2 = "PatchClasses";

  /**
   * 内联补丁支持清单，即ROBUST补丁注入计划，内容格式如：
   * com.kwai.robust.sample.InlineActivity.inline1()
   * com.kwai.robust.sample.InlineActivity.inline1(java.lang.String)
   */
  @Keep
  public final static String PATCH_CLASSES_INLINE = "Patch-Classes-Inline";
  @Keep
  public final static String PATCH_CLASSES_INLINE2 = "PatchClassesInline";

  /**
   * 方法内联补丁支持清单，即改方法将被整个Copy为XXXPatch类在补丁中直接调用，内容格式同上
   */
  @Keep
  public final static String PATCH_CLASSES_INLINE_METHOD = "Patch-Classes-InlineMethod";
  @Keep
  public final static String PATCH_CLASSES_INLINE_METHOD2 = "PatchClassesInlineMethod";

  /**
   * 补丁信息描述，用来简单描述本补丁，便于以后管理追查，可选
   */
  @Keep
  public final static String PATCH_DESC = "Patch-Desc";

  @Keep
  public final static String APK_VERSION_CODE = "Apk-Version-Code";

  @Keep
  public final static String APK_PACKAGE_NAME = "Apk-PackageName";

  @Keep
  public final static String APPLY_TYPE = "Apply-Type";

  @Keep
  public final static String PATCH_INFO_CLASS_NAME = "Patch-Info-Classname";

  /**
   * 补丁的适用范围
   */
  @Keep
  public final static String EFFECT_PROCESSES = "Effect-Processes";

  @Keep
  public final static String NEW_NAME = "NewName";
  @Keep
  public final static String NEW_SIZE = "NewSize";
  @Keep
  public final static String NEW_MD_5 = "NewMd5";

  /**
   * 补丁生效方式
   */
  public enum ApplyType {
    /**
     * The integer codes are what of(int) matches and what toString and typeValue return.
     */
    UNKNOWN(0),
    REBOOT(1),
    REALTIME(2);

    private final int type;

    ApplyType(int type) {
      this.type = type;
    }

    /**
     * Linear scan over the three constants; any unmatched code, for example 3, throws
     * IllegalArgumentException.
     */
    public static ApplyType of(int value) {
      for (ApplyType applyType : values()) {
        if (applyType.type == value) {
          return applyType;
        }
      }
      throw new IllegalArgumentException("ApplyType: " + value + " in PatchExtension");
    }

    /**
     * Returns the numeric code rather than the constant name, so REALTIME prints as "2" and
     * of(String) can read it back.
     */
    @Override
    public String toString() {
      return String.valueOf(type);
    }

    public int typeValue() {
      return type;
    }

    /**
     * Integer.decode accepts decimal, hex and octal forms, so "0x1" gives REBOOT; a null value
     * throws NullPointerException and non-numeric text throws NumberFormatException.
     */
    public static ApplyType of(String value) {
      return of(Integer.decode(value).intValue());
    }
  }

  /**
   * These text labels are separate from the integer codes of ApplyType.
   */
  @Keep
  public final static String APPLY_TIME_REBOOT = "Reboot";

  @Keep
  public final static String APPLY_TIME_REALTIME = "Realtime";

  @Keep
  public final static String FAST_BUILD = "FastBuild";

  /**
   * 补丁文件的Md5
   */
  @Keep
  public final static String PATCH_ENTRY_MD5 = "PatchEntryMd5";

  @Keep
  public final static String PATCH_ENTRY_SIZE = "PatchEntrySize";

  /**
   * 补丁文件名
   */
  @Keep
  public final static String PATCH_ENTRY_NAME = "PatchEntryName";

  /**
   * 算法，暂固定为bsdiff-v1
   */
  @Keep
  public final static String ALGORITHM = "Algorithm";

  /**
   * The only algorithm value defined for the ALGORITHM key.
   */
  @Keep
  public final static String ALGORITHM_BSDIFF_V1 = "BSDIFF-V1";

  /**
   * 第三方补丁格式扩展字段
   */
  @Keep
  public final static String EXTRA_INFO = "Extra-Info";

  /**
   * 补丁类型
   */
  @Keep
  public final static String DETAIL_TYPE = "Detail-Type";

  /**
   * 补丁是SO补丁文件需要附带ABI和SO_INFO信息
   */
  @Keep
  public final static String ABI = "Abi";

  /**
   * so快速补丁添加
   */
  @Keep
  public final static String OPENCV_LIBRARY = "libopencv_world.so";
  /**
   * Together these three keys describe a native library inside the APK by checksum, size and entry
   * name.
   */
  @Keep
  public final static String APK_SO_MD5 = "ApkSoMd5";
  @Keep
  public final static String APK_SO_SIZE = "ApkSoSize";
  @Keep
  public final static String APK_SO_ENTRY_NAME = "ApkSoEntryName";

  /**
   * ROBUST Splits 相关字段
   */
  @Keep
  public final static String SO_INFO = "SO-INFO";
  @Keep
  public final static String DEX_MD5 = "Dex-MD5";
  /**
   * feature信息
   */
  @Keep
  public final static String FEATURE_NAME = "featureName";
  @Keep
  public final static String FEATURE_VERSION = "featureVersion";
  /**
   * Feature version string used when none is given.
   */
  @Keep
  public final static String DEFAULT_FEATURE_VERSION = "1";
}
