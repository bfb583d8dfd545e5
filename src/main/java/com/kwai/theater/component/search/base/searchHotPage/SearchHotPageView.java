/*
 * Shows hot-search board items in a horizontally scrolling list, with an error view that takes the
 * list's place when loading fails. The constructor inflates the layout, and bindView attaches a
 * horizontal LinearLayoutManager and a SearchHotPageAdapter. updateContentView acts on the status.
 * NORMAL and PLACE_HOLDER show the list and, when given items, number them and replace the adapter
 * data and spacing via applyConfig. ERROR and EMPTY hide the list and show a retry tip whose
 * button runs onErrorRetryClick. That method calls the listener set through withClickListener only
 * when the network is connected. An update that reaches the end of the method, other than a
 * placeholder, reports board exposure once after the next layout.
 */
package com.kwai.theater.component.search.base.searchHotPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.searchHotPage.model.HotPageViewStatus;
import com.kwai.theater.component.search.base.searchHotPage.model.IHotPageView;
import com.kwai.theater.component.search.base.searchHotPage.model.IHotPageViewListener;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.component.search.base.searchHotPage.widget.SearchHotPageAdapter;
import com.kwai.theater.component.search.widget.SearchMonitor;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.utility.CollectionUtils;

import java.util.List;

public class SearchHotPageView extends FrameLayout implements IHotPageView {
    private RecyclerView mRecyclerView;
    private SearchHotPageAdapter mAdapter;
    private KSPageLoadingView mPageLoadingView;
    /**
     * Stays null until withClickListener is called; while it is null, a retry tap with the network
     * connected does nothing.
     */
    private IHotPageViewListener mRefreshClick;

    public SearchHotPageView(@NonNull Context context) {
        this(context, null);
    }

    public SearchHotPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHotPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SearchHotPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_hot_page_view, this, true);
        bindView();
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private void bindView() {
        mRecyclerView = findViewById(R.id.rv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new SearchHotPageAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mPageLoadingView = findViewById(R.id.pv_content);
    }

    @Override
    @NonNull
    public IHotPageView withClickListener(IHotPageViewListener pageViewListener) {
        // Returns this so the call can be chained onto construction.
        mRefreshClick = pageViewListener;
        return this;
    }

    @Override
    public void updateContentView(List<SearchHotPageItem> hotPageItemList, HotPageViewStatus hotPageViewStatus) {
        switch (hotPageViewStatus) {
            case NORMAL:
            case PLACE_HOLDER: {
                mRecyclerView.setVisibility(View.VISIBLE);
                mPageLoadingView.setVisibility(View.GONE);

                // An empty list returns early: the list stays visible with its previous contents
                // and no exposure is reported.
                if (CollectionUtils.isEmpty(hotPageItemList)) {
                    return;
                }
                applyConfig(hotPageItemList);
                break;
            }
            case ERROR:
            case EMPTY: {
                     // These states return here, so no exposure report is scheduled for them.
                     mRecyclerView.setVisibility(View.GONE);
                     mPageLoadingView.setVisibility(View.VISIBLE);
                     mPageLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain()
                            .setBtnClickListener(v -> onErrorRetryClick(v)));
                     return;
                }
            // Other statuses change no visibility and go straight to the exposure report.
            default:
        }

        //布局完成后上报搜索首页榜单曝光
        if (hotPageViewStatus != HotPageViewStatus.PLACE_HOLDER) {
            // The listener removes itself on its first callback, so each update reports at most
            // once; several quick updates each add their own listener and each reports.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    SearchMonitor.reportSearchHomeBoardShow();
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    private void applyConfig(@NonNull List<SearchHotPageItem> result) {
        // Positions are 1-based through pre-increment: three items get 1, 2 and 3.
        int pos = 0;
        for (SearchHotPageItem side : result) {
            side.setPosition(++pos);
        }
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // The data is set only when the attached adapter is a RecyclerAdapter; otherwise the
        // numbered list is not shown.
        if (adapter instanceof RecyclerAdapter) {
            ((RecyclerAdapter) adapter).setList(result);
            adapter.notifyDataSetChanged();
        }
        try {
            // All earlier decorations are removed so repeated updates do not stack spacing; a
            // failure here is reported, and the new decoration is still added.
            while (mRecyclerView.getItemDecorationCount() > 0) {
                mRecyclerView.removeItemDecorationAt(0);
            }
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
        // The decoration is given the current item count, so it is rebuilt on every update; 10 dp
        // and 16 dp are converted to pixels for the screen density, for example 20 px and 32 px at
        // density 2.
        mRecyclerView.addItemDecoration(new PhotoItemDecoration(result.size(), ViewUtils.dip2px(getContext(), 10), 0, ViewUtils.dip2px(getContext(), 16)));
    }

    private void onErrorRetryClick(View v) {
        // When offline, the user gets a network-error toast and the listener is not called.
        if (NetUtil.isNetworkConnected(getContext())) {
            if (mRefreshClick != null) {
                mRefreshClick.onRefreshClick();
            }
        } else {
            AppToastUtil.showNetWorkError(getContext());
        }
    }
}
