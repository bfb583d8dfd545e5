package com.kwai.theater.component.search.result.item.presenter;

import android.view.View;

import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.result.item.mvp.SearchResultItemBasePresenter;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A tapped result opens the drama's episode page (the slide detail component), with the click
 * source of the page (tag landing or search, one or two a row) and the next dramas of the list to
 * load on; the tap is logged as the drama's play.
 */
public class SearchResultItemClickPresenter extends SearchResultItemBasePresenter {
    private static final int LOAD_MORE_COUNT = 5;
    private View mItemRoot;

    @Override
    public void onCreate() {
        super.onCreate();
        mItemRoot = findViewById(SearchIds.ITEM_ROOT);
    }

    @Override
    public void onBind() {
        super.onBind();
        mItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                TubeInfo tube = DetailInfoHelper.getTubeInfo(mAdTemplate);
                openDetail(tube);
                logClick(tube);
            }
        });
    }

    private void openDetail(TubeInfo tube) {
        SlideDetailComponent slideDetailComponent = ComponentsManager.get(SlideDetailComponent.class);
        if (slideDetailComponent == null) {
            return;
        }
        boolean single = mHomeCallerContext.mIsSingleStyle;
        ClickSource clickSource = mPageParam.needOpenSearchTagResult
                ? (single ? ClickSource.SEARCH_CLASSIFICATION_SINGLE : ClickSource.SEARCH_CLASSIFICATION_DOUBLE)
                : (single ? ClickSource.SEARCH_RESULT_SINGLE : ClickSource.SEARCH_RESULT_DOUBLE);
        slideDetailComponent.openTubeSlidePage(getActivity(), SlideHomeParam.obtain()
                .setClickSource(clickSource)
                .setLoadMorePositionLimit(tube)
                .setFirstShowEpisodeNum(tube.watchEpisodeNum)
                .setTubeId(tube.tubeId)
                .setLoadMoreTubeList(buildLoadMoreTubeList(tube)));
    }

    /** The tapped drama and up to four that follow it in the list, each once. */
    private List<LoadMoreTubeInfo> buildLoadMoreTubeList(TubeInfo tube) {
        List<LoadMoreTubeInfo> list = new ArrayList<>();
        list.add(new LoadMoreTubeInfo(tube.tubeId, tube.totalEpisodeCount));
        List<DetailInfo> items = mHomeCallerContext.mRecyclerAdapter == null
                ? null : mHomeCallerContext.mRecyclerAdapter.getList();
        for (int i = mPosition + 1; items != null && i < items.size() && list.size() < LOAD_MORE_COUNT; i++) {
            TubeInfo next = DetailInfoHelper.getTubeInfo(items.get(i));
            LoadMoreTubeInfo info = new LoadMoreTubeInfo(next.tubeId, next.totalEpisodeCount);
            if (!list.contains(info)) {
                list.add(info);
            }
        }
        return list;
    }

    private void logClick(TubeInfo tube) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mAdTemplate)
                .setPageName(mPageParam.needOpenSearchTagResult ? "TUBE_CLASS_LANDING_PAGE" : "TUBE_SEARCH_RESULT")
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setKeyword(mPageParam.mSearchWord)
                        .setTubeId(tube.tubeId)
                        .setIndex(mPosition + 1)
                        .build()));
    }
}
