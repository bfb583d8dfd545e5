/*
 * Loads danmaku from the server in blocks as the video plays and hands them to the engine. Binding
 * registers a play-progress listener. Each progress tick maps the current time to a block index,
 * and a block not yet seen starts a poll request if none is already running. A successful response
 * is posted to the UI thread, added to the engine's play controller, and followed by a progress
 * sync through the play service; the first batch after a bind forces that sync. Unbinding removes
 * the listener and clears the engine's current danmaku set.
 */
package com.kwai.theater.component.danmaku.data

import com.google.common.collect.Sets
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.danmaku.manager.BaseDanmakuManager
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuInfo
import com.kwai.theater.component.danmaku.request.DanmakuApiService
import com.kwai.theater.component.danmaku.service.IDanmakuDataService
import com.kwai.theater.component.danmaku.service.IDanmakuPlayService
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.network.core.network.IRequest
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.Utils
import java.util.concurrent.atomic.AtomicBoolean

class DanmakuDataManager : BaseDanmakuManager(), IDanmakuDataService {

    companion object {
        const val TAG = "DanmakuDataManager"
        /**
         * Span of play progress, in the same unit as the player's currentTime, that one block
         * index covers.
         */
        const val REQUEST_ONE_BLOCK_LENGTH = 30000
        /**
         * Added to progress before dividing, so the next block is picked this far before it
         * starts; for example, progress 28000 gives (28000 + 2000) / 30000 = block 1.
         */
        const val REQUEST_NEXT_BLOCK_OFFSET = 2000
        private const val DISPLAY_MODE_PORTRAIT = 1
        private const val DISPLAY_MODE_LANDSCAPE = 2
    }

    /**
     * Block indices whose request has already started. Indices are never removed here, so each
     * block is requested at most once for the life of this manager.
     */
    private var mRequestDataTimeSet: MutableSet<Int> = Sets.newConcurrentHashSet()

    //是否正在请求数据
    private val mRequesting = AtomicBoolean(false)

    /**
     * Set on every bind so that the first batch added afterwards calls forceSyncProgress rather
     * than syncProgress.
     */
    private var forceSyncProgress = false

    private val mVideoPlayStateListener = object : VideoPlayStateListenerAdapter() {
        override fun onMediaPlayProgress(duration: Long, currentTime: Long) {
            super.onMediaPlayProgress(duration, currentTime)
            requestDataByProgress(currentTime)
        }
    }

    override val managerName: String
        get() = TAG

    override fun onBind(context: DanmakuManagerContext) {
        player.registerVideoPlayStateListener(mVideoPlayStateListener)
        forceSyncProgress = true
    }

    override fun beforeOnBind(context: DanmakuManagerContext) {

    }

    override fun onUnbind() {
        player.unRegisterVideoPlayStateListener(mVideoPlayStateListener)
        clearCache()
    }

    override fun onDestroy() {

    }

    override val addedDanmakus: Set<DanmakuData>
        get() = engine.currentDanmakus

    internal fun addDanmakus(danmakuList: List<DanmakuData>) {
        engine.playController.addDanmaku(danmakuList)
        // The flag is reset before the call, so only the first batch after a bind forces the sync
        // and later batches use the normal sync.
        if (forceSyncProgress) {
            forceSyncProgress = false
            serviceRegistry.getService(IDanmakuPlayService::class.java).forceSyncProgress()
        } else {
            serviceRegistry.getService(IDanmakuPlayService::class.java).syncProgress()
        }
    }

    private fun clearCache() {
        engine.currentDanmakus.clear()
    }

    /**
     * Progress 0 to 27999 maps to block 0, and 28000 to 57999 maps to block 1.
     */
    private fun getCurBlock(progress: Long): Int {
        return ((progress + REQUEST_NEXT_BLOCK_OFFSET) / REQUEST_ONE_BLOCK_LENGTH).toInt()
    }

    private fun isRequesting(): Boolean = mRequesting.get()

    private fun requestData(tubeEpisodeId: String, time: Int) {
        // Blocks new block requests until this one ends; success clears the flag on the UI thread,
        // while an error clears it in the callback.
        updateRequesting(true)

        DanmakuApiService.getInstance()
            .danmakuPollRequest(tubeEpisodeId, time, object : RequestListenerAdapter<IRequest, DanmakuInfo>() {

                override fun onSuccess(request: IRequest, response: DanmakuInfo) {
                    Utils.postOnUiThread(object : SafeRunnable() {
                        override fun doTask() {
                            updateRequesting(false)
                            // A null or empty list adds nothing and also skips the progress sync.
                            if (!response.danmakuList.isNullOrEmpty()) {
                                addDanmakus(response.danmakuList)
                            }
                        }
                    })
                }

                override fun onError(request: IRequest, code: Int, msg: String?) {
                    super.onError(request, code, msg)
                    updateRequesting(false)
                }
            })
    }

    private fun requestDataByProgress(progress: Long) {
        if (checkInvalid()) {
            return
        }
        val curNextRequestBlockIndex = getCurBlock(progress)

        if (mRequestDataTimeSet.contains(curNextRequestBlockIndex)) {
            return
        }
        // The index is recorded only when its request starts, so a block reached while another
        // request is running is tried again on a later progress tick.
        if (!isRequesting()) {
            //同一个block只处理一次
            mRequestDataTimeSet.add(curNextRequestBlockIndex)
            val tubeEpisodeId =
                CtPhotoInfoHelper.getTubeEpisodeId(CtAdTemplateHelper.getPhotoInfo(ctAdTemplate))
            // The server is sent the block index plus one, so block 0 is requested as time 1.
            requestData(tubeEpisodeId, curNextRequestBlockIndex + 1)
        }
    }


    /**
     * Returns this so that calls can be chained; the previous value from getAndSet is discarded.
     */
    fun updateRequesting(requesting: Boolean): DanmakuDataManager {
        mRequesting.getAndSet(requesting)
        return this
    }

}
