/*
 * Gson-mapped switch value. A flag absent from the JSON stays null; BridgeAuthConfigManager then
 * treats auth and newApi as false and immunity_valid as true.
 */
package com.kwai.yoda.kernel.bridge.auth

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class BridgeNewAuthSwitch {
    // 是否使用新 jsb 鉴权机制
    @SerializedName("auth")
    @JvmField var auth: Boolean? = null

    // 是否使用新 jsb api 获取方式
    @SerializedName("newApi")
    @JvmField var newApi: Boolean? = null

    // 是否对jsbridge开启免疫开关
    @SerializedName("immunity_valid")
    @JvmField var immunityValid: Boolean? = null
}
