/*
 * Hosts the watch-history page as a lazily loaded paged list. PageFragment gets from it a
 * HistoryTubeDetailPageList for data, a TubeHistoryPresenter as the shared caller context, a
 * three-column grid adapter and four page-level presenters. The TubeHistoryDetailParam arrives in
 * the argument bundle, and checkArguments must store it before createCallerContext and
 * getPageParams read it. Between onMainStart and onDestroyView, a HomeStateNotifier listener
 * restyles the list when the home state changes.
 */
package com.kwai.theater.component.mine.subTab.history.tube;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.fragment.PageFragment;
import com.kwai.theater.component.base.history.request.HistoryTubeDetailPageList;
import com.kwai.theater.component.base.history.request.HistoryTubeDetailResultData;
import com.kwai.theater.component.base.home.HomeStateNotifier;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.GridSpaceItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.component.mine.subTab.history.tube.mvp.TubeHistoryPresenter;
import com.kwai.theater.component.mine.subTab.history.tube.presenter.TubeHistoryBackgroundPresenter;
import com.kwai.theater.component.mine.subTab.history.tube.presenter.TubeHistoryEmptyPresenter;
import com.kwai.theater.component.mine.subTab.history.tube.presenter.TubeHistoryHeaderPresenter;
import com.kwai.theater.component.mine.subTab.history.tube.presenter.TubeHistoryLoadPresenter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

import java.io.Serializable;

public class TubeHistoryFragment extends PageFragment<HistoryTubeDetailResultData, TubeInfo, TubeHistoryPresenter> {

    /**
     * This is null until checkArguments succeeds. createCallerContext copies it into the
     * presenter, and getPageParams dereferences it.
     */
    public TubeHistoryDetailParam param;

    /**
     * When enterState is true, the list drops its background and top padding (0 dp). When it is
     * false, the list gets the history background and 12 dp of top padding. Bottom padding stays 7
     * dp either way, and the list jumps back to position 0 after each change. Nothing happens
     * while recyclerView is null.
     */
    public final HomeStateNotifier.StateListener visibleListener = new HomeStateNotifier.StateListener() {
        @Override
        public void onStateChanged(boolean enterState) {
            if (recyclerView != null) {
                recyclerView.setBackground(enterState ? null : ContextCompat.getDrawable(recyclerView.getContext(), MineDrawables.historyBackground));

                recyclerView.setPadding(
                        0,
                        ViewUtils2.dp2px(recyclerView.getContext(), enterState ? 0.0F : 12.0F),
                        0,
                        ViewUtils2.dp2px(recyclerView.getContext(), 7.0F));

                recyclerView.scrollToPosition(0);
            }
        }

    };

    public static TubeHistoryFragment newInstance(TubeHistoryDetailParam param) {
        Bundle bundle = new Bundle();
        // The key must match the one checkArguments reads back. Passing it through putSerializable
        // requires the parameter to be Serializable.
        bundle.putSerializable("KEY_HISTORY_DETAIL_PARAM", param);
        TubeHistoryFragment fragment = new TubeHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public RecyclerAdapter<TubeInfo, ?> createAdapter() {
        // callerContext is the field that createCallerContext assigns. Every row's holder ends up
        // sharing this one presenter.
        return new TubeHistoryAdapter(this, recyclerView, callerContext);
    }

    @Override
    public PageList<HistoryTubeDetailResultData, TubeInfo> createPageList() {
        return new HistoryTubeDetailPageList();
    }

    @Override
    public TubeHistoryPresenter createCallerContext() {
        // The method stores the presenter in the field as well as returning it, because
        // createAdapter reads callerContext directly.
        callerContext = new TubeHistoryPresenter();
        callerContext.detailParam = param;
        return callerContext;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(HistoryTubeDetailResultData data) {
        int v = ViewUtils2.dp2px(mContext, 8.0F);
        int h = ViewUtils2.dp2px(mContext, 12.0F);
        // The span count of 3 must equal the GridLayoutManager column count in
        // createLayoutManager, or the spacing is computed for the wrong number of columns.
        return new GridSpaceItemDecoration(3, v, h, ViewUtils2.dp2px(mContext, 12.0F));
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createLayoutManager(HistoryTubeDetailResultData data) {
        return new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
    }

    @Override
    public int getLayoutResId() {
        // Large screens get the large page layout, as TubeHistoryAdapter gives them the large item
        // layout.
        if (ThemeUtils.isLargeScreen()) {
            return MineLayoutIds.tubeHistoryPageLarge;
        } else {
            return MineLayoutIds.tubeHistoryPage;
        }
    }

    @Override
    public String getPageParams() {
        // The page's enterSource is sent through setVersion.
        return ConanRequestParams.create().setVersion(param.enterSource).toJsonString();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the addListener in onMainStart, so the singleton notifier stops calling
        // visibleListener once the view is gone.
        HomeStateNotifier.getInstance().removeListener(visibleListener);
    }

    @Override
    public void onMainStart() {
        super.onMainStart();
        // Registration happens on each main start. Removal only happens in onDestroyView.
        HomeStateNotifier.getInstance().addListener(visibleListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void addPresenters(@NonNull Presenter presenter) {
        // These page presenters are attached to the composite that PageFragment passes in.
        presenter.addPresenter(new TubeHistoryHeaderPresenter());
        presenter.addPresenter(new TubeHistoryEmptyPresenter());
        presenter.addPresenter(new TubeHistoryLoadPresenter());
        presenter.addPresenter(new TubeHistoryBackgroundPresenter());
    }

    @Override
    public int getRecyclerViewId() {
        return MineIds.historyRecyclerId;
    }

    @Override
    public boolean checkArguments() {
        Bundle bundle = getArguments();
        // Returning false on a missing bundle or a wrong payload type leaves param unset. Only the
        // true path assigns it.
        if (bundle == null) {
            return false;
        }

        Serializable serializable = bundle.getSerializable("KEY_HISTORY_DETAIL_PARAM");
        if (serializable instanceof TubeHistoryDetailParam) {
            param = (TubeHistoryDetailParam) serializable;
            return true;
        }
        return false;
    }

    @Override
    public boolean enableLazy() {
        return true;
    }

    @Override
    public String getPage2() {
        return "TUBE_HISTORY";
    }
}
