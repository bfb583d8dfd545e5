package com.kwai.kcmp.component.kwui.android.component.base.animation

import android.app.Application
import android.os.Looper
import android.view.View
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KWUIAnimationManagerTest {

  /** An animation added again under the same identifier replaces the first, which then stops. */
  @Test
  fun reusedIdentifierStopsTheFirstAnimator() {
    val view = View(RuntimeEnvironment.getApplication())
    val manager = KWUIAnimationManager()
    manager.setTargetView(view)

    manager.addAnimation(mapOf("property" to "alpha", "from" to 0, "to" to 1, "duration" to 1000), "fade")
    manager.addAnimation(mapOf("property" to "translationX", "from" to 0, "to" to 100, "duration" to 1000), "fade")
    manager.removeAnimation("fade")
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))

    assertEquals(0f, view.alpha, 0f)
  }
}
