/*
 * Optional business settings read by Gson; every field is nullable and stays null when its JSON
 * key is missing.
 */
package com.kwai.yoda.offline.model

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class OfflineBizConfig{
    @SerializedName("isActivity")
    @JvmField
    var isActivity : Boolean?=null

    @SerializedName("ft")
    @JvmField
    var ft : List<String>?=null

    @SerializedName("expireTime")
    @JvmField
    var expireTime : Long?=null
}
