package com.kwai.kmp.sdk.business.slide.vm

import com.kwai.kmp.sdk.models.IActorProfileInfo
import com.kwai.kmp.sdk.models.IDetailInfo

/**
 * 视频交互监听器接口
 * 用于处理视频相关的用户交互事件
 */
interface SlideVideoInteractionListener {
    /**
     * 点赞按钮点击事件
     */
    fun onLikeClick(isLike: Boolean)

    /**
     * 分享按钮点击事件
     */
    fun onShareClick()

    /**
     * 选集按钮点击事件
     */
    fun onChooseEpisode()

    /**
     * 关注/追剧按钮点击事件
     */
    fun onFollowClick()

    /**
     * 弹幕按钮点击事件
     */
    fun onDanmakuClick()

    /**
     * 评论按钮点击事件
     */
    fun onCommentClick()

    /**
     * 横屏按钮点击事件
     */
    fun onLandscapeClick()

    /**
     * 演员点击事件（演员区域点击）
     */
    fun onActorClick(actor: IActorProfileInfo?)


    /**
     * 热榜点击事件
     * @param boardId 热榜ID
     * @param index 热榜排名
     * @param name 热榜名称
     */
    fun onHotBoardClick(boardId: String?, index: Int, name: String)

    /**
     * 分类标签点击事件
     * @param tag 点击的分类标签
     */
    fun onCategoryTagClick(tag: String)

    /**
     * 重试按钮点击事件
     */
    fun onRetryClick()

    /**
     * 进入快剧详情页
     */
    fun onEnterTubeDetail()

    /**
     * 进入快剧滑页
     */
    fun onEnterTubeSlide()

    /**
     * 滑到下一个视频
     */
    fun onSlideNext()

    /**
     * 滑到上一个视频
     */
    fun onSlidePrev()

    /**
     * 视频信息变化时回调
     * @param detailInfo 当前视频的详情信息
     * @param index 当前视频在列表中的索引
     */
    fun onVideoInfoChanged(detailInfo: IDetailInfo?, index: Int)

    /**
     * 保存播放位置回调
     * @param playPosition 当前播放位置
     * @param isCompletion 是否播放完成标志
     */
    fun onSavePlayPosition(playPosition: Long, isCompletion: Boolean)

}
