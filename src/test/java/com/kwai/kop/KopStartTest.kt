package com.kwai.kop

import appserver.AppServer
import org.junit.AfterClass
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.kwai.theater.api.loader"])
class KopStartTest {
  companion object {
    @BeforeClass
    @JvmStatic
    fun startServer() {
      AppServer.start()
    }

    @AfterClass
    @JvmStatic
    fun stopServer() {
      AppServer.stop()
    }
  }

  /**
   * On the program's start, the first tab's KRN page asks Kop for its cached bundle (as
   * KRNServiceManager.bindRNView does): with nothing installed, a miss, not a failure.
   */
  @Test
  fun cacheBundleMissesOnStart() {
    assertNull(Kop.getCacheBundle("rt", "FindDrama"))
  }
}
