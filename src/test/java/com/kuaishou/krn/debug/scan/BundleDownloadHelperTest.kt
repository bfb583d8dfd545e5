package com.kuaishou.krn.debug.scan

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A scanned download code carries its bundle parameters as JSON in "data"; they are passed on as
 * the query of a kop://update link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BundleDownloadHelperTest {

  private val app: Application = RuntimeEnvironment.getApplication()

  private fun code(json: String) = SCHEME_PREFIX_RN_DOWNLOAD + "data=" + Uri.encode(json)

  @Test
  fun downloadCodeOpensUpdateLink() {
    assertTrue(downloadByUri(code("{\"bundleId\":\"XifanDemo\",\"version\":12}"), app))

    val opened = shadowOf(app).nextStartedActivity.data!!
    assertEquals("kop", opened.scheme)
    assertEquals("update", opened.authority)
    assertEquals("XifanDemo", opened.getQueryParameter("bundleId"))
    assertEquals("12", opened.getQueryParameter("version"))
  }

  /** A nested value cannot be a query parameter: the code is not taken as a download code. */
  @Test
  fun downloadCodeWithNestedValueIsRefused() {
    assertFalse(downloadByUri(code("{\"bundleId\":\"XifanDemo\",\"extra\":{\"tab\":2}}"), app))

    assertNull(shadowOf(app).nextStartedActivity)
  }
}
