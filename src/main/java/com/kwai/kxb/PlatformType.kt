/*
 * Lists two platforms, each with a database name, alias and log name; Gson maps JSON strings to
 * entries through SerializedName.
 */
package com.kwai.kxb

import com.google.gson.annotations.SerializedName

enum class PlatformType(
    /**
     * 该平台对应的数据库名
     */
    val dbName: String,
    val alias: String,
    val logName: String
) {
    /**
     * Gson reads "react" or "rt" as this entry but always writes "react".
     */
    @SerializedName(value = "react", alternate = ["rt"])
    KDS_REACT("kxb-kds-react", "krn", "rt"),
    @SerializedName(value = "nativejs", alternate = ["native"])
    KDS_NATIVE("kxb-kds-native", "tk", "native"),
}
