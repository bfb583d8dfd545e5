package com.kwai.performance.fluency.page.monitor.manual

import android.content.Intent
import android.util.Log
import com.kwai.performance.fluency.page.monitor.hybrid.HybridPageMonitorContext
import com.kwai.performance.fluency.page.monitor.hybrid.model.CustomStage
import com.kwai.performance.fluency.page.monitor.hybrid.model.ThreadStage
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Custom Tracker at onInit or onCreate
 * You can get the sessionId by trackInit/trackOnCreate, which can be used
 * as a parameter by other custom Tracker.
 * Finally, if you need to do something after collecting the event of CUSTOM_STAGE_EVENT,
 * call report method to trigger the broadcast.
 */

object PageCustomTracker {

  /**
   * Tag shared by every log line of this tracker.
   */
  private const val TAG = "PageMonitor_KDT"
  /**
   * Upper bound on stored sessions; once reached, each new stage evicts the oldest one first.
   */
  private const val STAGE_THRESHOLD = 10
  /**
   * Copy-on-write list so trackers called from different threads can iterate while another thread
   * adds or removes stages.
   */
  private val customStageList = CopyOnWriteArrayList<CustomStage>()

  const val CUSTOM_STAGE_ACTION =
    "com.kwai.performance.fluency.page.monitor.manual.CUSTOM_STAGE_ACTION"
  const val CUSTOM_STAGE_EVENT = "custom_stage_event"

  /**
   * Session id is the absolute hash of uniqueId concatenated with the timestamp, so the same pair
   * always yields the same id. Distinct pairs may still collide.
   */
  private fun newSessionId(uniqueId: String, timestamp: Long): String {
    return Math.abs((uniqueId + timestamp).hashCode()).toString()
  }

  private fun addStage(stage: CustomStage) {
    // Keeps the list at most STAGE_THRESHOLD entries; with 10 stored, adding an eleventh first
    // drops index 0. Check and removal are not atomic across threads.
    if (customStageList.size >= STAGE_THRESHOLD) {
      val invalidStage = customStageList.removeAt(0)
      Log.d(TAG, "size > $STAGE_THRESHOLD, remove ${invalidStage.sessionId}")
    }
    customStageList.add(stage)
  }

  /**
   * Serializes the stage to JSON and broadcasts it under CUSTOM_STAGE_ACTION. Nothing is sent when
   * the application is null, and any failure is only printed.
   */
  private fun reportCustomStage(stage: CustomStage) {
    try {
      val intent = Intent(CUSTOM_STAGE_ACTION).apply {
        putExtra(CUSTOM_STAGE_EVENT, HybridPageMonitorContext.gson.toJson(stage))
      }
      HybridPageMonitorContext.application?.sendBroadcast(intent)
    } catch (t: Throwable) {
      t.printStackTrace()
    }
  }

  /**
   * Call at any life stage of Activity/Fragment.
   */
  @JvmOverloads
  fun registerPageInfo(sessionId: String?, source: String? = "") {
    // Null session ids and unknown sessions are ignored silently.
    sessionId?.apply {
      customStageList.find { it.sessionId == sessionId }?.apply {
        this.source = source
      }
    }
  }

  /**
   * Call at onInit of Activity/Fragment.
   */
  @JvmOverloads
  fun trackInit(
    uniqueId: String?,
    timestamp: Long? = System.currentTimeMillis(),
    source: String? = ""
  ): String? {
    var sessionId: String? = null
    try {
      // A null timestamp falls back to the current wall-clock time.
      val ts = timestamp ?: System.currentTimeMillis()
      // With a null uniqueId no stage is created and null is returned.
      uniqueId?.run {
        val sameList = customStageList.filter { anyStage -> anyStage.uniqueId == uniqueId }
        sessionId = newSessionId(uniqueId, ts)
        val stage = CustomStage().apply {
          this.uniqueId = uniqueId
          this.source = source
          this.sessionId = sessionId!!
          this.onInitTs = ts
        }
        // A repeated init for the same uniqueId and timestamp reuses the stored session instead of
        // adding a duplicate.
        val sameStage = sameList.filter { it.onInitTs == ts }
        if (sameStage.isEmpty()) {
          addStage(stage)
        } else {
          sessionId = sameStage[0].sessionId
        }
      }
      Log.d(TAG, "trackInit -> sessionId $sessionId uniqueId $uniqueId")
    } catch (t: Throwable) {
      t.printStackTrace()
    }
    return sessionId
  }

  /**
   * Call at onCreate of Activity/Fragment, but without other events that start with onInit
   */
  @JvmOverloads
  fun trackOnCreate(
    sessionId: String? = "",
    uniqueId: String?,
    timestamp: Long? = System.currentTimeMillis()
  ): String? {
    // Needs at least one of the ids. An empty sessionId with a null uniqueId reaches the !! below,
    // throws, and returns null through the catch.
    if ((uniqueId == null) && (sessionId == null)) {
      return null
    }
    try {
      // No usable session yet, so a new one starts here with init and create sharing one
      // timestamp.
      if (sessionId.isNullOrEmpty()) {
        val ts = timestamp ?: System.currentTimeMillis()
        val id = newSessionId(uniqueId!!, ts)
        val stage = CustomStage().apply {
          this.sessionId = id
          this.uniqueId = uniqueId
          this.onInitTs = ts
          this.onCreateTs = ts
        }
        addStage(stage)
        Log.d(TAG, "trackOnCreate -> sessionId $id uniqueId $uniqueId")
        return id
      } else {
        // For an existing session only the first onCreate time is kept; an unknown session returns
        // null.
        return customStageList.find { it.sessionId == sessionId }?.let { stage ->
          if (stage.onCreateTs == 0L) {
            stage.onCreateTs = timestamp ?: System.currentTimeMillis()
          }
          Log.d(TAG, "trackOnCreate -> sessionId $sessionId uniqueId $uniqueId")
          sessionId
        }
      }
    } catch (t: Throwable) {
      t.printStackTrace()
    }
    return null
  }

  /**
   * Call at onViewCreated(especially when 'force' parameter is 'true'), or onHiddenChanged/onResume which occurr quickly.
   */
  @JvmOverloads
  fun trackOnViewCreated(
    sessionId: String?,
    timestamp: Long? = System.currentTimeMillis(),
    force: Boolean = false
  ) {
    sessionId?.apply {
      customStageList.find { it.sessionId == sessionId }?.apply {
        // Only the first call records the time unless force overwrites it.
        if(this.onViewCreatedTs == 0L || force) {
          this.onViewCreatedTs = timestamp ?: System.currentTimeMillis()
        }
      }
    }
    Log.d(TAG, "trackOnViewCreated -> sessionId $sessionId")
  }

  /**
   * Call when finish the request stage of Activity/Fragment. This indicates the request initiated by
   * UI (need user access) has finished the data update.
   */
  fun trackRequestFinish(
    sessionId: String?,
    timestamp: Long? = System.currentTimeMillis(),
    result: Int? = 0
  ) {

    sessionId?.apply {
      customStageList.find { it.sessionId == sessionId }?.apply {
        // Every call overwrites the end time and result; a null result becomes 0.
        this.requestEndTs = timestamp ?: System.currentTimeMillis()
        this.resultCode = result ?: 0
      }
    }
    Log.d(TAG, "trackRequestFinish -> sessionId $sessionId")
  }

  /**
   * Call when Activity/Fragment is drawing the view.
   */
  fun trackFinishDraw(sessionId: String?, timestamp: Long? = System.currentTimeMillis()) {
    sessionId?.apply {
      customStageList.find { it.sessionId == sessionId }?.apply {
        // First draw time wins; later calls are ignored.
        if (this.finishDrawTs == 0L) {
          this.finishDrawTs = timestamp ?: System.currentTimeMillis()
        }
      }
    }
    Log.d(TAG, "trackFinishDraw -> sessionId $sessionId")
  }

  /**
   * Call when the page is drawing the first frame.
   */
  @JvmOverloads
  fun trackFirstFrame(sessionId: String?, timestamp: Long? = System.currentTimeMillis()) {
    sessionId?.apply {
      customStageList.find { it.sessionId == sessionId }?.apply {
        // First frame time wins; later calls are ignored.
        if (this.firstFrameTs == 0L) {
          this.firstFrameTs = timestamp ?: System.currentTimeMillis()
        }
      }
    }
    Log.d(TAG, "trackFirstFrame -> sessionId $sessionId")
  }

  /**
   * Call the method when Activity/Fragment's UI has existed.
   */
  @JvmOverloads
  fun report(sessionId: String?, customType: Int? = 1, forceChangeId: String? = null) {
    Log.d(TAG, "report custom stage -> sessionId: $sessionId")
    sessionId?.apply {
      // The stage is broadcast only if still stored.
      customStageList.find { it.sessionId == sessionId }?.apply {
        if (customType != null) {
          this.customType = customType
        }
        if (forceChangeId != null) {
          this.uniqueId = forceChangeId
        }
        // The session is removed after reporting, so a second report for the same id sends
        // nothing.
        reportCustomStage(this)
      }
      // remove the used session
      customStageList.removeAll{ it.sessionId == sessionId }
    }
  }

  /**
   * Call when this Activity/Fragment enter an exception like some event occur but the flow cannot continue. sessionId is obtained by init/onCreate
   */
  fun trackFail(sessionId: String?, reason: String?) {
    sessionId?.apply {
      customStageList.find { it.sessionId == sessionId }?.apply {
        // Result code 1 marks failure; the time is taken now, not passed in.
        this.resultCode = 1
        this.reason = reason
        this.lastTs = System.currentTimeMillis()
      }
    }
    Log.d(TAG, "trackFail -> sessionId $sessionId : $reason")
  }

  /**
   * Same as trackFail but with result code 2. The log line still reads trackFail.
   */
  fun trackCancel(sessionId: String?, reason: String?) {
    sessionId?.apply {
      customStageList.find { it.sessionId == sessionId }?.apply {
        this.resultCode = 2
        this.reason = reason
        this.lastTs = System.currentTimeMillis()
      }
    }
    Log.d(TAG, "trackFail -> sessionId $sessionId : $reason")
  }

  /**
   * Call when Activity/Fragment UI is exiting; drops the stored events of the session.
   */
  fun dropEvent(sessionId: String?) {
    sessionId?.apply {
      customStageList.removeAll { it.sessionId == sessionId }
    }
    Log.d(TAG, "dropEvent -> sessionId $sessionId")
  }

  /**
   * Replaces any thread stages stored earlier; null clears them.
   */
  fun addThreadStage(sessionId: String?, threadStages: MutableList<ThreadStage>?) {
    sessionId?.apply {
      customStageList.find { it.sessionId == sessionId }?.apply {
        this.threadStages = threadStages
      }
    }
    Log.d(TAG, "addThreadStage -> sessionId $sessionId")
  }

}
