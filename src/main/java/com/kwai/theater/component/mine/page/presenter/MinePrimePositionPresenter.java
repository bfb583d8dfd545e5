/*
 * Builds a horizontal row of prime tabs from the prime-position list in the caller context's mine
 * result data, and builds it again whenever a MinePageRefreshEvent arrives. onCreate finds the
 * row's parent and container and hides the parent, so it must run before onBind, which reads the
 * caller context and calls init. init skips the rebuild when the list equals the one last shown.
 * Otherwise it replaces every child and gives each tab a click handler and a first-visible
 * listener that logs a show event. onUnbind unregisters from EventBus, clears the listeners and
 * tabs, and forgets the last list.
 */
package com.kwai.theater.component.mine.page.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.thirdAd.ThirdAdComponent;
import com.kwai.theater.component.base.event.MinePageRefreshEvent;
import com.kwai.theater.component.base.scheme.SchemeUtils;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.page.mvp.MineNewCallerContext;
import com.kwai.theater.component.mine.primetab.PrimeTabView;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.model.PrimeTab;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MinePrimePositionPresenter extends Presenter {

    private MineNewCallerContext mCallerContext;
    private ViewGroup mPrimePositionParent;
    private ViewGroup mPrimePositionContainer;
    /**
     * The list most recently rendered. init compares against it element by element, and onUnbind
     * sets it to null so the next bind always rebuilds.
     */
    private List<PrimeTab> mCurrPrimeTabs;


    private void init() {
        if (PatchProxy.applyVoid(this, MinePrimePositionPresenter.class, "5")) {
            return;
        }
        // With no data or an empty list nothing changes: the parent stays hidden on the first
        // bind, or keeps showing the earlier tabs.
        if (mCallerContext == null || mCallerContext.mMineResultData == null || mCallerContext.mMineResultData.primePosition == null || mCallerContext.mMineResultData.primePosition.isEmpty()) {
            return;
        }

        List<PrimeTab> primeTabs = mCallerContext.mMineResultData.primePosition;
        if (ObjectUtil.isNotEmpty(mCurrPrimeTabs)) {
            // The lists count as changed when their sizes differ or when any pair at the same
            // index is not equal. An unchanged list returns early, so tabs are not recreated and
            // their show events are not logged again.
            boolean flag = primeTabs.size() != mCurrPrimeTabs.size();
            for (int i = 0; !flag && i < primeTabs.size(); i++) {
                if (!primeTabs.get(i).equals(mCurrPrimeTabs.get(i))) {
                    flag = true;
                    break;
                }
            }

            if (!flag) {
                return;
            }
        }

        mPrimePositionContainer.removeAllViews();
        mCurrPrimeTabs = primeTabs;

        for (int i = 0; i < primeTabs.size(); i++) {
            PrimeTab tab = primeTabs.get(i);
            // 宿主 API 版本低于 22 时不展示 CsjShop
            if (AppEnv.HOST_API_VERSION < 22 && "CsjShop".equals(tab.type)) {
                continue;
            }
            PrimeTabView primePositionView = new PrimeTabView(getContext());
            primePositionView.setIcon(tab.icon);
            primePositionView.setTitle(tab.title);
            primePositionView.setSubTitle(tab.subTitle);
            primePositionView.setSubTitleColor(tab.subTitleColor);
            // Width is 113dp when the whole list has exactly 3 entries and 100dp otherwise, and
            // height is 54dp. For example, three tabs are each 113dp wide, and the first two get a
            // 6dp right margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewUtils.dip2px(getContext(), primeTabs.size() == 3 ? 113 : 100),
                    ViewUtils.dip2px(getContext(), 54));
            if (i != primeTabs.size() - 1) {
                layoutParams.setMargins(0, 0, ViewUtils.dip2px(getContext(), 6), 0);
            }
            primePositionView.setLayoutParams(layoutParams);
            // A CsjShop tab opens a merchant activity through ThirdAdComponent and skips the
            // scheme action. If that component is not registered, the click does nothing and is
            // not logged.
            primePositionView.setOnClickListener(new DuplicatedClickListener(v -> {
                if ("CsjShop".equals(tab.type)) {
                    ThirdAdComponent thirdAdComponent = ComponentsManager.get(ThirdAdComponent.class);
                    if (thirdAdComponent == null) {
                        return;
                    }
                    thirdAdComponent.openCsjMerchantActivity(getActivity());
                    logClick(tab.title);
                    return;
                }
                if ("SystemMsg".equals(tab.type)) {// 点击打开站内消息更新点击时间
                    KvUtils.updateSysMsgClickTime();
                }
                // Every other tab runs its click-action scheme and then logs the click under its
                // title.
                SchemeUtils.doAction(tab.clickAction);
                logClick(tab.title);
            }));
            mPrimePositionContainer.addView(primePositionView);
            // The listener is attached after addView and checked right away, so a tab already on
            // screen can log its show event without waiting for a scroll.
            primePositionView.getRoot().setViewVisibleListener(new MyViewVisibleListener(tab.title));
            primePositionView.getRoot().checkViewVisible();
        }

        // The parent becomes visible after any rebuild, even one in which every tab was skipped.
        mPrimePositionParent.setVisibility(View.VISIBLE);
    }

    /**
     * Click and show logs use the same page and element names and differ only in event type. The
     * tab title is the only parameter.
     */
    private void logClick(String title) {
        if (PatchProxy.applyVoidOneRefs(title, this, MinePrimePositionPresenter.class, "6")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_MY_PRIME_DISPLAY_SLOT")
                .setElementParams(
                        ConanLogExpParam.obtain()
                                .setFunTitle(title)
                                .build()));
    }

    private void logShow(String title) {
        if (PatchProxy.applyVoidOneRefs(title, this, MinePrimePositionPresenter.class, "7")) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_MY_PRIME_DISPLAY_SLOT")
                .setElementParams(
                        ConanLogExpParam.obtain()
                                .setFunTitle(title)
                                .build()));
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, MinePrimePositionPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // The caller context must be set before init reads its result data. Because registration
        // comes after init, only later refresh events trigger a rebuild.
        mCallerContext = (MineNewCallerContext) getCallerContext();
        init();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, MinePrimePositionPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        mPrimePositionParent = (ViewGroup) findViewById(R.id.mine_prime_tab_list);
        mPrimePositionContainer = (ViewGroup) findViewById(R.id.prime_tab_container);
        mPrimePositionParent.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread, so init can touch views whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MinePageRefreshEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, MinePrimePositionPresenter.class, "4")) {
            return;
        }
        init();
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, MinePrimePositionPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        // Every child is a PrimeTabView added by init, so the cast holds. Dropping each listener
        // stops show logging for the removed tabs.
        for (int i = 0; i < mPrimePositionContainer.getChildCount(); i++) {
            ((PrimeTabView) mPrimePositionContainer.getChildAt(i)).getRoot().setViewVisibleListener(null);
        }
        mPrimePositionContainer.removeAllViews();
        // Clearing the last list makes the next init rebuild even when the data has not changed.
        mCurrPrimeTabs = null;
    }

    /**
     * Holds a tab's title so that the first time the tab becomes visible, its show event is logged
     * under that title.
     */
    public class MyViewVisibleListener implements ViewVisibleListener {
        private final String mTitle;

        public MyViewVisibleListener(String title) {
            mTitle = title;
        }

        @Override
        public void onFirstVisible(View view) {
            if (PatchProxy.applyVoidOneRefs(view, this, MyViewVisibleListener.class, "1")) {
                return;
            }
            logShow(mTitle);
        }
    }
}
