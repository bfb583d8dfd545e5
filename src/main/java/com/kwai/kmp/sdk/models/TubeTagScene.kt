package com.kwai.kmp.sdk.models

/**
 * 短剧标签展示场景
 */
object TubeTagScene {
    /**
     * Feed 流刷剧场景
     */
    const val FEED = "feed"

    /**
     * 刷剧 Fragment 分集 列表&详情弹窗
     */
    const val DRAW_PAGE = "draw"

    /**
     * 搜索结果页,Feed 评论页
     */
    const val SEARCH_RESULT = "searchResult"

    /**
     * 我的追剧
     */
    const val MINE_CHASE = "chase"

    /**
     * 已购短剧
     */
    const val MINE_PURCHASED = "purchased"

    /**
     * 观看记录
     */
    const val MINE_HISTORY = "history"

    /**
     * 弹窗拉新短剧卡片标签
     */
    const val RETAIN = "retain"

    /**
     * 首页短剧资源页
     */
    const val HOME_PAGE = "homepage"

    /**
     * 短剧结束页面推荐剧封面和短剧推荐页封面
     */
    const val DETAIL_REC = "rec"
}
