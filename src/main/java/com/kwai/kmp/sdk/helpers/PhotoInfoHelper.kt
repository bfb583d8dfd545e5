/*
 * Reads fields of a photo record through one stateless object: each getter walks from an
 * IPhotoInfo into one of its sub-records (base, video, cover, author or tube episode) and returns
 * the value as stored, with no defaults or null handling of its own. Beyond plain reads, it
 * decides whether a photo is a tube episode, compares two detail records by episode photo ID, and
 * sets an episode's lock flag. Calls need no particular order, and the object keeps no mutable
 * state between them.
 */
package com.kwai.kmp.sdk.helpers

import com.kwai.kmp.sdk.models.IBaseInfo
import com.kwai.kmp.sdk.models.IDetailInfo
import com.kwai.kmp.sdk.models.IPhotoInfo
import com.kwai.kmp.sdk.models.ITubeEpisode
import com.kwai.kmp.sdk.utils.TextUtils

object PhotoInfoHelper {

    private const val TAG = "PhotoInfoHelper"

    /**
     * Shared entry point for the base-info getters below (title, create time, description, ID,
     * view count and others), so they all read the same sub-record.
     */
    fun getBaseInfo(photoInfo: IPhotoInfo): IBaseInfo {
        return photoInfo.baseInfo
    }

    fun getPhotoTitle(photoInfo: IPhotoInfo): String? {
        return getBaseInfo(photoInfo).title
    }

    fun getPhotoCreateTime(photoInfo: IPhotoInfo): Long {
        return getBaseInfo(photoInfo).createTime
    }

    /**
     * Reads the title field, so it returns the same value as getPhotoTitle, not videoDesc.
     */
    fun getPhotoDescribe(photoInfo: IPhotoInfo): String? {
        return getBaseInfo(photoInfo).title
    }

    fun getPhotoDesc(photoInfo: IPhotoInfo): String? {
        return getBaseInfo(photoInfo).videoDesc
    }

    fun getVideoDuration(photoInfo: IPhotoInfo): Long {
        return photoInfo.videoInfo.duration
    }

    fun getVideoUrl(photoInfo: IPhotoInfo): String? {
        return photoInfo.videoInfo.videoUrl
    }

    fun getCoverUrl(photoInfo: IPhotoInfo): String? {
        return photoInfo.coverInfo.coverUrl
    }

    fun getCoverWidth(photoInfo: IPhotoInfo): Int {
        return photoInfo.coverInfo.width
    }

    fun getCoverHeight(photoInfo: IPhotoInfo): Int {
        return photoInfo.coverInfo.height
    }

    fun getAuthorId(photoInfo: IPhotoInfo): Long {
        return photoInfo.authorInfo.authorId
    }

    fun getAuthorName(photoInfo: IPhotoInfo): String? {
        return photoInfo.authorInfo.authorName
    }

    fun getRawAuthorName(photoInfo: IPhotoInfo): String? {
        return photoInfo.authorInfo.rawAuthorName
    }

    fun getContentDescSize(photoInfo: IPhotoInfo): Int {
        return getBaseInfo(photoInfo).photoDescribeSize
    }

    fun getPhotoId(photoInfo: IPhotoInfo): Long {
        return getBaseInfo(photoInfo).photoId
    }

    fun getContentSourceType(photoInfo: IPhotoInfo): Int {
        return getBaseInfo(photoInfo).contentSourceType
    }

    fun getAuthorIcon(photoInfo: IPhotoInfo): String? {
        return photoInfo.authorInfo.authorIcon
    }

    fun getAuthorIconGuide(photoInfo: IPhotoInfo): String? {
        return photoInfo.authorInfo.authorIconGuide
    }

    fun getAuthorText(photoInfo: IPhotoInfo): String? {
        return photoInfo.authorInfo.authorText
    }

    /**
     * The result depends only on the episode name: a photo counts as a tube episode exactly when
     * TextUtils.isEmpty reports that name as not empty, whatever the other episode fields hold.
     */
    fun isTube(photoInfo: IPhotoInfo): Boolean {
        return !TextUtils.isEmpty(photoInfo.tubeEpisode.episodeName)
    }

    fun getTubeEpisode(photoInfo: IPhotoInfo): ITubeEpisode {
        return photoInfo.tubeEpisode
    }

    /**
     * Detail-record overload that reaches the episode through the record's photoInfo;
     * isTubeEpisodeEquals uses it on both arguments.
     */
    fun getTubeEpisode(adTemplate: IDetailInfo): ITubeEpisode {
        return adTemplate.photoInfo.tubeEpisode
    }

    fun getTubeEpisodeNum(photoInfo: IPhotoInfo): Int {
        return photoInfo.tubeEpisode.episodeNumber
    }

    fun getTubeEpisodePhotoId(photoInfo: IPhotoInfo): String? {
        return photoInfo.tubeEpisode.episodePhotoId
    }

    fun getTubeEpisodeIdOrigin(photoInfo: IPhotoInfo): String? {
        return photoInfo.tubeEpisode.episodeIdOrigin
    }

    fun getTubeEpisodeCaption(photoInfo: IPhotoInfo): String? {
        return photoInfo.tubeEpisode.caption
    }

    fun getTubeEpisodeId(photoInfo: IPhotoInfo): String? {
        return photoInfo.tubeEpisode.episodeId
    }

    fun getTubeEpisodePanelCaption(photoInfo: IPhotoInfo): String? {
        return photoInfo.tubeEpisode.panelCaption
    }

    fun getTubeEpisodeName(photoInfo: IPhotoInfo): String? {
        return photoInfo.tubeEpisode.episodeName
    }

    /**
     * Same read as getTubeEpisodeName.
     */
    fun getEpisodeName(photoInfo: IPhotoInfo): String? {
        return photoInfo.tubeEpisode.episodeName
    }

    /**
     * Same read as getTubeEpisodeNum.
     */
    fun getEpisodeNumber(photoInfo: IPhotoInfo): Int {
        return photoInfo.tubeEpisode.episodeNumber
    }

    fun getEpisodePlayCount(photoInfo: IPhotoInfo): Long {
        return photoInfo.tubeEpisode.playCount
    }

    fun getTubEpisodeLocked(photoInfo: IPhotoInfo): Boolean {
        return photoInfo.tubeEpisode.locked
    }

    /**
     * Returns false when either argument is null. Otherwise the records match only by
     * episodePhotoId, and only when the first ID is non-empty: IDs "42" and "42" give true, while
     * two empty IDs give false, so episodes lacking an ID never count as equal.
     */
    fun isTubeEpisodeEquals(details: IDetailInfo?, other: IDetailInfo?): Boolean {
        if (details != null && other != null) {
            val d1 = getTubeEpisode(details).episodePhotoId
            val d2 = getTubeEpisode(other).episodePhotoId
            return !TextUtils.isEmpty(d1) && d1 == d2
        }
        return false
    }

    /**
     * Changes the lock flag through the episode's own updateLockedStatus call instead of replacing
     * the episode object.
     */
    fun updateLockStatus(info: IPhotoInfo, locked: Boolean) {
        val tubeEpisode = info.tubeEpisode
        tubeEpisode.updateLockedStatus(locked)
    }

    fun getFirstFrameUrl(photoInfo: IPhotoInfo): String? {
        return photoInfo.videoInfo.firstFrame
    }

    /**
     * Width and height come from the video info, not the cover info, so they can differ from
     * getCoverWidth and getCoverHeight.
     */
    fun getFirstFrameWidth(photoInfo: IPhotoInfo): Int {
        return photoInfo.videoInfo.width
    }

    fun getFirstFrameHeight(photoInfo: IPhotoInfo): Int {
        return photoInfo.videoInfo.height
    }

    fun getPhotoWatchCount(photoInfo: IPhotoInfo): Long {
        return getBaseInfo(photoInfo).viewCount
    }

    fun getWebpCoverUrl(photoInfo: IPhotoInfo): String? {
        return photoInfo.coverInfo.webpCoverUrl
    }

    fun getManifest(photoInfo: IPhotoInfo): String? {
        return photoInfo.videoInfo.manifest
    }
}
