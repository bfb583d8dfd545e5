package com.kwai.kxb.interceptor

import com.kwai.kxb.storage.BundleEntity

object InterceptorUtils {

  /**
   * 判断是否通过堵截器设置的全部规则
   *
   * @param bundle 需要校验的结果数据
   * @param filters 配置的堵截器
   *
   * @return true表示所有规则都通过了，false表示有一个规则未通过
   */
  fun allPass(bundle: BundleEntity, filters: List<ResourceFilter>?): Boolean {
    // A null or empty filter list passes. all() stops at the first failing filter, so later
    // filters neither run nor log.
    return filters.isNullOrEmpty() || filters.all { it.shouldIntercept(bundle) }
  }
}
