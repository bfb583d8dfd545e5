/*
 * Builds episode lists for unlocking. getUnlockPhotoList picks locked episodes of the current
 * drama around the playing position. getUnlockPhotoInfoList turns an episode list into request
 * entries, marking which ones the ad count covers. Both ignore ad templates and stop scanning at
 * the first item from another drama.
 */
package com.kwai.theater.component.tube.slide.detail.presenter;

import android.text.TextUtils;

import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.UnlockPhotoInfo;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧集相关工具
 */
public class TubeEpisodeUtil {
    private static final String TAG = "TubeEpisodeUtil";

    /**
     * Ads are skipped without using up the count. For example, needUnlockSize 2 over three
     * episodes gives types 0, 0, 1. The loop ends at the first non-ad item whose tube id differs
     * from the start template's.
     */
    public static List<UnlockPhotoInfo> getUnlockPhotoInfoList(CtAdTemplate rewardPhotoStartAdTemplate, List<CtAdTemplate> episodeList, int needUnlockSize) {
        List<UnlockPhotoInfo> unlockPhotoList = new ArrayList<>();
        for (CtAdTemplate adTemplate : episodeList) {
            if (CtAdTemplateHelper.isAd(adTemplate)) {
                continue;
            }
            if (!CtAdTemplateHelper.getTubeId(rewardPhotoStartAdTemplate).equals(CtAdTemplateHelper.getTubeId(adTemplate))) {
                break;
            }
            String photoId = CtPhotoInfoHelper.getTubeEpisodePhotoId(CtAdTemplateHelper.getPhotoInfo(adTemplate));

            UnlockPhotoInfo unlockPhotoInfo = new UnlockPhotoInfo();
            unlockPhotoInfo.setEpisodePhotoId(photoId);
            unlockPhotoInfo.setUnlockType(needUnlockSize > 0 ? 0 : 1);
            needUnlockSize--;
            unlockPhotoList.add(unlockPhotoInfo);
        }
        return unlockPhotoList;
    }

    /**
     * Returns an empty list for a non-positive size, a negative index or an empty input. Otherwise
     * it collects the contiguous same-drama run forward from currentIndex, then backward from
     * currentIndex - 1, and keeps the locked non-ad ones up to the size. For example, [A1, A2
     * locked, A3 locked, B1] with index 1 and size 1 gives [A2].
     */
    public static List<CtAdTemplate> getUnlockPhotoList(CtAdTemplate rewardPhotoStartAdTemplate, List<CtAdTemplate> adTemplateList, int realUnLockTotalSize, int currentIndex) {
        List<CtAdTemplate> unlockPhotoList = new ArrayList<>();
        if (realUnLockTotalSize <= 0 || currentIndex < 0 || ObjectUtil.isEmpty(adTemplateList)) {
            return unlockPhotoList;
        }
        String tubeId = CtAdTemplateHelper.getTubeId(rewardPhotoStartAdTemplate);
        List<CtAdTemplate> allTubeList = new ArrayList<>();
        for (int i = currentIndex; i < adTemplateList.size(); i++) {
            if (TextUtils.equals(tubeId, CtAdTemplateHelper.getTubeId(adTemplateList.get(i)))) {
                allTubeList.add(adTemplateList.get(i));
            } else {
                break;
            }
        }
        // Earlier episodes are appended after the forward ones, nearest first, so later episodes
        // are unlocked before earlier ones.
        for (int i = currentIndex - 1; i >= 0; i--) {
            if (TextUtils.equals(tubeId, CtAdTemplateHelper.getTubeId(adTemplateList.get(i)))) {
                allTubeList.add(adTemplateList.get(i));
            } else {
                break;
            }
        }

        for (int i = 0; i < allTubeList.size(); i++) {
            CtAdTemplate adTemplate = allTubeList.get(i);
            if (CtAdTemplateHelper.isAd(adTemplate)) {
                continue;
            }
            PhotoInfo tubeEpisodeInfo = CtAdTemplateHelper.getPhotoInfo(adTemplate);
            if (CtPhotoInfoHelper.getTubEpisodeLocked(tubeEpisodeInfo)) {
                Logger.d(TAG, "getUnlockPhotoList tubeEpisodePhotoId: " + CtPhotoInfoHelper.getTubeEpisodePhotoId(tubeEpisodeInfo));
                unlockPhotoList.add(adTemplate);
                if (unlockPhotoList.size() >= realUnLockTotalSize) {
                    break;
                }
            }
        }
        return unlockPhotoList;
    }

}
