/*
 * Fans process-level foreground and background changes out to registered LifecycleListeners. The
 * single instance is built when get() first touches Holder. Its init block subscribes to
 * ProcessLifecycleOwner only if sAttachHost is still false at that moment, so setAttachHost must
 * run before the first get() to take effect. In host-attached mode the host drives the same
 * dispatch through notifyForeground and notifyBackground instead. Each method first offers the
 * call to PatchProxy and returns early when PatchProxy handles it.
 */
package com.kuaishou.krn.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.facebook.react.bridge.UiThreadUtil
import com.kuaishou.krn.logcat.KrnLog
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic

class AppLifecycleManager private constructor() : LifecycleObserver {
    /**
     * CopyOnWriteArrayList lets listeners register or unregister while a dispatch loop runs,
     * because each loop walks a snapshot. Duplicates are kept, so a listener added twice is called
     * twice per event, and remove drops one entry.
     */
    private val mLifecycleListeners: MutableList<LifecycleListener> = CopyOnWriteArrayList()

    companion object {
        @JvmStatic
        fun get(): AppLifecycleManager {
            // PatchProxy may supply the instance; the PatchProxyResult class itself is the "not
            // handled" marker, in which case the Holder singleton is returned.
            val result = PatchProxy.apply(this, Companion::class.java, "1")
            if (result != PatchProxyResult::class.java) {
                return result as AppLifecycleManager
            }
            return Holder.INSTANCE
        }

        /**
         * KRN 在宿主中由构建方式
         */
        private var sAttachHost = false

        @JvmStatic
        fun setAttachHost(attach: Boolean) {
            if (PatchProxy.applyVoidBoolean(Companion::class.java, "2", this, attach)) {
                return
            }
            // Changing this after the instance exists does not add or remove the
            // ProcessLifecycleOwner observer; it only decides whether notifyForeground and
            // notifyBackground dispatch.
            sAttachHost = attach
        }

        // INSTANCE is created once, when Holder is first accessed by get(), and JVM class
        // initialization makes that creation happen only once across threads.
        object Holder {
            val INSTANCE: AppLifecycleManager = AppLifecycleManager()
        }
    }


    init {
        if (!PatchProxy.applyVoid(this, AppLifecycleManager::class.java, "7")) {
            /**
             * 如果自己构建 KRN 运行环境，需要要注册应用的前后台切换的监听
             */
            if (!sAttachHost) {
                // ProcessLifecycleOwner observers must be added on the main thread, so
                // registration is handed to the UI thread rather than done inline in the
                // constructor.
                UiThreadUtil.runOnUiThread {
                    KrnLog.i("AppLifecycleManager registers the listener internally")
                    val owner = ProcessLifecycleOwner.get()
                    owner.lifecycle.addObserver(this)
                }

            }
        }
    }

    /**
     * 应用回到后台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onBackground() {
        if (PatchProxy.applyVoid(this, AppLifecycleManager::class.java, "6")) {
            return
        }
        // Listeners are called in registration order on the thread that delivered the event.
        for (listener in mLifecycleListeners) {
            listener.onBackground()
        }
    }

    /**
     * 应用回到前台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onForeground() {
        if (PatchProxy.applyVoid(this, AppLifecycleManager::class.java, "5")) {
            return
        }
        for (listener in mLifecycleListeners) {
            listener.onForeground()
        }
    }

    /**
     * 当前应用处于后台(内部手动通知)
     */
    fun notifyBackground() {
        if (PatchProxy.applyVoid(this, AppLifecycleManager::class.java, "4")) {
            return
        }
        // Manual notices only dispatch in host-attached mode, so in self-built mode they cannot
        // duplicate the events coming from ProcessLifecycleOwner.
        if (sAttachHost) {
            onBackground()
        }
    }

    /**
     * 当前应用处于前台(内部手动通知)
     */
    fun notifyForeground() {
        if (PatchProxy.applyVoid(this, AppLifecycleManager::class.java, "3")) {
            return
        }
        if (sAttachHost) {
            onForeground()
        }
    }

    /**
     * 注册应用的前后台切换监听
     */
    fun registerLifecycleListener(lifecycleListener: LifecycleListener) {
        if (PatchProxy.applyVoidOneRefs(lifecycleListener, this, AppLifecycleManager::class.java, "1")) {
            return
        }
        mLifecycleListeners.add(lifecycleListener)
    }

    /**
     * 取消注册应用的前后台切换监听
     */
    fun unRegisterLifecycleListener(lifecycleListener: LifecycleListener) {
        if (PatchProxy.applyVoidOneRefs(lifecycleListener, this, AppLifecycleManager::class.java, "2")) {
            return
        }
        mLifecycleListeners.remove(lifecycleListener)
    }

    /**
     * 外部监听这个管理器的生命周期
     */
    interface LifecycleListener {
        /**
         * 应用回到后台
         */
        fun onBackground() {}

        /**
         * 应用回到前台
         */
        fun onForeground() {}
    }
}
