/*
 * Hands out RxJava Schedulers. Most are backed by shared executors, while a few create new threads
 * or a new pool on every call. Each accessor first asks PatchProxy for a replacement value and
 * returns it whenever that value is not the PatchProxyResult class marker. Otherwise it builds the
 * Scheduler from RxJava, RxAndroid or the Async executors.
 */
package com.kwai.middleware.azeroth.scheduler

import com.kwai.middleware.azeroth.async.Async
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ThreadPoolExecutor

/**
 * [AzerothSchedulers] 预置的一些RxJava Scheduler，不要滥用哦。
 */
class AzerothSchedulers {

    companion object {

        /**
         * Built on the first call to net() and reused afterwards, so every Scheduler that net()
         * returns shares this single executor of size 4.
         */
        private val mAzerothApiThread: ThreadPoolExecutor by lazy {
            Async.newFixedThreadPoolExecutor("azeroth-api-thread", 4)
        }

        /**
         * 全局的主线程
         */
        @JvmStatic
        fun mainThread(): Scheduler {
            val patchProxyResult = PatchProxy.apply(this, Companion::class.java, "2")
            if (patchProxyResult != PatchProxyResult::class.java) {
                return patchProxyResult as Scheduler
            }
            return AndroidSchedulers.mainThread()
        }

        /**
         * 全局通用的IO线程池
         */
        @JvmStatic
        fun io(): Scheduler {
            val patchProxyResult = PatchProxy.apply(this, Companion::class.java, "3")
            if (patchProxyResult != PatchProxyResult::class.java) {
                return patchProxyResult as Scheduler
            }
            // Each call wraps the executor in a new Scheduler object, but all of them run work on
            // the same global executor from Async.
            return Schedulers.from(Async.getGlobalExecutor())
        }

        /**
         * 获得普通计算的线程池。底层是数量等于CPU核数的线程池。
         */
        @JvmStatic
        fun computation(): Scheduler {
            val patchProxyResult = PatchProxy.apply(this, Companion::class.java, "4")
            if (patchProxyResult != PatchProxyResult::class.java) {
                return patchProxyResult as Scheduler
            }
            return Schedulers.computation()
        }

        /**
         * 全局通用的网络线程池，最多同时4个网络请求
         */
        @JvmStatic
        fun net(): Scheduler {
            val patchProxyResult = PatchProxy.apply(this, Companion::class.java, "5")
            if (patchProxyResult != PatchProxyResult::class.java) {
                return patchProxyResult as Scheduler
            }
            return Schedulers.from(mAzerothApiThread)
        }

        @JvmStatic
        fun newThread(): Scheduler {
            val patchProxyResult = PatchProxy.apply(this, Companion::class.java, "6")
            if (patchProxyResult != PatchProxyResult::class.java) {
                return patchProxyResult as Scheduler
            }
            // The RxJava newThread scheduler starts a fresh thread for every worker it creates.
            return Schedulers.newThread()
        }

        @JvmStatic
        fun newFixedThread(name: String, size: Int): Scheduler {
            val patchProxyResult = PatchProxy.applyObjectInt(Companion::class.java, "7", this, name, size)
            if (patchProxyResult != PatchProxyResult::class.java) {
                return patchProxyResult as Scheduler
            }
            // Each call builds its own executor, so two calls with the same name and size get
            // separate pools.
            return Schedulers.from(Async.newFixedThreadPoolExecutor(name, size))
        }
    }
}
