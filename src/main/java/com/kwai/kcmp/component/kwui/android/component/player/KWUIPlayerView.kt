/*
 * Wraps a player obtained from the external video service as a view component and reports its
 * events as named events on the shadow node's emitter. During construction it asks the video
 * service for a player, wraps it in a PlayerController, attaches one listener per player callback,
 * and stores the controller in props. applyPropsToView later reads props, chooses one playable
 * source from source, sourceStr or sourceList in that order, binds it to the controller, and then
 * pushes the loop, mute, volume and speed settings. createViewInstance hands back the player's own
 * view, so it needs a player from construction. The nested data classes describe the JSON source
 * list and rebuild event payloads from a JSONObject, falling back to defaults for absent keys.
 */
package com.kwai.kcmp.component.kwui.android.component.player

import android.content.Context
import android.view.View
import com.google.gson.Gson
import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseView
import com.kwai.kcmp.component.kwui.android.component.player.external.IExternalMediaPlayer
import com.kwai.kcmp.component.kwui.android.component.player.external.info.ExternalVideoInfo
import com.kwai.kcmp.component.kwui.android.component.player.external.info.ExternalVideoLogParams
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoBufferingUpdateListener
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoCompletionListener
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoErrorListener
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoFirstFrameListener
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoInfoListener
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoPreparedListener
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoPreparingListener
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoProgressListener
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoReleaseListener
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoStateListener
import com.kwai.kcmp.component.kwui.android.component.player.external.listener.IExternalVideoVideoSizeChangedListener
import com.kwai.kcmp.component.kwui.android.external.ExternalComponentManager
import org.json.JSONObject

/**
 * PlayerView
 */
class KWUIPlayerView(context: Context, private val shadow: KWUIPlayerNode) :
    KWUIBaseView<View>(context, shadow) {

    /**
     * The cast runs during construction, so props of any other type throw ClassCastException
     * before a player is requested.
     */
    private val props = getProps() as KWUIPlayerProps
    private var bizType: String = ""

    // 媒体播放器
    var mMediaPlayer: IExternalMediaPlayer?
    private var currentSource: String? = null

    init {
        bizType = ""
        // When the video service or the player it returns is null, the apply block is skipped and
        // no controller is stored. applyPropsToView then reports UNKNOWN, and createViewInstance
        // throws.
        mMediaPlayer = ExternalComponentManager.getVideoService()?.createMediaPlayer(context)
        mMediaPlayer?.apply {
            PlayerController(this).also {
                it.setOnProgressChangeListener(object : IExternalVideoProgressListener {
                    override fun onMediaPlayProgress(currentTime: Long, duration: Long) {
                        // Position and duration are forwarded exactly as the player reports them
                        // in each progress callback.
                        shadow.eventEmitter.onProgress(OnProgressEvent(currentTime, duration))
                    }
                })
                it.setOnInfoListener(object : IExternalVideoInfoListener {
                    override fun onInfo(player: IExternalMediaPlayer?, type: Int, code: Int): Boolean {
                        // Only the info type reaches JS, as changeType; the code argument is not
                        // passed on.
                        onInfoCallback(type, code)
                        return true
                    }
                })
                it.setOnStateChangeListener(object : IExternalVideoStateListener {
                    override fun onVideoStart() {
                        shadow.eventEmitter.emit("onStart", null)
                    }

                    override fun onVideoPaused() {
                        shadow.eventEmitter.emit("onPause", null)
                    }
                })
                it.setOnCompletionListener(object : IExternalVideoCompletionListener {
                    override fun onCompletion(player: IExternalMediaPlayer?) {
                        shadow.eventEmitter.emit("onCompletion", null)
                    }
                })
                it.setOnWayneErrorListener(object : IExternalVideoErrorListener {
                    override fun onError(player: IExternalMediaPlayer?, type: Int, code: Int): Boolean {
                        // The numeric error code is turned into a string for OnErrorEvent.
                        shadow.eventEmitter.onError(OnErrorEvent(type, code.toString()))
                        return true
                    }
                })
                it.setOnVideoSizeChangedListener(object : IExternalVideoVideoSizeChangedListener {
                    override fun onVideoSizeChanged(player: IExternalMediaPlayer?, videoWidth: Int, videoHeight: Int) {
                        shadow.eventEmitter.emit("onSizeChanged", SizeParams(videoWidth, videoHeight))
                    }
                })
                it.setOnPreparedListener(object : IExternalVideoPreparedListener {
                    override fun onPrepared(player: IExternalMediaPlayer?) {
                        // The duration is read from the player when preparation finishes, and 0.0
                        // is sent if the player reference is null at that moment.
                        shadow.eventEmitter.onPrepared(OnPreparedEvent(mMediaPlayer?.duration ?: 0.0))
                    }
                })
                it.setOnFirstFrameListener(object : IExternalVideoFirstFrameListener {
                    override fun onFirstFrame(player: IExternalMediaPlayer?) {
                        shadow.eventEmitter.onFirstFrameRender()
                    }
                })
                it.setOnBufferingListener(object : IExternalVideoBufferingUpdateListener {
                    override fun onBufferingUpdate(player: IExternalMediaPlayer, loading: Boolean) {
                        shadow.eventEmitter.emit(
                            "onLoadingStateChanged",
                            KCMPlayerOnLoadingStateChangedEventParams(loading)
                        )
                    }
                })
                it.setOnReleasedListener(object : IExternalVideoReleaseListener {
                    override fun onVideoRelease(videoQosJsonStr: String?) {
                        shadow.eventEmitter.emit(
                            "onReleased",
                            KCMPlayerOnReleasedEventParams(videoQosJsonStr ?: "")
                        )
                    }
                })
                it.setOnPreparingListener(object : IExternalVideoPreparingListener {
                    override fun onPreparing(player: IExternalMediaPlayer?) {
                        shadow.eventEmitter.emit(
                            "onPreparing",
                            null
                        )
                    }
                })
                // The controller is kept in props, so applyPropsToView and updatePlayerParams
                // reach the player only through this reference.
                props.playerController = it
            }
        }
    }

    /**
     * Emits the raw KWUIPlayerError value under "onError", unlike the player error listener, which
     * goes through eventEmitter.onError with an OnErrorEvent.
     */
    private fun onError(state: KWUIPlayerError) {
        shadow.eventEmitter.emit("onError", state)
    }

    // ---------------------- player -------------------
    private fun onInfoCallback(type: Int, code: Int): Boolean {
        shadow.eventEmitter.emit(
            "onInfoChanged",
            KCMPlayerOnInfoChangedEventParams(type.toLong())
        )
        return true
    }

    /**
     * Any Gson or field-copy failure is printed and rethrown as IllegalArgumentException that
     * carries the original message. The only caller shown wraps this in runCatching.
     */
    private fun parseSourceList(sourcePlaylist: String): SourceListModel {
        return try {
            val paramsModel = Gson().fromJson(sourcePlaylist, SourceListModel::class.java)
            SourceListModel(
                paramsModel.sourceList,
                paramsModel.videoAlphaType,
                paramsModel.startPosition,
                paramsModel.loopParams
            )
        } catch (e: Exception) {
            e.printStackTrace()
            throw IllegalArgumentException("参数解析失败: ${e.message}")
        }
    }

    data class SizeParams(val width: Int, val height: Int)

    /**
     * Called after every bindSource, so these four settings are pushed again on each props update.
     */
    private fun updatePlayerParams() {
        props.playerController?.apply {
            setLooping(props.repeat)
            setPlayerMute(props.muted)
            setVolume(props.volume)
            setSpeed(props.speed)
        }
    }

    // ---------------------- view -------------------
    override fun applyPropsToView() {
        super.applyPropsToView()
        bizType = props.bizType
        // Without a controller no source handling happens and nothing is bound.
        if (props.playerController == null) {
            onError(KWUIPlayerError.UNKNOWN)
            return
        }
        val sourceInfo = ExternalVideoInfo.obtain().apply {
            setPlayPosition(props.playPosition)
        }
        // logParams goes through Gson before any source is checked, so malformed JSON there throws
        // out of applyPropsToView.
        sourceInfo.setVideoLogParams(Gson().fromJson(props.logParams, ExternalVideoLogParams::class.java))
        // Becomes true once any candidate has been bound, and a later fallback field is consulted
        // only while it is still false.
        var isValid = false
        props.source?.forEach { source ->
            if (source.startsWith("http")) {
                sourceInfo.setVideoUrl(source)
                isValid = true
            }
            if (!isValid && source.startsWith("{")) {
                sourceInfo.setManifest(source)
                isValid = true
            }
        }
        // sourceStr is consulted only when no entry of source matched, using the same
        // http-then-brace rule.
        if (!isValid) {
            props.sourceStr?.apply {
                if (startsWith("http")) {
                    sourceInfo.setVideoUrl(this)
                    isValid = true
                }
                if (!isValid && startsWith("{")) {
                    sourceInfo.setManifest(this)
                    isValid = true
                }
            }
        }
        if (!isValid) {
            props.sourceList?.apply {
                if (startsWith("http")) {
                    sourceInfo.setVideoUrl(this)
                    isValid = true
                }
                if (!isValid && startsWith("{")) {
                    val url = runCatching { parseSourceList(this) }.getOrNull()?.sourceList?.firstOrNull { it.startsWith("http") }
                    if (url != null) sourceInfo.setVideoUrl(url) else sourceInfo.setManifest(this)
                    isValid = true
                }
            }
        }
        if (!isValid) {
            onError(KWUIPlayerError.SOURCE_INVALID)
            return
        }
        // The source is bound first and the playback settings are applied afterwards.
        props.playerController?.bindSource(sourceInfo)
        updatePlayerParams()
    }

    override fun createViewInstance(context: Context): View {
        // Returns the external player's view, so the view can exist only if construction obtained
        // a player.
        return mMediaPlayer?.getView() ?: throw RuntimeException("KWUIPlayerView create failed")
    }

    override fun getShadow(): KWUIPlayerNode {
        return shadow
    }

    /**
     * Same shape as SourceListModel, with feed in place of sourceList.
     */
    data class ParamsModel(
        val feed: Any?,
        val videoAlphaType: Int,
        val startPosition: Long,
        val loopParams: Any?
    )

    /**
     * Target of the Gson parse in parseSourceList, so the property names must match the JSON keys.
     */
    data class SourceListModel(
        val sourceList: List<String>?,
        val videoAlphaType: Int,
        val startPosition: Long,
        val loopParams: Any?
    )

    data class InfoParams(
        val what: Int,
        val extra: Int
    )

    data class KCMPlayerOnProgressEventParams(
        var currentPosition: Float,
        var totalDuration: Float
    ) {
        companion object {
            fun decode(params: Any?) : KCMPlayerOnProgressEventParams {
                // A null or non-JSONObject argument is treated as an empty object. optDouble then
                // gives NaN for a missing key, which becomes Float NaN.
                val paramsJson = params as? JSONObject ?: JSONObject()
                val currentPosition = paramsJson.optDouble("currentPosition").toFloat()
                val totalDuration = paramsJson.optDouble("totalDuration").toFloat()
                return KCMPlayerOnProgressEventParams(currentPosition, totalDuration)
            }
        }
    }

    data class KCMPlayerOnInfoChangedEventParams(
        var changeType: Long
    ) {
        companion object {
            fun decode(params: Any?) : KCMPlayerOnInfoChangedEventParams {
                val paramsJson = params as? JSONObject ?: JSONObject()
                // A missing or non-numeric changeType decodes to 0.
                val changeType = paramsJson.optLong("changeType")
                return KCMPlayerOnInfoChangedEventParams(changeType)
            }
        }
    }

    data class KCMPlayerOnLoadingStateChangedEventParams(
        var isLoading: Boolean
    ) {
        companion object {
            fun decode(params: Any?) : KCMPlayerOnLoadingStateChangedEventParams {
                val paramsJson = params as? JSONObject ?: JSONObject()
                // A missing isLoading decodes to false.
                val isLoading = paramsJson.optBoolean("isLoading")
                return KCMPlayerOnLoadingStateChangedEventParams(isLoading)
            }
        }
    }

    data class KCMPlayerOnReleasedEventParams(
        var videoQosJsonStr: String
    ) {
        companion object {
            fun decode(params: Any?) : KCMPlayerOnReleasedEventParams {
                val paramsJson = params as? JSONObject ?: JSONObject()
                // The QoS string is read into a local named changeType and passed through
                // unchanged.
                val changeType = paramsJson.optString("videoQosJsonStr")
                return KCMPlayerOnReleasedEventParams(changeType)
            }
        }
    }

    companion object {
        /**
         * Component name under which this player view is identified.
         */
        const val VIEW_NAME = "KCMPlayer"
    }

}
