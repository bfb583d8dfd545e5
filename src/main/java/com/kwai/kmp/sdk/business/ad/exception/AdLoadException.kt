package com.kwai.kmp.sdk.business.ad.exception

/**
 * 广告加载异常
 *
 * @param errorCode 错误码
 * @param errorMsg 错误详细信息
 */
data class AdLoadException(val errorCode: Int, val errorMsg: String?)
