/*
 * Keeps one view-delegate pool per Activity in a concurrent map and drops an entry when its
 * Activity is destroyed. The lifecycle callback is registered once, when the companion object is
 * first used. of() returns a cached pool, or creates one and returns it at once, adding it to the
 * map later on the UI thread. A null Activity or any exception gives a fresh pool that is not
 * shared. When a pool has no delegate for a type, it takes one from the preloader queue.
 */
package com.kwai.theater.component.danmaku.viewholder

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

class InfinityDanmakuItemViewPool private constructor(
    activity: Activity? = null
) : DefaultDanmakuItemViewPool<InfinityDanmakuItemData>(30) {

    /**
     * This is set once in init from ServiceProvider and used only as the non-null check before
     * falling back to the preloader.
     */
    private val context: Context

    companion object {

        private const val TAG = "InfinityDanmakuItemViewPool"
        private val pools = ConcurrentHashMap<Activity, InfinityDanmakuItemViewPool>()


        /**
         * Removing the entry on destroy drops the map's reference to the Activity and its pool.
         * Exceptions there are swallowed.
         */
        init {
            AppEnv.getAppContext()
                .registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityDestroyed(activity: Activity) {
                        try {
                            pools.remove(activity)
                        } catch (e: Exception) {
                        }
                    }

                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    }

                    override fun onActivityPaused(activity: Activity) {
                    }

                    override fun onActivityResumed(activity: Activity) {
                    }

                    override fun onActivitySaveInstanceState(
                        activity: Activity, outState: Bundle
                    ) {
                    }

                    override fun onActivityStarted(activity: Activity) {
                    }

                    override fun onActivityStopped(activity: Activity) {
                    }

                })
        }

        private fun addPoolIfAlive(activity: Activity, pool: InfinityDanmakuItemViewPool) {
            // The check runs on the UI thread after of() has already returned the pool. If the
            // Activity was destroyed by then, the pool is used but never cached.
            if (!activity.isDestroyed) {
                pools[activity] = pool
            }
        }

        @JvmStatic
        fun of(activity: Activity?): InfinityDanmakuItemViewPool {
            try {
                if (activity == null) {
                    return InfinityDanmakuItemViewPool(null)
                }
                // On a miss, the return inside this inline lambda exits of() directly. Until the
                // UI-thread post runs, repeated calls for the same Activity each build a separate
                // pool.
                return pools.getOrElse(activity) {
                    val pool =
                        InfinityDanmakuItemViewPool(activity)
                    Utils.runOnUiThread { addPoolIfAlive(activity, pool) }
                    return pool
                }
            } catch (e: Exception) {
            }

            return InfinityDanmakuItemViewPool(null)
        }
    }

    init {
        context = ServiceProvider.getContext()
        // View type 10, the only type the adapter produces, may hold up to 30 delegates, the same
        // as the pool's overall size.
        setCapacityForType(10, 30)
    }

    override fun getItemViewDelegate(type: Int): BaseDanmakuItemViewDelegate<InfinityDanmakuItemData>? {
        val dmc = context
        val delegate = super.getItemViewDelegate(type)
        return if (delegate == null && dmc != null) {
            // If the preloader queue is also empty, the result is null.
            InfinityDanmakuItemViewPreloader.getViewDelegate(type) ?: return null
        } else delegate
    }
}
