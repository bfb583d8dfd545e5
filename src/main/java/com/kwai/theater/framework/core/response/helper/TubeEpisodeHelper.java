package com.kwai.theater.framework.core.response.helper;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.model.Ad;

import java.util.List;

/**
 * A tube's episodes and its ad under the names that the detail, panel, feed and search screens
 * use; the rules are TubeInfoHelper's (which tubes are ads, which episode numbers are exciting
 * clips and which episode each clip links to).
 */
public final class TubeEpisodeHelper {
    private TubeEpisodeHelper() {
    }

    // ---- the tube's ad

    public static boolean isAdTube(@Nullable TubeInfo tubeInfo) {
        return TubeInfoHelper.isTubeAd(tubeInfo);
    }

    public static boolean isAd(@Nullable TubeInfo tubeInfo) {
        return isAdTube(tubeInfo);
    }

    public static boolean hasAd(@Nullable TubeInfo tubeInfo) {
        return isAdTube(tubeInfo);
    }

    /**
     * The ad that a tube carries, whose callback and biz context go with the detail page it opens;
     * null for a tube that is no ad.
     */
    @Nullable
    public static Ad getAdInfo(@Nullable TubeInfo tubeInfo) {
        return TubeInfoHelper.getTubeAd(tubeInfo);
    }

    @Nullable
    public static Ad getAd(@Nullable TubeInfo tubeInfo) {
        return getAdInfo(tubeInfo);
    }

    @Nullable
    public static Ad getEpisode(@Nullable TubeInfo tubeInfo) {
        return getAdInfo(tubeInfo);
    }

    @Nullable
    public static Ad getFirstAdInfo(@Nullable TubeInfo tubeInfo) {
        return getAdInfo(tubeInfo);
    }

    @Nullable
    public static Ad getEpisodeAd(@Nullable TubeInfo tubeInfo) {
        return getAdInfo(tubeInfo);
    }

    @Nullable
    public static Ad getLogAdInfo(@Nullable TubeInfo tubeInfo) {
        return getAdInfo(tubeInfo);
    }

    @Nullable
    public static Ad getAdInfoForLog(@Nullable TubeInfo tubeInfo) {
        return getAdInfo(tubeInfo);
    }

    public static boolean isIaaTube(@Nullable TubeInfo tubeInfo) {
        return TubeInfoHelper.isTubeIaa(tubeInfo);
    }

    /**
     * Whether the tube came in as an IAA ad (its detail page is opened for the ad).
     */
    public static boolean isFromIaaAd(@Nullable TubeInfo tubeInfo) {
        return TubeInfoHelper.isTubeIaaAd(tubeInfo);
    }

    public static boolean isFormIaaAd(@Nullable TubeInfo tubeInfo) {
        return isFromIaaAd(tubeInfo);
    }

    /**
     * IAA tubes are the ones whose watching is recorded for the next-tube play.
     */
    public static boolean needRecordIaaTube(@Nullable TubeInfo tubeInfo) {
        return isIaaTube(tubeInfo);
    }

    // ---- exciting clips (the highlight re-creations beside the episodes)

    public static boolean isExcitingClipEpisode(int episodeNumber, @Nullable TubeInfo tubeInfo) {
        return TubeInfoHelper.isExcitingEpisode(episodeNumber, tubeInfo);
    }

    public static boolean isExcitingClipsEpisode(int episodeNumber, @Nullable TubeInfo tubeInfo) {
        return isExcitingClipEpisode(episodeNumber, tubeInfo);
    }

    public static boolean isHighlightEpisode(int episodeNumber, @Nullable TubeInfo tubeInfo) {
        return isExcitingClipEpisode(episodeNumber, tubeInfo);
    }

    public static boolean isRecreation(int episodeNumber, @Nullable TubeInfo tubeInfo) {
        return isExcitingClipEpisode(episodeNumber, tubeInfo);
    }

    public static boolean isReCreation(int episodeNumber, @Nullable TubeInfo tubeInfo) {
        return isExcitingClipEpisode(episodeNumber, tubeInfo);
    }

    public static boolean isExcitingClip(int episodeNumber, @Nullable List<? extends TubeExcitingClipsModel> clips) {
        return TubeInfoHelper.isExcitingEpisode(episodeNumber, clips);
    }

    // ---- where an episode stands

    /**
     * The 1-based place of an episode among the tube's episodes (an exciting clip stands at the
     * episode it links to): its place in episodeNumberList when the tube lists its episodes, else
     * the episode number itself. The panels page by it, 30 a page.
     */
    public static int getEpisodeIndex(int episodeNumber, @Nullable TubeInfo tubeInfo) {
        int number = TubeInfoHelper.getExcitingEpisodeNumber(episodeNumber, tubeInfo);
        if (tubeInfo != null && tubeInfo.episodeNumberList != null) {
            int index = tubeInfo.episodeNumberList.indexOf(number);
            if (index >= 0) {
                return index + 1;
            }
        }
        return number;
    }

    public static int getCurrentEpisodeIndex(int episodeNumber, @Nullable TubeInfo tubeInfo) {
        return getEpisodeIndex(episodeNumber, tubeInfo);
    }

    public static int getEpisodePosition(int episodeNumber, @Nullable TubeInfo tubeInfo) {
        return getEpisodeIndex(episodeNumber, tubeInfo);
    }

    /**
     * The episode that follows: after an exciting clip, the one after the episode it links to.
     */
    public static int getNextEpisodeNumber(int episodeNumber, @Nullable TubeInfo tubeInfo) {
        return TubeInfoHelper.getExcitingEpisodeNumber(episodeNumber, tubeInfo) + 1;
    }

    /**
     * Whether the tube has an episode of that number (1 to its episode count).
     */
    public static boolean isValidEpisodeNum(int episodeNumber, @Nullable TubeInfo tubeInfo) {
        return tubeInfo != null && episodeNumber >= 1 && episodeNumber <= tubeInfo.totalEpisodeCount;
    }

    public static boolean isValidEpisode(int episodeNumber, @Nullable TubeInfo tubeInfo) {
        return isValidEpisodeNum(episodeNumber, tubeInfo);
    }
}
