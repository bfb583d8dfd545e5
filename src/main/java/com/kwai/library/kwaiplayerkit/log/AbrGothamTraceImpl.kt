/*
 * Records nested timing traces per thread and hands each finished trace to an asynchronous
 * reporter. Each traceBegin builds a GothamTraceReportObj, lets the subclass fill it through
 * onCollectInfo, registers the ANR listener and pushes the object onto the calling thread's stack,
 * held in a map keyed by thread id. traceEnd pops the newest entry, computes its duration, merges
 * extras and submits a pooled runnable. onAnr drains every thread's stack with the ANR flag set.
 * Every method first offers the call to PatchProxy and returns early when it reports true.
 */
package com.kwai.library.kwaiplayerkit.log

import android.os.Looper
import android.os.SystemClock
import com.kwai.library.kwaiplayerkit.common.GothamCommonPlugins
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import org.json.JSONObject
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

abstract class AbrGothamTraceImpl : GothamTrace {
    /**
     * The Lazy is kept as its own field so that isInitialized can be checked without creating the
     * map.
     */
    private val mLazyMapInitor = lazy {
        ConcurrentHashMap<Long, LinkedList<GothamTraceReportObj>>()
    }
    private val mTraceStackMap by mLazyMapInitor
    private val mAnrListener by lazy {
        GothamTraceAnrListenerImpl(this)
    }

    /**
     * The config is handed to runnables as this Lazy, so the lookup is not done at this point; it
     * is null when the provider returns null.
     */
    private val mLazyConfig: Lazy<JSONObject?> = lazy {
        val map = GothamCommonPlugins.getGothamConfigProvider()
            .getValue(
                "gothamTraceRatioConfig",
                HashMap::class.java,
                GothamTraceManager.sDefaultConfig
            )
        return@lazy map?.let {
            JSONObject(it)
        }
    }


    // Ends every open trace on every thread, marking them as ANR
    final override fun onAnr() {
        if (PatchProxy.applyVoid(this, AbrGothamTraceImpl::class.java, "10")) {
            return
        }
        if (mLazyMapInitor.isInitialized()) {
            for (item in mTraceStackMap.keys) {
                // Ends nested traces innermost first until the thread's stack is empty.
                while (hasTrace(item)) {
                    doTraceEnd(item, anr = true)
                }
            }
        }
    }

    /**
     * Called before the object is pushed, so subclasses can fill in fields that are then seen when
     * the trace ends.
     */
    abstract fun onCollectInfo(reportObj: GothamTraceReportObj)


    final override fun traceBegin(tag: String, ex: JSONObject?) {
        if (PatchProxy.applyVoidTwoRefs(
                tag,
                ex,
                this,
                AbrGothamTraceImpl::class.java,
                "3"
            )
        ) {
            return
        }
        // elapsedRealtime is monotonic, so changes to the wall clock do not alter timeCostMs.
        val start = SystemClock.elapsedRealtime()
        // myLooper is null on threads without a looper, which gives false here.
        val reportObj =
            GothamTraceReportObj(isMainThread = Looper.getMainLooper() == Looper.myLooper(),
                tag = tag,
                startTimeStamp = start,
                extras = ex)
        onCollectInfo(reportObj)
        GothamTraceManager.addAnrListener(mAnrListener)
        // push adds at the head, and pollFirst in doTraceEnd takes the head, so traces close LIFO.
        // After begin "a" then begin "b", the next end closes "b".
        getTraceStack().push(reportObj)

    }

    override fun traceBegin(tag: String) {
        if (PatchProxy.applyVoidOneRefs(
                tag,
                this,
                AbrGothamTraceImpl::class.java,
                "12"
            )
        ) {
            return
        }
        super<GothamTrace>.traceBegin(tag)
    }

    override fun traceEnd() {
        if (PatchProxy.applyVoid(
                this,
                AbrGothamTraceImpl::class.java,
                "13"
            )
        ) {
            return
        }
        super<GothamTrace>.traceEnd()
    }

    final override fun traceEnd(ex: JSONObject?) {
        if (PatchProxy.applyVoidOneRefs(
                ex,
                this,
                AbrGothamTraceImpl::class.java,
                "4"
            )
        ) {
            return
        }
        doTraceEnd(Thread.currentThread().id, false, ex)
    }

    private fun doTraceEnd(
        tid: Long,
        anr: Boolean = false,
        ex: JSONObject? = null
    ) {
        if (PatchProxy.isSupport(AbrGothamTraceImpl::class.java) && PatchProxy.applyVoidThreeRefs(
                tid,
                anr,
                ex,
                this,
                AbrGothamTraceImpl::class.java,
                "8"
            )
        ) {
            return
        }
        val reportObj = getTraceStack(tid).pollFirst()
        if (reportObj != null) {
            reportObj.anr = anr
            // For example, a start of 1000 ms and an end at 1250 ms give a cost of 250 ms.
            reportObj.timeCostMs = SystemClock.elapsedRealtime() - reportObj.startTimeStamp
            // A pooled runnable still holds its old values, so both fields are reassigned whether
            // it was acquired or newly built.
            val runnable = GothamTraceReportRunnable.reportObjPool.acquire() ?: GothamTraceReportRunnable(
                reportObj,
                mLazyConfig
            )
            runnable.reportObj = reportObj
            runnable.configProvider = mLazyConfig
            val extras = reportObj.extras
            // The end extras are used as they are when there were none at begin; otherwise their
            // keys are copied in, overwriting equal keys.
            if (extras == null) {
                reportObj.extras = ex
            } else if (ex != null) {
                ex.keys().forEach {
                    extras.putOpt(it, ex.opt(it))
                }
            }


            GothamCommonPlugins.getPlayerKitLog().submitAsyncDefault(runnable)
        }

        // Runs even when the stack had nothing to poll, and drops the listener once this thread
        // has no open traces.
        if (!hasTrace(tid)) {
            GothamTraceManager.removeAnrListener(mAnrListener)
        }

    }

    private fun getTraceStack(tid: Long = Thread.currentThread().id): LinkedList<GothamTraceReportObj> {
        val proxyResult = PatchProxy.applyLong(AbrGothamTraceImpl::class.java, "5", this, tid)
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as LinkedList<GothamTraceReportObj>
        }
        // Re-reading under the lock means that concurrent first calls for one tid store a single
        // list. An absent tid gets a new empty list stored.
        var traceStack = mTraceStackMap[tid]
        if (traceStack == null) {
            synchronized(this) {
                traceStack = mTraceStackMap[tid]
                if (traceStack == null) {
                    traceStack = LinkedList()
                    mTraceStackMap[tid] = traceStack!!
                }
            }
        }
        return traceStack!!
    }

    private fun hasTrace(tid: Long): Boolean {
        // The PatchProxyResult class is the marker for an unhandled call, so any other value is
        // returned as the result.
        val proxyResult = PatchProxy.applyLong(AbrGothamTraceImpl::class.java, "7", this, tid)
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        // Reads the map only if it was already created and does not add entries, unlike
        // getTraceStack.
        if (mLazyMapInitor.isInitialized() && mTraceStackMap.isNotEmpty()) {
            val stack = mTraceStackMap[tid]
            if (stack != null && stack.isNotEmpty()) {
                return true
            }
        }
        return false
    }
}
