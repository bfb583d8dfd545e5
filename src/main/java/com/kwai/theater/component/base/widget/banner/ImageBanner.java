/*
 * Image carousel that reports a show event each time a different banner becomes the current page
 * while it is running. start marks it as showing and reports the current real page, stop clears
 * that flag, and a page-change listener reports newly selected pages. setData must run before
 * start, because reporting reads the page name from the stored BannerInfo. The first setData also
 * builds the adapter, indicator and loop timing and leaves the carousel stopped.
 */
package com.kwai.theater.component.base.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.kwai.theater.component.base.IndicatorColors;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.model.BannerData;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.widget.banner.Banner;
import com.kwai.theater.widget.banner.config.IndicatorConfig;
import com.kwai.theater.widget.banner.indicator.PageIndicator;
import com.kwai.theater.widget.banner.listener.OnPageChangeListener;
import com.kwai.theater.widget.banner.util.BannerUtils;

public class ImageBanner extends Banner<BannerData, BannerAdapter> {
    public BannerInfo bannerInfo;
    /**
     * -1 means no page has been reported yet, so a first report for index 0 is not suppressed.
     */
    public int currentIndex = -1;
    public boolean isShowing = false;

    public ImageBanner(Context context) {
        super(context);
    }

    /**
     * Reports nothing while stopped or when the index equals the last one reported. stop does not
     * reset currentIndex, so restarting on the same page reports nothing. Example: selections 0,
     * 1, 1, 2 log indexes 1, 2 and 3 once each.
     */
    public final void reportPageShow(int index) {
        if (currentIndex != index && isShowing) {
            currentIndex = index;
            ConanReporter.reportShow(ShowMetaData.obtain()
                    .setPageName(bannerInfo.b)
                    .setElementName("TUBE_BANNER")
                    .setElementParams(ConanParams.create()
                            .setIndex(index + 1)
                            .toJsonString()));

        }
    }

    @Override
    public ImageBanner start() {
        super.start();
        isShowing = true;
        // In infinite-loop mode the adapter position differs from the data index, so it is mapped
        // to the real position before reporting.
        reportPageShow(BannerUtils.getRealPosition(isInfiniteLoop(), getCurrentItem(), getRealCount()));
        return this;
    }

    @Override
    public ImageBanner stop() {
        super.stop();
        isShowing = false;
        return this;
    }

    public void setData(BannerInfo bannerInfo) {
        // A null info or an empty list is ignored, leaving the previous data and adapter
        // untouched.
        if (bannerInfo != null && !CollectionUtils3.isEmpty(bannerInfo.a)) {
            this.bannerInfo = bannerInfo;
            // An existing adapter only gets the new list, so its page name and corner radius stay
            // those of the first BannerInfo, while show reports use the new page name.
            if (getAdapter() != null) {
                ((BannerAdapter) bannerAdapter).setData(bannerInfo.a);
            } else {
                setAdapter(new BannerAdapter(bannerInfo));
                setIndicator(new PageIndicator(getContext(), IndicatorColors.SELECTED, IndicatorColors.UNSELECTED));
                setIndicatorGravity(2);
                setIndicatorMargins(new IndicatorConfig.Margins(
                        0, 0,
                        ScreenUtils.dpToPx(getContext(), 13.0f),
                        ScreenUtils.dpToPx(getContext(), 5.0f)));
                // Pages advance every 5000 ms once started.
                setLoopTime(5000L);
                // Keeps the newly built carousel idle until start is called.
                stop();
            }
            // Selections go to reportPageShow, which applies the running-state and repeated-index
            // checks.
            addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    reportPageShow(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    public ImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
