/*
 * Collects an item view adapter, hooks, a logger and two sequential workers, then lazily assembles
 * one DanmakuPlayer and one DataHandler from them. Each setter only stores its argument and
 * returns the same client, so calls can be chained. Setters must run before the first player() or
 * dataHandler() call, because both cache their result and later setter calls do not reach the
 * cached objects. player() needs an adapter and fills every other unset part with a default, and
 * dataHandler() is built on top of that player.
 */
package com.kwai.library.infinity

import com.kwai.library.infinity.concurrent.AutoWorker
import com.kwai.library.infinity.concurrent.HandlerThreadWorker
import com.kwai.library.infinity.concurrent.MainThreadWorker
import com.kwai.library.infinity.concurrent.SequentialWorker
import com.kwai.library.infinity.ecs.DanmakuContext
import com.kwai.library.infinity.hooks.DanmakuHooks
import com.kwai.library.infinity.render.BaseDanmakuItemViewAdapter
import com.kwai.library.infinity.render.BaseDanmakuRenderer
import com.kwai.library.infinity.utils.DanmakuLogger

/**
 * Capsulation of components used in Danmaku.
 */
class DanmakuClient<DATA : DanmakuItemData> {

  private var itemViewAdapter: BaseDanmakuItemViewAdapter<DATA>? = null
  private var dataHandler: DataHandler<DATA>? = null
  private var player: DanmakuPlayer? = null
  private var hooks: DanmakuHooks<DATA>? = null
  private var logger: DanmakuLogger? = null
  private var mainThreadWorker: SequentialWorker<*>? = null
  private var actionThreadWorker: SequentialWorker<*>? = null

  fun itemViewAdapter(itemViewAdapter: BaseDanmakuItemViewAdapter<DATA>): DanmakuClient<DATA> {
    this.itemViewAdapter = itemViewAdapter
    return this
  }

  fun hooks(hooks: DanmakuHooks<DATA>): DanmakuClient<DATA> {
    this.hooks = hooks
    return this
  }

  fun logger(logger: DanmakuLogger): DanmakuClient<DATA> {
    this.logger = logger
    return this
  }

  fun mainThreadWorker(mainThreadWorker: SequentialWorker<*>): DanmakuClient<DATA> {
    this.mainThreadWorker = mainThreadWorker
    return this
  }

  fun actionThreadWorker(actionThreadWorker: SequentialWorker<*>): DanmakuClient<DATA> {
    this.actionThreadWorker = actionThreadWorker
    return this
  }

  fun dataHandler(): DataHandler<DATA> {
    val dh = dataHandler
    return if (dh != null) {
      dh
    } else {
      // Going through player() means this also throws when no adapter was set, and the handler
      // shares the cached player.
      DataHandler<DATA>(player()).also {
        dataHandler = it
      }
    }
  }

  fun player(): DanmakuPlayer {
    val p = player
    return if (p != null) {
      p
    } else {
      // Throws IllegalStateException with "itemViewAdapter is null" when the adapter setter was
      // never called. The unchecked cast lets the DATA-typed adapter fit the context.
      @Suppress("UNCHECKED_CAST")
      val itemViewAdapter = checkNotNull(this.itemViewAdapter) { "itemViewAdapter is null" } as BaseDanmakuItemViewAdapter<DanmakuItemData>
      // The safe cast gives null when no hooks were set, and the context then gets a fresh
      // DanmakuHooks().
      @Suppress("UNCHECKED_CAST")
      val hooks = this.hooks as? DanmakuHooks<DanmakuItemData>
      // Each worker is wrapped in AutoWorker. When unset, they fall back to a MainThreadWorker and
      // to a handler thread named by DEFAULT_ACTION_THREAD_NAME, and an unset logger falls back to
      // an anonymous DanmakuLogger that keeps the interface defaults.
      val context = DanmakuContext(
        BaseDanmakuRenderer(),
        itemViewAdapter,
        itemViewAdapter.recycler,
        AutoWorker(mainThreadWorker ?: MainThreadWorker()),
        AutoWorker(actionThreadWorker ?: HandlerThreadWorker.create(DEFAULT_ACTION_THREAD_NAME)),
        hooks ?: DanmakuHooks(),
        logger ?: object : DanmakuLogger {}
      ).also {
        // The adapter is bound to the context before the player exists.
        itemViewAdapter.bindContext(it)
      }
      DanmakuPlayer(context).also {
        player = it
      }
    }
  }

  companion object {
    const val DEFAULT_ACTION_THREAD_NAME = "infinity_action"
  }
}
