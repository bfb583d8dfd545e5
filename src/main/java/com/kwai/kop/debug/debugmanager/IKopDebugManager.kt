/*
 * Every bundle query and the cleanup return RxJava Singles keyed by bizType, so callers must
 * subscribe to get results. deleteDownloadDir returns nothing.
 */
package com.kwai.kop.debug.debugmanager

import android.content.Context
import com.kwai.kop.model.KopBundle
import io.reactivex.Single

/**
 * 包调试操作中心，由外部实现，执行实际操作，比如清除包，或者查询包等
 */
interface IKopDebugManager {

    // 外部的Context
    val context: Context

    fun getName(): String

    fun isMainSubEnabled(): Boolean

    fun queryDbBundles(bizType: String): Single<List<KopBundle>>

    fun queryCacheBundles(bizType: String): Single<List<KopBundle>>

    fun queryPresetBundles(bizType: String): Single<List<KopBundle>>

    fun cleanAllBundles(bizType: String): Single<Boolean>

    fun deleteDownloadDir(bizType: String)

}
