/*
 * Selects the episodes to unlock around the playing position and turns them into the episode list
 * sent to the server. getUnlockPhotoList gathers the run of items that share the playing item's
 * tube id, then keeps only non-ad items that are still IAA-locked, up to a limit. getUnlockCount
 * runs that search on the view pager's data and caps it by the tube's unlock count.
 * buildTubeEpisodeParams works on an already chosen list and marks which entries count against the
 * unlock size.
 */
package com.kwai.theater.component.slide.detail.detail.iaa;

import android.text.TextUtils;

import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.model.UnlockPhotoInfo;
import com.kwai.theater.utility.CollectionUtils3;

import java.util.ArrayList;
import java.util.List;

public class TubeEpisodeUtil {

    /**
     * unClockNum is decremented once per matched episode, so it may go negative; after that the
     * type stays 1. Example: unClockNum 2 with three matching items gives types 0, 0, 1.
     */
    public static List<UnlockPhotoInfo> buildTubeEpisodeParams(DetailInfo info, List<DetailInfo> infos, int unClockNum) {
        List<UnlockPhotoInfo> tubeEpisodeList = new ArrayList<>();
        // 只取与 info 同一剧集的连续部分，前 unClockNum 个类型为 0，其余为 1
        for (DetailInfo item : infos) {
            // Ad items are skipped without ending the run, so an ad between two episodes of the
            // same tube does not cut the list short.
            if (DetailInfoHelper.isAd(item)) {
                continue;
            }
            if (DetailInfoHelper.getTubeId(info).equals(DetailInfoHelper.getTubeId(item))) {
                String episodeId = CtPhotoInfoHelper.getTubeEpisodePhotoId(DetailInfoHelper.getPhotoInfo(item));
                UnlockPhotoInfo unlockPhotoInfo = new UnlockPhotoInfo();
                unlockPhotoInfo.setEpisodePhotoId(episodeId);
                unlockPhotoInfo.setUnlockType(unClockNum > 0 ? 0 : 1);
                tubeEpisodeList.add(unlockPhotoInfo);
                unClockNum--;
            } else {
                // The first non-ad item from another tube ends the scan, so episodes of this tube
                // that appear later in the list are not included.
                break;
            }
        }
        return tubeEpisodeList;
    }

    /**
     * @param detailInfo      当前正在播放的 photo
     * @param allDetailInfos  所有的detailInfo
     * @param limitCount      最多返回的数量
     * @param playingPosition 当前播放的 photo 所在大的 list 中的位置
     * @return 需要解锁的 photo 列表
     */
    public static List<DetailInfo> getUnlockPhotoList(DetailInfo detailInfo, List<DetailInfo> allDetailInfos, int limitCount, int playingPosition) {
        List<DetailInfo> unClockList = new ArrayList<>();
        // A non-positive limit, a negative position or an empty list gives an empty result without
        // reading detailInfo.
        if (limitCount <= 0 || playingPosition < 0 || CollectionUtils3.isEmpty(allDetailInfos)) {
            return unClockList;
        }

        String tubeId = DetailInfoHelper.getTubeId(detailInfo);

        List<DetailInfo> mDetailInfoToUnlock = new ArrayList<>();
        // Forward pass starts at the playing item itself and stops at the first item from another
        // tube.
        for (int i = playingPosition; i < allDetailInfos.size(); i++) {
            if (!TextUtils.equals(tubeId, DetailInfoHelper.getTubeId(allDetailInfos.get(i)))) {
                break;
            }
            mDetailInfoToUnlock.add(allDetailInfos.get(i));
        }
        // Backward pass walks from just before the playing item toward index 0, so earlier
        // episodes are added nearest-first after all the forward ones. Example: tube run at
        // indexes 3 to 6 with playing position 4 yields the order 4, 5, 6, 3.
        for (int i = playingPosition - 1; i >= 0; i--) {
            if (!TextUtils.equals(tubeId, DetailInfoHelper.getTubeId(allDetailInfos.get(i)))) {
                break;
            }
            mDetailInfoToUnlock.add(allDetailInfos.get(i));
        }

        // Candidates are checked in that order, so the playing and following episodes are picked
        // before earlier ones.
        for (int i = 0; i < mDetailInfoToUnlock.size(); i++) {
            DetailInfo detailInfoToUnlock = mDetailInfoToUnlock.get(i);
            if (DetailInfoHelper.isAd(detailInfoToUnlock) || !DetailInfoHelper.isIAALocked(detailInfoToUnlock)) {
                continue;
            }
            Logger2.log("TubeEpisodeUtil", "getUnlockPhotoList tubeEpisodePhotoId: " + CtPhotoInfoHelper.getTubeEpisodePhotoId(DetailInfoHelper.getPhotoInfo(detailInfoToUnlock)));

            unClockList.add(detailInfoToUnlock);
            // Stops as soon as the limit is reached, so the result never holds more than
            // limitCount items.
            if (unClockList.size() >= limitCount) {
                break;
            }
        }
        return unClockList;
    }

    /**
     * The anchor for the search is the item getLastTemplateFromCtTemplateListWithIndex returns for
     * the pager's real position, while detailInfo only provides the unlock count used as the
     * limit.
     */
    public static int getUnlockCount(SlidePlayViewPager viewPager, DetailInfo detailInfo){
        List<DetailInfo> infoList = viewPager.getData();
        int unlockSize = DetailInfoHelper.getTubeUnlockEpisodeCount(detailInfo);
        int realPosition = viewPager.getRealPosition();
        // getUnlockPhotoList already stops at unlockSize, so the result is the number of locked
        // non-ad episodes found, never more than unlockSize.
        return Math.min(unlockSize, getUnlockPhotoList(DetailInfoHelper.getLastTemplateFromCtTemplateListWithIndex(viewPager.getData(), realPosition), infoList, unlockSize, realPosition).size());
    }
}
