/*
 * Drives the loading and error states of the grid's first fill and the initial jump to the playing
 * episode. When a load starts over an empty adapter, the spinner is shown. An error, or a finished
 * load that leaves the adapter empty, turns the loading view into a retry prompt. After a finished
 * load it keeps fetching pages until the page list's current page reaches model.page. It then
 * notifies EpisodeSelectHub with the playing episode's zero-based position and unregisters itself.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListListener;
import com.kwai.theater.component.base.pagelist.PageListListenerAdapter;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.DetailResourceIds;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.GridSelectionPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.request.GridSelectionPageList;
import com.kwai.theater.component.slide.detail.panel.listener.EpisodeSelectHub;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.DisplayUtils;
import com.kwai.theater.utility.NetworkUtils2;
import com.kwai.theater.utility.ThreadUtils;

public class LoadingPresenter extends GridSelectionPresenter {
    public KSPageLoadingView loadingView;
    public final PageListListener loadListener = new PageListListenerAdapter() {
        @Override
        public final void onStartLoading(boolean z, boolean z2) {
            // Only loads whose first flag is true can show the spinner, and only when the adapter
            // is still empty.
            if (!z) {
                return;
            }
            if (adapter.isEmpty()) {
                model.loading = true;
                LoadingPresenter.this.loadingView.show();
            }
        }

        @Override
        public final void onError(boolean z, int i, String str) {
            LoadingPresenter.this.loadingView.hide();
            model.loading = false;
            // The retry prompt appears only when nothing is shown yet; any rows already loaded
            // stay on screen.
            if (z) {
                if (adapter.isEmpty()) {
                    LoadingPresenter.this.showErrorView();
                }
            }
        }

        @Override
        public final void onFinishLoading(boolean z, boolean z2) {
            LoadingPresenter.this.loadingView.hide();
            if (z) {
                if (adapter.isEmpty()) {
                    LoadingPresenter.this.showErrorView();
                } else if (!model.placeholderHelper.contains(LoadingPresenter.this.placeholderView)) {
                    model.placeholderHelper.add(LoadingPresenter.this.placeholderView);
                }
            }
            int i = model.selectionParam.mPlayingTubeEpisodeNumber;
            int calcPageCount = LoadingPresenter.this.calcPageCount(i);
            // Keep loading until the page holding the playing episode is in
            if (LoadingPresenter.this.pageList instanceof GridSelectionPageList) {
                final GridSelectionPageList gridSelectionPageList = (GridSelectionPageList) LoadingPresenter.this.pageList;
                final int currentPage = gridSelectionPageList.getCurrentPage();
                // Example: model.page is 2 and currentPage is 1, so page 2 is fetched before any
                // jump happens.
                if (model.page > currentPage) {
                    ThreadUtils.execute(new TaskRunnable() {
                        @Override
                        public final void doTask() {
                            gridSelectionPageList.load();
                        }
                    });
                    return;
                }
            }
            model.loading = false;
            // Example: episode 31 playing sends position 30. The true argument differs from the
            // false used for tab taps.
            EpisodeSelectHub.instance.notifySelected(i - 1, true);
            // Only a completed load removes this listener, so later loads in the same bind skip
            // the spinner logic. After an error the listener stays registered for the retry.
            LoadingPresenter.this.pageList.removeListener(LoadingPresenter.this.loadListener);
        }
    };
    public RecyclerAdapter<DetailInfo, ?> adapter;
    public PageList<?, DetailInfo> pageList;
    public View placeholderView;

    @Override
    public void onBind() {
        super.onBind();
        this.pageList = this.model.pageList;
        this.adapter = this.model.adapter;
        this.pageList.addListener(this.loadListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Picks the pad or phone loading view once, at creation.
        this.loadingView = ThemeUtils.isPad() ? (KSPageLoadingView) findViewById(SlideDetailResourceIds.loadingViewPadId) : (KSPageLoadingView) findViewById(SlideDetailResourceIds.loadingViewPhoneId);
        this.placeholderView = new View(getContext());
        // The spacer is full width (-1 is MATCH_PARENT) and 28dp tall on pad or 90dp on phone.
        this.placeholderView.setLayoutParams(new ViewGroup.LayoutParams(-1, DisplayUtils.dp2px(getContext(), ThemeUtils.isPad() ? 28.0f : 90.0f)));
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.pageList.removeListener(this.loadListener);
    }

    public final int calcPageCount(int i) {
        // Uses the raw episode number, with 30 per page. Example: 30 gives 1 and 31 gives 2.
        return ((i - 1) / 30) + 1;
    }

    public final void showErrorView() {
        // Switches the loading view to a retry message whose click calls retryLoad, then hides the
        // empty-state icon if it exists.
        this.loadingView.setConfig(KSPageLoadingView.LoadingConfig.create().setMessageRes(DetailResourceIds.retryMessageId).setClickListener(this::retryLoad));
        ImageView imageView = (ImageView) this.loadingView.findViewById(SlideDetailResourceIds.emptyIconId);
        if (imageView != null) {
            imageView.setVisibility(8);
        }
    }

    private void retryLoad(View view) {
        // Without a network, only a toast is shown and nothing reloads; with a network, a null
        // page list does nothing.
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            if (this.pageList != null) {
                this.pageList.refresh();
                return;
            }
            return;
        }
        ToastUtils.showNetworkError(getContext());
    }
}
