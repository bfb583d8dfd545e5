/*
 * Keeps an ordered queue of home dialog descriptions and turns them, one at a time, into
 * PopupInfo2 events on the default EventBus. A popup list request adds server items to the queue
 * and posts its head. After that, the registered PopupStateListener drives the rest: each onHide
 * clears dialogShowing and schedules the next head. addDialogInfo, the network callback and
 * ShowNextDialogTask all share dialogQueue, and both removal paths hold the object's monitor while
 * they take the head.
 */
package com.kwai.theater.component.base.popup

import android.app.Activity
import com.kwai.theater.framework.core.model.HomeDialogInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.framework.network.core.network.NetworkRequest2
import com.kwai.theater.framework.popup.PopupRegistry
import com.kwai.theater.framework.popup.common.PopupController
import com.kwai.theater.framework.popup.common.PopupLifecycleListener
import com.kwai.theater.utility.CollectionUtils3
import com.kwai.theater.utility.ThreadUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object HomeDialogPopupManager {
  /**
   * Index 0 is the next dialog to show; local additions go to the front and server results go to
   * the back.
   */
  private var dialogQueue: CopyOnWriteArrayList<HomeDialogInfo> =
    CopyOnWriteArrayList()
  /**
   * Written only by PopupStateListener callbacks, so it is true between an onShow and the
   * following onHide.
   */
  var dialogShowing: Boolean = false
    private set
  /**
   * Starts at 1, so the first nextSequenceId call returns 1 and the next returns 2.
   */
  private var sequenceCounter = 1
  private val stateListener = PopupStateListener()

  init {
    // Runs on first access to the object, so the listener is registered before any fetch through
    // it can post a dialog.
    PopupRegistry.register(stateListener)
  }

  fun addDialogInfo(dialogInfo: HomeDialogInfo?) {
    // Null input, or a null or empty id or data, returns without queuing anything.
    if (dialogInfo == null || dialogInfo.id.isNullOrEmpty() || dialogInfo.data.isNullOrEmpty()) {
      return
    }
    // Inserting at index 0 puts the newest local dialog ahead of older local entries and all
    // server entries.
    dialogQueue.add(0, dialogInfo)
  }

  fun nextSequenceId(): Int {
    return sequenceCounter++
  }

  fun isDialogQueueEmpty(): Boolean {
    return dialogQueue.isEmpty()
  }

  fun fetchPopupList(
    isTabJump: Boolean,
    tabId: String?,
  ) {
    try {
      // isTabJump becomes the request's refresh flag and tabId its extra parameter, and a fresh
      // PopupRequestCallback receives the result.
      PopupListFetcher(isTabJump, tabId).request(PopupRequestCallback())
    } catch (e: Exception) {
      // Exceptions thrown while building or sending the request are reported and swallowed, so the
      // queue stays as it was.
      ServiceProvider.reportException(e)
    }
  }

  private class PopupListFetcher(private val refresh: Boolean, private val requestParam: String?) :
    NetworkRequest2<PopupRequest, PopupResultData>() {
    override fun createRequest(): com.kwai.theater.component.base.popup.PopupRequest {
      return com.kwai.theater.component.base.popup.PopupRequest(refresh, requestParam)
    }

    override fun parseResponse(dataBody: String): PopupResultData {
      val popupResultData = PopupResultData()
      popupResultData.parseJson(JSONObject(dataBody))
      return popupResultData
    }
  }

  private class PopupRequestCallback :
    NetworkCallback<PopupRequest, PopupResultData>() {
    override fun onError(
      request: com.kwai.theater.component.base.popup.PopupRequest,
      errorCode: Int,
      errorMsg: String
    ) {
      // A failed fetch only schedules an empty task; the queue is untouched and nothing is posted.
      ThreadUtils.execute(NoOpTask())
    }

    override fun onSuccess(
      request: com.kwai.theater.component.base.popup.PopupRequest,
      response: PopupResultData
    ) {
      // When the list has no items nothing is posted, even if locally added dialogs are waiting in
      // the queue.
      if (CollectionUtils3.isNotEmpty(response.homeDialogInfoList)) {
        // Server items go to the back, behind any locally added dialogs.
        // Head is taken under the lock so the same dialog is never posted twice.
        val dialogInfo = synchronized(HomeDialogPopupManager) {
          dialogQueue.addAll(response.homeDialogInfoList)
          // Example: queue [L] and response [S1, S2] give [L, S1, S2]; L is removed and posted
          // here, while S1 and S2 wait for later onHide calls.
          dialogQueue.removeAt(0)
        }
        val popupInfo = PopupInfo2()
        popupInfo.id = dialogInfo.id
        popupInfo.data = dialogInfo.data
        // Only this path attaches llsid; dialogs shown later from the queue are posted without it.
        popupInfo.llsid = response.llsid
        EventBus.getDefault().post(popupInfo)
      }
    }

    private class NoOpTask : TaskRunnable() {
      override fun doTask() {
      }
    }
  }

  private class PopupStateListener : PopupLifecycleListener() {
    override fun onShow(
      activity: Activity,
      popup: PopupController<*, *>
    ) {
      HomeDialogPopupManager.dialogShowing = true
    }

    override fun onHide(
      activity: Activity,
      popup: PopupController<*, *>
    ) {
      HomeDialogPopupManager.dialogShowing = false
      // Each closed popup pulls the next queued dialog, so the chain continues until the queue
      // runs empty.
      HomeDialogPopupManager.showNextDialog()
    }

    override fun onDismiss(
      activity: Activity,
      popup: PopupController<*, *>
    ) {
    }
  }

  private class ShowNextDialogTask : TaskRunnable() {
    override fun doTask() {
      val dialogInfo = synchronized(HomeDialogPopupManager) {
        // The emptiness check and the removal share one synchronized block, so a concurrent
        // onSuccess cannot take the same head in between.
        if (dialogQueue.isEmpty()) null else dialogQueue.removeAt(0)
      } ?: return
      val popupInfo = PopupInfo2()
      popupInfo.id = dialogInfo.id
      popupInfo.data = dialogInfo.data
      EventBus.getDefault().post(popupInfo)
    }
  }

  fun showNextDialog() {
    // The work goes to ThreadUtils.execute rather than running in the caller, which may be a popup
    // lifecycle callback.
    ThreadUtils.execute(ShowNextDialogTask())
  }
}
