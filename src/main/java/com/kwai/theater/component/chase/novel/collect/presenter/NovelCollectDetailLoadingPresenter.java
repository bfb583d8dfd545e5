/*
 * Drives the loading, empty, error and load-more states of the novel collection list by watching
 * the page list it shares with the other presenters. On bind it takes the page list, the recycler
 * adapter and the header/footer adapter from the caller context and registers one observer, which
 * unbind removes. Each finish, error or data-modified callback first hides the centred loading
 * view. It then posts an event saying whether the list has items, and then chooses a tip: an empty
 * tip linking to the home novel feed when online, a retry error tip otherwise, or a toast for
 * failed load-more pages.
 */
package com.kwai.theater.component.chase.novel.collect.presenter;

import android.view.View;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadMoreView;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.chase.novel.collect.mvp.NovelCollectDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.InnerClassDataChangeEvent;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class NovelCollectDetailLoadingPresenter extends NovelCollectDetailBasePresenter {

    private KSPageLoadingView mKSPageLoadingView;
    /**
     * Created in onCreate and never attached here. The footer-state code changes it only when the
     * header/footer adapter already holds it as a footer; showLoadMoreTip is the one exception.
     */
    private KSPageLoadMoreView mKSPageLoadMoreView;

    private PageList<?, Book> mPageList;
    private RecyclerAdapter<Book, ?> mRecyclerAdapter;

    private RecyclerHeaderFooterAdapter mRecyclerHeaderFooterAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        mKSPageLoadingView = (KSPageLoadingView) findViewById(R.id.ksad_page_loading);
        mKSPageLoadMoreView = new KSPageLoadMoreView(getContext());
    }

    @Override
    public void onBind() {
        super.onBind();

        // These references come from the shared caller context, so refreshes started by other
        // presenters reach this observer too. onUnbind depends on mPageList being set here.
        mPageList = this.mCallerContext.mPageList;
        mRecyclerAdapter = this.mCallerContext.mRecyclerAdapter;
        mRecyclerHeaderFooterAdapter = mCallerContext.mRecyclerHeaderFooterAdapter;

        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageList.unregisterObserver(mPageListObserver);
    }

    /**
     * Sets the footer to GONE without checking whether it is attached. It runs after every finish
     * and error callback, so the footer spinner never stays up once a load ends.
     */
    private void showLoadMoreTip() {
        mKSPageLoadMoreView.setVisibility(View.GONE);
    }

    /**
     * The retry button refreshes only when the network is connected; otherwise it shows a network
     * toast. A refresh goes back through mPageListObserver, which redraws the loading, empty or
     * error state.
     */
    private void showLoadErrorTip() {
        hideLoadMoreTip();
        KSPageLoadingView.DataConfig dataConfig = KSPageLoadingView.DataConfig.obtain();
        dataConfig.setBtnClickListener(view -> {
            if (NetUtil.isNetworkConnected(getContext())) {
                if (mPageList != null) {
                    mPageList.refresh();
                }
            } else {
                AppToastUtil.showNetWorkError(getContext());
            }
        });
        mKSPageLoadingView.showLoadErrorTip(dataConfig);
    }

    /**
     * Offline, this falls back to the retry error tip. logRetryBtnShow still runs after either
     * branch, so a show event is logged even when the network error tip is what appears.
     */
    private void showNoDataTip() {
        hideLoadMoreTip();
        if (NetUtil.isNetworkConnected(getContext())) {
            KSPageLoadingView.DataConfig dataConfig = KSPageLoadingView.DataConfig.obtain();
            dataConfig.setErrorTitleResId(R.string.ksad_page_loading_novel_collect_empty_tip)
                      .setErrorBtnResId(R.string.ksad_page_loading_novel_collection_empty_retry)
                      .setBtnClickListener(view -> {
                          // Drops rapid repeated taps, so each accepted tap logs one click and
                          // opens the home feed once.
                          if (ViewUtils.isFastClick()) {
                              return;
                          }
                          logRetryBtnClick();
                          // 进行跳转到精选
                          HomeComponent component = ComponentsManager.get(HomeComponent.class);
                          // The component lookup can return null; the tap is still logged but no
                          // navigation happens.
                          if (component != null) {
                              component.gotoHomeRecFeedNovel();
                          }
                      });
            mKSPageLoadingView.showLoadErrorTip(dataConfig);
        } else {
            showLoadErrorTip();
        }
        logRetryBtnShow();
    }

    private boolean itemsLessThanFullScreen() {
        int bookParamHeight = 116;
        int bookOfPageTotalHeight = 0;
        for (Book book : mPageList.getItems()) {
            bookOfPageTotalHeight += bookParamHeight;
        }
        return ViewUtils.dip2px(getContext(), bookOfPageTotalHeight) + ViewUtils.getNavigationBarHeight(getActivity()) <
                ViewUtils.getDisplayHeight(getActivity());
    }

    private void notifyDataChanged() {
        // The flag is true when the list holds at least one book, so listeners can react to the
        // collection becoming empty or non-empty after any load or local change.
        EventBus.getDefault().post(new InnerClassDataChangeEvent("novel_collect", !mPageList.isEmpty()));
    }

    private void hideLoadMoreTip() {
        // Unlike showLoadMoreTip, this hides the footer only when it is attached. Both tip methods
        // call it before drawing a full-page tip.
        if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
            mKSPageLoadMoreView.setVisibility(View.GONE);
        }
    }

    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onStartLoading(boolean isRefresh, boolean hasMore) {
            // On a refresh, the centred spinner appears only when the adapter has no rows, so
            // existing rows stay visible while they reload. Next-page loads show the footer
            // spinner instead.
            if (isRefresh) {
                if (mRecyclerAdapter.isEmpty()) {
                    mKSPageLoadingView.showCenterLoading();
                }
            } else {
                if (mRecyclerHeaderFooterAdapter.containsFooterView(mKSPageLoadMoreView)) {
                    mKSPageLoadMoreView.showLoading();
                }
            }
        }

        @Override
        public void onFinishLoading(boolean isRefresh, boolean hasMore) {
            mKSPageLoadingView.hide();
            notifyDataChanged();

            if (isRefresh) {
                // Only an empty refresh result shows the empty tip; a next-page load that adds
                // nothing leaves the list as it is.
                if (mPageList.isEmpty()) {
                    showNoDataTip();
                }
            }
            showLoadMoreTip();
        }

        @Override
        public void onError(boolean isRefresh, int errorType, String errorMsg) {
            mKSPageLoadingView.hide();
            notifyDataChanged();

            if (isRefresh) {
                // A refresh error shows the full-page error tip only when no items are held; with
                // items, the old list stays and nothing is shown. Next-page errors toast instead:
                // the network toast when errorType matches ERROR_NO_NETWORK, the data toast for
                // any other code.
                if (mPageList.getItems().size() == 0) {
                    showLoadErrorTip();
                }
            } else {
                if (ErrorCode.ERROR_NO_NETWORK.errorCode == errorType) {
                    AppToastUtil.showNetWorkError(getContext());
                } else {
                    AppToastUtil.showDataError(getContext());
                }
            }
            showLoadMoreTip();
        }

        @Override
        public void onPageListDataModified(boolean isRefresh) {
            // Fires after local changes to the list, whatever isRefresh is. Removing the last book
            // therefore switches straight to the empty tip.
            mKSPageLoadingView.hide();
            notifyDataChanged();

            if (mPageList.isEmpty()) {
                showNoDataTip();
            } else {
                showLoadMoreTip();
            }
        }
    };

    /**
     * Show and click events use the same page and element names, so they can be paired. The show
     * event is logged on every showNoDataTip call.
     */
    private void logRetryBtnShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                                                             .setPageName("NOVEL_COLLECT")
                                                             .setElementName("NOVEL_FIND_NOVEL"));
    }

    private void logRetryBtnClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                                                    .setPageName("NOVEL_COLLECT")
                                                    .setElementName("NOVEL_FIND_NOVEL"));
    }
}
