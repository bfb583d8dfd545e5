/*
 * Moves an ad that follows the current episode in a slide feed so it sits just before the episode
 * chosen from a selection panel. One variant edits the given list in place, posts a
 * PanelReplaceAdEvent and returns the ad's new index. The other works across pages by pcursor
 * through TubeDataCacheManager and returns a new list paired with the moved ad. Both accept only
 * ads that pass cantReplaceAd, then tag the moved ad with mhasReplace, the previous episode number
 * and the selection source. Failure gives -1 or null.
 */
package com.kwai.theater.component.slide.detail.utils;

import android.util.Pair;

import com.kwai.kmp.sdk.components.config.KMPConfigManager;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.slide.detail.detail.request.TubeDataCacheManager;
import com.kwai.theater.component.slide.detail.event.detailpanel.PanelReplaceAdEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PanelSelectUtils {

    public final static String TAG = "PanelSelectUtils";

    /**
     * Selection-source codes stored in mSelectSourceType. The page-aware variant always writes
     * FEED_PANEL_SELECT.
     */
    public static final int ABSTRACT_DETAIL_PAGE_LIST = 1;
    public static final int ABSTRACT_DETAIL_DIALOG = 2;
    public static final int FEED_PANEL_SELECT = 3;

    /**
     * 选集后把当前播放集之后的广告移到所选集的位置，返回广告的新索引，失败返回-1
     */
    public static int tryReplaceAd(List<DetailInfo> detailInfoList, int curPlayEpisodeNum, int selectedEpisodeNum, int selectSourceType) {
        if (PatchProxy.isSupport(PanelSelectUtils.class)) {
            Object result = PatchProxy.applyFourRefs(detailInfoList, curPlayEpisodeNum, selectedEpisodeNum, selectSourceType, null,
                    PanelSelectUtils.class, "2");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        // A source type of -1, or feedPanelAdReplaceSwitch being off, stops replacement before the
        // list is examined.
        if (selectSourceType == -1 || !ConfigManagerSingle.Companion.getInstance().feedPanelAdReplaceSwitch()) {
            Logger.d(TAG, "selectSourceType is -1 or feedPanelAdReplaceSwitch is false");
            return -1;
        }
        if (detailInfoList == null || detailInfoList.isEmpty()) {
            Logger.d(TAG, "detailInfoList is null or empty");
            return -1;
        }

        // The search below has no break, so if several items share curPlayEpisodeNum, the last one
        // wins.
        int curPlayEpisodeIndex = -1;
        // 找出当前播放的集的索引
        for (int i = 0; i < detailInfoList.size(); i++) {
            int episodeNumber = DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfoList.get(i));
            if (episodeNumber == curPlayEpisodeNum) {
                curPlayEpisodeIndex = i;
            }
        }
        if (curPlayEpisodeIndex == -1) {
            Logger.d(TAG, "curPlayEpisodeNum is -1");
            return -1;
        }
        //已经在detailInfoList末尾，不支持广告替换
        if (curPlayEpisodeIndex + 1 > detailInfoList.size() - 1) {
            // Reached when the current episode is the last item, for example index 4 in a list of
            // 5, so there is no following item to move.
            Logger.d(TAG, "adIndex is out of range");
            return -1;
        }

        // 找到当前播放集的下一集数据（可能是广告，也可能是剧集）
        DetailInfo currentAdData = detailInfoList.get(curPlayEpisodeIndex + 1);
        //不是广告、为空、已替换过不能替换
        if (cantReplaceAd(currentAdData)) {
            Logger.d(TAG, "nextAdData is not ad or has replaced or is null");
            return -1;
        }

        // 创建一个新列表，将currentAdData从原始列表中移除（不包含currentAdData列表）
        List<DetailInfo> temDetailInfoList = new ArrayList<>(detailInfoList);
        // Works on a copy so the caller's list changes only after every check passes.
        // remove(Object) drops the first element equal to the ad, and the selected index is then
        // found in this shortened list.
        temDetailInfoList.remove(currentAdData);

        //在temDetailInfoList中找到被选中集的索引
        int selectedEpisodeIndex = -1;
        for (int i = 0; i < temDetailInfoList.size(); i++) {
            DetailInfo detailInfo = temDetailInfoList.get(i);
            // 找到被选中集的索引，准备进行广告替换
            if (selectedEpisodeNum == CtPhotoInfoHelper.getEpisodeNumber(detailInfo.photoInfo)) {
                selectedEpisodeIndex = i;
                break;
            }
        }
        if (selectedEpisodeIndex == -1) {
            Logger.d(TAG, "selectIndex is -1");
            return -1;
        }

        //替换广告位置
        temDetailInfoList.add(selectedEpisodeIndex, currentAdData);
        // These marks make cantReplaceAd refuse this ad on any later attempt.
        currentAdData.mhasReplace = true;
        currentAdData.mPreEpisodeNum = curPlayEpisodeNum;
        currentAdData.mSelectSourceType = selectSourceType;
        // The caller's list is rewritten in place, so every holder of that reference sees the new
        // order. Listeners then receive the moved ad through PanelReplaceAdEvent on the default
        // EventBus.
        detailInfoList.clear();
        detailInfoList.addAll(temDetailInfoList);

        // 发送事件更新数据
        EventBus.getDefault().post(new PanelReplaceAdEvent(currentAdData));

        Logger.d(TAG, "replace ad success, adIndex=" + selectedEpisodeIndex + ", selectedEpisodeIndex=" + (selectedEpisodeIndex + 1));
        return selectedEpisodeIndex;
    }

    /**
     * 把当前集之后的广告（可能在下一页缓存中）移到所选集的位置，返回新列表和该广告
     */
    public static Pair<List<DetailInfo>, DetailInfo> tryReplaceAd(List<DetailInfo> dataList, DetailInfo curDetailInfo, DetailInfo selectDetailInfo) {
        Object result = PatchProxy.applyThreeRefs(dataList, curDetailInfo, selectDetailInfo, null, PanelSelectUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return (Pair<List<DetailInfo>, DetailInfo>) result;
        }
        if (dataList == null) {
            Logger.d(TAG, "dataList is null");
            return null;
        }

        // Items are grouped into pages by pcursor, and -1 from getPcursor aborts the move.
        int curDetailPcursor = DetailInfoHelper.getPcursor(curDetailInfo);
        int selectDetailPcursor = DetailInfoHelper.getPcursor(selectDetailInfo);

        if (curDetailPcursor == -1 || selectDetailPcursor == -1) {
            Logger.d(TAG, "curDetailInfo or selectDetailInfo is null");
            return null;
        }
        List<DetailInfo> curDetailInfoList;
        // When both episodes are on the same page, the given list is searched. Otherwise the
        // current episode's page is read from the cache by tubeId and pcursor.
        if (curDetailPcursor == selectDetailPcursor) {
            curDetailInfoList = dataList;
        } else {
            DetailResultData curDetailResult = TubeDataCacheManager.getInstance().getCacheData(curDetailInfo.tubeInfo.tubeId, curDetailPcursor);
            if (curDetailResult == null || ObjectUtil.isEmpty(curDetailResult.getCtAdTemplateList())) {
                Logger.d(TAG, "curDetailInfo is null");
                return null;
            }
            curDetailInfoList = curDetailResult.getCtAdTemplateList();
        }
        int curIndex = getPhotoIndex(curDetailInfoList, curDetailInfo);
        if (curIndex == -1) {
            Logger.d(TAG, "not find curIndex");
            return null;
        }
        DetailInfo currentAdData;
        if (curIndex <  curDetailInfoList.size() - 1) {
            currentAdData = curDetailInfoList.get(curIndex + 1);
        } else {
            // 当前集在本页末尾，到下一页缓存中取，之后也从该页缓存中移除
            DetailResultData nextDetailResult = TubeDataCacheManager.getInstance().getCacheData(curDetailInfo.tubeInfo.tubeId, ++curDetailPcursor);
            if (nextDetailResult == null || ObjectUtil.isEmpty(nextDetailResult.getCtAdTemplateList())) {
                Logger.d(TAG, "next Cursor DetailResult is empty");
                return null;
            }
            currentAdData = nextDetailResult.getCtAdTemplateList().get(0);
        }
        //不是广告、为空、已替换过不能替换
        if (cantReplaceAd(currentAdData)) {
            Logger.d(TAG, "nextAdData is not ad or has replaced or is null");
            return null;
        }
        //在tempDataList中移除currentAdData
        List<DetailInfo> tempDataList = new ArrayList<>(dataList);
        // If the given list holds the ad, it is dropped from the copy. Otherwise the ad came from
        // a cached page and is removed from that page's list, which changes the cached data
        // itself.
        if (tempDataList.contains(currentAdData)) {
            tempDataList.remove(currentAdData);
        } else {
            //从缓存中移除
            DetailResultData curDetailResult = TubeDataCacheManager.getInstance().getCacheData(curDetailInfo.tubeInfo.tubeId, curDetailPcursor);
            if (curDetailResult != null && ObjectUtil.isNotEmpty(curDetailResult.getCtAdTemplateList())) {
                curDetailResult.getCtAdTemplateList().remove(currentAdData);
            }
        }
        //在tempDataList中找到选择的index，准备进行广告替换
        int selectIndex = getPhotoIndex(tempDataList, selectDetailInfo);
        if (selectIndex == -1) {
            Logger.d(TAG, "selectIndex is -1");
            return null;
        }
        // The selected index is computed after the removal, so the ad lands immediately before the
        // selected episode in the returned list.
        tempDataList.add(selectIndex, currentAdData);
        currentAdData.mhasReplace = true;
        // Unlike the index variant, the previous episode number is read from curDetailInfo and the
        // source type is fixed.
        currentAdData.mPreEpisodeNum = DetailInfoHelper.getPhotoInfoEpisodeNumber(curDetailInfo);
        currentAdData.mSelectSourceType = FEED_PANEL_SELECT;
        Logger.d(TAG , "replace ad success");
        // dataList itself is left unchanged. The caller receives the rebuilt copy together with
        // the moved ad.
        return new Pair<>(tempDataList, currentAdData);
    }

    public static boolean cantReplaceAd(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, PanelSelectUtils.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Null items, non-ads, already selected items and already moved items are rejected before
        // any CPM lookup.
        if (detailInfo == null || !DetailInfoHelper.isFeedAd(detailInfo) || detailInfo.mHasSelected || detailInfo.mhasReplace) {
            return true;
        }
        long ecpm = DetailInfoHelper.getEcpm(detailInfo);
        long cpmFilterValue = KMPConfigManager.INSTANCE.getCpmFilterValue();
        // Ads priced below the KMP config floor also stay in place. For example, with a floor of
        // 100, an ecpm of 80 is rejected and 100 is accepted.
        if (ecpm < cpmFilterValue) {
            Logger.d(TAG, "cantReplaceAd: CPM below threshold, ecpm=" + ecpm + ", threshold=" + cpmFilterValue + ", photoId=" + DetailInfoHelper.getPhotoId(detailInfo));
            return true;
        }
        return false;
    }

    public static int getPhotoIndex(List<DetailInfo> list, DetailInfo detailInfo) {
        Object result = PatchProxy.applyTwoRefs(list, detailInfo, null, PanelSelectUtils.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        int photoIndex = -1;
        // Matching is by episode number, not by identity, and the first match wins. -1 means no
        // match or a null or empty list.
        if (list == null || list.isEmpty()) return photoIndex;
        for (int i = 0; i < list.size(); i++) {
            DetailInfo tmpDetailInfo = list.get(i);
            if (DetailInfoHelper.getPhotoInfoEpisodeNumber(tmpDetailInfo) == DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo)) {
                photoIndex = i;
                break;
            }
        }
        return photoIndex;
    }
}
