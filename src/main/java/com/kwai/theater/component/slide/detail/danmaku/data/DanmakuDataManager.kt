/*
 * Fetches danmaku for the bound episode in time blocks driven by playback progress and hands each
 * batch to the engine. Binding registers a progress listener. Each progress tick maps the position
 * to a block index, and if that block is new for this bind and no request is in flight, the block
 * is marked and the API is polled. A successful batch is applied on the UI thread, where the play
 * service is told to sync, with a forced sync for the first batch after a bind. Unbinding removes
 * the listener and clears both the engine's danmaku and the requested-block set.
 */
package com.kwai.theater.component.slide.detail.danmaku.data

import com.google.common.collect.Sets
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.manager.BaseDanmakuManager
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuInfo
import com.kwai.theater.component.slide.detail.danmaku.request.DanmakuApiService
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuDataService
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuPlayService
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.network.core.network.IRequest
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.Utils
import java.util.concurrent.atomic.AtomicBoolean

class DanmakuDataManager : BaseDanmakuManager(), IDanmakuDataService {
    companion object {
        const val TAG = "DanmakuDataManager"

        // 单次请求的time区间长度
        const val REQUEST_ONE_BLOCK_LENGTH = 30000

        // 请求提前加载offset
        const val REQUEST_NEXT_BLOCK_OFFSET = 2000

        private const val DISPLAY_MODE_PORTRAIT = 1

        private const val DISPLAY_MODE_LANDSCAPE = 2
    }

    /**
     * The in-flight flag is set before a poll starts and cleared on error or after a success is
     * applied, so only one poll runs at a time.
     */
    private val mRequesting: AtomicBoolean = AtomicBoolean(false)
    /**
     * Holds the block indices already attempted during the current bind; clearCache empties it on
     * unbind.
     */
    private var mRequestDataTimeSet: MutableSet<Int> = Sets.newConcurrentHashSet<Int>()

    /**
     * Set on bind so that the first batch applied afterward calls forceSyncProgress instead of
     * syncProgress; it is then reset.
     */
    private var forceSyncProgress = false

    override fun beforeOnBind(context: DanmakuManagerContext) {
        // nothing
    }

    override fun onBind(context: DanmakuManagerContext) {
        player.registerVideoPlayStateListener(mVideoPlayStateListener!!)
        forceSyncProgress = true
    }

    override fun onUnbind() {
        player.unRegisterVideoPlayStateListener(mVideoPlayStateListener!!)
        // The listener is removed first, so no further ticks record indices, and the next bind can
        // request every block again.
        clearCache()
    }

    override fun onDestroy() {

    }

    override fun getManagerName(): String {
        return TAG
    }

    /**
     * This is the same set that clearCache empties, so it reads empty after unbind.
     */
    override val addedDanmakus: Set<DanmakuData>
        get() = engine.getCurrentDanmakus()

    private val mVideoPlayStateListener = object : VideoPlayStateListenerAdapter() {
        override fun onMediaPlayProgress(position: Long, progress: Long) {
            super.onMediaPlayProgress(position, progress)
            requestDataByProgress(progress)

        }
    }

    internal fun addDanmakus(danmakuList: List<DanmakuData>) {
        engine.getPlayController().addDanmaku(danmakuList)
        if (forceSyncProgress) {
            forceSyncProgress = false
            getServiceRegistry().getService(IDanmakuPlayService::class.java)
                .forceSyncProgress()
        } else {
            getServiceRegistry().getService(IDanmakuPlayService::class.java)
                .syncProgress()
        }
    }

    private fun clearCache() {
        engine.getCurrentDanmakus().clear()
        mRequestDataTimeSet.clear()
    }

    private fun getCurBlock(progress: Long): Int {
        // The offset moves each block boundary 2000 ms earlier: progress 27999 gives 29999/30000 =
        // 0, while 28000 gives 30000/30000 = 1.
        return ((progress + REQUEST_NEXT_BLOCK_OFFSET) / REQUEST_ONE_BLOCK_LENGTH).toInt()
    }

    private fun isRequesting(): Boolean {
        return mRequesting.get()
    }

    fun updateRequesting(requesting: Boolean) = apply {
        // Returns this via apply.
        mRequesting.getAndSet(requesting)
    }

    private fun requestData(episodeId: String, block: Int) {
        updateRequesting(true)
        DanmakuApiService.getInstance()
            .danmakuPollRequest(
                episodeId,
                block,
                object : RequestListenerAdapter<IRequest, DanmakuInfo>() {
                    // The flag is cleared on the callback thread without posting. The block stays
                    // recorded, so it is not retried until the next bind.
                    override fun onError(request: IRequest, code: Int, msg: String?) {
                        super.onError(request, code, msg)
                        updateRequesting(false)
                    }

                    override fun onSuccess(request: IRequest, response: DanmakuInfo) {
                        // The flag is cleared inside the posted task, so no new poll starts until
                        // this batch has reached the engine.
                        Utils.postOnUiThread(object : SafeRunnable() {
                            override fun doTask() {
                                updateRequesting(false)
                                if (!response.danmakuList.isNullOrEmpty()) {
                                    addDanmakus(response.danmakuList)
                                }
                            }
                        })
                    }
                })
    }

    private fun requestDataByProgress(progress: Long) {
        // Returns before anything is recorded whenever checkInvalid reports true.
        if (checkInvalid()) return
        // 缓存请求block
        val curBlockIndex: Int = getCurBlock(progress)
        // Each block is attempted at most once per bind; the index is recorded after the
        // in-flight check, so a block skipped while another request runs is tried on a later tick.
        if (mRequestDataTimeSet.contains(curBlockIndex)) return
        if (isRequesting()) return
        mRequestDataTimeSet.add(curBlockIndex)
        val episodeId: String =
            CtPhotoInfoHelper.getTubeEpisodeId(DetailInfoHelper.getPhotoInfo(mDetailInfo))
        // Requests the block after the current one: at progress 28000 the index is 1, so block 2
        // is polled.
        requestData(episodeId, curBlockIndex + 1)
    }
}
