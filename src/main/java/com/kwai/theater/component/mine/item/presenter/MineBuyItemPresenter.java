/*
 * Shows the profile page's order, preference, purchased and favorite entries and sends each tap
 * either to login or to the matching screen. onCreate finds the views and attaches the click
 * listeners. onBind takes the caller context, subscribes to the EventBus and hides the order
 * entry. Each MinePageRefreshEvent then runs refreshView, which shows the order entry only when
 * the loaded result data allows it. onUnbind removes the EventBus subscription.
 */
package com.kwai.theater.component.mine.item.presenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.api.host.yoda.YodaWebParam;
import com.kwai.theater.component.api.login.AuthErrorCode;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.MerchantAuthStateCallBack;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.base.event.MinePageRefreshEvent;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.model.UserHomeShopOrderSetting;
import com.kwai.theater.component.mine.mvp.MineNewCallerContext;
import com.kwai.theater.component.mine.preference.PreferenceActivity;
import com.kwai.theater.component.mine.request.MineResultData;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineBuyItemPresenter extends Presenter {
    private static final String TAG = "MineBuyItemPresenter";

    /**
     * Hidden on every bind; only refreshView can make it visible again.
     */
    private ViewGroup mOrderListContainer;
    private ViewGroup mPreferenceContainer;
    private ViewGroup mBuyContainer;
    private ViewGroup mFavoriteContainer;

    /**
     * Assigned in onBind before the EventBus registration, so any refresh event handled later can
     * read mMineResultData from it.
     */
    private MineNewCallerContext mMineNewCallerContext;

    /**
     * The URL opens only after bindLoginAndAuth reports success. On failure the user gets a toast
     * and the page stays closed.
     */
    private void doClickOrder(String url) {
        ComponentsManager.get(LoginComponent.class).bindLoginAndAuth(getActivity(), new MerchantAuthStateCallBack() {
            @Override
            public void onError(AuthErrorCode authErrorCode) {
                // The auth error code adds its own tip to the fixed message, so the toast varies
                // with the failure.
                AppToastUtil.showToast(authErrorCode.appendErrorTip("获取订单信息异常，请稍后重试"));
                Logger.e("MineBuyItemPresenter", "获取信息失败");
            }

            @Override
            public void onSuccess() {
                WebComponent webComponent = ComponentsManager.get(WebComponent.class);
                // Fails with NullPointerException if no WebComponent is registered, instead of
                // silently ignoring the tap.
                Objects.requireNonNull(webComponent);
                // The cast requires the presenter's activity to be a FragmentActivity.
                // setOpenMerchant(true) passes the merchant flag to the web page.
                webComponent.openKwaiWebPage((FragmentActivity) getActivity(), YodaWebParam.obtain().setUrl(url).setOpenMerchant(true));
            }
        });
    }

    private void logBuyClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_PURCHASED_CLICK")
                .setElementParams(ConanLogExpParam.obtain().build()));
    }

    private void logFavoriteClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_LIKE_PHOTO_CLICK")
                .setElementParams(ConanLogExpParam.obtain().build()));
    }

    /**
     * Unlike the other click logs, this one sends no element params.
     */
    private void logOrderListClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_MERCHANT_BUTTON"));
    }

    private void logPreferenceClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_PREFERENCES_CLICK")
                .setElementParams(ConanLogExpParam.obtain().build()));
    }

    /**
     * The order entry appears only when result data exists, the order switch is on, the URL is
     * non-empty and the WebComponent reports supportAdTransactionLoop. For example, switch true
     * with an empty URL skips to the GONE line below.
     */
    private void refreshView() {
        MineResultData mineResultData = mMineNewCallerContext.mMineResultData;
        // With no result data yet, visibility stays as it was, which after onBind means hidden.
        if (mineResultData == null) return;

        UserHomeShopOrderSetting userHomeShopOrderSetting = mineResultData.orderSetting;
        if (userHomeShopOrderSetting.userHomeShopOrderSwitch && !TextUtils.isEmpty(userHomeShopOrderSetting.userHomeShopOrderUrl)) {
            WebComponent webComponent = ComponentsManager.get(WebComponent.class);
            Objects.requireNonNull(webComponent);
            if (webComponent.supportAdTransactionLoop()) {
                mOrderListContainer.setVisibility(View.VISIBLE);
                // The listener is replaced on each refresh, so taps always use the URL from the
                // latest result data.
                mOrderListContainer.setOnClickListener(new DuplicatedClickFilter() {
                    @Override
                    public void doClick(View view) {
                        MineBuyItemPresenter.this.doClickOrder(userHomeShopOrderSetting.userHomeShopOrderUrl);
                        MineBuyItemPresenter.this.logOrderListClick();
                    }
                });
                // Returning here skips the GONE below, which runs whenever any of the conditions
                // fails.
                return;
            }
        }
        mOrderListContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBind() {
        super.onBind();
        mMineNewCallerContext = (MineNewCallerContext) getCallerContext();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // Stays hidden until the first refresh event supplies result data.
        mOrderListContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mOrderListContainer = (ViewGroup) findViewById(R.id.order_layout);
        mPreferenceContainer = (ViewGroup) findViewById(R.id.preference_layout);
        mPreferenceContainer.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View view) {
                // A logged-out tap only starts login. If RecFeedComponent is unavailable, the tap
                // does nothing.
                if (!LoginManager.getInstance().isLogin()) {
                    RecFeedComponent component = ComponentsManager.get(RecFeedComponent.class);
                    if (component != null) {
                        component.gotoLogin(MineBuyItemPresenter.this.getActivity());
                        return;
                    }
                    return;
                }
                PreferenceActivity.launch(MineBuyItemPresenter.this.getActivity());
                MineBuyItemPresenter.this.logPreferenceClick();
            }
        });
        mBuyContainer = (ViewGroup) findViewById(R.id.buy_layout);
        mBuyContainer.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View view) {
                // Fetched before the login check because both the login path and the
                // purchased-list path use it.
                RecFeedComponent component = ComponentsManager.get(RecFeedComponent.class);
                if (!LoginManager.getInstance().isLogin()) {
                    if (component != null) {
                        component.gotoLogin(MineBuyItemPresenter.this.getActivity());
                        return;
                    }
                    return;
                }
                // When logged in but RecFeedComponent is missing, nothing opens and no click is
                // logged.
                if (component != null) {
                    component.gotoMineBuyActivity(MineBuyItemPresenter.this.getContext());
                    MineBuyItemPresenter.this.logBuyClick();
                }
            }
        });
        mFavoriteContainer = (ViewGroup) findViewById(R.id.favorite_layout);
        mFavoriteContainer.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View view) {
                RecFeedComponent component = ComponentsManager.get(RecFeedComponent.class);

                // Unlike the other entries, favorites also open for a logged-out user whose stored
                // EGid is non-empty. Login is required only when both are missing: EGid empty and
                // not logged in goes to login, while a non-empty EGid opens favorites.
                if (TextUtils.isEmpty(KvUtils.getEGid()) && !LoginManager.getInstance().isLogin()) {
                    if (component != null) {
                        component.gotoLogin(MineBuyItemPresenter.this.getActivity());
                        return;
                    }
                    return;
                }

                if (component != null) {
                    component.gotoMineFavoriteActivity(MineBuyItemPresenter.this.getContext());
                    MineBuyItemPresenter.this.logFavoriteClick();
                }
            }
        });
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, so refreshView can touch
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMinePageRefresh(MinePageRefreshEvent minePageRefreshEvent) {
        refreshView();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Pairs with the registration in onBind. EventBus rejects registering the same subscriber
        // twice, so every bind needs this unbind.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
