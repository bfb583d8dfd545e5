package com.kwai.kmp.sdk.models

/**
 * 短剧类型
 */
object GenreType {

    /**
     * 未知类型
     */
    const val UNKNOWN = 0

    /**
     * 电影
     */
    const val MOVIE = 1

    /**
     * 电视剧
     */
    const val TV_DRAMA = 2

    /**
     * 综艺
     */
    const val VARIETY = 3

    /**
     * 动漫
     */
    const val CARTOON = 4

    /**
     * 纪录片
     */
    const val DOCUMENTARY = 5
}
