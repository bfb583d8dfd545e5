package com.kwai.kcmp.component.kwui.android.component.canvas

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class CanvasRenderingContext2DTest {

  /** clearRect takes a width and height, as on the web: (10, 10, 20, 20) clears up to 30, 30. */
  @Test
  fun clearRectClearsWidthAndHeightFromItsOrigin() {
    val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(Color.RED)
    val context = CanvasRenderingContext2D(Canvas(bitmap))

    context.clearRect(10f, 10f, 20f, 20f)

    assertEquals(Color.TRANSPARENT, bitmap.getPixel(25, 25))
    assertEquals(Color.RED, bitmap.getPixel(35, 35))
  }

  /** Clearing changes pixels, so like every draw call it asks for a redraw. */
  @Test
  fun clearRectRequestsRedraw() {
    var redraws = 0
    val context = CanvasRenderingContext2D(Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)), CanvasRedrawCallback { redraws++ })

    context.clearRect(0f, 0f, 10f, 10f)

    assertEquals(1, redraws)
  }
}
