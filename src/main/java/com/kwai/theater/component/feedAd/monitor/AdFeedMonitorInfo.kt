/*
 * Report message for feed ad monitoring, marked @KsJson and extending BaseKCReportMsg. An instance
 * is obtained through obtain() and filled by chained setters, each returning this. The companion
 * holds status codes for several stages, and the groups reuse the numbers 1 to 3. The meaning of a
 * status value therefore depends on which stage is being reported. The overridden base setters
 * delegate to BaseKCReportMsg and cast the result back to AdFeedMonitorInfo so the chain keeps
 * this type. setStatus instead writes the inherited status field directly.
 */
package com.kwai.theater.component.feedAd.monitor

import com.ksad.json.annotation.KsJson
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.model.feed.AdFeedActionBarStyle
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg
import kotlin.jvm.JvmField

@KsJson
class AdFeedMonitorInfo private constructor() : BaseKCReportMsg() {

    /**
     * Each prefix is one stage's code set. For example, 2 means SERVER_LOAD_SUCCESS,
     * STATUS_REQUEST_SUCCESS or INSERT_SUCCESS depending on the stage, so the stage must be known
     * from context.
     */
    companion object {
        const val SERVER_LOAD_START = 1
        const val SERVER_LOAD_SUCCESS = 2
        const val STATUS_REQUEST_START = 1
        const val STATUS_REQUEST_SUCCESS = 2
        const val STATUS_REQUEST_FAIL = 3
        const val INSERT_START = 1
        const val INSERT_SUCCESS = 2
        const val INSERT_NO_AD = 3
        const val INSERT_AD_SHOW = 4
        const val REPLACE_START = 1
        const val REPLACE_SUCCESS = 2
        const val RENDER_ACTIONBAR_START = 1
        const val RENDER_ACTIONBAR_SUCCESS = 2
        const val RENDER_ACTIONBAR_FAIL = 3
        const val LOAD_REQUEST_START = 1
        const val LOAD_REQUEST_SUCCESS = 2
        const val LOAD_REQUEST_FAIL = 3
        /**
         * Unlike the other groups, these codes run from 1 to 6 and mix playback results with user
         * actions and data checks.
         */
        const val AD_VIDEO_SLIDE_ENTER = 1
        const val AD_VIDEO_PLAY_SUCCESS = 2
        const val AD_VIDEO_PLAY_FAILED = 3
        const val COVERT_USER_CLICKED = 4
        const val COVERT_USER_CLOSED = 5
        const val AD_DATA_ILLEGAL = 6

        // 素材类型
        const val MATERIAL_TYPE_NORMAL = 0 // 普通广告
        const val MATERIAL_TYPE_IAA = 1 // IAA广告

        /**
         * The constructor is private, so this is the only way to get an instance. It returns a new
         * object unless PatchProxy supplies one.
         */
        fun obtain(): AdFeedMonitorInfo {
            val result = PatchProxy.apply(this, Companion::class.java, "1")
            return if (result != PatchProxyResult::class.java) {
                result as AdFeedMonitorInfo
            } else AdFeedMonitorInfo()
        }
    }

    @JvmField
    var scene : String = ""
    @JvmField
    var tkReaderScene: String = ""
    /**
     * Starts as an empty string but accepts null, since setSessionId stores its argument
     * unchanged.
     */
    @JvmField
    var sessionId: String? = ""
    @JvmField
    var contentType = 0 // 内容类型
    @JvmField
    var adType // 广告类型
            = 0
    @JvmField
    var insertTubeId: String? = null
    @JvmField
    var insertPosition // 插入位置
            = 0
    @JvmField
    var enterToPlayAdDurationMs // 进入-到播放广告的时长
            : Long = 0
    @JvmField
    var loadActionbarDurationMs // 加载 actionBar 到出现时的时长
            : Long = 0

    /**
     * Set by setIsNative and setIsLive. Only the property names use this underscore form.
     */
    @JvmField
    var is_native = false
    @JvmField
    var is_live = false

    @JvmField
    var isRecSlide = false // 是否为上下滑剧场

    /**
     * Written by setIsFromCache, despite the differing spelling.
     */
    @JvmField
    var isFormCache = false // 是否是缓存

    @AdFeedActionBarStyle
    @JvmField
    var actionBarStyle = 0 // actionBar 样式

    @JvmField
    var replaceAdType = 0 // 替换广告类型

    @JvmField
    var feedRespNum = 0 // feed 请求广告返回的条数

    @JvmField
    var materialType: Int = MATERIAL_TYPE_NORMAL // 素材类型，0-普通 1-IAA素材

    /**
     * The base setter returns its own type, and the cast keeps a chain such as
     * obtain().setCreativeId(id).setScene(s) typed as AdFeedMonitorInfo.
     */
    override fun setCreativeId(creativeId: Long): AdFeedMonitorInfo {
        val result = PatchProxy.applyLong(AdFeedMonitorInfo::class.java, "4" , this , creativeId)
        return if (result != PatchProxyResult::class.java) {
            result as AdFeedMonitorInfo
        } else super.setCreativeId(creativeId) as AdFeedMonitorInfo
    }

    override fun setLlsid(llsid: Long): AdFeedMonitorInfo {
        val result = PatchProxy.applyLong(AdFeedMonitorInfo::class.java, "3" , this , llsid)
        return if (result != PatchProxyResult::class.java) {
            result as AdFeedMonitorInfo
        } else super.setLlsid(llsid) as AdFeedMonitorInfo
    }

    override fun setPosId(posId: Long): AdFeedMonitorInfo {
        val result = PatchProxy.applyLong(AdFeedMonitorInfo::class.java, "2" , this , posId)
        return if (result != PatchProxyResult::class.java) {
            result as AdFeedMonitorInfo
        } else super.setPosId(posId) as AdFeedMonitorInfo
    }

    /**
     * Unlike the other overrides, this skips both PatchProxy and the base setter and assigns the
     * inherited status field directly.
     */
    override fun setStatus(status: Int): AdFeedMonitorInfo {
        this.status = status
        return this
    }

    override fun setTemplateId(templateId: String?): AdFeedMonitorInfo {
        val result = PatchProxy.applyOneRefs(templateId , this , AdFeedMonitorInfo::class.java , "5")
        return if (result != PatchProxyResult::class.java) {
            result as AdFeedMonitorInfo
        } else super.setTemplateId(templateId) as AdFeedMonitorInfo
    }

    /**
     * The only setter declared here that consults PatchProxy first. It takes a non-null scene,
     * unlike setTkReaderScene.
     */
    fun setScene(scene: String): AdFeedMonitorInfo {
        val result = PatchProxy.applyOneRefs(scene , this , AdFeedMonitorInfo::class.java , "6")
        return if (result != PatchProxyResult::class.java) {
            result as AdFeedMonitorInfo
        } else {
            this.scene = scene
            return this
        }
    }

    fun setSessionId(sessionId: String?): AdFeedMonitorInfo {
        this.sessionId = sessionId
        return this
    }

    /**
     * Null is stored as an empty string, so tkReaderScene never holds null.
     */
    fun setTkReaderScene(tkReaderScene: String?): AdFeedMonitorInfo {
        this.tkReaderScene = tkReaderScene ?: ""
        return this
    }

    fun setContentType(contentType: Int): AdFeedMonitorInfo {
        this.contentType = contentType
        return this
    }

    fun setInsertTubeId(insertTubeId: String?): AdFeedMonitorInfo {
        this.insertTubeId = insertTubeId
        return this
    }

    fun setInsertPosition(insertPosition: Int): AdFeedMonitorInfo {
        this.insertPosition = insertPosition
        return this
    }

    fun setEnterToPlayAdDurationMs(enterToPlayAdDurationMs: Long): AdFeedMonitorInfo {
        this.enterToPlayAdDurationMs = enterToPlayAdDurationMs
        return this
    }

    fun setLoadActionBarDurationMs(loadActionbarDurationMs: Long): AdFeedMonitorInfo {
        this.loadActionbarDurationMs = loadActionbarDurationMs
        return this
    }

    fun setIsNative(isNative: Boolean): AdFeedMonitorInfo {
        is_native = isNative
        return this
    }

    fun setIsLive(isLive: Boolean): AdFeedMonitorInfo {
        is_live = isLive
        return this
    }

    fun setAdType(adType: Int): AdFeedMonitorInfo {
        this.adType = adType
        return this
    }

    fun setIsRecSlide(recSlide: Boolean): AdFeedMonitorInfo {
        isRecSlide = recSlide
        return this
    }

    fun setIsFromCache(fromCache: Boolean): AdFeedMonitorInfo {
        isFormCache = fromCache
        return this
    }

    fun setActionBarStyle(style: Int): AdFeedMonitorInfo {
        actionBarStyle = style
        return this
    }

    fun setReplaceAdType(adType: Int): AdFeedMonitorInfo {
        replaceAdType = adType
        return this
    }

    fun setFeedRespNum(feedRespNum: Int): AdFeedMonitorInfo {
        this.feedRespNum = feedRespNum
        return this
    }

    /**
     * Takes MATERIAL_TYPE_NORMAL (0) or MATERIAL_TYPE_IAA (1), but any Int is stored unchecked.
     */
    fun setMaterialType(materialType: Int): AdFeedMonitorInfo {
        this.materialType = materialType
        return this
    }
}
