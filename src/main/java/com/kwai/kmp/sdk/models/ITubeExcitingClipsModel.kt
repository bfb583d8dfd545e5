/*
 * Pairs the watched episode number with a linked episode number.
 */
package com.kwai.kmp.sdk.models

interface ITubeExcitingClipsModel {
    //用户观看进度的episodeNumber(当前播放的正片集)，激励视频广告插在哪一集就读哪一集的剧名、剧名id和封面
    val episodeNumber: Int

    //关联到的剧集
    val linkEpisodeNumber: Int
}
