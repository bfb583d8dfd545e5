/*
 * Keeps the drama list title bar in step with the feed and wires up its back button. The title
 * text comes from two sources. When a load finishes and i11 is 0, it is the first template entry's
 * drama list name. When the user swipes, it is the name of the pager's current item. onCreate
 * looks up the views, onBind attaches both listeners to the shared caller context's data loader
 * and view pager, and onUnbind detaches the same instances. The listeners write to mTitle, so they
 * rely on onCreate having run first.
 */
package com.kwai.theater.component.recslide.dramalist.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.home.loader.DataFetcherListener;
import com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

public class DramaListTitleBarPresenter extends HomeBasePresenter {
    /**
     * Assigned in onCreate and written by both listeners. A null drama entry sets it to an empty
     * string rather than leaving the previous list name.
     */
    private TextView mTitle;
    private DataFetcherListener mListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public DramaListTitleBarPresenter() {
        if (PatchProxy.applyVoid(this, DramaListTitleBarPresenter.class, "1")) {
            return;
        }
        // Both listeners are built once here, so onUnbind passes the very objects that onBind
        // registered.
        this.mListener = new DataFetcherListenerAdapter() {
            @Override // com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter, com.kwai.theater.component.api.home.loader.DataFetcherListener
            public void onFinishLoading(boolean z10, int i10, int i11, boolean z11, List<DetailInfo> list) {
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoid(new Object[]{Boolean.valueOf(z10), Integer.valueOf(i10), Integer.valueOf(i11), Boolean.valueOf(z11), list}, this, getClass(), "1")) {
                    return;
                }
                // Only when i11 is 0 is the title set, from element 0 of the loader's template
                // list. Other load results leave the title alone.
                if (i11 == 0) {
                    DetailInfo detailInfo = DramaListTitleBarPresenter.this.mCallerContext.mDataLoader.getTemplateList().get(0);
                    if (detailInfo != null) {
                        DramaListTitleBarPresenter.this.mTitle.setText(detailInfo.dramaListInfo.dramaListName);
                    } else {
                        DramaListTitleBarPresenter.this.mTitle.setText("");
                    }
                }
            }
        };
        this.mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override // androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener, androidx.viewpager.widget.ViewPager.OnPageChangeListener
            @SuppressLint({"NotifyDataSetChanged"})
            public void onPageSelected(int position) {
                if (PatchProxy.applyVoidInt(getClass(), "1", this, position)) {
                    return;
                }
                // The name is read from the pager's current data rather than from position, so the
                // title shows the drama list of the item the pager considers current.
                DetailInfo detailInfo = DramaListTitleBarPresenter.this.mCallerContext.mViewPager.getCurrentData();
                if (detailInfo == null) {
                    DramaListTitleBarPresenter.this.mTitle.setText("");
                    return;
                }
                DramaListTitleBarPresenter.this.mTitle.setText(detailInfo.dramaListInfo.dramaListName);
            }
        };
    }

    /**
     * Closes the screen the same way the system back key would, by calling the activity's
     * onBackPressed.
     */
    private void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    @Override // com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
    public void onBind() {
        if (PatchProxy.applyVoid(this, DramaListTitleBarPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Registration here is paired one for one with the removals in onUnbind. Skipping either
        // side would leave the title updating after unbind or never updating at all.
        this.mCallerContext.mDataLoader.registerDataFetcherListener(this.mListener);
        this.mCallerContext.mViewPager.addOnPageChangeListener(this.mOnPageChangeListener);
    }

    @Override // com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
    public void onCreate() {
        if (PatchProxy.applyVoid(this, DramaListTitleBarPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mTitle = (TextView) findViewById(R.id.drama_list_title);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.drama_top_bar_container);
        // Set visible, since the container can be hidden in the layout.
        viewGroup.setVisibility(View.VISIBLE);
        // The margin is the status bar height converted by px2dip plus 11. For example, if px2dip
        // yields 24, the value passed is 35, which keeps the bar clear of the status bar.
        ViewUtils.setMargins(viewGroup, (float) (ViewUtils.px2dip(viewGroup.getContext(), ViewUtils.getStatusBarHeight(getContext())) + 11));
        ((ImageView) findViewById(R.id.drama_list_back_img)).setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DramaListTitleBarPresenter.this.onBackClick(view);
            }
        }));
    }

    @Override // com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, DramaListTitleBarPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // This removes exactly the instances added in onBind, which is possible because they are
        // fields created in the constructor.
        this.mCallerContext.mDataLoader.unRegisterDataFetcherListener(this.mListener);
        this.mCallerContext.mViewPager.removeOnPageChangeListener(this.mOnPageChangeListener);
    }
}
