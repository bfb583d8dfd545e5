/*
 * Keeps a queue of home dialog entries and turns them, one at a time, into sticky AppPopupEvent
 * posts on the EventBus. Entries come from a popup network request, whose results are appended to
 * the queue, or are pushed to the front by callers. A listener registered with the global popup
 * state manager tracks whether a popup is showing. On each dismissal it posts the next queued
 * entry, so the queue drains one entry per dismissed popup. Reading and removing the head of the
 * queue always happens in tasks run on the UI thread.
 */
package com.kwai.theater.component.base.popup

import android.app.Activity
import com.kwai.theater.framework.core.model.HomeDialogInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.framework.popup.KwaiPopupGlobalStateManager
import com.kwai.theater.framework.popup.common.IPopupGlobalStateListener
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.utility.ObjectUtil
import com.kwai.theater.utility.Utils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object HomePopupManager {
    /**
     * Pending entries, with index 0 posted next; entries from the network response are added
     * without the null and empty checks of addDialogInfoAtFirst.
     */
    private val dialogList: CopyOnWriteArrayList<HomeDialogInfo> = CopyOnWriteArrayList()
    /**
     * Set only by the listener: true from a show callback until the next dismiss callback.
     */
    private var mPopupShowing: Boolean = false // 弹窗是否展示中
    private var requestTime: Int = 1 //当前请求次数 第一次为1

    /**
     * A discarded popup does not advance the queue; only a dismissal does.
     */
    private val listener = object : IPopupGlobalStateListener {
        override fun onPopupShow(activity: Activity, popup: Popup) {
            mPopupShowing = true
        }

        override fun onPopupDismiss(activity: Activity, popup: Popup) {
            mPopupShowing = false
            showNextAppDialog()
        }

        override fun onPopupDiscard(activity: Activity, popup: Popup) {}
    }

    /**
     * Runs once on first access to the object, so the listener is in place before any request is
     * sent; it is never removed.
     */
    init {
        KwaiPopupGlobalStateManager.addListener(listener)
    }

    fun isDialogListClear(): Boolean {
        return dialogList.isEmpty()
    }

    fun isDialogShowing(): Boolean {
        return mPopupShowing
    }

    /**
     * Drops null entries and any whose id or data is null or empty; a valid entry goes ahead of
     * all queued ones, so it is posted next.
     */
    fun addDialogInfoAtFirst(dialogInfo: HomeDialogInfo?) {
        if (dialogInfo != null && !dialogInfo.id.isNullOrEmpty() && !dialogInfo.data.isNullOrEmpty()) {
            dialogList.add(0, dialogInfo)
        }
    }

    /**
     * Exceptions thrown while building or starting the request are reported rather than passed to
     * the caller.
     */
    fun requestAppPopupInfo(isColdStartup: Boolean = false, shareText: String? = "") {
        try {
            object : Networking<PopupRequest, PopupResultData>() {
                override fun createRequest(): PopupRequest {
                    return PopupRequest(isColdStartup, shareText)
                }

                override fun parseData(dataBody: String): PopupResultData {
                    val result = PopupResultData()
                    result.parseJson(JSONObject(dataBody))
                    return result
                }

            }.request(object : RequestListenerAdapter<PopupRequest, PopupResultData>() {
                override fun onSuccess(
                    request: PopupRequest,
                    response: PopupResultData
                ) {
                    // Posts only the first of the newly merged list and leaves the rest queued for
                    // showNextAppDialog after each dismissal. If older entries were still queued,
                    // index 0 is one of those, not the new response. On the UI thread, as
                    // showNextAppDialog takes from the list: the answer comes on a network thread,
                    // and a dismissal's showNextAppDialog could take the next entry between this
                    // post and its removal, showing it before this one.
                    Utils.runOnUiThread(object : SafeRunnable() {
                        override fun doTask() {
                            // A missing or empty result list leaves the queue untouched and posts
                            // nothing.
                            if (ObjectUtil.isNotEmpty(response.homeDialogInfoList)) {
                                dialogList.addAll(response.homeDialogInfoList)
                                val dialogInfo = dialogList[0]
                                val event = AppPopupEvent()
                                event.popupId = dialogInfo.id
                                event.popupData = dialogInfo.data
                                // Only this path sets llsid; events from showNextAppDialog leave
                                // it unset.
                                event.llsid = response.llsid
                                // Sticky, so a subscriber that registers later still receives the
                                // latest event.
                                EventBus.getDefault().postSticky(event)
                                dialogList.removeAt(0)
                            }
                        }
                    })
                }

                override fun onError(
                    request: PopupRequest,
                    errorCode: Int,
                    errorMsg: String
                ) {
                    // On error nothing is queued or posted.
                    Utils.runOnUiThread(object : SafeRunnable() {
                        override fun doTask() {

                        }
                    })
                }
            })
        } catch (e: Exception) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Posts the head of the queue whether or not a popup is showing; an empty queue is a no-op.
     */
    fun showNextAppDialog() {
        Utils.runOnUiThread(object : SafeRunnable() {
            override fun doTask() {
                if (dialogList.isEmpty()) {
                    return
                }
                val dialogInfo = dialogList[0]
                val event = AppPopupEvent()
                event.popupId = dialogInfo.id
                event.popupData = dialogInfo.data
                EventBus.getDefault().postSticky(event)
                dialogList.removeAt(0)
            }
        })
    }

    /**
     * Post-increment: the first call returns 1 and the second returns 2, each call advancing the
     * count.
     */
    fun getRequestTime(): Int {
        return requestTime++
    }
}
