/*
 * Drives the loading indicator of the preference list page from page-list events. L subscribes to
 * the shared page list and O unsubscribes. M pushes the loading view below the status bar plus a
 * 44 dp bar. A refresh that finishes with no items triggers the empty view. A load error turns the
 * loading view into a retry target, which refreshes the list when the network is available and
 * otherwise shows a network-error toast.
 */
package com.kwai.theater.component.mine.preference.presenter;

import android.view.View;
import android.widget.RelativeLayout;

import com.kwai.theater.component.base.pagelist.PageListListener;
import com.kwai.theater.component.base.pagelist.PageListListenerAdapter;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.NetworkUtils2;
import com.kwai.theater.utility.ViewUtils2;

public class PreferenceFragment extends PreferenceBasePresenter {

    public KSPageLoadingView loadingView;
    public final PageListListener pageListener = new PageListListenerAdapter() {
        @Override
        public void onStartLoading(boolean isRefresh, boolean isFirstPage) {
            loadingView.show();
        }

        @Override
        public void onFinishLoading(boolean isRefresh, boolean isFirstPage) {
            // Only a refresh that ends with an empty item list counts as empty; later pages that
            // finish empty leave the view as it is.
            if (isRefresh && CollectionUtils3.isEmpty(preferenceState.pageList.getItems())) {
                showEmptyView();
            }
            loadingView.hide();
            preferenceState.updateState();
        }

        @Override
        public void onLoadError(boolean isRefresh, int errorCode, String msg) {
            loadingView.hide();
            setRetryListener();
        }
    };

    @Override
    public void L() {
        super.L();
        preferenceState.pageList.addListener(pageListener);
    }

    @Override
    public void M() {
        super.M();
        loadingView = (KSPageLoadingView) H(MineIds.preference_loading_view);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        // The top margin is the status bar height plus 44 dp in pixels; for example, a 24 px
        // status bar at density 3 gives 24 + 132 = 156 px.
        lp.topMargin = ViewUtils2.getStatusBarHeight(getContext()) + ViewUtils2.dp2px(getContext(), 44.0f);
        loadingView.setLayoutParams(lp);
    }

    @Override
    public void O() {
        super.O();
        preferenceState.pageList.removeListener(pageListener);
    }

    public final void showEmptyView() {
        // The empty layout is installed only in dark mode; in any other mode the helper is not
        // touched here.
        if (ThemeUtils.isDarkMode()) {
            View view = ViewUtils2.inflateLayout(getContext(), MineLayoutIds.preference_empty_layout);
            preferenceState.emptyViewHelper.setEmptyView(view);
        }
    }

    public final void setRetryListener() {
        // Each load error replaces the loading view's config with one whose click runs
        // onRetryClick.
        loadingView.setConfig(KSPageLoadingView.LoadingConfig.create().setClickListener(this::onRetryClick));
    }

    private void onRetryClick(View v) {
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            // A missing page list makes the retry click do nothing, even with the network up.
            if (preferenceState.pageList != null) {
                preferenceState.pageList.refresh();
            }
        } else {
            ToastUtils.showNetworkError(getContext());
        }
    }
}
