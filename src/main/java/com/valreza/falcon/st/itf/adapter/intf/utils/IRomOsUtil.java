package com.valreza.falcon.st.itf.adapter.intf.utils;

/**
 * 判断操作系统及版本的工具类
 *
 */
public interface IRomOsUtil {
    /**
     * emui版本信息
     */
    String KEY_VERSION_EMUI = "ro.build.version.emui";
    /**
     * miui版本信息
     */
    String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    /**
     * oppo版本信息
     */
    String KEY_VERSION_OPPO = "ro.build.version.opporom";
    /**
     * smartisan版本信息
     */
    String KEY_VERSION_SMARTISAN = "ro.smartisan.version";

    /**
     * vivo版本信息
     */
    String KEY_VERSION_VIVO = "ro.vivo.os.version";

    // 华为EMUI
    String ROM_EMUI = "EMUI";
    // 魅族FLYME
    String ROM_FLYME = "FLYME";
    String ROM_QIKU = "QIKU";
    // 小米MIUI
    String ROM_MIUI = "MIUI";
    // oppo
    String ROM_OPPO = "OPPO";
    // 锤子坚果UI
    String ROM_SMARTISAN = "SMARTISAN";

    //vivo
    String ROM_VIVO = "VIVO";

    /**
     * 判断当前手机的操作系统是否是MIUI
     */
    boolean isMiui();


    /**
     * 判断当前手机是否是MIUI12
     */
    boolean isMiUI12();


    /**
     * Declared apart from isHarmonyOs; a non-empty version string is not shown to imply that check
     * is true.
     */
    String getHarmonyVersion();

    /**
     * 判断当前手机的操作系统是否是华为 emui
     */
    boolean isEmui();

    /**
     * @return true: 当前手机是魅族手机
     * @description: 判断当前手机是否 flyme
     */
    boolean isFlyme();

    boolean is360();

    /**
     * @return true: 当前手机所安装的操作系统是坚果UI
     * @description: 判断当前手机所安装的操作系统是否是坚果UI
     */

    boolean isSmartisan();

    /**
     * 判断当前手机所安装的操作系统是否是oppo
     */
    boolean isOppo();

    /**
     * @description : 判断当前手机所安装的操作系统是否是vivo
     */

    boolean isVivo();


    /**
     * The *Manufacture checks concern the maker, while isMiui and isEmui concern the ROM; the two
     * can differ on one device.
     */
    boolean isLenovo();

    /**
     * @description : 判断手机制造商是华为
     */
    boolean isNewHuaweiManufacture();

    /**
     * @description : 判断手机制造商是小米
     */
    boolean isXiaomiManufacture();

    /**
     * @description : 判断手机制造商是OPPO
     */
    boolean isOppoManufacture();

    /**
     * @description : 判断手机制造商是Vivo
     */
    boolean isVivoManufacture();


    /**
     * @description : 判断手机制造商是荣耀
     */
    boolean isHonerManufacture();

    /**
     * @description : 判断手机制造商是三星
     */
    boolean isSamsung();

    /**
     * @description : 判断操作系统是鸿蒙
     */
    boolean isHarmonyOs();


    String getName();

    String getVersion();

    /**
     * The rom argument is expected to be one of the ROM_ constants above.
     */
    boolean check(String rom);
}
