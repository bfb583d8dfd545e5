package com.kwai.kxb.preload

import com.kwai.kxb.PlatformType

/**
 * 预加载策略
 */
interface PreloadPolicy {

  /**
   * 判断是否允许预加载
   *
   * @param platformType 业务类型
   * @param preloadSource 预加载触发来源
   *
   * @return 是否允许预加载
   */
  fun allows(platformType: PlatformType?, preloadSource: PreloadSource): Boolean
}
