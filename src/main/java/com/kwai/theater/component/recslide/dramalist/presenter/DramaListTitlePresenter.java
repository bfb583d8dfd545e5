/*
 * Keeps the header bar's title in line with the drama list of the current episode and wires its
 * back button. The title is set from the loader's first item when a load reports no empty results,
 * and from the pager's current item on each page change. onBind registers both listeners and
 * onUnbind removes them.
 */
package com.kwai.theater.component.recslide.dramalist.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.api.home.loader.HomeLoadCallback;
import com.kwai.theater.component.base.home.loader.DataLoaderListener;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

public class DramaListTitlePresenter extends HomePresenterBase {
    public TextView titleView;

    public final HomeLoadCallback dataListener = new DataLoaderListener() {
        @Override
        public void onLoadResult(boolean isRefresh, int allCount, int emptyCount, boolean isLast, List<DetailInfo> extraInfo) {
            // Only a load with zero empty results updates the title, using the first item of the
            // loader's whole data list rather than the new page.
            if (emptyCount == 0) {
                DetailInfo detailInfo = (DetailInfo) homeView.homeLoader.getDataList().get(0);
                if (detailInfo != null) {
                    titleView.setText(detailInfo.dramaListInfo.dramaListName);
                } else {
                    titleView.setText("");
                }
            }
        }
    };

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onPageSelected(int position) {
            // Reads the pager's current item rather than position; a null item clears the title.
            DetailInfo detailInfo = homeView.viewPager.getCurrentData();
            if (detailInfo == null) {
                titleView.setText("");
                return;
            }
            titleView.setText(detailInfo.dramaListInfo.dramaListName);
        }
    };

    @Override
    public void onInit() {
        super.onInit();
        titleView = (TextView) findViewById(R.id.ksad_recslide_drama_title);
        ViewGroup container = (ViewGroup) findViewById(R.id.ksad_recslide_header_bar);
        container.setVisibility(View.VISIBLE);
        // Top spacing is the status bar height converted to dp plus 11, e.g. a 24 dp status bar
        // gives 35 dp.
        ViewUtils.setViewMargins(container, (float) (ViewUtils.px2dp(container.getContext(), ViewUtils.getStatusBarHeight(getContext())) + 11));
        ImageView backButton = (ImageView) findViewById(R.id.ksad_recslide_back);
        backButton.setOnClickListener(new SafeClickListener(this::goBack));
    }

    @Override
    public void onBind() {
        super.onBind();
        homeView.homeLoader.addListener(dataListener);
        homeView.viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        homeView.homeLoader.removeListener(dataListener);
        homeView.viewPager.removeOnPageChangeListener(pageChangeListener);
    }


    private void goBack(View view) {
        // Routes through the activity's normal back handling rather than finishing it directly.
        getActivity().onBackPressed();
    }
}
