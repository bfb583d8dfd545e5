/*
 * Drives the recommendation grid in the introduction panel and its change button. onCreate looks
 * up the views, so it must run before onBind. onBind builds the page list and adapter from the
 * panel's entry template, sets up a three-column grid, wires the change button, registers the load
 * observer and starts the first refresh. Load callbacks stop the button's spin and show an error
 * tip when the list is still empty. A tap on the change button refreshes the list while spinning
 * the button, then logs the click; onUnbind undoes the observer, the animation and the adapter's
 * presenters.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.rec;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.introduction.PanelIntroductionFragment;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PanelIntroductionRecListPresenter extends PanelIntroductionBasePresenter {
    private View mPageLoadingContainer;
    private KSPageLoadingView mLoadingView;
    private TextView mPageLoadingText;
    private RecyclerView mRecyclerView;
    private View mRecChangeBtn;
    private PanelIntroductionPageList mPageList;
    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;
    private RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;
    private TextView mTitle;
    /**
     * Stays null until the change button first starts a refresh, since the refresh in onBind does
     * not spin the button; it is reset to null on unbind.
     */
    @Nullable
    private ObjectAnimator btnAnimator;
    /**
     * Built once in the constructor, registered on each bind and unregistered on each unbind, so
     * the same instance must be passed to both calls.
     */
    @NotNull
    private PageListObserver pageListObserver;

    public PanelIntroductionRecListPresenter() {
        // When a runtime patch handles this call, the method returns at once without running its
        // own body; the same guard opens every method here.
        if (PatchProxy.applyVoid(this, PanelIntroductionRecListPresenter.class, "1")) {
            return;
        }
        pageListObserver = new PageListObserverAdapter() {
            @Override
            public void onError(boolean firstPage, int errorCode, @NotNull String errorMsg) {
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidThreeRefs(Boolean.valueOf(firstPage), Integer.valueOf(errorCode), errorMsg, this, getClass(), "2")) {
                    return;
                }
                PanelIntroductionRecListPresenter.this.showDataLoadError();
                PanelIntroductionRecListPresenter.this.stopRotateRecChangeBtn();
            }

            @Override
            public void onFinishLoading(boolean firstPage, boolean fromCache) {
                if (PatchProxy.applyVoidBooleanBoolean(getClass(), "1", this, firstPage, fromCache)) {
                    return;
                }
                // On any finished load the spinner and loading text go away, and the error tip
                // follows only when the load left no items, so an empty success looks the same as
                // a failure.
                PanelIntroductionRecListPresenter.this.mLoadingView.hide();
                PanelIntroductionRecListPresenter.this.mPageLoadingText.setVisibility(8);
                PanelIntroductionRecListPresenter.this.stopRotateRecChangeBtn();
                PanelIntroductionRecListPresenter.this.showDataLoadError();
            }
        };
    }

    private void doRefresh() {
        if (PatchProxy.applyVoid(this, PanelIntroductionRecListPresenter.class, "8")) {
            return;
        }
        // Rapid repeated taps are dropped here, so one burst of taps starts only one refresh and
        // one animation.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // When offline, only a network toast is shown: the button does not spin and the list keeps
        // its current items.
        if (NetUtil.isNetworkConnected(getContext())) {
            rotateRecChangeBtn();
            this.mPageList.refresh();
        } else {
            AppToastUtil.showNetWorkError(getContext());
        }
    }

    private void initData() {
        if (PatchProxy.applyVoid(this, PanelIntroductionRecListPresenter.class, "5")) {
            return;
        }
        // The same entry template feeds both the page list's requests and the click log.
        DetailInfo enterTemplate = this.mCallerContext.mTubePanelParam.mEnterTemplate;
        this.mPageList = new PanelIntroductionPageList(enterTemplate);
        PanelIntroductionFragment mFragment = this.mCallerContext.mFragment;
        RecyclerView recyclerView = this.mRecyclerView;
        PanelIntroductionCallerContext mCallerContext = this.mCallerContext;
        PanelIntroductionAdapter adapter = new PanelIntroductionAdapter(mFragment, recyclerView, mCallerContext);
        this.mRecyclerAdapter = adapter;
        // The header/footer wrapper is what the RecyclerView gets, while the inner adapter is kept
        // for list and presenter calls.
        this.mRecyclerHeaderFooterAdapter = new RecyclerHeaderFooterAdapter(adapter);
    }

    private void initRecyclerView() {
        if (PatchProxy.applyVoid(this, PanelIntroductionRecListPresenter.class, "6")) {
            return;
        }
        // The adapter is given the page list's own item list, so refreshed items show up without
        // copying.
        this.mRecyclerAdapter.setList(this.mPageList.getItems());
        this.mRecyclerAdapter.setPageList(this.mPageList);
        this.mRecyclerView.setAdapter(this.mRecyclerHeaderFooterAdapter);
        this.mRecyclerView.setItemAnimator(null);
        // Adding the decoration only when none exists keeps spacing from piling up when the
        // presenter is bound again to the same RecyclerView.
        if (this.mRecyclerView.getItemDecorationCount() == 0) {
            RecyclerView.ItemDecoration itemDecoration = onCreateItemDecoration();
            this.mRecyclerView.addItemDecoration(itemDecoration);
        }
        // Three columns match the span count of 3 that onCreateItemDecoration passes to
        // PhotoItemDecoration; change both together.
        this.mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // This runs after the layout manager is set, since it adjusts the spans of the
        // GridLayoutManager now attached.
        this.mRecyclerHeaderFooterAdapter.adjustSpanSizeForHeaderFooter(this.mRecyclerView);
    }

    private void intHeader() {
        if (PatchProxy.applyVoid(this, PanelIntroductionRecListPresenter.class, "7")) {
            return;
        }
        PanelIntroductionRecListPresenter presenter = this;
        // The static handler receives the presenter explicitly rather than through a captured
        // this.
        this.mRecChangeBtn.setOnClickListener(view -> onRecChangeClick(presenter, view));
    }

    private static void onRecChangeClick(PanelIntroductionRecListPresenter presenter, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(presenter, view, null, PanelIntroductionRecListPresenter.class, "14")) {
            return;
        }
        presenter.doRefresh();
        // The click is logged even when doRefresh skipped the refresh because of a fast tap or no
        // network.
        presenter.logClick();
        PatchProxy.onMethodExit(PanelIntroductionRecListPresenter.class, "14");
    }

    private void logClick() {
        if (PatchProxy.applyVoid(this, PanelIntroductionRecListPresenter.class, "13")) {
            return;
        }
        DetailInfo detailInfo = this.mCallerContext.mTubePanelParam.mEnterTemplate;
        // Without an entry template there is nothing to tag the event with, so no click is logged.
        if (detailInfo == null) {
            return;
        }
        // The page type is "FULL" when the panel opened as a full page and "HALF" otherwise.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(detailInfo).setPageName("TUBE_INTRODUCE_DETAIL").setPageParams(ConanLogExpParam.obtain().setTubeId(this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.tubeId).setTubeName(this.mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.name).setPageType(this.mCallerContext.mTubePanelParam.mIsFullPage ? "FULL" : "HALF").build()).setElementName("TUBE_CHANGE_TUBE_BUTTON"));
    }

    private RecyclerView.ItemDecoration onCreateItemDecoration() {
        Object result = PatchProxy.apply(this, PanelIntroductionRecListPresenter.class, "9");
        if (result != PatchProxyResult.class) {
            return (RecyclerView.ItemDecoration) result;
        }
        // Each dp value is turned into pixels for the current screen: at a density of 2.0, 8 dp
        // becomes 16 px and 16 dp becomes 32 px.
        int dip2px = ViewUtils.dip2px(getContext(), 8.0f);
        int edgeSpace = ViewUtils.dip2px(getContext(), 16.0f);
        return new PhotoItemDecoration(3, dip2px, edgeSpace, ViewUtils.dip2px(getContext(), 16.0f));
    }

    private void rotateRecChangeBtn() {
        if (PatchProxy.applyVoid(this, PanelIntroductionRecListPresenter.class, "11")) {
            return;
        }
        ObjectAnimator previousAnimator = this.btnAnimator;
        // Any running spin is cancelled first, so two animators never drive the same rotation at
        // once.
        if (previousAnimator != null) {
            previousAnimator.cancel();
        }
        // The button turns 540 degrees (one and a half turns) every 600 ms and repeats forever
        // (-1). It stops only when stopRotateRecChangeBtn cancels it from a load callback or on
        // unbind.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.mRecChangeBtn, "rotation", new float[]{0.0f, 540.0f});
        animator.setDuration(600);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(-1);
        animator.start();
        this.btnAnimator = animator;
    }

    private void showDataLoadError() {
        if (PatchProxy.applyVoid(this, PanelIntroductionRecListPresenter.class, "10")) {
            return;
        }
        // The tip appears only while the list has no items; when a refresh fails, items already
        // shown stay visible and no tip covers them.
        if (this.mPageList.getItems().isEmpty()) {
            this.mLoadingView.showLoadErrorTip(KSPageLoadingView.DataConfig.obtain().setHideRetryBtn(true));
        }
    }

    private void stopRotateRecChangeBtn() {
        if (PatchProxy.applyVoid(this, PanelIntroductionRecListPresenter.class, "12")) {
            return;
        }
        ObjectAnimator animator = this.btnAnimator;
        // Cancelling leaves the button at whatever angle it had reached; this is a no-op before
        // the first spin.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PanelIntroductionRecListPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Data must be built before the RecyclerView is set up, which reads the page list and
        // adapters that initData creates.
        initData();
        initRecyclerView();
        intHeader();
        // The observer is registered before refresh, so the first load's callbacks are not missed.
        this.mPageList.registerObserver(this.pageListObserver);
        this.mPageList.refresh();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PanelIntroductionRecListPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mPageLoadingText = (TextView) findViewById(R.id.page_loading_text);
        this.mPageLoadingContainer = findViewById(R.id.page_loading_container);
        this.mLoadingView = (KSPageLoadingView) findViewById(R.id.page_loading);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.mRecChangeBtn = findViewById(R.id.rec_change);
        // The change button's background is set in code rather than from the layout.
        this.mRecChangeBtn.setBackgroundResource(R.drawable.tube_panel_rec_change);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PanelIntroductionRecListPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Unregistering stops load callbacks from reaching views of an unbound presenter.
        this.mPageList.unregisterObserver(this.pageListObserver);
        stopRotateRecChangeBtn();
        // Dropping the reference lets the next bind start with no leftover animator.
        this.btnAnimator = null;
        this.mRecyclerAdapter.destroyDetachedPresenter();
    }
}
