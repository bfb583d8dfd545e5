/*
 * Presenter that closes the download tips dialog when the pager moves to another page or when the
 * shared data loader finishes a load, whether or not the load succeeded. onCreate finds the pager
 * view. onBind attaches the page listener to that view and registers the fetch listener on the
 * caller context's loader. onUnbind detaches both. Dialog state is read and changed only through
 * static calls on DownloadTipsDialog.
 */
package com.kwai.theater.component.slide.home.presenter;

import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.api.home.loader.DataFetcherListener;
import com.kwai.theater.component.api.home.loader.DataLoader;
import com.kwai.theater.component.base.core.download.dialog.DownloadTipsDialog;
import com.kwai.theater.component.ct.home.loader.DataFetcherListenerAdapter;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.home.HomeBasePresenter;

public class HomeCompliancePresenter extends HomeBasePresenter {

    /**
     * Stays null if onCreate has not run or the layout lacks this id, so every use is guarded.
     */
    private SlidePlayViewPager mSlidePlayViewPager;
    /**
     * Cached at bind so that unbind removes the listener from the same loader it was added to.
     */
    private DataLoader mDataLoader;
    // Hides the download tips dialog once a data load finishes
    private final DataFetcherListener mDataFetcherListener =
            new DataFetcherListenerAdapter() {
                @Override
                public void onFinishLoading(boolean isSuccess, int dataSize, int size, boolean hasMore) {
                    super.onFinishLoading(isSuccess, dataSize, size, hasMore);
                    // isSuccess is not checked, so a failed load also closes the dialog.
                    if (DownloadTipsDialog.isDialogShowing()) {
                        DownloadTipsDialog.hideDialog();
                    }
                }
            };

    // Hides the download tips dialog when the user swipes to another page
    private final ViewPager.OnPageChangeListener mOnPageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (DownloadTipsDialog.isDialogShowing()) {
                        DownloadTipsDialog.hideDialog();
                    }
                }
            };

    @Override
    public void onBind() {
        super.onBind();
        if (this.mSlidePlayViewPager != null) {
            this.mSlidePlayViewPager.addOnPageChangeListener(this.mOnPageChangeListener);
        }

        // Unlike the pager, the loader is not null-checked, so mCallerContext.mDataLoader must be
        // set before bind.
        this.mDataLoader = this.mCallerContext.mDataLoader;
        this.mDataLoader.registerDataFetcherListener(this.mDataFetcherListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate must run before onBind, or the pager is still null and the page listener is
        // never attached.
        this.mSlidePlayViewPager = (SlidePlayViewPager) findViewById(R.id_2.ksad_slide_play_view_pager);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (this.mSlidePlayViewPager != null) {
            this.mSlidePlayViewPager.removeOnPageChangeListener(this.mOnPageChangeListener);
        }

        // mDataLoader is assigned only in onBind, so unbinding without a prior bind would
        // dereference null here.
        this.mDataLoader.unRegisterDataFetcherListener(this.mDataFetcherListener);
    }
}
