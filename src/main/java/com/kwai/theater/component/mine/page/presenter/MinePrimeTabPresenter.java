/*
 * Builds a row of tab views from the model's primePosition list on bind and on every
 * MinePageRefreshEvent. It rebuilds only when the list differs from the one last shown. Each built
 * tab routes taps either to the shop through ThirdAdApi or to a scheme dispatch, and reports a
 * click. A first-visible listener reports a show event for each tab. The container starts hidden
 * in onCreate and is shown after a build. onUnbind unsubscribes, detaches the listeners and
 * removes the views.
 */
package com.kwai.theater.component.mine.page.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kwai.theater.component.api.thirdAd.ThirdAdApi;
import com.kwai.theater.component.base.event.MinePageRefreshEvent;
import com.kwai.theater.component.base.scheme.SchemeDispatcher;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.mine.MineViewIds;
import com.kwai.theater.component.mine.page.mvp.MinePageModel;
import com.kwai.theater.component.mine.page.request.MineResultData;
import com.kwai.theater.component.mine.primetab.PrimeTabView;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.model.PrimeTab;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.ViewUtils2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MinePrimeTabPresenter extends Presenter {
    public ViewGroup primeTabContainer;
    public ViewGroup primeTabLayout;
    public MinePageModel pageModel;
    public List<PrimeTab> lastPrimeTabs;

    public MinePrimeTabPresenter() {
    }

    @Override
    public void onBind() {
        super.onBind();
        this.pageModel = (MinePageModel) this.getModel();
        this.refreshPrimeTabs();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.primeTabContainer = (ViewGroup) this.findViewById(MineViewIds.prime_tab_container);
        this.primeTabLayout = (ViewGroup) this.findViewById(MineViewIds.prime_tab_layout);
        // Stays hidden until a build succeeds, so a null or empty list on the first refresh leaves
        // the section invisible.
        this.primeTabContainer.setVisibility(8);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);

        // Detaches each child's visibility listener before the views are removed, so detached
        // views stop reporting shows.
        for (int i = 0; i < this.primeTabLayout.getChildCount(); ++i) {
            ((KSRelativeLayout) this.primeTabLayout.getChildAt(i)).setViewVisibleListener(null);
        }

        this.primeTabLayout.removeAllViews();
    }

    public final void refreshPrimeTabs() {
        // Returns without changing any views when the model, the result data or the list is null
        // or empty, so the last rendered tabs stay on screen.
        if (this.pageModel != null && this.pageModel.resultData != null && this.pageModel.resultData.primePosition != null && !this.pageModel.resultData.primePosition.isEmpty()) {
            List<PrimeTab> primeTabs = this.pageModel.resultData.primePosition;
            boolean isUpdate = true;
            // Rebuild only when the tab list differs from the one already shown.
            if (CollectionUtils3.isNotEmpty(this.lastPrimeTabs)) {
                // On the first build lastPrimeTabs is empty, so isUpdate stays true. Later, a size
                // change forces a rebuild. With equal sizes the tabs are compared by position: an
                // old [A, B] and a new [A, C] differ at index 1 and trigger a rebuild.
                isUpdate = primeTabs.size() != this.lastPrimeTabs.size();

                for (int i = 0; !isUpdate && i < primeTabs.size(); ++i) {
                    PrimeTab currentTab = primeTabs.get(i);
                    if (!currentTab.equals(this.lastPrimeTabs.get(i))) {
                        isUpdate = true;
                        break;
                    }
                }
            }

            if (isUpdate) {
                this.primeTabLayout.removeAllViews();
                this.lastPrimeTabs = primeTabs;

                for (int i = 0; i < primeTabs.size(); ++i) {
                    final PrimeTab primeTab = primeTabs.get(i);
                    // Tabs of type CsjShop are skipped when sdkInt is below 22. All other types
                    // are always built.
                    if (SdkVersion.sdkInt >= 22 || !"CsjShop".equals(primeTab.type)) {
                        PrimeTabView view = new PrimeTabView(this.getContext());
                        view.setIcon(primeTab.icon);
                        view.setTitle(primeTab.title);
                        view.setSubTitle(primeTab.subTitle);
                        view.setSubTitleColor(primeTab.subTitleColor);
                        // 113dp each when there are exactly three tabs, 100dp otherwise. Three
                        // tabs take 3*113 + 2*6 = 351dp, and four take 4*100 + 3*6 = 418dp. The
                        // count includes any tab skipped above.
                        int width = primeTabs.size() == 3 ? 113 : 100;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils2.dp2px(this.getContext(), (float) width), ViewUtils2.dp2px(this.getContext(), 54.0F));
                        // A 6dp right gap separates the tabs, and the last index gets none.
                        if (i != primeTabs.size() - 1) {
                            params.setMargins(0, 0, ViewUtils2.dp2px(this.getContext(), 6.0F), 0);
                        }

                        view.setLayoutParams(params);
                        view.setOnClickListener(new SafeClickListener((v) -> {
                            this.onPrimeTabClick(primeTab, v);
                        }));
                        this.primeTabLayout.addView(view);
                        // The listener is attached before checkViewVisible runs, so a tab that is
                        // already visible gets its show report. Swapping these two lines would run
                        // the check with no listener attached.
                        view.getRoot().setViewVisibleListener(new MinePrimeTabPresenter.PrimeTabVisibleListener(primeTab.title));
                        view.getRoot().checkViewVisible();
                    }
                }

                this.primeTabContainer.setVisibility(0);
            }
        }
    }

    /**
     * CsjShop: when no ThirdAdApi component is registered, it returns without opening anything or
     * reporting. Other types: SystemMsg also calls the AppUtils hook, then the click action is
     * dispatched as a scheme. Every successful path reports the click with the tab title.
     */
    private void onPrimeTabClick(PrimeTab primeTab, View v) {
        if ("CsjShop".equals(primeTab.type)) {
            ThirdAdApi thirdAdApi = Components.get(ThirdAdApi.class);
            if (thirdAdApi == null) {
                return;
            }

            thirdAdApi.openShop(this.getActivity());
            this.reportClick(primeTab.title);
        } else {
            if ("SystemMsg".equals(primeTab.type)) {
                AppUtils.onSystemMsgTabClick();
            }

            SchemeDispatcher.dispatch(primeTab.clickAction);
            this.reportClick(primeTab.title);
        }

    }

    public final void reportClick(String title) {
        // Click and show reports share the page and element names and pass the tab title as the
        // item type, so the two can be matched per tab.
        ConanReporter.reportClick(ClickMetaData.obtain().setPageName("TUBE_MY_PROFILE").setElementName("TUBE_MY_PRIME_DISPLAY_SLOT").setElementParams(ConanRequestParams.create().setItemType(title).toJsonString()));
    }

    public final void reportShow(String title) {
        ConanReporter.reportShow(ShowMetaData.obtain().setPageName("TUBE_MY_PROFILE").setElementName("TUBE_MY_PRIME_DISPLAY_SLOT").setElementParams(ConanRequestParams.create().setItemType(title).toJsonString()));
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(MinePageRefreshEvent event) {
        this.refreshPrimeTabs();
    }

    /**
     * Keeps the title captured when the tab was built, so the show report names that tab even
     * after the list is replaced.
     */
    public class PrimeTabVisibleListener implements ViewVisibleListener {
        public final String title;

        public PrimeTabVisibleListener(String title) {
            this.title = title;
        }

        @Override
        public void onFirstVisible(View view) {
            MinePrimeTabPresenter.this.reportShow(this.title);
        }
    }
}
