/*
 * Loads the episode grid for one tube page by page, 30 episodes per request, and keeps loading on
 * its own until the last page is reached or a page comes back empty. The total page count is
 * derived once from the entry template's episode count. mRequestPcursor names the next page to ask
 * for and is the key for both the cache read and the cache write in TubeDataCacheManager, while
 * mPcursor follows the page reported by the newest response. The first page is prefixed with one
 * synthetic item per exciting clip, and ads and exciting episodes in responses are dropped.
 */
package com.kwai.theater.component.panel.gridselection.choose;

import androidx.annotation.NonNull;

import com.kwai.theater.component.ct.pagelist.DataPageList;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdResultData;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.request.TubeDataCacheManager;
import com.kwai.theater.component.slide.detail.request.TubeFeedRequest;
import com.kwai.theater.component.tube.panel.choose.TubeEpisodeChooseParam;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeSelectionChoosePageList
        extends DataPageList<CtAdTemplate, CtAdResultData> {

    /**
     * Number of 30-episode pages for the tube, fixed at construction and used as the upper bound
     * for both cursors' paging checks.
     */
    private final int totolPcursor;
    private final TubeEpisodeChooseParam mParam;
    private final SlideLocalScene mSlideScene;
    private final String mTubeId;
    /**
     * Page reported by the first item of the newest non-empty response; compared with totolPcursor
     * to decide whether more pages remain.
     */
    private int mPcursor;
    /**
     * Page number sent in the next request and used as the cache key; it advances only after a
     * non-empty page, so an empty page is asked for again rather than skipped.
     */
    private int mRequestPcursor;
    /**
     * Whether the last successful page came back empty or null; such a page does not chain
     * another load.
     */
    private boolean mLastPageEmpty;

    public EpisodeSelectionChoosePageList(SlideLocalScene slideLocalScene, TubeEpisodeChooseParam param) {
        this.mSlideScene = slideLocalScene;
        this.mParam = param;
        this.mPcursor = 1;
        this.mRequestPcursor = 1;
        TubeInfo tubeInfo = CtAdTemplateHelper.getTubeInfo(mParam.mEnterTemplate);
        // Ceiling division by the page size of 30: 61 episodes give 60/30+1 = 3 pages, 30 give 1,
        // and 0 also gives 1 because -1/30 truncates to 0 in Java.
        this.totolPcursor = (tubeInfo.totalEpisodeCount - 1) / 30 + 1;
        this.mTubeId = tubeInfo.tubeId;
    }

    /**
     * When z is true, appends one synthetic template per exciting clip of the entry template. Each
     * shares the entry's TubeInfo and takes its page from the number returned by
     * getExcitingEpisodeNumber, using the same 30-per-page ceiling: a returned number of 31 lands
     * on page 2.
     */
    private void addExcitingAdTemplate(List<CtAdTemplate> list, boolean z) {
        if (!z) {
            return;
        }
        CtAdTemplate ctAdTemplate = this.mParam.mEnterTemplate;
        if (ctAdTemplate == null) {
            return;
        }
        List<TubeExcitingClipsModel> clipsList = ctAdTemplate.tubeInfo.excitingClipsList;
        if (clipsList.isEmpty()) {
            return;
        }
        for (TubeExcitingClipsModel tubeExcitingClipsModel : clipsList) {
            CtAdTemplate excitingTemplate = new CtAdTemplate();
            TubeInfo tubeInfo = ctAdTemplate.tubeInfo;
            excitingTemplate.tubeInfo = tubeInfo;
            TubeEpisode tubeEpisode = excitingTemplate.photoInfo.tubeEpisode;
            int episodeNumber = tubeExcitingClipsModel.episodeNumber;
            tubeEpisode.episodeNumber = episodeNumber;
            tubeEpisode.pcursor = (TubeInfoHelper.getExcitingEpisodeNumber(episodeNumber, tubeInfo) - 1) / 30 + 1;
            list.add(excitingTemplate);
        }
    }

    @Override
    public void afterLoadCompleted(List<CtAdTemplate> list) {
        // Chains the next load after each completed one, so the whole tube fills in without
        // scrolling. An empty page, or reaching the last page, stops the chain.
        if (!this.mLastPageEmpty && this.mPcursor < this.totolPcursor) {
            load();
        }
    }

    public int getCurPcursor() {
        return this.mPcursor;
    }

    @Override
    public CtAdResultData getCacheData(boolean b) {
        // Reads the page stored under the same tube id and cursor, so pages already fetched here
        // or by the item click presenter are reused.
        return TubeDataCacheManager.getInstance().getCacheData(mTubeId, mRequestPcursor);
    }

    @Override
    public List<CtAdTemplate> getCurrentPageItemsFromResponse(CtAdResultData resultData, boolean z) {
        List<CtAdTemplate> arrayList = new ArrayList<>();
        // Exciting items go first and only on the first page. The loop below filters out ads and
        // exciting episodes from the response, so each clip appears once.
        addExcitingAdTemplate(arrayList, isFirstPage());
        for (CtAdTemplate ctAdTemplate : resultData.getCtAdTemplateList()) {
            if (!CtAdTemplateHelper.isAd(ctAdTemplate)
                    && !TubeInfoHelper.isExcitingEpisode(CtAdTemplateHelper.getPhotoInfoEpisodeNumber(ctAdTemplate), ctAdTemplate.tubeInfo)) {
                arrayList.add(ctAdTemplate);
            }
        }
        return arrayList;
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        // On error, more pages remain while the last known page is below the total, so an error
        // does not end paging early.
        return this.mPcursor < this.totolPcursor;
    }

    @Override
    public boolean getHasMoreFromSuccess(CtAdResultData resultData) {
        List<CtAdTemplate> ctAdTemplateList = resultData.getCtAdTemplateList();
        boolean hasMore = true;
        // A null or empty list leaves both cursors unchanged and stops afterLoadCompleted from
        // chaining another load.
        this.mLastPageEmpty = ctAdTemplateList == null || ctAdTemplateList.isEmpty();

        if (ctAdTemplateList != null && !ctAdTemplateList.isEmpty()) {
            CtAdTemplate firstAdTemplate = ctAdTemplateList.get(0);
            // Example with 3 pages: a response whose first item reports page 1 sets mPcursor to 1
            // and the next request to 2, so hasMore stays true; once a page 3 item arrives, 3 >= 3
            // ends paging.
            this.mPcursor = CtPhotoInfoHelper.getTubeEpisode(CtAdTemplateHelper.getPhotoInfo(firstAdTemplate)).pcursor;
            mRequestPcursor++;
        }

        if (this.mPcursor >= this.totolPcursor) {
            hasMore = false;
        }
        return hasMore;
    }

    @Override
    public Networking<IRequest, CtAdResultData>
    onCreateRequest() {
        return new Networking<IRequest, CtAdResultData>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                TubeParam data = TubeParam.obtain()
                        .setFeedJumpSource(FeedJumpSource.FEED_PAGE.value)
                        .setJumpSource(mParam.mSlideLocalScene.jumpSource)
                        .setTubeId(mTubeId)
                        .setPcount(30)
                        .setPcursor(mRequestPcursor);
                return new TubeFeedRequest(data);
            }

            @NonNull
            @Override
            public CtAdResultData parseData(String str) throws JSONException {
                JSONObject jSONObject = new JSONObject(str);
                CtAdResultData ctAdResultData = new CtAdResultData(mSlideScene);
                ctAdResultData.parseJson(jSONObject);
                // Stores every parsed page under the current mRequestPcursor, the key that
                // getCacheData and the item click presenter look up.
                TubeDataCacheManager.getInstance()
                        .addCacheData(mTubeId, mRequestPcursor, ctAdResultData);
                return ctAdResultData;
            }
        };
    }

    @Override
    public boolean isUsingCache() {
        return true;
    }
}
