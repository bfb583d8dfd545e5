package com.kuaishou.krn.apm.wsd

import com.google.gson.annotations.SerializedName
import com.kwai.sdk.wsd.model.FrameworkConfig

/**
 * The white screen detector's settings (the "kds_whitescreen_detect_config" switch, read by
 * ExpConfig.kdsWhiteScreenDetectConfig): one FrameworkConfig for each FrameworkType, null where
 * the switch names none, so that detection stays off for that framework.
 */
class KrnWsdConfig(
    @SerializedName("ReactNative") @JvmField var reactNative: FrameworkConfig?,
    @SerializedName("Zalnedex") @JvmField var zalnedex: FrameworkConfig?,
    @SerializedName("Native") @JvmField var native: FrameworkConfig?
)
