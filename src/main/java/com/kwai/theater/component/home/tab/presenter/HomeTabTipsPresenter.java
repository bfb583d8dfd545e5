/*
 * Shows a text tip on at most one home tab at a time, using a tip list fetched from the network. A
 * refresh is requested on bind and again after every login success or logout. Its result is walked
 * on the UI thread, and the first entry that showTips accepts ends the walk. The tab showing a tip
 * is held in mCurrentShowTipTab, which blocks other tabs until a page change selects that tab,
 * hides its tip and clears the field. Selecting position 1 also stores the rec hot tab's tip text
 * in key-value storage, and a later rec hot tip with that same text is skipped.
 */
package com.kwai.theater.component.home.tab.presenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.home.tab.model.HomeTabTipInfo;
import com.kwai.theater.component.home.tab.model.HomeTabTipInfoBean;
import com.kwai.theater.component.home.tab.model.HomeTabTipsRequest;
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter;
import com.kwai.theater.component.home.tab.mvp.HomeTabCallerContext;
import com.kwai.theater.component.home.ui.AbsHomeTabItemView;
import com.kwai.theater.component.home.ui.HomeTabItemView;
import com.kwai.theater.component.home.ui.HomeTabItemViewV2;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabTipsPresenter extends HomeTabBasePresenter {
    /**
     * Bit of the theaterGuideSwitch config that allows the shake animation on the welfare tab's
     * tip; showTips tests this same value as the literal 16.
     */
    private static final int SHOW_WELFARE_TIP_ANIMATION = 16;
    /**
     * Bit of the theaterGuideSwitch config that must be set for the rec hot tab to show any tip.
     */
    private static final int SHOW_REC_HOT_TIP = 32;
    /**
     * Tab whose tip is on screen, or null when none is. While it is non-null, showTips only
     * updates this tab's text and accepts no other tab.
     */
    private AbsHomeTabItemView mCurrentShowTipTab;
    /**
     * Created on the first request and reused for later refreshes, so onUnbind has a single object
     * to cancel.
     */
    private Networking<IRequest, HomeTabTipInfo> mTipsNetworking;

    /**
     * Login success and logout both fetch the tip list again; a failed login leaves the shown tip
     * as it is.
     */
    private LoginManager.OnLoginListener mOnLoginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginSuccess() {
            refreshTabTips();
        }

        @Override
        public void onLoginFailure(String errMsg) {
        }

        @Override
        public void onLogout() {
            refreshTabTips();
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int i) {
            super.onPageSelected(i);
            // Selecting the tab that carries the tip hides that tip.
            updateTipStatus(i);
        }
    };

    private void refreshTabTips() {
        requestHomeTabTips(new RequestListenerAdapter<IRequest, BaseResultData>() {
            @Override
            public void onSuccess(@NonNull IRequest iRequest, @NonNull final BaseResultData baseResultData) {
                // The tip views are changed on the UI thread rather than on the thread that
                // delivers the response.
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // The listener is typed on BaseResultData, so the result is cast back to
                        // the HomeTabTipInfo that parseData built.
                        List<HomeTabTipInfoBean> homeTabTipInfolist = ((HomeTabTipInfo) baseResultData).getHomeTabTipInfolist();
                        if (homeTabTipInfolist != null && !homeTabTipInfolist.isEmpty()) {
                            for (HomeTabTipInfoBean homeTabTipInfoBean : homeTabTipInfolist) {
                                // The walk stops at the first bean for which showTips returns
                                // true. A bean rejected with false lets the next one be tried, for
                                // example a rec hot tip whose text was already stored. A null or
                                // empty list changes nothing.
                                if (HomeTabTipsPresenter.this.showTips(homeTabTipInfoBean)) {
                                    return;
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    private void requestHomeTabTips(RequestListenerAdapter requestListenerAdapter) {
        if (mTipsNetworking == null) {
            mTipsNetworking = new Networking<IRequest, HomeTabTipInfo>() {
                @Override
                @NonNull
                public IRequest createRequest() {
                    return new HomeTabTipsRequest();
                }

                @Override
                @NonNull
                public HomeTabTipInfo parseData(String responseString) throws JSONException {
                    JSONObject jSONObject = new JSONObject(responseString);
                    HomeTabTipInfo homeTabTipInfo = new HomeTabTipInfo();
                    homeTabTipInfo.parseJson(jSONObject);
                    return homeTabTipInfo;
                }
            };
        }
        // Every call issues a new request on the same Networking object.
        mTipsNetworking.request(requestListenerAdapter);
    }

    /**
     * Returns true to stop the walk, either because the tip was shown or because another tip is
     * already on screen. Returns false for a null bean, empty text or the literal text "null", or
     * a title with no tab in the map. It also returns false for a selected or already clicked tab,
     * a rec hot tab whose config bit 32 is clear, or a rec hot tip equal to the stored text.
     */
    private boolean showTips(HomeTabTipInfoBean homeTabTipInfoBean) {
        AbsHomeTabItemView absHomeTabItemView;
        if (homeTabTipInfoBean != null) {
            final String tipText = homeTabTipInfoBean.connerText;
            if (!TextUtils.isEmpty(tipText) && !"null".equals(homeTabTipInfoBean.connerText) && (absHomeTabItemView = mCallerContext.mHomeTabItemViewMap.get(homeTabTipInfoBean.title)) != null && !absHomeTabItemView.isSelected() && !absHomeTabItemView.getHasClicked()) {
                AbsHomeTabItemView absHomeTabItemView2 = this.mCurrentShowTipTab;
                if (absHomeTabItemView2 != null) {
                    // With a tip already visible, a bean for the same tab only replaces text that
                    // differs, and a bean for any other tab is ignored. Both cases return true, so
                    // the rest of the list is not tried.
                    if (absHomeTabItemView2.equals(absHomeTabItemView) && !tipText.equals(this.mCurrentShowTipTab.getTabTipsTextView().getText().toString())) {
                        this.mCurrentShowTipTab.getTabTipsTextView().setText(tipText);
                    }
                    return true;
                } else if (!absHomeTabItemView.equals(mCallerContext.mRecHotTabItemView) || (SdkConfigManager.getConfig(ConfigList.theaterGuideSwitch).intValue() & SHOW_REC_HOT_TIP) != 0) {
                    // The rec hot tab skips text equal to what was stored when position 1 was last
                    // selected, so the same text is not shown again.
                    if (absHomeTabItemView.equals(mCallerContext.mRecHotTabItemView)) {
                        String recHotTipText = KvUtils.getRecHotTipText(getContext());
                        if (!TextUtils.isEmpty(recHotTipText) && recHotTipText.equals(tipText)) {
                            return false;
                        }
                    }
                    TextView tabTipsTextView = absHomeTabItemView.getTabTipsTextView();
                    tabTipsTextView.setText(tipText);
                    // HomeTabItemViewV2 tabs show the tip through the text view's parent
                    // container. Other tabs set margins on the text view and show it directly.
                    if (absHomeTabItemView instanceof HomeTabItemViewV2) {
                        ((ViewGroup) tabTipsTextView.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        // The last margin argument depends on text length and the novel module
                        // flag. A two-character tip gets 4 with the module on and 24 with it off;
                        // any other length gets 0 or 16.
                        ViewUtils.setMargins(tabTipsTextView, Float.valueOf(6.0f), Float.valueOf(0.0f), Float.valueOf(0.0f), ConfigManagerSingle.Companion.getInstance().getShowNovelModule() ? (float) (tipText.length() == 2 ? 4 : 0) : tipText.length() == 2 ? 24 : 16);
                        tabTipsTextView.setVisibility(View.VISIBLE);
                    }
                    this.mCurrentShowTipTab = absHomeTabItemView;
                    // The welfare tab also publishes its text to the caller context and shakes
                    // only when bit 16 of theaterGuideSwitch is set. Every other tab shakes
                    // unconditionally.
                    if (homeTabTipInfoBean.title.equals("HOME_TAB_WELFARE")) {
                        mCallerContext.mWelfareTabTagText = tipText;
                        if ((SdkConfigManager.getConfig(ConfigList.theaterGuideSwitch).intValue() & 16) != 0) {
                            absHomeTabItemView.setTipsShakeAnimationLoop();
                            absHomeTabItemView.startTipsShakeAnimation();
                        }
                    } else {
                        absHomeTabItemView.setTipsShakeAnimationLoop();
                        absHomeTabItemView.startTipsShakeAnimation();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private void updateTipStatus(int i) {
        if (this.mCurrentShowTipTab == null) {
            return;
        }
        // Compares the selected page's tab view with the tab showing a tip. On a match it hides
        // the tip, stops the shake loop and frees the slot for a later refresh.
        if (((AbsHomeTabItemView) mCallerContext.mFragmentList.get(i).getTab().getTabView()).equals(this.mCurrentShowTipTab)) {
            this.mCurrentShowTipTab.getTabTipsTextView().setVisibility(View.GONE);
            AbsHomeTabItemView absHomeTabItemView = this.mCurrentShowTipTab;
            if (absHomeTabItemView instanceof HomeTabItemViewV2) {
                ((ViewGroup) absHomeTabItemView.getTabTipsTextView().getParent()).setVisibility(View.GONE);
            }
            this.mCurrentShowTipTab.stopShakeAnimationLoop();
            this.mCurrentShowTipTab = null;
        }
        // Whenever position 1 is selected, the rec hot tab's current tip text is stored, visible
        // or not, so showTips can skip that text later. This is done only when that view is a
        // HomeTabItemView.
        if (i == 1) {
            View absHomeTabItemView2 = mCallerContext.mRecHotTabItemView;
            if (absHomeTabItemView2 instanceof HomeTabItemView) {
                KvUtils.setRecHotTipText(getContext(), ((HomeTabItemView) absHomeTabItemView2).getTabTipsTextView().getText().toString());
            }
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        // Assigned before the first refresh and before the page listener is added, since both go
        // through mCallerContext.
        mCallerContext = (HomeTabCallerContext) getCallerContext();
        refreshTabTips();
        LoginManager.getInstance().registerLoginListener(mOnLoginListener);
        mCallerContext.mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        LoginManager.getInstance().unregisterLoginListener(mOnLoginListener);
        mCallerContext.mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        // Cancels the tip request; if mTipsNetworking is still null, nothing was ever requested.
        Networking<IRequest, HomeTabTipInfo> networking = mTipsNetworking;
        if (networking != null) {
            networking.cancel();
        }
    }
}
