/*
 * Runs a service on a self-destruct timer. onCreate schedules message 1 on a main-looper Handler,
 * and when that message fires, every registered ISuicideCallback gets onSuicide. Clients add
 * callbacks through registerSuicideCallback, which is reachable from the
 * SuicideProcessProcessorImpl that onBind builds around this service. scheduleToDie and
 * cancelDieSchedule share the same handler and both clear pending messages first, so rescheduling
 * restarts the countdown. onDestroy kills the callback list and then ends the whole hosting
 * process.
 */
package com.kwai.android.register.processor.services

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process
import android.os.RemoteCallbackList
import com.kwai.android.common.utils.PushLogcat
import com.kwai.android.register.ISuicideCallback
import com.kwai.android.register.processor.impl.SuicideProcessProcessorImpl
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.concurrent.TimeUnit

/**
 * Description: if there no one bind this service, i will destroy after 10 seconds.
 */
internal class SuicideProcessorService : Service() {
    /**
     * RemoteCallbackList drops entries whose client process dies, and register returns false for a
     * binder that is already registered, so no duplicates are added.
     */
    private val remoteCallbackList = RemoteCallbackList<ISuicideCallback>()
    private val suicideHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (PatchProxy.applyVoidOneRefs(msg, this, javaClass, "1")) {
                return
            }
            // Only what == 1, the message posted by scheduleToDie, is handled; any other code is
            // ignored.
            when (msg.what) {
                1 -> {
                    try {
                        // beginBroadcast must be paired with finishBroadcast, which runs in a finally
                        // block; an exception is only logged.
                        val size = remoteCallbackList.beginBroadcast()
                        PushLogcat.i(
                            "KwaiPushSDK",
                            "SuicideProcessorService it is dieing!! size:$size process will down"
                        )
                        try {
                            if (size > 0) {
                                // An exception from any onSuicide ends the loop early;
                                // finishBroadcast still runs and the outer catch logs the error.
                                for (i in 0 until size) {
                                    (remoteCallbackList.getBroadcastItem(i) as ISuicideCallback).onSuicide()
                                }
                            }
                        } finally {
                            remoteCallbackList.finishBroadcast()
                        }
                    } catch (e: Throwable) {
                        PushLogcat.e("KwaiPushSDK", "SuicideProcessorService suicideHandler error", e)
                    }
                }
            }
        }
    }

    /**
     * Delay used by scheduleToDie; with 10, TimeUnit turns it into 10000 ms for
     * sendEmptyMessageDelayed.
     */
    private var seconds = 10

    internal fun cancelDieSchedule() {
        if (PatchProxy.applyVoid(this, SuicideProcessorService::class.java, "5")) {
            return
        }
        PushLogcat.i("KwaiPushSDK", "SuicideProcessorService cancel suicide schedule")
        // Null removes every pending message on this handler, so no onSuicide broadcast happens
        // until scheduleToDie runs again.
        suicideHandler.removeCallbacksAndMessages(null)
    }

    override fun onBind(intent: Intent?): IBinder {
        val result = PatchProxy.applyOneRefs(intent, this, SuicideProcessorService::class.java, "2")
        if (result != PatchProxyResult::class.java) {
            return result as IBinder
        }
        return SuicideProcessProcessorImpl(this)
    }

    override fun onCreate() {
        if (PatchProxy.applyVoid(this, SuicideProcessorService::class.java, "1")) {
            return
        }
        super.onCreate()
        // The countdown starts as soon as the service is created, before any client has bound.
        scheduleToDie()
    }

    override fun onDestroy() {
        if (PatchProxy.applyVoid(this, SuicideProcessorService::class.java, "7")) {
            return
        }
        super.onDestroy()
        PushLogcat.i("KwaiPushSDK", "SuicideProcessorService is onDestroy called")
        // kill unregisters all callbacks and makes later register calls fail, before the process
        // itself ends.
        remoteCallbackList.kill()
        // This ends the entire process hosting the service, not just this component.
        Process.killProcess(Process.myPid())
    }

    override fun onUnbind(intent: Intent?): Boolean {
        val result = PatchProxy.applyOneRefs(intent, this, SuicideProcessorService::class.java, "3")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        PushLogcat.i("KwaiPushSDK", "SuicideProcessorService is died soon...")
        // The base implementation returns false, so the system will not call onRebind for later
        // binds.
        return super.onUnbind(intent)
    }

    internal fun registerSuicideCallback(callback: ISuicideCallback) {
        if (PatchProxy.applyVoidOneRefs(
                callback,
                this,
                SuicideProcessorService::class.java,
                "4"
            )
        ) {
            return
        }
        synchronized(remoteCallbackList) {
            remoteCallbackList.register(callback)
        }
    }

    internal fun scheduleToDie() {
        if (PatchProxy.applyVoid(this, SuicideProcessorService::class.java, "6")) {
            return
        }
        // Clearing first makes repeated calls restart the 10-second countdown instead of queuing
        // several suicide messages.
        suicideHandler.removeCallbacksAndMessages(null)
        PushLogcat.i("KwaiPushSDK", "SuicideProcessorService will be dead in $seconds seconds.")
        suicideHandler.sendEmptyMessageDelayed(1, TimeUnit.SECONDS.toMillis(seconds.toLong()))
    }
}
