package com.kwai.library.infinity.ecs

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.DanmakuItemData
import com.kwai.library.infinity.DanmakuPlayer
import com.kwai.library.infinity.DanmakuView
import com.kwai.library.infinity.DefaultScreenConfig
import com.kwai.library.infinity.cache.DanmakuItemViewRecycler
import com.kwai.library.infinity.concurrent.AutoWorker
import com.kwai.library.infinity.config.DanmakuGeneration
import com.kwai.library.infinity.hooks.DanmakuHooks
import com.kwai.library.infinity.render.BaseDanmakuItemViewAdapter
import com.kwai.library.infinity.render.BaseDanmakuRenderer
import com.kwai.library.infinity.utils.DanmakuLogger
import com.kwai.library.infinity.utils.DanmakuPerfModel

/**
 * What the parts of one player share: the renderer, the app's item views, the two workers (the
 * main thread draws, the action thread lays out), the clock, the applied config and the view.
 */
class DanmakuContext(
  val renderer: BaseDanmakuRenderer,
  val itemViewAdapter: BaseDanmakuItemViewAdapter<DanmakuItemData>,
  val itemViewRecycler: DanmakuItemViewRecycler<DanmakuItemData>,
  val mainThreadWorker: AutoWorker,
  val actionThreadWorker: AutoWorker,
  val hooks: DanmakuHooks<DanmakuItemData>,
  val logger: DanmakuLogger
) {
  val danmakuGeneration = DanmakuGeneration()

  val timer = DanmakuTimer()

  val perfModel = DanmakuPerfModel()

  /** The size of the view the items are laid in. */
  val displayer = DefaultScreenConfig()

  /** The config the player last applied. */
  @Volatile
  var config: DanmakuConfig = DanmakuConfig().also { it.generation = danmakuGeneration }

  lateinit var danmakuView: DanmakuView

  var player: DanmakuPlayer? = null

  init {
    renderer.danmakuContext = this
  }
}
