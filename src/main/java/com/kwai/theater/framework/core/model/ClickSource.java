package com.kwai.theater.framework.core.model;

/**
 * If ordinal() or name() is stored or sent anywhere, insert new values only at the end and never
 * rename existing ones.
 */
public enum ClickSource {
    /**
     * 未知
     */
    UNKNOWN,
    /**
     * 推广大厅
     */
    REC_FEED,
    /**
     * 一框流
     */
    REC_LAST_VIEW,
    /**
     * 一框流_热播区
     */
    REC_HOT_LAST_VIEW,
    /**
     * 沉浸页
     */
    REC_DRAW,
    /**
     * 沉浸页底部tab
     */
    REC_DRAW_BOTTOM_BAR,
    /**
     * 我的_收藏
     */
    FAVORITE_PAGE,
    /**
     * 首页_历史
     */
    HOME_HISTORY_PAGE,
    /**
     * 我的_播放历史
     */
    MY_HISTORY_PAGE,
    /**
     * 进站支付页
     */
    PAY_PAGE,
    /**
     * 进站点赞页
     */
    LIKE_PAGE,
    /**
     * 搜索结果1单列剧集
     */
    SEARCH_RESULT_SINGLE,
    /**
     * 搜索结果2双列剧集
     */
    SEARCH_RESULT_DOUBLE,
    /**
     * 搜索发现_热播榜
     */
    SEARCH_HOT_PLAY_TUBE_BOARD,
    /**
     * 搜索发现_热搜榜
     */
    SEARCH_HOT_TUBE_BOARD,
    /**
     * 搜索发现_分类
     */
    SEARCH_CLASSIFICATION_SINGLE,
    /**
     * 搜索发现_分类
     */
    SEARCH_CLASSIFICATION_DOUBLE,
    /**
     * 推送
     */
    PUSH,
    /**
     * 详情弹窗
     */
    PANEL_DERAIL_EPISODE_SELECT,
    /**
     * 沉浸段落结尾推荐剧集弹窗
     */
    PANEL_DERAIL_RECO_COVER,
    /**
     * 分享
     */
    SHARE,
    /**
     * 通知
     */
    LOCAL_NOTIFICATION,
    /**
     * 演员库弹窗
     */
    RELATED_ACTOR_PANEL,
    /**
     * 我的banner
     */
    MINE_BANNER,
    /**
     * 激励banner页
     */
    INSPIRE_BANNER,
    /**
     * 打卡赠送观看时长弹窗
     */
    MEAL_ALLOWANCE,
    /**
     * 每日必看到
     */
    DRAMA_LIST_FEED,
    /**
     *  每日必看条目区底部bar层
     */
    DRAMA_LIST_FEED_BOTTOM_BAR,
    /**
     * 每日必看群榜头部区
     */
    DRAMA_LIST_FEED_TOP,
    /**
     * 全站热榜
     */
    DRAMA_LIST_REC_HOT,
    /**
     * 榜单集合页
     */
    DRAMA_LIST_LANDING_PAGE,
    /**
     * 详情页
     */
    DRAMA_LIST_DETAIL_PAGE
}
