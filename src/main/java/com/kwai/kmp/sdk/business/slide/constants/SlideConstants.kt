/*
 * Holds the slide module's fixed keys and tuning values, grouped by topic into nested objects.
 * Every key is a lowercase string in snake_case, and every member is a compile-time const. Kotlin
 * copies const values into the code that reads them, so callers must be rebuilt when a value
 * changes.
 */
package com.kwai.kmp.sdk.business.slide.constants

/**
 * Slide 模块常量定义
 */
object SlideConstants {
    
    /**
     * 页面来源
     */
    object PageSource {
        /**
         * Page-source keys. Each value must stay distinct, so one source can never be taken for
         * another.
         */
        const val RECOMMEND = "recommend"
        const val SEARCH = "search"
        const val DRAMA_LIST = "drama_list"
        const val EPISODE = "episode"
        const val HOT = "hot"
        const val PREVIEW = "preview"
    }
    
    /**
     * 视频事件
     */
    object VideoEvent {
        const val PLAY = "play"
        const val PAUSE = "pause"
        const val SEEK = "seek"
        const val COMPLETE = "complete"
        const val ERROR = "error"
        /**
         * Multi-word events join their words with an underscore, as in "loading_start".
         */
        const val LOADING_START = "loading_start"
        const val LOADING_END = "loading_end"
    }
    
    /**
     * 交互事件
     */
    object InteractionEvent {
        /**
         * Paired actions such as LIKE and UNLIKE are separate strings, not one key with a flag.
         */
        const val LIKE = "like"
        const val UNLIKE = "unlike"
        const val FOLLOW = "follow"
        const val UNFOLLOW = "unfollow"
        const val COMMENT = "comment"
        const val SHARE = "share"
    }
    
    /**
     * 分享类型
     */
    object ShareType {
        /**
         * WECHAT and WECHAT_MOMENTS are separate targets, so they need different values.
         */
        const val WECHAT = "wechat"
        const val WECHAT_MOMENTS = "wechat_moments"
        const val QQ = "qq"
        const val QZONE = "qzone"
        const val WEIBO = "weibo"
        const val COPY_LINK = "copy_link"
        const val SYSTEM = "system"
    }
    
    /**
     * 视频清晰度
     */
    object VideoQuality {
        /**
         * These are plain strings, not an enum, so the order here sets no ranking between
         * qualities.
         */
        const val AUTO = "auto"
        const val HIGH = "high"
        const val MEDIUM = "medium"
        const val LOW = "low"
    }
    
    /**
     * 播放配置
     */
    object PlayConfig {
        // 自动播放延迟（毫秒）
        const val AUTO_PLAY_DELAY = 300L
        
        // 控制栏隐藏延迟（毫秒）
        const val CONTROL_HIDE_DELAY = 3000L
        
        // 双击间隔（毫秒）
        const val DOUBLE_CLICK_INTERVAL = 300L
        
        // 滑动页面切换阈值
        const val SLIDE_THRESHOLD = 100
        
        // 每页加载数量
        const val DEFAULT_PAGE_SIZE = 20
    }
}
