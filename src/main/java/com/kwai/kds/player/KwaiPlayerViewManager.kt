/*
 * Creates KwaiPlayerView instances for React Native and passes each JS prop straight to a matching
 * setter on the view. The first view created triggers a one-time player config init and stores a
 * weak reference to the catalyst instance. setSrc later uses that reference to look up backup CDN
 * addresses. setSrc reads the source map with a default for each key, builds the CDN candidate
 * list and hands every source field to the view in one call. Each KwaiPlayerConsts.Events value is
 * exported as a direct event, and dropped views release their media player resources.
 */
package com.kwai.kds.player

import logging.AppLogger
import android.annotation.SuppressLint
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.kwai.kds.componenthelp.KRNComponentHelp
import com.kwai.kds.componenthelp.KrnBaseSimpleViewManager
import com.kwai.video.player.KsMediaPlayerInitConfig
import java.lang.ref.WeakReference

/** Kwai player view manager */
class KwaiPlayerViewManager : KrnBaseSimpleViewManager<KwaiPlayerView>() {

    /**
     * Set by initPlayResource so that the config init and the catalyst capture happen only once
     * per manager, on the first created view.
     */
    private var initialized: Boolean = false

    /**
     * Held weakly so the manager does not keep the bridge alive. It is null before any view is
     * created, and get() can return null once the instance is collected.
     */
    private var mCatalystInstance: WeakReference<CatalystInstance>? = null

    public override fun createViewInstance(themedReactContext: ThemedReactContext): KwaiPlayerView {
        // Runs before the view is constructed, so the player config is initialized before the
        // first KwaiPlayerView exists.
        initPlayResource(themedReactContext)
        return KwaiPlayerView(themedReactContext, getCurrentBundleInfo(themedReactContext))
    }

    @ReactProp(defaultBoolean = false, name = "muted")
    fun setMuted(videoView: KwaiPlayerView, muted: Boolean) {
        videoView.setMutedModifier(muted)
    }

    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, MutableMap<String, String>> {
        val builder: MapBuilder.Builder<String, MutableMap<String, String>> = MapBuilder.builder()
        // Each event's toString() serves as both the event key and its JS registration name.
        for (event in KwaiPlayerConsts.Events.values()) {
            builder.put(
                event.toString(),
                MapBuilder.of("registrationName", event.toString())
            )
        }
        return builder.build()
    }

    @ReactProp(defaultBoolean = false, name = "paused")
    fun setPaused(videoView: KwaiPlayerView, paused: Boolean) {
        videoView.setPausedModifier(paused)
    }

    @ReactProp(defaultBoolean = false, name = "repeat")
    fun setRepeat(videoView: KwaiPlayerView, repeat: Boolean) {
        videoView.setRepeatModifier(repeat)
    }

    @ReactProp(name = "resizeMode")
    fun setResizeMode(videoView: KwaiPlayerView, resizeModeOrdinalString: String) {
        videoView.setResizeModeModifier(resizeModeOrdinalString)
    }

    @ReactProp(name = "preventsDisplaySleepDuringVideoPlayback")
    fun setPropPreventsDisplaySleepDuringVideoPlayback(videoView: KwaiPlayerView, control: Boolean) {
        videoView.setPreventsDisplaySleepDuringVideoPlaybackModifier(control)
    }

    override fun getExportedViewConstants(): MutableMap<String, String>? {
        // Values are exported as strings, and each pair of names shares one value: "1" for
        // ScaleNone and ScaleToFill, "2" for ScaleAspectFit and ScaleAspectFill.
        return MapBuilder.of(
            "ScaleNone",
            1.toString(),
            "ScaleToFill",
            1.toString(),
            "ScaleAspectFit",
            2.toString(),
            "ScaleAspectFill",
            2.toString()
        )
    }

    @ReactProp(name = "source")
    fun setSrc(
        videoView: KwaiPlayerView,
        src: ReadableMap?
    ) {
        // A null source, a missing key or a null uri all give an empty URL, and an empty URL also
        // rules out the backup CDN lookup below.
        val url: String = if (src?.hasKey("uri") == true) {
            src.getString("uri") ?: ""
        } else {
            ""
        }

        val originalUris: ReadableArray? = if (src?.hasKey("uris") == true) {
            src.getArray("uris")
        } else {
            null
        }

        // An absent or empty "uris" array becomes null, and a null list counts as having no
        // explicit CDNs.
        val cdnUris: ArrayList<String>? = parseCdnUris(originalUris)

        val isManifest: Boolean = if (src?.hasKey("isManifest") == true) {
            src.getBoolean("isManifest")
        } else {
            false
        }

        val isAsset: Boolean = if (src?.hasKey("isAsset") == true) {
            src.getBoolean("isAsset")
        } else {
            false
        }

        val isRawResource: Boolean = if (src?.hasKey("isRawResource") == true) {
            src.getBoolean("isRawResource")
        } else {
            false
        }

        val isHlsMaster: Boolean = if (src?.hasKey("isHlsMaster") == true) {
            src.getBoolean("isHlsMaster")
        } else {
            false
        }
        // Example: url "a", no uris, and a lookup that returns backups "b" and "c" give
        // currentCdns = [a, b, c], with the primary URL first and the backups in lookup order. If
        // the lookup returns nothing, currentCdns stays null.
        var currentCdns = cdnUris
        // The lookup runs only for a plain non-empty URL that is not a manifest, asset, raw
        // resource or HLS master. Any non-empty "uris" list from JS skips the lookup and is used
        // as given.
        if (!isManifest && !isAsset && !isRawResource && !isHlsMaster && url.isNotEmpty() && (cdnUris == null || cdnUris.isEmpty())) {
            val backupCDNInfos =
                KRNComponentHelp.getInstance().getBackupCDNInfo(mCatalystInstance?.get(), url)
            if (backupCDNInfos.isNotEmpty()) {
                currentCdns = arrayListOf(url)
                val cdnUrls = backupCDNInfos.map { it.backupURL }
                currentCdns.addAll(cdnUrls)
            }
        }

        val shouldCache: Boolean = if (src?.hasKey("shouldCache") == true) {
            src.getBoolean("shouldCache") ?: true
        } else {
            true
        }

        // A missing "type" key defaults to "mp4", but a key that is present with a null value
        // gives an empty extension.
        val extension: String = if (src?.hasKey("type") == true) {
            src.getString("type") ?: ""
        } else {
            "mp4"
        }

        val isNetwork: Boolean = if (src?.hasKey("isNetwork") == true) {
            src.getBoolean("isNetwork")
        } else {
            false
        }

        // Defaults to 0 when the source has no "alphaType" key.
        val alphaType: Int = if (src?.hasKey("alphaType") == true) {
            src.getInt("alphaType")
        } else {
            0
        }

        // Every resolved source field goes to the view in a single call, so the view gets the
        // whole source at once rather than one field at a time.
        videoView.setSrc(
            url, currentCdns, shouldCache, extension, isNetwork,
            isAsset, alphaType, isRawResource, isManifest, isHlsMaster
        )
    }

    private fun parseCdnUris(originalUris: ReadableArray?): ArrayList<String>? {
        return if (originalUris == null || originalUris.size() == 0) {
            // toArrayList returns the JS array's elements, and this cast to a String list does not
            // check each element.
            null
        } else originalUris.toArrayList() as ArrayList<String>
    }

    @ReactProp(defaultFloat = 1.0f, name = "volume")
    fun setVolume(videoView: KwaiPlayerView, volume: Float) {
        videoView.setVolumeModifier(volume)
    }

    @ReactProp(name = "stereoPan")
    fun setStereoPan(videoView: KwaiPlayerView, stereoPan: Float) {
        videoView.setStereoPan(stereoPan)
    }

    /**
     * Defaults to 250 when the prop is unset.
     */
    @ReactProp(defaultFloat = 250.0f, name = "progressUpdateInterval")
    fun setProgressUpdateInterval(videoView: KwaiPlayerView, progressUpdateInterval: Float) {
        videoView.setProgressUpdateInterval(progressUpdateInterval)
    }

    @ReactProp(name = "seek")
    fun setSeek(videoView: KwaiPlayerView, seek: Float) {
        videoView.seekTo(seek)
    }

    @ReactProp(defaultBoolean = false, name = "playInBackground")
    fun setPlayInBackground(videoView: KwaiPlayerView, mPlayInBackground: Boolean) {
        videoView.setPlayInBackground(mPlayInBackground)
    }

    @ReactProp(defaultBoolean = false, name = "tapForDismiss")
    fun setTapForDismiss(videoView: KwaiPlayerView, tapForDismiss: Boolean) {
        videoView.setTapForDismiss(tapForDismiss)
    }

    @ReactProp(name = "useHardDecode")
    fun setUseHardDecode(videoView: KwaiPlayerView, useHardDecode: Boolean) {
        videoView.setUseHardDecode(useHardDecode)
    }

    @ReactProp(name = "showNextFrameInPause")
    fun setShowNextFrameInPause(videoView: KwaiPlayerView, showNextFrameInPause: Boolean) {
        videoView.setShowNextFrameInPause(showNextFrameInPause)
    }

    @ReactProp(name = "opaque")
    fun setOpaque(videoView: KwaiPlayerView, opaque: Boolean) {
        videoView.setViewOpaque(opaque)
    }

    @ReactProp(name = "retryPlayback")
    fun setRetryPlayback(videoView: KwaiPlayerView, retryPlayback: Boolean) {
        videoView.setRetryPlayback(retryPlayback)
    }

    @ReactProp(defaultFloat = 1.0f, name = "speed")
    fun setSpeed(videoView: KwaiPlayerView, speed: Float) {
        videoView.setSpeed(speed)
    }

    /**
     * Called for every created view, but only the first call does any work. The catalyst instance
     * therefore stays the one from the first context seen.
     */
    private fun initPlayResource(reactContext: ThemedReactContext?) {
        if (initialized) return
        KsMediaPlayerInitConfig.init(reactContext)
        mCatalystInstance = WeakReference(reactContext?.catalystInstance)
        initialized = true
    }

    @SuppressLint("LongLogTag")
    override fun onDropViewInstance(view: KwaiPlayerView) {
        super.onDropViewInstance(view)
        // The view's media player resources are released after the base class has handled the
        // drop.
        view.cleanupMediaPlayerResources()
        AppLogger.log(TAG, "onDropViewInstance")
    }

    override fun getName(): String {
        return "KwaiPlayerView"
    }

    /**
     * These flags are shared by every manager instance and can be changed at runtime; this class
     * does not read any of them itself.
     */
    companion object {
        const val TAG = "react-native-kwai-player"

        var enableReportVse = false

        var enableRemovePlayerScene = false

        var enableReortVideoFinishPlayer = false

        var enablePropertyPreUpdate = true

        var enableOptimizePropsUpdate = true


        var enableUseWayneProgress = false

        var enableCacheForHodor = true


        var enableSupportPlaySpeed = true
    }
}
