/*
 * Prefetches the ids of the tubes that follow the one shown in the floating window, so they are
 * ready when playback moves on. A page-change listener on the caller context's view pager maps
 * each selected page to its data item and starts a network request for that item's tube. The
 * request runs only when teenage mode is off, the playedRecoDetailsExp config flag is on and the
 * tube differs from the last one fetched successfully. The result goes into the shared list
 * mCallerContext.mSlideScene.tubeIdsForNextTube, and the listener is attached in onBind and
 * detached in onUnbind.
 */
package com.kwai.theater.component.slide.detail.floatwindow.presenter;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.component.slide.detail.home.request.NextTubeIdsRequest;
import com.kwai.theater.component.slide.detail.home.request.NextTubeIdsResultData;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.CollectionUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class FloatingWindowNextTubePresenter extends HomeBasePresenter {
    @NotNull
    private ViewPager.SimpleOnPageChangeListener mPageChangeListener;

    /**
     * Tube id of the last successful fetch; it starts as "" so the first real id always differs,
     * and it changes only in onSuccess, so a failed request is retried on the next page selection
     * of the same tube.
     */
    @NotNull
    private String mLastTubeId;

    public FloatingWindowNextTubePresenter() {
        if (PatchProxy.applyVoid(this, FloatingWindowNextTubePresenter.class, "1")) {
            return;
        }
        this.mLastTubeId = "";
        this.mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.applyVoidInt(getClass(), "1", this, position)) {
                    return;
                }
                FloatingWindowNextTubePresenter floatingWindowNextTubePresenter = FloatingWindowNextTubePresenter.this;
                // The pager position goes through getRealPosition before indexing the data list;
                // when buildPrefetchModel returns null, no request is made.
                DetailInfo buildPrefetchModel = floatingWindowNextTubePresenter.buildPrefetchModel(floatingWindowNextTubePresenter.mCallerContext.mViewPager.getRealPosition(position));
                if (buildPrefetchModel != null) {
                    FloatingWindowNextTubePresenter.this.fetchTubeIdsForNextTube(buildPrefetchModel);
                }
            }
        };
    }

    private final DetailInfo buildPrefetchModel(int position) {
        Object result = PatchProxy.applyInt(FloatingWindowNextTubePresenter.class, "5", this, position);
        if (result != PatchProxyResult.class) {
            return (DetailInfo) result;
        }
        List<DetailInfo> data = this.mCallerContext.mViewPager.getData();
        // Positions outside 0..size-1, or a null data list, yield null instead of throwing.
        if (data != null && position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    private final void fetchTubeIdsForNextTube(final DetailInfo detailInfo) {
        final String tubeId;
        if (PatchProxy.applyVoidOneRefs(detailInfo, this, FloatingWindowNextTubePresenter.class, "4")) {
            return;
        }
        if (KvUtils.isOpenTeenageMode()) {
            return;
        }
        if (detailInfo != null) {
            tubeId = DetailInfoHelper.getTubeId(detailInfo);
        } else {
            // With no item given, the tube id the page was opened with is used instead.
            tubeId = this.mCallerContext.mEpisodeParam.mTubeId;
        }
        // Example: after a successful fetch for tube "A", selecting another page of "A" sends
        // nothing, while selecting a page of "B" sends a request.
        if (!TextUtils.equals(tubeId, this.mLastTubeId) && SdkConfigManager.getBooleanConfig(ConfigList.playedRecoDetailsExp)) {
            new Networking<NextTubeIdsRequest, NextTubeIdsResultData>() {
                @Override
                @NotNull
                public NextTubeIdsRequest createRequest() {
                    Object result = PatchProxy.apply(this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return (NextTubeIdsRequest) result;
                    }
                    return new NextTubeIdsRequest(tubeId);
                }

                @Override
                @NotNull
                public NextTubeIdsResultData parseData(@Nullable String responseString) throws JSONException {
                    Object result = PatchProxy.applyOneRefs(responseString, this, getClass(), "2");
                    if (result != PatchProxyResult.class) {
                        return (NextTubeIdsResultData) result;
                    }
                    NextTubeIdsResultData nextTubeIdsResultData = new NextTubeIdsResultData();
                    // A malformed response makes the JSONObject constructor throw JSONException,
                    // which parseData declares.
                    nextTubeIdsResultData.parseJson(new JSONObject(responseString));
                    return nextTubeIdsResultData;
                }
            }.request(new RequestListenerAdapter<NextTubeIdsRequest, NextTubeIdsResultData>() {
                @Override
                public void onStartRequest(@NotNull NextTubeIdsRequest request) {
                    if (PatchProxy.applyVoidOneRefs(request, this, getClass(), "1")) {
                        return;
                    }
                    super.onStartRequest(request);
                    // The shared list is emptied as soon as the request starts, so while it is in
                    // flight readers see no ids rather than those of the previous tube.
                    FloatingWindowNextTubePresenter.this.mCallerContext.mSlideScene.tubeIdsForNextTube.clear();
                }

                @Override
                public void onSuccess(@NotNull NextTubeIdsRequest request, @NotNull NextTubeIdsResultData response) {
                    if (PatchProxy.applyVoidTwoRefs(request, response, this, getClass(), "2")) {
                        return;
                    }
                    // An empty id list in the response leaves the shared list empty after the
                    // clear at request start, yet the tube still counts as fetched below, so it is
                    // not requested again.
                    if (!CollectionUtils.isEmpty(response.getTubeIdList())) {
                        FloatingWindowNextTubePresenter.this.mCallerContext.mSlideScene.tubeIdsForNextTube.clear();
                        List list = FloatingWindowNextTubePresenter.this.mCallerContext.mSlideScene.tubeIdsForNextTube;
                        List<String> tubeIdList = response.getTubeIdList();
                        list.addAll(tubeIdList);
                    }
                    FloatingWindowNextTubePresenter floatingWindowNextTubePresenter = FloatingWindowNextTubePresenter.this;
                    String currentTubeId = tubeId;
                    // tubeId is the value captured when the request was built, so a later page
                    // change cannot alter which tube is marked as fetched.
                    floatingWindowNextTubePresenter.mLastTubeId = currentTubeId;
                }
            });
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, FloatingWindowNextTubePresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Added in onBind and removed in onUnbind with the same listener instance, so no page
        // selection triggers a fetch once the presenter is unbound.
        this.mCallerContext.mViewPager.addOnPageChangeListener(this.mPageChangeListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, FloatingWindowNextTubePresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        this.mCallerContext.mViewPager.removeOnPageChangeListener(this.mPageChangeListener);
    }
}
