/*
 * Declares prefetch outcome codes: zero for success and 125301 to 125306 for failures such as an
 * empty URL, a null context, a switch block, an uninitialized prefetcher or a too-short interval.
 */
package com.kwai.yoda.cache

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class PrefetchResultCode {
  companion object {
    const val SUCCESS = 0
    // url为null或者url为空字符串
    const val URL_EMPTY = 125301
    // context为空
    const val CONTEXT_NULL = 125302
    // 命中预缓存开关控制
    const val SWITCH_CONFIG = 125303
    // KsWebViewPrefetcher未初始化
    const val KSWEBVIEW_NOT_INITIALIZED = 125304
    // 间隔过短的重复预缓存
    const val INTERVAL_SHORT = 125305
    // 预缓存失败
    const val FAIL_ERROR = 125306
  }
}
