package com.kwai.framework.player.ui.impl

import android.app.Application
import android.graphics.Rect
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScalerWorkerCustomRectTest {

  /** A rect wholly outside the frame aborts the crop and keeps the rect's own size. */
  @Test
  fun rectOutsideTheFrameKeepsItsSizeWhenCropAborts() {
    val lp = ScalerWorkerCustomRect(Rect(500, 500, 600, 600)).applyFrame(100, 100, true)!!
    assertEquals(100, lp.width)
    assertEquals(100, lp.height)
  }
}
