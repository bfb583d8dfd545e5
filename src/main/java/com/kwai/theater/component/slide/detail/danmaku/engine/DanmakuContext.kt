/*
 * Bundles what a danmaku engine needs for one playback: the fragment, the play module with its
 * player session id, the container view and the detail info. A Builder collects these through
 * chained setters, and build() hands the Builder to the secondary constructor, which copies each
 * field into read-only properties. Call the container, detail info, fragment and play module
 * setters before build(), because reading an unset lateinit property throws
 * UninitializedPropertyAccessException.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine

import android.view.ViewGroup
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule
import com.kwai.theater.framework.base.compact.BaseKSFragment

class DanmakuContext(
    private val fragment: BaseKSFragment,
    private val playModule: DetailPlayModule,
    private val playerSessionId: String,
    private val container: ViewGroup,
    private val detailInfo: DetailInfo
) {
    constructor(builder: Builder) : this(
        builder.mFragment,
        builder.mPlayModule,
        builder.mPlayerSessionId,
        builder.mContainerView,
        builder.mAdTemplate
    )

    fun getContainer(): ViewGroup {
        return container
    }

    fun getDetailInfo(): DetailInfo {
        return detailInfo
    }

    fun getFragment(): BaseKSFragment {
        return fragment
    }

    fun getPlayModule(): DetailPlayModule {
        return playModule
    }

    fun getPlayerSessionId(): String {
        return playerSessionId
    }

    class Builder {
        lateinit var mAdTemplate: DetailInfo
        lateinit var mContainerView: ViewGroup
        lateinit var mFragment: BaseKSFragment
        lateinit var mPlayModule: DetailPlayModule
        /**
         * Unlike the lateinit fields, this field has an initial value, so it never throws when
         * left unset.
         */
        var mPlayerSessionId: String = ""

        fun setContainerView(container: ViewGroup): Builder {
            mContainerView = container
            return this
        }

        /**
         * Stores into mAdTemplate, which the secondary constructor passes on as detailInfo.
         */
        fun setCtTemplate(detailInfo: DetailInfo): Builder {
            mAdTemplate = detailInfo
            return this
        }

        fun setFragment(fragment: BaseKSFragment): Builder {
            mFragment = fragment
            return this
        }

        /**
         * Sets the play module and the session id in one call, so both fields the context reads
         * are filled together.
         */
        fun setPlayModule(playModule: DetailPlayModule, playerSessionId: String): Builder {
            mPlayModule = playModule
            mPlayerSessionId = playerSessionId
            return this
        }

        fun build(): DanmakuContext {
            return DanmakuContext(this)
        }
    }
}
