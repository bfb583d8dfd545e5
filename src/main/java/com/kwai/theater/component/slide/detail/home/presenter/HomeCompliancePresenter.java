/*
 * Hides the download tips dialog whenever the home feed's data loader finishes a load or the slide
 * pager selects another page. Both listeners are built once in the constructor. onCreate looks up
 * the pager, onBind attaches the page listener and registers the fetch listener with the caller
 * context's loader, and onUnbind detaches both. onCreate has to run before onBind, otherwise the
 * pager is still null and page changes never hide the dialog.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.api.home.loader.DataFetcherListener;
import com.kwai.theater.component.api.home.loader.DataLoader;
import com.kwai.theater.component.base.core.download.dialog.DownloadTipsDialog;
import com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;

import java.util.List;

public class HomeCompliancePresenter extends HomeBasePresenter {
    private DataLoader mDataLoader;
    private SlidePlayViewPager mSlidePlayViewPager;
    private DataFetcherListener mDataFetcherListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public HomeCompliancePresenter() {
        // Close the download tips dialog when new data arrives or the page changes
        this.mDataFetcherListener = new DataFetcherListenerAdapter() {
            @Override
            public void onFinishLoading(boolean isRefresh, int positionInResponse, int loadedCount, boolean hasMore, List<DetailInfo> list) {
                super.onFinishLoading(isRefresh, positionInResponse, loadedCount, hasMore, list);
                if (DownloadTipsDialog.isDialogShowing()) {
                    DownloadTipsDialog.hideDialog();
                }
            }
        };
        this.mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (DownloadTipsDialog.isDialogShowing()) {
                    DownloadTipsDialog.hideDialog();
                }
            }
        };
    }

    @Override
    public void onBind() {
        super.onBind();

        // The pager is null when onCreate found no view with that id; in that case only finished
        // loads hide the dialog.
        if (this.mSlidePlayViewPager != null) {
            this.mSlidePlayViewPager.addOnPageChangeListener(this.mOnPageChangeListener);
        }

        // The loader is cached in a field so that onUnbind unregisters from the same loader it
        // registered with here.
        this.mDataLoader = this.mCallerContext.mDataLoader;
        this.mDataLoader.registerDataFetcherListener(this.mDataFetcherListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mSlidePlayViewPager = (SlidePlayViewPager) this.findViewById(R.id.ksad_slide_play_view_pager);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (this.mSlidePlayViewPager != null) {
            this.mSlidePlayViewPager.removeOnPageChangeListener(this.mOnPageChangeListener);
        }

        // No null check here: this assumes onBind ran first, since onBind is the only place
        // mDataLoader is assigned.
        this.mDataLoader.unRegisterDataFetcherListener(this.mDataFetcherListener);
    }
}
