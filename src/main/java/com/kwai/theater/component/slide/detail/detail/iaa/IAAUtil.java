/*
 * Picks the episodes of one tube around a position in the feed list and turns them into unlock
 * records. getUnlockPhotoList gathers the unbroken run of same-tube items at and around a position
 * and keeps the locked, non-ad ones up to a count. getUnlockSize feeds it the pager's data and
 * position. getUnlockPhotoInfoList walks a list from its start and gives each episode an unlock
 * type.
 */
package com.kwai.theater.component.slide.detail.detail.iaa;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.UnlockPhotoInfo;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class IAAUtil {
    private static final String TAG = "TubeEpisodeUtil";

    public static List<UnlockPhotoInfo> getUnlockPhotoInfoList(
            DetailInfo detailInfo, List<DetailInfo> list, int unlockCount) {
        Object result = PatchProxy.applyObjectObjectInt(
                IAAUtil.class, "2", null, detailInfo, list, unlockCount);
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // Scans from index 0 and skips feed ads; the first non-ad item of another tube ends the
        // scan and returns what was gathered. Example with unlockCount 2 and items A1, ad, A2, A3,
        // B1, A4 of tubes A and B: A1 and A2 get type 0, A3 gets type 1, B1 stops the scan, so A4
        // is left out.
        ArrayList arrayList = new ArrayList();
        for (DetailInfo detailInfo2 : list) {
            if (DetailInfoHelper.isFeedAd(detailInfo2)) {
                continue;
            } else if (!DetailInfoHelper.getTubeId(detailInfo)
                    .equals(DetailInfoHelper.getTubeId(detailInfo2))) {
                return arrayList;
            } else {
                String tubeEpisodePhotoId =
                        CtPhotoInfoHelper.getTubeEpisodePhotoId(DetailInfoHelper.getPhotoInfo(detailInfo2));
                UnlockPhotoInfo unlockPhotoInfo = new UnlockPhotoInfo();
                unlockPhotoInfo.setEpisodePhotoId(tubeEpisodePhotoId);
                // Type 0 for the first unlockCount episodes and 1 after them; the counter keeps
                // falling below 0, which still gives 1.
                unlockPhotoInfo.setUnlockType(unlockCount > 0 ? 0 : 1);
                unlockCount--;
                arrayList.add(unlockPhotoInfo);
            }
        }
        return arrayList;
    }

    public static List<DetailInfo> getUnlockPhotoList(
            DetailInfo detailInfo, List<DetailInfo> list, int count, int position) {
        if (PatchProxy.isSupport(IAAUtil.class)) {
            Object result = PatchProxy.applyFourRefs(
                    detailInfo, list, count, position, null, IAAUtil.class, "1");
            if (result != PatchProxyResult.class) {
                return (List) result;
            }
        }
        ArrayList arrayList = new ArrayList();
        // A count of 0 or less, a negative position or an empty list yields an empty list.
        if (count > 0 && position >= 0 && !ObjectUtil.isEmpty(list)) {
            String tubeId = DetailInfoHelper.getTubeId(detailInfo);
            ArrayList arrayList2 = new ArrayList();
            // Goes forward from position inclusive and stops at the first item of another tube;
            // TextUtils.equals treats two null ids as equal.
            for (int i = position; i < list.size(); i++) {
                if (TextUtils.equals(tubeId, DetailInfoHelper.getTubeId(list.get(i)))) {
                    arrayList2.add(list.get(i));
                } else {
                    break;
                }
            }
            // Then goes backward from position - 1, nearest first, so the candidates run position,
            // position + 1, and so on, then position - 1, position - 2.
            for (int i = position - 1; i >= 0; i--) {
                if (TextUtils.equals(tubeId, DetailInfoHelper.getTubeId(list.get(i)))) {
                    arrayList2.add(list.get(i));
                } else {
                    break;
                }
            }
            // Keeps the non-ad locked items in that order and stops at count. Example: tube ids A,
            // A, A, B with position 1 and count 2 give candidates at 1, 2 and 0, and if all are
            // locked the result is items 1 and 2.
            for (int i = 0; i < arrayList2.size(); i++) {
                DetailInfo detailInfo2 = (DetailInfo) arrayList2.get(i);
                if (!DetailInfoHelper.isFeedAd(detailInfo2) &&
                        DetailInfoHelper.isIAALocked(detailInfo2)) {
                    Logger.d("TubeEpisodeUtil", "getUnlockPhotoList tubeEpisodePhotoId: " + CtPhotoInfoHelper.getTubeEpisodePhotoId(DetailInfoHelper.getPhotoInfo(detailInfo2)));
                    arrayList.add(detailInfo2);
                    if (arrayList.size() >= count) {
                        return arrayList;
                    }
                }
            }
            return arrayList;
        }
        return arrayList;
    }

    public static int getUnlockSize(SlidePlayViewPager slidePlayViewPager, DetailInfo detailInfo) {
        Object result = PatchProxy.applyTwoRefs(
                slidePlayViewPager, detailInfo, null,
                IAAUtil.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // detailInfo only supplies the count; the anchor tube comes from the pager's data at its
        // real position.
        List data = slidePlayViewPager.getData();
        int tubeUnlockEpisodeCount = DetailInfoHelper.getTubeUnlockEpisodeCount(detailInfo);
        int realPosition = slidePlayViewPager.getRealPosition();
        // getUnlockPhotoList already caps its size at the count, so min changes the result only
        // for a count below 0: the list is then empty, a count of -1 returns -1, and a count of 0
        // returns 0.
        return Math.min(tubeUnlockEpisodeCount, getUnlockPhotoList(
                DetailInfoHelper.getLastTemplateFromCtTemplateListWithIndex(slidePlayViewPager.getData(), realPosition),
                data, tubeUnlockEpisodeCount, realPosition).size());
    }
}
