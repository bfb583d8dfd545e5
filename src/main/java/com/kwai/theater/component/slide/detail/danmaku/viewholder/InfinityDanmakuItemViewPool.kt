/*
 * Keeps one danmaku item view pool per Activity, each with a capacity of 30 for view type 10. When
 * a pool is empty, it falls back to InfinityDanmakuItemViewPreloader. of returns the stored pool,
 * or creates one and stores it on the UI thread. An Application lifecycle callback drops the pool
 * when its Activity is destroyed.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.kwai.library.infinity.cache.DefaultDanmakuItemViewPool
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.service.ServiceProvider
import com.velbeno.utility.Utils
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

internal class InfinityDanmakuItemViewPool private constructor(activity: Activity? = null) :
    DefaultDanmakuItemViewPool<InfinityDanmakuItemData>(30) {
    private val context: Context

    init {
        context = ServiceProvider.getContext()
        setCapacityForType(10, 30)
    }

    override fun getItemViewDelegate(viewType: Int): BaseDanmakuItemViewDelegate<InfinityDanmakuItemData>? {
        val context = context
        var delegate = super.getItemViewDelegate(viewType)
        if (delegate == null && context != null) {
            // Only reached when the pool has nothing for this type; a null from the preloader is
            // returned as is.
            delegate = InfinityDanmakuItemViewPreloader.getViewDelegate(viewType)
            return if (delegate == null) return null else delegate
        }
        return delegate
    }

    companion object {
        private const val TAG = "InfinityDanmakuItemViewPool"

        /**
         * Keyed by Activity instance; entries leave only through onActivityDestroyed.
         */
        private val pools: ConcurrentHashMap<Activity, InfinityDanmakuItemViewPool> = ConcurrentHashMap()

        @JvmStatic
        fun of(activity: Activity?): InfinityDanmakuItemViewPool {
            try {
                if (activity != null) {
                    var pool = pools[activity]
                    if (pool != null) {
                        return pool
                    }
                    pool = InfinityDanmakuItemViewPool(activity)
                    // The pool is returned whether or not it was stored. The put runs through
                    // Utils.runOnUiThread and is skipped for a destroyed activity, whose destroy
                    // callback could no longer remove it.
                    Utils.runOnUiThread(Runnable {
                        if (!activity.isDestroyed()) {
                            pools.put(activity, pool!!)
                        }
                    })

                    return pool
                }
            } catch (e: Exception) {
            }
            // A null activity or any exception yields a fresh pool that no map entry refers to.
            return InfinityDanmakuItemViewPool()
        }

        private val activityLifecycleCallbacks =
            object : Application.ActivityLifecycleCallbacks {

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

                override fun onActivityStarted(activity: Activity) {
                }

                override fun onActivityResumed(activity: Activity) {
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityStopped(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                // This is the only callback that acts; the rest are empty.
                override fun onActivityDestroyed(activity: Activity) {
                    try {
                        pools.remove(activity)
                    } catch (e: Exception) {
                    }
                }
            }

        /**
         * Companion properties initialise in declaration order, so activityLifecycleCallbacks is
         * ready here. Registration happens once, on the first use of the companion.
         */
        init {
            AppEnv.getAppContext().registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        }
    }
}
