/*
 * Records per-session timing stages for dialogs in a bounded list and broadcasts a finished stage
 * as JSON. A session starts with trackInit or trackOnCreate, which return its session id. Later
 * calls pass that id to stamp the create, view-created, first-frame, finish-draw and request-end
 * times. Each of these is written only while still zero, except request end. report sends the
 * matching stage and removes it. Calls with a null or unknown id change nothing, and the list
 * holds at most ten entries, evicting the oldest first.
 */
package com.kwai.performance.fluency.page.monitor.hybrid.dialog

import android.content.Intent
import android.util.Log
import com.kwai.performance.fluency.page.monitor.hybrid.HybridPageMonitorContext
import com.kwai.performance.fluency.page.monitor.hybrid.model.CustomStage
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

object KrnDialogTracker {

    private const val TAG = "PageMonitor_KDT"


    // Maximum number of cached stages; the oldest one is dropped beyond this
    private const val STAGE_THRESHOLD = 10


    /**
     * Insertion order is age order, so index 0 is always the oldest cached stage.
     */
    private val dialogStageList = CopyOnWriteArrayList<CustomStage>()

    private fun addStage(stage: CustomStage) {
        // With 10 entries, adding an 11th first drops index 0, so the size stays at 10.
        if (dialogStageList.size >= STAGE_THRESHOLD) {
            val head = dialogStageList.removeAt(0)
            Log.d(TAG, "size > 10, remove ${head.sessionId}")
        }
        dialogStageList.add(stage)
    }

    private fun newSessionId(dialogUniqueId: String, ts: Long): String {
        // Concatenates id and timestamp: "dlg" and 1000 give "dlg1000". The absolute hash of that
        // string becomes a decimal string, so equal inputs always give equal ids.
        return abs("${dialogUniqueId}${ts}".hashCode()).toString()
    }


    const val KRN_DIALOG_STAGE_ACTION = "com.kwai.performance.fluency.page.monitor.hybrid.dialog.KRN_DIALOG_STAGE"

    const val KRN_DIALOG_STAGE_EVENT = "krn_dialog_stage_event"

    private fun reportDialogStage(stage: CustomStage) {
        try {
            val intent = Intent(KRN_DIALOG_STAGE_ACTION).apply {
                putExtra(
                    KRN_DIALOG_STAGE_EVENT,
                    HybridPageMonitorContext.gson.toJson(stage)
                )
            }
            HybridPageMonitorContext.application?.sendBroadcast(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * A call with only sessionId resolves to the one-argument overload below, because Kotlin
     * prefers the candidate that needs no default arguments.
     */
    fun report(sessionId: String?, customParams: Map<String, Any>? = null) {
        Log.d(TAG, "report dialog stage -> sessionId: $sessionId")

        sessionId ?: return

        val stage = dialogStageList.firstOrNull {
            it.sessionId == sessionId
        }

        if (stage != null) {
            customParams?.let {
                stage.customParams.putAll(it)
            }
            reportDialogStage(stage)
        }
        // Removes every entry with this id, even when none was found or sent, so a session cannot
        // be reported twice.
        dialogStageList.removeAll {
            it.sessionId == sessionId
        }
    }

    fun report(sessionId: String?) {
        Log.d(TAG, "report dialog stage -> sessionId: $sessionId")

        sessionId ?: return

        val stage = dialogStageList.firstOrNull {
            it.sessionId == sessionId
        }

        if (stage != null) {
            reportDialogStage(stage)
        }
        dialogStageList.removeAll {
            it.sessionId == sessionId
        }
    }

    /**
     * Unlike the other stamps, this overwrites requestEndTs and resultCode on every call. A null
     * ts or code falls back to now and 0.
     */
    fun trackRequestFinish(sessionId: String?, ts: Long? = System.currentTimeMillis(), code: Int? = 0) {
        if (sessionId != null) {
            val stage = dialogStageList.firstOrNull {
                it.sessionId == sessionId
            }
            if (stage != null) {
                stage.requestEndTs = ts ?: System.currentTimeMillis()
                stage.resultCode = code ?: 0
            }
        }

        Log.d(TAG, "trackRequestFinish -> sessionId $sessionId")
    }


    /**
     * Returns a new session id, or the existing one when a cached stage has the same uniqueId and
     * onInitTs. For example, trackInit("d", 100) twice returns one id and caches one stage, while
     * a later trackInit("d", 200) adds a second stage. A null id returns null.
     */
    fun trackInit(dialogUniqueId: String?, ts: Long? = System.currentTimeMillis()): String? {
        var newSession: String? = null
        try {
            val onInitTs = ts ?: System.currentTimeMillis()
            val uniqueId = dialogUniqueId
            if (uniqueId != null) {
                val stageList = dialogStageList.filter {
                    it.uniqueId == uniqueId
                }
                newSession = newSessionId(uniqueId, onInitTs)


                val stage = CustomStage().also {
                    it.uniqueId = uniqueId
                    it.sessionId = newSession!!
                    it.onInitTs = onInitTs
                }

                // 当前弹窗已经上报
                if (stageList.isNotEmpty()) {
                    val stageIgnoreExistSessionId = stageList.filter {
                        it.onInitTs == onInitTs
                    }
                    if (stageIgnoreExistSessionId.isEmpty()) {
                        addStage(stage)
                    } else {
                        newSession = stageIgnoreExistSessionId[0].sessionId
                    }
                } else {
                    addStage(stage)
                }
            }

            Log.d(TAG, "trackInit -> sessionId $newSession dialogId $dialogUniqueId")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return newSession
    }


    /**
     * A non-empty sessionId stamps onCreateTs on that stage and returns the id, or returns null
     * when no stage matches. Otherwise a new session is opened for dialogUniqueId, with init and
     * create stamped at the same moment. The default "" takes this second path, and a null
     * dialogUniqueId there ends in the catch and returns null.
     */
    fun trackOnCreate(dialogUniqueId: String?, sessionId: String? = ""): String? {
        if (dialogUniqueId == null &&
            sessionId == null) return null

        try {
            var outSessionId: String? = null

            if (sessionId != null && sessionId.isNotEmpty()) {
                val stage = dialogStageList.firstOrNull {
                    it.sessionId == sessionId
                }

                if (stage == null) {
                    return outSessionId
                }

                if (stage.onCreateTs == 0L) {
                    stage.onCreateTs = System.currentTimeMillis()
                }


                Log.d(TAG, "trackOnCreate -> sessionId $sessionId dialogId $dialogUniqueId")

                outSessionId = sessionId
            } else {
                // Unlike trackInit, no existing stage is checked here, so each call adds a new
                // entry.
                val newCreateSessionId = System.currentTimeMillis().let { nowMs ->
                    val key = newSessionId(dialogUniqueId!!, nowMs)

                    val stage = CustomStage().also {
                        it.sessionId = key
                        it.uniqueId = dialogUniqueId
                        it.onInitTs = nowMs
                        it.onCreateTs = nowMs
                    }
                    addStage(stage)
                    key
                }

                Log.d(TAG, "trackOnCreate -> sessionId $newCreateSessionId dialogId $dialogUniqueId")
                outSessionId = newCreateSessionId

            }

            return outSessionId
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    fun trackOnViewCreated(sessionId: String?) {
        if (sessionId != null) {
            val stage = dialogStageList.firstOrNull {
                it.sessionId == sessionId
            }
            if (stage != null) {
                // Only the first call per session stamps the time; repeated calls keep it.
                if (stage.onViewCreatedTs == 0L) {
                    stage.onViewCreatedTs = System.currentTimeMillis()
                }
            }
        }

        Log.d(TAG, "trackOnViewCreated -> sessionId $sessionId")
    }

    fun trackFirstFrame(sessionId: String?) {
        if (sessionId != null) {
            val stage = dialogStageList.firstOrNull {
                it.sessionId == sessionId
            }
            if (stage != null) {
                if (stage.firstFrameTs == 0L) {
                    stage.firstFrameTs = System.currentTimeMillis()
                }
            }
        }

        Log.d(TAG, "trackFirstFrame -> sessionId $sessionId")
    }

    fun trackFinishDraw(sessionId: String?, ts: Long? = System.currentTimeMillis()) {
        if (sessionId != null) {
            val stage = dialogStageList.firstOrNull {
                it.sessionId == sessionId
            }
            if (stage != null) {
                // The first call wins, and a null ts falls back to the current time.
                if (stage.finishDrawTs == 0L) {
                    stage.finishDrawTs = ts ?: System.currentTimeMillis()
                }
            }
        }

        Log.d(TAG, "trackFinishDraw -> sessionId $sessionId")
    }
}
