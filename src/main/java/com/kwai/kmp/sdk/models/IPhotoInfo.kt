/*
 * Bundles the cover, base, author, video, episode and unlock sub-models of one photo.
 */
package com.kwai.kmp.sdk.models

interface IPhotoInfo {
    val coverInfo: ICoverInfo
    val baseInfo: IBaseInfo
    val authorInfo: IAuthorInfo
    val videoInfo: IVideoInfo
    val tubeEpisode: ITubeEpisode
    val unlockInfo: IUnlockInfo
}
