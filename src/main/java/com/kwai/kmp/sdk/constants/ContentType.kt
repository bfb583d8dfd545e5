package com.kwai.kmp.sdk.constants

/**
 * 内容类型
 */
object ContentType {
    /**
     * 普通作品
     */
    const val PHOTO_NORMAL = 1
    /**
     * 直播
     */
    const val LIVE = 2
    /**
     * 广告
     */
    const val AD = 3
    /**
     * 剧集
     */
    const val TUBE = 4
    /**
     * 剧集IAA
     */
    const val TUBE_IAA = 5
    /**
     * 剧集列表
     */
    const val DRAMA_LIST = 6
    /**
     * 混剪
     */
    const val MIX_CUT = 7
    /**
     * 预览
     */
    const val PREVIEW = 8
}
