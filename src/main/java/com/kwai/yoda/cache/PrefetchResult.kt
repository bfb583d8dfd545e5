/*
 * Carries one prefetch outcome as a nullable success flag, a numeric code and a message;
 * createPrefetchResult copies its three arguments, nulls included, into a new instance.
 */
package com.kwai.yoda.cache

class PrefetchResult {
  //预缓存结果是否成功
  var result: Boolean? = null

  //预缓存结果说明
  var resultCode: Int? = null

  //预缓存结果信息
  var msg: String? = null

  companion object {
    fun createPrefetchResult(result: Boolean?, resultCode: Int?, msg: String?): PrefetchResult {
      val prefetchResult = PrefetchResult()
      prefetchResult.result = result
      prefetchResult.resultCode = resultCode
      prefetchResult.msg = msg
      return prefetchResult
    }
  }
}
