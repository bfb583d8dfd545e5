/*
 * Builds a row of tappable prime tab views from the caller context's primePosition list and logs a
 * click event and a first-show event for each tab by title. init runs on bind and on every
 * MinePageRefreshEvent. It keeps the current views when the incoming list matches the last one
 * built, element by element, and otherwise clears and rebuilds the row. mCurrPrimeTabs is the
 * state shared between init and onUnbind. Unbind clears it along with the views, so the next bind
 * always rebuilds.
 */
package com.kwai.theater.component.newmine.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kwai.theater.component.base.event.MinePageRefreshEvent;
import com.kwai.theater.component.base.scheme.SchemeUtils;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.mvp.MineNewCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.newmine.primetab.PrimeTabView;
import com.kwai.theater.framework.core.model.PrimeTab;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class MinePrimePositionPresenter extends Presenter {
    private MineNewCallerContext mCallerContext;
    private List<PrimeTab> mCurrPrimeTabs;
    private ViewGroup mPrimePositionContainer;
    private ViewGroup mPrimePositionParent;

    /**
     * Missing or empty data returns without touching the views, so previously built tabs and the
     * parent's visibility stay as they were.
     */
    private void init() {
        MineNewCallerContext mineNewCallerContext = this.mCallerContext;
        if (mineNewCallerContext == null
                || mineNewCallerContext.mMineResultData == null
                || this.mCallerContext.mMineResultData.primePosition == null
                || this.mCallerContext.mMineResultData.primePosition.isEmpty()) {
            return;
        }
        final List<PrimeTab> list = this.mCallerContext.mMineResultData.primePosition;
        // Skip rebuilding the tabs when the list is unchanged
        if (ObjectUtil.isNotEmpty(this.mCurrPrimeTabs)) {
            boolean z = list.size() != this.mCurrPrimeTabs.size();
            int i = 0;
            while (!z) {
                if (i >= list.size()) {
                    break;
                }
                if (!list.get(i).equals(this.mCurrPrimeTabs.get(i))) {
                    z = true;
                    break;
                }
                i++;
            }
            if (!z) {
                return;
            }
        }
        // Old tab views are removed before new ones are added, so tabs never accumulate across
        // refreshes.
        this.mPrimePositionContainer.removeAllViews();
        this.mCurrPrimeTabs = list;
        for (int i2 = 0; i2 < list.size(); i2 = i2 + 1) {
            final PrimeTab primeTab = list.get(i2);
            PrimeTabView primeTabView = new PrimeTabView(getContext());
            primeTabView.setIcon(primeTab.icon);
            primeTabView.setTitle(primeTab.title);
            primeTabView.setSubTitle(primeTab.subTitle);
            primeTabView.setSubTitleColor(primeTab.subTitleColor);
            // Width is 113dp when there are exactly three tabs and 100dp otherwise, and height is
            // 54dp. Three tabs with two 6dp gaps span 3 × 113 + 2 × 6 = 351dp.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            ViewUtils.dip2px(getContext(), list.size() == 3 ? 113.0f : 100.0f),
                            ViewUtils.dip2px(getContext(), 54.0f));
            // Only tabs before the last get a 6dp right margin, so spacing appears between tabs
            // and not after the final one.
            if (i2 != list.size() - 1) {
                layoutParams.setMargins(0, 0, ViewUtils.dip2px(getContext(), 6.0f), 0);
            }
            primeTabView.setLayoutParams(layoutParams);
            // DuplicatedClickFilter is used as the click listener, and the work for a click is
            // done in its doClick.
            primeTabView.setOnClickListener(
                    new DuplicatedClickFilter() {
                        @Override
                        public void doClick(View view) {
                            // A tab of type "SystemMsg" records its click time through KvUtils
                            // before its click action runs and the click is logged.
                            if ("SystemMsg".equals(primeTab.type)) {
                                KvUtils.updateSysMsgClickTime();
                            }
                            SchemeUtils.doAction(primeTab.clickAction);
                            logClick(primeTab.title);
                        }
                    });
            this.mPrimePositionContainer.addView(primeTabView);
            // The show listener goes on the tab's root layout, and visibility is checked right
            // after the tab is added to the container.
            KSRelativeLayout root = primeTabView.getRoot();
            root.setViewVisibleListener(new MyViewVisibleListener(primeTab.title));
            root.checkViewVisible();
        }
        // The parent starts hidden in onCreate and becomes visible (0) only once a non-empty list
        // has been built.
        this.mPrimePositionParent.setVisibility(0);
    }

    private void logClick(String str) {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName("TUBE_MY_PROFILE")
                        .setElementName("TUBE_MY_PRIME_DISPLAY_SLOT")
                        .setElementParams(ConanLogExpParam.obtain().setFunTitle(str).build()));
    }

    private void logShow(String str) {
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName("TUBE_MY_PROFILE")
                        .setElementName("TUBE_MY_PRIME_DISPLAY_SLOT")
                        .setElementParams(ConanLogExpParam.obtain().setFunTitle(str).build()));
    }

    @Override
    public void onBind() {
        super.onBind();
        this.mCallerContext = (MineNewCallerContext) getCallerContext();
        init();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mPrimePositionParent = (ViewGroup) findViewById(R.id.mine_prime_tab_list);
        this.mPrimePositionContainer = (ViewGroup) findViewById(R.id.prime_tab_container);
        this.mPrimePositionParent.setVisibility(8);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MinePageRefreshEvent minePageRefreshEvent) {
        init();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        for (int i = 0; i < this.mPrimePositionContainer.getChildCount(); i++) {
            ((KSRelativeLayout) this.mPrimePositionContainer.getChildAt(i)).setViewVisibleListener(null);
        }
        this.mPrimePositionContainer.removeAllViews();
        // Clearing the cached list makes the next init rebuild the tabs even when the data is
        // unchanged, matching the views removed just above.
        this.mCurrPrimeTabs = null;
    }

    /**
     * One instance is created per tab and holds that tab's title, so its first-visible callback
     * logs a show event for that title.
     */
    public class MyViewVisibleListener implements ViewVisibleListener {
        private final String mTitle;

        public MyViewVisibleListener(String str) {
            this.mTitle = str;
        }

        @Override
        public void onFirstVisible(View view) {
            MinePrimePositionPresenter.this.logShow(this.mTitle);
        }
    }
}
