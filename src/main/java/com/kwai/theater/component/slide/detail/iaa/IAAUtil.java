/*
 * Chooses which episodes of a tube an ad unlocks and turns them into request entries.
 * getUnlockPhotoList picks locked, non-ad episodes of one tube around a position; getUnlockSize
 * caps that count at the tube's unlock count for the pager's current page; getUnlockPhotoInfoList
 * converts a chosen list into UnlockPhotoInfo entries for the server.
 */
package com.kwai.theater.component.slide.detail.iaa;

import android.text.TextUtils;

import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.UnlockPhotoInfo;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class IAAUtil {
    private static final String TAG = "TubeEpisodeUtil";

    /**
     * Walks templates in order, skipping ads and stopping at the first template from another tube.
     * The first count entries kept get unlock type 0 and the rest type 1: with count 2 and four
     * episodes the types are 0, 0, 1, 1, and a count of 0 or less marks every entry 1.
     */
    public static List<UnlockPhotoInfo> getUnlockPhotoInfoList(
            CtAdTemplate mainAdTemplate, List<CtAdTemplate> templates, int count) {
        List<UnlockPhotoInfo> photoInfoList = new ArrayList<>();
        for (CtAdTemplate ctAdTemplate : templates) {
            if (CtAdTemplateHelper.isAd(ctAdTemplate)) {
                continue;
            } else if (!CtAdTemplateHelper.getTubeId(mainAdTemplate)
                    .equals(CtAdTemplateHelper.getTubeId(ctAdTemplate))) {
                break;
            }
            String tubeEpisodePhotoId =
                    CtPhotoInfoHelper.getTubeEpisodePhotoId(
                            CtAdTemplateHelper.getPhotoInfo(ctAdTemplate));
            UnlockPhotoInfo unlockPhotoInfo = new UnlockPhotoInfo();
            unlockPhotoInfo.setEpisodePhotoId(tubeEpisodePhotoId);
            int count2 = count - 1;
            unlockPhotoInfo.setUnlockType(count > 0 ? 0 : 1);
            photoInfoList.add(unlockPhotoInfo);
            count = count2;
        }
        return photoInfoList;
    }

    /**
     * Returns an empty list when unlockSize is not positive, currentIndex is negative or data is
     * empty.
     */
    public static List<CtAdTemplate> getUnlockPhotoList(
            CtAdTemplate mMainAdTemplate,
            List<CtAdTemplate> data,
            int unlockSize,
            int currentIndex) {
        List<CtAdTemplate> photoList = new ArrayList<>();
        if (unlockSize <= 0 || currentIndex < 0 || ObjectUtil.isEmpty(data)) {
            return photoList;
        }
        String currentTubeId = CtAdTemplateHelper.getTubeId(mMainAdTemplate);
        // Gathers the contiguous run of the same tube, first forward from currentIndex, then
        // backward from the entry before it, nearest first. Example: if indices 0 to 5 share the
        // tube and currentIndex is 3, the order is 3, 4, 5, 2, 1, 0, so later episodes are chosen
        // before earlier ones.
        List<CtAdTemplate> cacheList = new ArrayList<>();
        for (int i = currentIndex;
                i < data.size()
                        && TextUtils.equals(currentTubeId, CtAdTemplateHelper.getTubeId(data.get(i)));
                i++) {
            cacheList.add(data.get(i));
        }
        for (int i2 = currentIndex - 1;
                i2 >= 0
                        && TextUtils.equals(
                                currentTubeId, CtAdTemplateHelper.getTubeId(data.get(i2)));
                i2--) {
            cacheList.add(data.get(i2));
        }
        // Takes non-ad, IAA-locked entries in that order and stops once unlockSize have been
        // collected, so the result is never longer than unlockSize.
        for (int i3 = 0; i3 < cacheList.size(); i3++) {
            CtAdTemplate adTemplate = cacheList.get(i3);
            if (!CtAdTemplateHelper.isAd(adTemplate)
                    && CtAdTemplateHelper.isIAALocked(adTemplate)) {
                Logger.d(
                        TAG,
                        "getUnlockPhotoList tubeEpisodePhotoId: "
                                + CtPhotoInfoHelper.getTubeEpisodePhotoId(
                                        CtAdTemplateHelper.getPhotoInfo(adTemplate)));
                photoList.add(adTemplate);
                if (photoList.size() >= unlockSize) {
                    return photoList;
                }
            }
        }
        return photoList;
    }

    /**
     * The main template is whatever the helper returns for the current real position; the result
     * is how many locked episodes the page would unlock, capped at the template's unlock episode
     * count.
     */
    public static int getUnlockSize(
            SlidePlayViewPager slidePlayPagerAdapter, CtAdTemplate ctAdTemplate) {
        List<CtAdTemplate> slides = slidePlayPagerAdapter.getData();
        int totalSize = CtAdTemplateHelper.getTubeUnlockEpisodeCount(ctAdTemplate);
        int currentPosition = slidePlayPagerAdapter.getRealPosition();
        return Math.min(
                totalSize,
                getUnlockPhotoList(
                                CtAdTemplateHelper.getLastTemplateFromCtTemplateListWithIndex(
                                        slidePlayPagerAdapter.getData(), currentPosition),
                                slides,
                                totalSize,
                                currentPosition)
                        .size());
    }
}
