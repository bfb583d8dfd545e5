package com.kwai.kop.debug.update

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeScanUtilTest {

  /** A code carrying its JSON as the whole query, with no data parameter, still opens the update page. */
  @Test
  fun rawJsonQueryWithoutDataParameterOpensUpdate() {
    val app = RuntimeEnvironment.getApplication()
    BarcodeScanUtil.parseUriAndTryJump(app, "kds://kds/update?{\"bundleId\":\"b\"}")
    val started = shadowOf(app).nextStartedActivity
    assertEquals("b", started?.data?.getQueryParameter("bundleId"))
  }
}
