/*
 * Loads every page of a series' episodes for the selection grid at 30 episodes per request,
 * chaining requests until the last page. The constructor derives the page count from the entry
 * template's episode total. createRequest asks for mRequestPcursor, parseData stores each parsed
 * response in TubeDataCacheManager under the series id and that page, and getCacheData reads the
 * same key. getHasMoreFromSuccess advances the cursors, and afterLoadCompleted calls load() again
 * while pages remain. The first page starts with one synthesized entry per exciting clip, and feed
 * ads and exciting episodes in responses are dropped.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.request;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.detail.request.TubeDataCacheManager;
import com.kwai.theater.component.slide.detail.detail.request.TubeFeedRequest;
import com.kwai.theater.component.slide.detail.panel.gridselection.SelectionParam;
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

public class EpisodeSelectionChoosePageList extends DataPageList<DetailInfo, DetailResultData> {
    private SlideLocalScene mSlideScene;
    private SelectionParam mParam;
    private String mTubeId;

    /**
     * mPcursor is the last page counted as loaded, mRequestPcursor is the page the next request
     * asks for, and totolPcursor is the page count; pages are 1-based.
     */
    private int mPcursor;
    private int mRequestPcursor;
    private int totolPcursor;
    public EpisodeSelectionChoosePageList(SlideLocalScene slideLocalScene, SelectionParam selectionParam) {
        if (PatchProxy.applyVoidTwoRefs(slideLocalScene, selectionParam, this, EpisodeSelectionChoosePageList.class, "1")) {
            return;
        }
        this.mSlideScene = slideLocalScene;
        this.mParam = selectionParam;
        mPcursor = 1;
        mRequestPcursor = 1;
        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(this.mParam.mEnterTemplate);
        // Ceiling division by the page size of 30. A total of 61 gives 60 / 30 + 1 = 3 pages, 30
        // gives 1, and 0 also gives 1 because -1 / 30 truncates to 0.
        totolPcursor = (tubeInfo.totalEpisodeCount - 1) / 30 + 1;
        mTubeId = tubeInfo.tubeId;
    }

    private void addExcitingAdTemplate(List<DetailInfo> list, boolean isFirstPage) {
        if (PatchProxy.applyVoidObjectBoolean(EpisodeSelectionChoosePageList.class, "2", this, list, isFirstPage)) {
            return;
        }
        // Only the first page gets these entries, so they appear once, at the head of the list.
        // The method returns early when the entry template is null or has no clips.
        if (isFirstPage) {
            DetailInfo mainAdInfo = this.mParam.mEnterTemplate;
            if (mainAdInfo == null || mainAdInfo.tubeInfo.excitingClipsList.isEmpty()) {
                return;
            }
            for (TubeExcitingClipsModel episodeInfo : mainAdInfo.tubeInfo.excitingClipsList) {
                // Each entry shares the series TubeInfo and carries only the clip's episode number
                // and its page. An exciting episode number of 45 gives page 44 / 30 + 1 = 2.
                DetailInfo adTemplate = new DetailInfo();
                adTemplate.tubeInfo = mainAdInfo.tubeInfo;
                TubeEpisode episode = adTemplate.photoInfo.tubeEpisode;
                episode.episodeNumber = episodeInfo.episodeNumber;
                episode.pcursor = (TubeInfoHelper.getExcitingEpisodeNumber(episode.episodeNumber, mainAdInfo.tubeInfo) - 1) / 30 + 1;
                list.add(adTemplate);
            }
        }
    }

    @Override
    public void afterLoadCompleted(List<DetailInfo> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, EpisodeSelectionChoosePageList.class, "7")) {
            return;
        }
        // Runs after each page and starts the next while mPcursor is below the page count, so all
        // pages load one after another without user paging.
        if (this.mPcursor < this.totolPcursor) {
            load();
        }
    }

    public int getCurPcursor() {
        return this.mPcursor;
    }

    @Override
    public boolean getHasMoreFromError(int errorCode) {
        // After an error, more pages are reported only while mPcursor is below the page count.
        // mRequestPcursor is unchanged, so the next request asks for the same page.
        return this.mPcursor < this.totolPcursor;
    }

    @Override
    public Networking<IRequest, DetailResultData> onCreateRequest() {
        Object result = PatchProxy.apply(this, EpisodeSelectionChoosePageList.class, "3");
        if (result != PatchProxyResult.class) {
            return (Networking) result;
        }

        return new Networking<IRequest, DetailResultData>() {
            @androidx.annotation.NonNull
            @Override
            public IRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (IRequest) result;
                }

                // Asks for 30 items at mRequestPcursor. This page size matches the 30 used in the
                // page count and in the clip page calculation.
                TubeParam tubeParam = TubeParam.obtain().
                        setFeedJumpSource(FeedJumpSource.FEED_PAGE.value).
                        setJumpSource(mParam.mSlideLocalScene.jumpSource).
                        setTubeId(mTubeId).
                        setPcount(30).
                        setPcursor(mRequestPcursor);
                return new TubeFeedRequest(tubeParam, mParam.mEnterTemplate.playletExtParams);
            }

            @androidx.annotation.NonNull
            public DetailResultData parseData(String string) throws JSONException {
                Object result = PatchProxy.applyOneRefs(string, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (DetailResultData) result;
                }

                JSONObject jSONObject = new JSONObject(string);
                DetailResultData detailResultData = new DetailResultData(mSlideScene);
                detailResultData.parseJson(jSONObject);
                // The response is cached under mRequestPcursor, so that cursor must not change
                // between createRequest and parseData, or the data is filed under another page.
                TubeDataCacheManager.getInstance().addCacheData(mTubeId, mRequestPcursor, detailResultData);
                return detailResultData;
            }
        };
    }

    @Override
    public DetailResultData getCacheData(boolean firstRequest) {
        Object result = PatchProxy.applyBoolean(EpisodeSelectionChoosePageList.class, "5", this, firstRequest);
        if (result != PatchProxyResult.class) {
            return (DetailResultData) result;
        }
        // Looks up the page about to be requested, using the same key that parseData writes.
        return TubeDataCacheManager.getInstance().getCacheData(mTubeId, mRequestPcursor);
    }

    @Override
    public List<DetailInfo> getCurrentPageItemsFromResponse(DetailResultData detailResultData, boolean fromCache) {
        Object result = PatchProxy.applyObjectBoolean(EpisodeSelectionChoosePageList.class, "4", this, detailResultData, fromCache);
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        ArrayList arrayList = new ArrayList();
        // Exciting episodes in the response are skipped because the first page already holds
        // synthesized entries for them. Feed ads are skipped so only episodes reach the grid.
        addExcitingAdTemplate(arrayList, isFirstPage());
        for (DetailInfo detailInfo : detailResultData.getCtAdTemplateList()) {
            if (!DetailInfoHelper.isFeedAd(detailInfo) && !TubeInfoHelper.isExcitingEpisode(DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo), detailInfo.tubeInfo)) {
                arrayList.add(detailInfo);
            }
        }
        return arrayList;
    }

    @Override
    public boolean getHasMoreFromSuccess(DetailResultData detailResultData) {
        Object result = PatchProxy.applyOneRefs(detailResultData, this, EpisodeSelectionChoosePageList.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        List<DetailInfo> ctAdTemplateList = detailResultData.getCtAdTemplateList();
        // A null or empty list ends paging by setting mPcursor to the page count.
        if (ctAdTemplateList == null || ctAdTemplateList.isEmpty()) {
            mPcursor = totolPcursor;
        } else {
            TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(ctAdTemplateList.get(0)));
            int depcursor = tubeEpisode.pcursor;
            // The first episode's own page is used only when it lies from the requested page up to
            // the page count; otherwise the requested page is used. With 3 pages, request 1 and a
            // first item on page 1 give mPcursor 1, next request 2, and more remain. A pcursor of
            // 5 would fall back to 1.
            if (depcursor > 0 && depcursor <= totolPcursor && depcursor >= mRequestPcursor) {
                mPcursor = depcursor;
            } else {
                mPcursor = mRequestPcursor;
            }
            mRequestPcursor = mPcursor + 1;
        }
        return mPcursor < totolPcursor;
    }

    @Override
    public boolean isUsingCache() {
        // Returns true for every call, so this list always reports that it uses the cache.
        return true;
    }

}
