/*
 * Prefetches the list of tube ids to play after the current drama and stores it in the shared
 * slide scene's tubeIdsForNextTube. A fetch starts when the view pager selects a page or when a
 * TubePanelChooseEvent picks an item. Each fetch is skipped in teenage mode, when the tube id
 * equals the last one fetched successfully, or when the playedRecoDetailsExp config is off. onBind
 * adds the page listener and the EventBus registration, and onUnbind removes both, so the two
 * calls must stay paired.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.component.slide.detail.home.request.NextTubeIdsRequest;
import com.kwai.theater.component.slide.detail.home.request.NextTubeIdsResultData;
import com.kwai.theater.component.slide.detail.panel.event.TubePanelChooseEvent;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.CollectionUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 预拉取下一个剧集的tube ids
 */
public final class EpisodeNextTubePresenter extends HomeBasePresenter {

    /**
     * Tube id of the last request that succeeded; fetchTubeIdsForNextTube compares against it so
     * it does not request the same tube twice in a row.
     */
    @NotNull
    private String mLastTubeId;

    @NotNull
    private ViewPager.SimpleOnPageChangeListener mPageChangeListener;

    public EpisodeNextTubePresenter() {
        if (PatchProxy.applyVoid(this, EpisodeNextTubePresenter.class, "1")) {
            return;
        }
        mLastTubeId = "";
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.applyVoidInt(getClass(), "1", this, position)) {
                    return;
                }

                // The pager position goes through getRealPosition before it indexes the data list;
                // an index out of range gives null, and no fetch is made.
                DetailInfo prefetchModel = buildPrefetchModel(mCallerContext.mViewPager.getRealPosition(position));
                if (prefetchModel != null) {
                    fetchTubeIdsForNextTube(prefetchModel);
                }
            }
        };
    }

    /**
     * Returns the DetailInfo at index i of the pager's data, or null when the list is null or i is
     * outside 0..size-1; for example, i = 5 with 5 items returns null.
     */
    private final DetailInfo buildPrefetchModel(int i) {
        Object applyInt = PatchProxy.applyInt(EpisodeNextTubePresenter.class, "6", this, i);
        if (applyInt != PatchProxyResult.class) {
            return (DetailInfo) applyInt;
        }
        List<DetailInfo> data = mCallerContext.mViewPager.getData();
        if (data != null && i >= 0 && i < data.size()) {
            return data.get(i);
        }
        return null;
    }

    private final void fetchTubeIdsForNextTube(DetailInfo detailInfo) {
        if (PatchProxy.applyVoidOneRefs(detailInfo, this, EpisodeNextTubePresenter.class, "5")) {
            return;
        }

        // 青少年模式的时候，不拉取tubeIds
        if (KvUtils.isOpenTeenageMode()) {
            return;
        }
        // A null detailInfo, which can come from the panel event, falls back to the tube id in the
        // episode params.
        final String currentTubeId = detailInfo != null ? DetailInfoHelper.getTubeId(detailInfo) : mCallerContext.mEpisodeParam.mTubeId;
        if (TextUtils.equals(currentTubeId, mLastTubeId)) {
            return;
        }
        if (!SdkConfigManager.getBooleanConfig(ConfigList.playedRecoDetailsExp)) {
            return;
        }
        // Each fetch builds a new NextTubeIdsNetworking for currentTubeId, and the listener below
        // is the only code here that writes the shared list.
        new NextTubeIdsNetworking(currentTubeId).request(new RequestListenerAdapter<NextTubeIdsRequest, NextTubeIdsResultData>() {
            @Override
            public void onStartRequest(@NotNull NextTubeIdsRequest request) {
                if (PatchProxy.applyVoidOneRefs(request, this, getClass(), "1")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(request, "request");
                super.onStartRequest(request);
                // The shared list is emptied as soon as a request starts, so ids from the previous
                // tube are not used while the request is pending, or after it if it fails.
                mCallerContext.mSlideScene.tubeIdsForNextTube.clear();
            }

            @Override
            public void onSuccess(@NotNull NextTubeIdsRequest request, @NotNull NextTubeIdsResultData response) {
                if (PatchProxy.applyVoidTwoRefs(request, response, this, getClass(), "2")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(request, "request");
                Intrinsics.checkNotNullParameter(response, "response");
                // An empty result leaves the list empty, since it was cleared at start, while
                // mLastTubeId is still updated below, so the same tube is not requested again.
                if (!CollectionUtils.isEmpty(response.getTubeIdList())) {
                    mCallerContext.mSlideScene.tubeIdsForNextTube.clear();
                    mCallerContext.mSlideScene.tubeIdsForNextTube.addAll(response.getTubeIdList());
                }
                // Set only on success, so after a failed request the same tube can be fetched
                // again on the next selection.
                mLastTubeId = currentTubeId;
            }
        });
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, EpisodeNextTubePresenter.class, "2")) {
            return;
        }
        super.onBind();
        mCallerContext.mViewPager.addOnPageChangeListener(mPageChangeListener);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onTubePanelChooseEvent(@NotNull TubePanelChooseEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, EpisodeNextTubePresenter.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(event, "event");
        // An event that only closes the panel carries no choice, so nothing is fetched.
        if (event.getOnlyClose()) {
            return;
        }
        fetchTubeIdsForNextTube(event.getChooseDetailInfo());
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, EpisodeNextTubePresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // Removed here to match the add in onBind, so a stale presenter no longer reacts to page
        // changes.
        mCallerContext.mViewPager.removeOnPageChangeListener(mPageChangeListener);
        EventBus.getDefault().unregister(this);
    }

}
