/*
 * Loads a drama's full episode list for the selection grid, 30 episodes per request, one page
 * after another from a shared cache or the network. The tube id and total page count come from the
 * entry template at construction. createRequest sends mRequestPcursor, and parseData stores each
 * response under the tube id and that cursor, which is the same key getCacheData reads. After each
 * success getHasMoreFromSuccess records the loaded page and advances the request cursor, and
 * afterLoadCompleted calls load() again until the last page, so one load starts a chain. The first
 * page is prefixed with one entry per exciting clip, while exciting episodes in server responses
 * are dropped.
 */
package com.kwai.theater.component.panel.gridselection.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.ct.pagelist.DataPageList;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdResultData;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.panel.gridselection.SelectionParam;
import com.kwai.theater.component.slide.detail.request.TubeDataCacheManager;
import com.kwai.theater.component.slide.detail.request.TubeFeedRequest;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeSelectionChoosePageList extends DataPageList<CtAdTemplate, CtAdResultData> {
    /**
     * 1-based number of the last page loaded; compared with totolPcursor to decide whether more
     * pages remain.
     */
    private int mPcursor;
    private final SelectionParam mParam;
    /**
     * 1-based page number sent in the next request and used as the cache key.
     */
    private int mRequestPcursor;
    private final SlideLocalScene mSlideScene;
    private final String mTubeId;
    private final int totolPcursor;

    public EpisodeSelectionChoosePageList(SlideLocalScene slideLocalScene, SelectionParam selectionParam) {
        this.mSlideScene = slideLocalScene;
        this.mParam = selectionParam;
        this.mPcursor = 1;
        this.mRequestPcursor = 1;
        TubeInfo tubeInfo = CtAdTemplateHelper.getTubeInfo(selectionParam.mEnterTemplate);
        // Ceiling of episodes / 30: 61 episodes gives 60 / 30 + 1 = 3 pages, 60 gives 59 / 30 + 1
        // = 2, and 0 gives -1 / 30 + 1 = 1, since Java division truncates toward zero.
        this.totolPcursor = ((tubeInfo.totalEpisodeCount - 1) / 30) + 1;
        this.mTubeId = tubeInfo.tubeId;
    }

    /**
     * Builds one template per exciting clip from the entry template, sharing its tube info, and
     * sets the page that clip's mapped episode number falls on; a mapped number of 31 gives (31 -
     * 1) / 30 + 1 = page 2.
     */
    private void addExcitingAdTemplate(List<CtAdTemplate> list, boolean z) {
        if (!z) {
            return;
        }
        CtAdTemplate ctAdTemplate = this.mParam.mEnterTemplate;
        // Adds nothing when there is no entry template or it lists no exciting clips.
        if (ctAdTemplate == null || ctAdTemplate.tubeInfo.excitingClipsList.isEmpty()) {
            return;
        }
        Iterator<TubeExcitingClipsModel> it = ctAdTemplate.tubeInfo.excitingClipsList.iterator();
        while (it.hasNext()) {
            CtAdTemplate ctAdTemplate2 = new CtAdTemplate();
            ctAdTemplate2.tubeInfo = ctAdTemplate.tubeInfo;
            TubeEpisode tubeEpisode = ctAdTemplate2.photoInfo.tubeEpisode;
            tubeEpisode.episodeNumber = it.next().episodeNumber;
            tubeEpisode.pcursor = ((TubeInfoHelper.getExcitingEpisodeNumber(tubeEpisode.episodeNumber, ctAdTemplate.tubeInfo) - 1) / 30) + 1;
            list.add(ctAdTemplate2);
        }
    }

    @Override
    public void afterLoadCompleted(List<CtAdTemplate> list) {
        // Each completed page triggers the next load, so all pages are fetched without scrolling
        // until mPcursor reaches the total.
        if (this.mPcursor < this.totolPcursor) {
            load();
        }
    }

    public int getCurPcursor() {
        return this.mPcursor;
    }

    @Override
    public boolean getHasMoreFromError(int i) {
        // After a failure, paging still counts as having more while loaded pages are below the
        // total.
        return this.mPcursor < this.totolPcursor;
    }

    @Override
    public Networking<IRequest, CtAdResultData> onCreateRequest() {
        return new Networking<IRequest, CtAdResultData>() {
            @Override
            @NonNull
            public IRequest createRequest() {
                return new TubeFeedRequest(TubeParam.obtain().setFeedJumpSource(FeedJumpSource.FEED_PAGE.value).setJumpSource(EpisodeSelectionChoosePageList.this.mParam.mSlideLocalScene.jumpSource).setTubeId(EpisodeSelectionChoosePageList.this.mTubeId).setPcount(30).setPcursor(EpisodeSelectionChoosePageList.this.mRequestPcursor));
            }

            @Override
            @NonNull
            public CtAdResultData parseData(String str) throws JSONException {
                JSONObject jSONObject = new JSONObject(str);
                CtAdResultData ctAdResultData = new CtAdResultData(EpisodeSelectionChoosePageList.this.mSlideScene);
                ctAdResultData.parseJson(jSONObject);
                // Every parsed page is cached under the tube id and the cursor that was requested.
                TubeDataCacheManager.getInstance().addCacheData(EpisodeSelectionChoosePageList.this.mTubeId, EpisodeSelectionChoosePageList.this.mRequestPcursor, ctAdResultData);
                return ctAdResultData;
            }
        };
    }

    @Override
    public CtAdResultData getCacheData(boolean z) {
        // The flag is ignored; the lookup uses only the tube id and the page about to be
        // requested.
        return TubeDataCacheManager.getInstance().getCacheData(this.mTubeId, this.mRequestPcursor);
    }

    @Override
    public boolean isUsingCache() {
        return true;
    }

    @Override
    public List<CtAdTemplate> getCurrentPageItemsFromResponse(CtAdResultData ctAdResultData, boolean z) {
        List<CtAdTemplate> arrayList = new ArrayList<>();
        // Exciting-clip entries are inserted only at the head of the first page.
        addExcitingAdTemplate(arrayList, isFirstPage());
        for (CtAdTemplate ctAdTemplate : ctAdResultData.getCtAdTemplateList()) {
            // Ads and episodes marked exciting are skipped; on the first page exciting episodes
            // are represented by the entries added above.
            if (!CtAdTemplateHelper.isAd(ctAdTemplate) && !TubeInfoHelper.isExcitingEpisode(CtAdTemplateHelper.getPhotoInfoEpisodeNumber(ctAdTemplate), ctAdTemplate.tubeInfo)) {
                arrayList.add(ctAdTemplate);
            }
        }
        return arrayList;
    }

    @Override
    public boolean getHasMoreFromSuccess(CtAdResultData ctAdResultData) {
        List<CtAdTemplate> ctAdTemplateList = ctAdResultData.getCtAdTemplateList();
        if (!(ctAdTemplateList == null || ctAdTemplateList.isEmpty())) {
            // The loaded page is taken from the first item's episode pcursor, not from the request
            // counter. An empty page is taken as the requested page, so both cursors still advance.
            this.mPcursor = CtPhotoInfoHelper.getTubeEpisode(CtAdTemplateHelper.getPhotoInfo(ctAdTemplateList.get(0))).pcursor;
        } else {
            this.mPcursor = this.mRequestPcursor;
        }
        // The request cursor advances after every success. With 3 pages, responses on pages 1, 2
        // and 3 set mPcursor to 1, 2 and 3, and the third returns false.
        this.mRequestPcursor++;
        return this.mPcursor < this.totolPcursor;
    }
}
