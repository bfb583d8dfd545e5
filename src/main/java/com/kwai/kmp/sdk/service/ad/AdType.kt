package com.kwai.kmp.sdk.service.ad

/**
 * 广告类型
 */
enum class AdType(val type: Int) {
    UNKNOWN(0),
    UNION(1),
    KWAI(2),
    BQT(3),
    YLH(4),
    CSJ(5),
    /** Sigmob, the SDK channel after CSJ. */
    SIGMOB(6),
    /**
     * Codes of 100 and up mark vendor API channels, kept apart from the SDK channels 1 to 6.
     */
    HUAWEI(100),
    XIAOMI(101),
    OPPO(102),
    VIVO(103),
    HONOR(104);

    companion object {
        @JvmStatic
        fun isThirdApiAd(adType: Int): Boolean {
            return setOf(OPPO.type, VIVO.type, XIAOMI.type, HONOR.type, HUAWEI.type).contains(adType)
        }
    }
}
