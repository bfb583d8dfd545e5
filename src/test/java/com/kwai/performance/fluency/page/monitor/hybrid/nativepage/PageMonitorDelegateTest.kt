package com.kwai.performance.fluency.page.monitor.hybrid.nativepage

import com.google.gson.Gson
import com.kwai.performance.fluency.page.monitor.hybrid.HybridPageManager
import com.kwai.performance.fluency.page.monitor.hybrid.model.HybridConfig
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class PageMonitorDelegateTest {

  @Test
  fun h5OnlyConfigIsNotStoredUnderThePageKey() {
    val config = Gson().fromJson("{\"h5Config\":[]}", HybridConfig::class.java)
    PageMonitorDelegate.onConfigReceive("DramaPage", config)
    assertNull(HybridPageManager.hybridViewConfig["DramaPage"])
    assertSame(config, HybridPageManager.hybridViewConfig["YodaContainerPage"])
  }
}
