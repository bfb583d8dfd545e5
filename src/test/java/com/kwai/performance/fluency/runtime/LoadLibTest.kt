package com.kwai.performance.fluency.runtime

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadLibTest {

  @Test
  fun missingLibraryAnswersFalse() {
    val marker = File.createTempFile("block", ".marker").apply { delete() }
    assertFalse(LoadLib.loadLib("no_such_blocker", 1000L, marker))
  }
}
