package com.kwai.library.infinity

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kwai.library.infinity.concurrent.MainThreadWorker
import com.kwai.library.infinity.ecs.component.filter.DanmakuIdFilter
import com.kwai.library.infinity.render.BaseDanmakuItemViewAdapter
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate
import com.kwai.library.infinity.render.delegate.DanmakuItemContext
import com.kwai.library.infinity.ui.DanmakuInformation
import com.kwai.library.infinity.ui.DanmakuListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The danmaku engine as the slide page drives it: a client's player plays its items in a view. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DanmakuPlayerTest {

  private class Item(override val danmakuId: Long, override val position: Long, override val content: String) :
    DanmakuItemData

  private class Delegate(view: TextView) : BaseDanmakuItemViewDelegate<Item>(view, 0) {
    override fun onBindData(data: Item) {
      (itemView as TextView).text = data.content
    }

    override fun updateAlpha(alpha: Float, changedByHolding: Boolean) {
      itemView.alpha = alpha
    }

    override fun updateDriftingFraction(fraction: Float, data: Item) {}
    override fun onAttached(context: DanmakuItemContext, data: Item) {}
    override fun onDetached(context: DanmakuItemContext, data: Item) {}
    override fun onRecycled() {}
  }

  private class Adapter : BaseDanmakuItemViewAdapter<Item>() {
    override fun onCreateViewDelegate(rootView: DanmakuView, data: Item, viewType: Int): BaseDanmakuItemViewDelegate<Item> =
      Delegate(TextView(rootView.context).apply { layoutParams = ViewGroup.MarginLayoutParams(200, 40) })
  }

  private lateinit var player: DanmakuPlayer

  /** The display's frames, 16 ms apart. */
  private fun advance(millis: Long) {
    var left = millis
    while (left > 0) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
      player.doFrame(0L)
      shadowOf(Looper.getMainLooper()).idle()
      left -= 16
    }
  }

  @Test
  fun itemsRollOnFreeLinesUntilTheirTimeIsOver() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val view = DanmakuView(activity)
    view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
      View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1000, 400)
    val client = DanmakuClient<Item>()
      .itemViewAdapter(Adapter())
      .actionThreadWorker(MainThreadWorker())
    player = client.player()
    val shown = ArrayList<Pair<Item, DanmakuInformation>>()
    val released = ArrayList<Item>()
    client.dataHandler().listener = object : DanmakuListener<Item> {
      override fun onDanmakuShown(item: Item, information: DanmakuInformation) {
        shown.add(item to information)
      }

      override fun onDanmakuRelease(item: Item) {
        released.add(item)
      }
    }
    val blocked = DanmakuIdFilter().apply { addFilterItem("4") }
    player.danmakuConfigHelper.setDataFilter(listOf(blocked)).commit()
    client.dataHandler().addItems(
      listOf(Item(1, 0, "first"), Item(2, 0, "second"), Item(3, 5_000, "later"), Item(4, 5_000, "blocked"))
    )
    player.bindView(view)
    player.start()

    advance(200)
    // the two items of the same time take two lines, both entering from the right edge
    assertEquals(listOf(1L, 2L), shown.map { it.first.danmakuId })
    assertEquals(listOf(0, 1), shown.map { it.second.line })
    assertEquals(DanmakuConfig.DEFAULT_DURATION, shown[0].second.duration)
    assertEquals(2, view.childCount)
    val child = view.getChildAt(0)
    assertEquals(View.VISIBLE, child.visibility)
    assertTrue(child.translationX > 0 && child.translationX < 1000)
    val firstX = child.translationX
    advance(500)
    assertTrue(child.translationX < firstX)

    // once their time is over they leave the view; the later one comes, the blocked one never
    advance(4_600)
    assertEquals(listOf(1L, 2L), released.map { it.danmakuId })
    assertEquals(listOf(1L, 2L, 3L), shown.map { it.first.danmakuId })
    assertEquals(1, view.childCount)
    assertEquals("later", (view.getChildAt(0) as TextView).text.toString())
    player.releaseAndDestroy()
  }

  /** The video looping back: only with the config's loop on do the items play again. */
  @Test
  fun aLoopBackPlaysTheItemsAgainOnlyWithLoopOn() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    for (loop in listOf(false, true)) {
      val view = DanmakuView(activity)
      view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
      view.layout(0, 0, 1000, 400)
      val client = DanmakuClient<Item>().itemViewAdapter(Adapter()).actionThreadWorker(MainThreadWorker())
      player = client.player()
      val shown = ArrayList<Long>()
      client.dataHandler().listener = object : DanmakuListener<Item> {
        override fun onDanmakuShown(item: Item, information: DanmakuInformation) {
          shown.add(item.danmakuId)
        }
      }
      player.danmakuConfigHelper.enableLoopDanmaku = loop
      player.danmakuConfigHelper.loopReckonAsSeekThreshold = 1000L
      player.danmakuConfigHelper.setVisibility(true).commit()
      client.dataHandler().addItem(Item(1, 500, "once"))
      player.bindView(view)
      player.start()
      advance(1_000)
      assertEquals(listOf(1L), shown)

      // the video starts over: the item's time is to come again
      player.syncProgress(0L)
      advance(48)
      assertEquals(0, view.childCount)
      advance(1_000)
      assertEquals(if (loop) listOf(1L, 1L) else listOf(1L), shown)
      player.releaseAndDestroy()
    }
  }
}
