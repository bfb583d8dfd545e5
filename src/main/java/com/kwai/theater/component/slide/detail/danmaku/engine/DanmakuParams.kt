/*
 * Bundles what the danmaku layer needs from a detail page: the hosting fragment, the video play
 * module with its player session id, the container view and the DetailInfo. Builder collects these
 * values through chained with* calls, and build passes the builder to the secondary constructor.
 * withFragment, withPlayModule, withContainer and withDetailInfo must all run before build,
 * because reading an unset lateinit property throws. Only playerSessionId has a default.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine

import android.view.ViewGroup
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.video.VideoPlayModule
import com.kwai.theater.framework.base.compact.BaseFragment

class DanmakuParams(
    val fragment: BaseFragment,
    val playModule: VideoPlayModule,
    private val playerSessionId: String,
    val container: ViewGroup,
    val detailInfo: DetailInfo,
) {

    constructor(builder: Builder) : this(
        builder.mFragment,
        builder.mPlayModule,
        builder.playerSessionId,
        builder.mContainerView,
        builder.mAdTemplate,
    )

    class Builder {
        lateinit var mFragment: BaseFragment
        lateinit var mPlayModule: VideoPlayModule
        lateinit var mContainerView: ViewGroup
        lateinit var mAdTemplate: DetailInfo
        // Only withPlayModule sets this value, so the session id always arrives together with the
        // play module.
        var playerSessionId: String = ""
            private set

        fun withPlayModule(playModule: VideoPlayModule, playerSessionId: String) = apply {
            this.mPlayModule = playModule
            this.playerSessionId = playerSessionId
        }

        fun withFragment(fragment: BaseFragment) = apply {
            this.mFragment = fragment
        }

        fun withContainer(container: ViewGroup) = apply {
            this.mContainerView = container
        }

        fun withDetailInfo(detailInfo: DetailInfo) = apply {
            this.mAdTemplate = detailInfo
        }

        fun build(): DanmakuParams {
            return DanmakuParams(this)
        }
    }
}
