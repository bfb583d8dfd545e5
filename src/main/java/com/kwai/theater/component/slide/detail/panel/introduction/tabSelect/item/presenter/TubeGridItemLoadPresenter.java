/*
 * For the selected page tab, loads that page of 30 episodes so the episode cells can show their
 * details. onBind resets request and calls loadEpisodes only for a selected tab; loadEpisodes
 * skips pages DetailRequestManager already caches and starts at most one request per bind. All
 * result handling happens inside parseData: it caches the page, copies each loaded detail into the
 * matching episode cell that lacks one, and posts an adapter refresh to the UI thread.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.slide.detail.detail.request.DetailPageRequest;
import com.kwai.theater.component.slide.detail.detail.request.DetailRequestManager;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.EpisodeSelectInfo;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.TubeGridItem;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.TubeGridItemModel;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkRequest;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.ThreadUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item 加载 Presenter 层
 */
public class TubeGridItemLoadPresenter extends TubeGridItem {

    /**
     * Reset on bind; non-null after the first load of this bind.
     */
    public NetworkRequest2<NetworkRequest, DetailResultData> request;

    public DetailPagePanelParam panelParam;

    @Override
    public void onBind() {
        super.onBind();
        request = null;
        this.panelParam = ((TubeGridItemModel) this.holder).panelParam;
        TubeTab item = ((TubeGridItemModel) this.holder).item;
        // Unselected tabs load nothing.
        if (item.isSelected()) {
            loadEpisodes(item.getPageNumber());
        }
    }

    public final NetworkRequest2<NetworkRequest, DetailResultData> createRequest(final int pageNumber) {
        return new NetworkRequest2<NetworkRequest, DetailResultData>() {
            @NonNull
            @Override
            public NetworkRequest buildRequest() {
                // Same parameters as the cell tap request, except that the tube id comes from the
                // holder's detailInfo.
                TubeParam tubeParam = TubeParam.newInstance()
                        .setFeedJumpSource(panelParam.mIsFullPage ? FeedJumpSource.PANEL_DETAIL_EPISODE_SELECT_SELF.value :
                                FeedJumpSource.FEED_PAGE.value
                        )
                        .setJumpSource(panelParam.mIsFullPage ? FeedJumpSource.PANEL_DETAIL_EPISODE_SELECT_SELF.value
                                : ((TubeGridItemModel) holder).localScene.jumpSource)
                        .setTubeId(((TubeGridItemModel) holder).detailInfo.tubeInfo.tubeId)
                        .setCount(30)
                        .setPage(pageNumber);
                return new DetailPageRequest(
                        tubeParam
                );
            }

            @NonNull
            @Override
            public DetailResultData parseData(String response) throws JSONException {
                JSONObject json = new JSONObject(response);
                DetailResultData responseData = new DetailResultData(((TubeGridItemModel) holder).localScene);
                responseData.parseJson(json);
                // Cached during parsing, before any callback, whether or not its list is empty.
                DetailRequestManager.getInstance().putCache(
                        ((TubeGridItemModel) holder).detailInfo.tubeInfo.tubeId,
                        pageNumber, responseData
                );
                // fill the loaded details into the episodes that have none yet
                List<DetailInfo> tpis = responseData.getCtAdTemplateList();
                List<EpisodeSelectInfo> episodeList = ((TubeGridItemModel) holder).episodes;
                // Matches by episode number, and a cell that already has a detail keeps it; for
                // example a detail for episode 5 fills the episode-5 cell only if it had none, and
                // if two details share a number the first one wins.
                for (DetailInfo tpi : tpis) {
                    for (EpisodeSelectInfo item : episodeList) {
                        if (item.getDetailInfo() == null &&
                                item.getEpisodeNumber() == tpi.photoInfo.tubeEpisode.episodeNumber) {
                            item.setDetailInfo(tpi);
                        }
                    }
                }
                // The adapter refresh is posted to the UI thread because RecyclerView adapters
                // must be notified there.
                ThreadUtils.runOnUiThread(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        ((TubeGridItemModel) holder).episodeItem.notifyDataSetChanged();
                    }
                });
                return responseData;
            }
        };
    }

    public final void loadEpisodes(final int pageNumber) {
        // A page that is already cached, whether it was loaded here or by a cell tap, is not
        // fetched again.
        if (DetailRequestManager.getInstance().getCache(((TubeGridItemModel) holder).detailInfo.tubeInfo.tubeId, pageNumber) != null) {
            return;
        }
        // request is cleared only on bind, so each bind loads at most one page.
        if (request != null) {
            return;
        }
        request = createRequest(pageNumber);
        // The callback only forwards onStartRequest; all success work already happened in
        // parseData.
        request.execute(new NetworkCallback<NetworkRequest, DetailResultData>() {
            @Override
            public void onStartRequest(@NonNull NetworkRequest request) {
                super.onStartRequest(request);
            }
        });
    }

}
