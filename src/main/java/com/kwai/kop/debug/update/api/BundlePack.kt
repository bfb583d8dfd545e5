package com.kwai.kop.debug.update.api

import com.google.gson.annotations.SerializedName

/**
 * KDS中的一份Pack数据，该数据中包含一个包的所有信息，不仅仅是一个业务包。
 *
 * 每一个Pack会包含一个主包（业务）和多个分包，以及用于拉取这个业务的路由uri等，因此需要该实体类进行包装
 */
class BundlePack(
    // [业务包]的Bundle 标识
    @SerializedName("bundleId")
    val bundleId: String = "",
    // [业务包]的Bundle 版本号
    @SerializedName("versionCode")
    val versionCode: Int = 0,
    // [业务包]的Bundle 版本名
    @SerializedName("versionName")
    val versionName: String = "",
    // [业务包]的Bundle 包校验MD5
    @SerializedName("zipMd5")
    val md5: String = "",
    // [业务包]的Bundle 下载路径
    @SerializedName("cdnUrl")
    val downloadUrl: String = "",
    // 打开此业务包需要使用到的路由uri Path
    @SerializedName("schemePath")
    val navigationUriPath: String? = "",
    // 额外信息
    @SerializedName("extraInfo")
    val extraInfo: String = "",
    // 平台类型
    @SerializedName("kpf")
    val kpf: String = "",
    // RN业务的类型，例如tachikoma
    @SerializedName("rnType")
    val bizType: String = "",
    // 分包信息列表
    @SerializedName("mainSubInfos")
    val mainSubPack: List<MainSubPack> = listOf()
) {
    // 数据解析后，转化成KOP业务类型
    val kopBizType by lazy { if (bizType == "zalnedex") "native" else "rt" }

    // 平台类型为ANDROID_PHONE的Bundle，或者平台信息为空的Bundle
    val isAndroidBundle by lazy { kpf.isEmpty() || kpf == "ANDROID_PHONE" }
}
