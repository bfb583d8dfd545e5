/*
 * Renders the profile page's wallet card: the coin balance with an estimated yuan value, the cash
 * balance and a login or logged-out reward label. All values come from the shared caller context's
 * mMineResultData. Logged-out users see "****" instead of the balances. onCreate finds the views
 * and wires four click areas. Each click requires login, falling back to
 * RecFeedComponent.gotoLogin, and then opens the welfare activity or a TK earnings or withdrawal
 * page. onBind renders at once, and each later MinePageRefreshEvent renders again. A login
 * listener, registered during rendering and removed in onUnbind, redraws the balances and labels
 * when the user logs in or out.
 */
package com.kwai.theater.component.mine.item.presenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.base.core.webview.tachikoma.TKUtils;
import com.kwai.theater.component.base.event.MinePageRefreshEvent;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.mvp.MineNewCallerContext;
import com.kwai.theater.component.mine.request.MineResultData;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.AccountInfo;
import com.kwai.theater.framework.core.model.InspireAccountInfo;
import com.kwai.theater.framework.core.model.InspireAccountInfoV2;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.widget.textView.DINTextView;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class MineCoinItemPresenter extends Presenter {
    private LinearLayout mCoinGetReward;
    private LinearLayout mCoinWithdraw;
    private LinearLayout mCoinNum;

    private LinearLayout mCoinGetRewardLogin;
    private LinearLayout mCoinGetRewardUnLogin;
    private LinearLayout mCashAccountLayout;

    private TextView mMineCountTip;
    private TextView mMineCoinTitle;
    private DINTextView mMineCoinNum;
    private DINTextView mMineCashNum;

    private MineNewCallerContext mMineNewCallerContext;

    /**
     * Both callbacks redraw the coin text, the cash text and the reward labels. A failed login
     * changes nothing.
     */
    private LoginManager.OnLoginListener mLoginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginFailure(String errorMsg) {
        }

        @Override
        public void onLoginSuccess() {
            MineCoinItemPresenter.this.updateCoinStatus();
            MineCoinItemPresenter.this.updateCashStatus();
            MineCoinItemPresenter.this.updateCoinGetRewardStatus();
        }

        @Override
        public void onLogout() {
            MineCoinItemPresenter.this.updateCoinStatus();
            MineCoinItemPresenter.this.updateCashStatus();
            MineCoinItemPresenter.this.updateCoinGetRewardStatus();
        }
    };

    /**
     * Returns "-" when neither account form is present. Otherwise it returns the integer coin
     * amount: the V1 account's coinAvailableAmount is preferred and V2's display string is the
     * fallback. If neither holds a coin account, the result is "0".
     */
    private String getAmountCoin() {
        MineResultData mineResultData = this.mMineNewCallerContext.mMineResultData;
        InspireAccountInfo inspireAccountInfo = mineResultData.inspireAccountInfo;
        if (inspireAccountInfo == null && mineResultData.inspireAccountInfoV2 == null) {
            return "-";
        }
        int amount = 0;
        if (inspireAccountInfo != null && inspireAccountInfo.account != null) {
            amount = inspireAccountInfo.account.coinAvailableAmount;
        } else {
            InspireAccountInfoV2 inspireAccountInfoV2 = mineResultData.inspireAccountInfoV2;
            if (inspireAccountInfoV2 != null && inspireAccountInfoV2.coinAccount != null) {
                // parseInt accepts only a plain integer string here. Any other display text throws
                // NumberFormatException out of the render.
                amount = Integer.parseInt(inspireAccountInfoV2.coinAccount.availableAmountDisplay);
            }
        }
        return String.valueOf(amount).replace("/\\B(?=(\\d{3})+(?!\\d))/g", "");
    }

    /**
     * Returns "-" without a V2 account, "0" when V2 has no cash account, and otherwise the
     * server's display string unchanged. The V1 account is never consulted for cash.
     */
    private String getCashCoin() {
        InspireAccountInfoV2 inspireAccountInfoV2 = this.mMineNewCallerContext.mMineResultData.inspireAccountInfoV2;
        if (inspireAccountInfoV2 == null) {
            return "-";
        }
        return String.valueOf((inspireAccountInfoV2 == null || inspireAccountInfoV2.cashAccount == null) ? "0" : inspireAccountInfoV2.cashAccount.availableAmountDisplay);
    }

    /**
     * The login check runs before logging, so logged-out taps are not counted as benefit clicks.
     */
    private void handleCoinGetRewardClick() {
        RecFeedComponent recFeedComponent = ComponentsManager.get(RecFeedComponent.class);
        if (!LoginManager.getInstance().isLogin()) {
            if (recFeedComponent != null) {
                // Login is started from whichever activity is current, not from the presenter's
                // own activity.
                recFeedComponent.gotoLogin(ActivityContext.getInstance().getCurrentActivity());
                return;
            }
            return;
        }
        WelfareComponent welfareComponent = ComponentsManager.get(WelfareComponent.class);
        if (welfareComponent != null) {
            logClick("TO_BENEFITS");
            welfareComponent.launchWelfareActivity(ServiceProvider.getContext(), "mine_page");
        }
    }

    /**
     * fromCash is true for the cash-balance area and false for the coin-count area. It is passed
     * to the earnings page as "isFromCash", so both areas open the same page with different
     * context.
     */
    private void handleEarningClick(boolean fromCash) {
        RecFeedComponent recFeedComponent = ComponentsManager.get(RecFeedComponent.class);
        if (!LoginManager.getInstance().isLogin()) {
            if (recFeedComponent != null) {
                recFeedComponent.gotoLogin(ActivityContext.getInstance().getCurrentActivity());
                return;
            }
            return;
        }
        logClick("TO_COIN");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("isFromCash", Boolean.valueOf(fromCash));
        TKUtils.openTKPage("CommercialXifanEarningsPage", hashMap);
    }

    /**
     * Always sends isFromCash false, because this entry comes from the coin withdraw area.
     */
    private void handleWithdrawClick() {
        RecFeedComponent recFeedComponent = ComponentsManager.get(RecFeedComponent.class);
        if (!LoginManager.getInstance().isLogin()) {
            if (recFeedComponent != null) {
                recFeedComponent.gotoLogin(ActivityContext.getInstance().getCurrentActivity());
                return;
            }
            return;
        }
        logClick("TO_WITHDRAW");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("isFromCash", Boolean.FALSE);
        TKUtils.openTKPage("CommercialXifanWithDrawalPage", hashMap);
    }

    /**
     * The area string distinguishes clicks on this shared wallet element, for example "TO_COIN"
     * versus "TO_WITHDRAW".
     */
    private void logClick(String area) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_BENEFIT_WALLET_CLICK")
                .setElementParams(ConanLogExpParam.obtain().setClickArea(area).build()));
    }

    /**
     * The full render. The coin text is masked when logged out, and the yuan tip is shown only for
     * a real non-zero amount. The labels and cash text are updated after that.
     */
    private void refreshView() {
        String amountCoin = getAmountCoin();
        DINTextView dINTextView = this.mMineCoinNum;
        dINTextView.setText(LoginManager.getInstance().isLogin() ? amountCoin : "****");
        // Hiding the tip for "0" and "-" also keeps getAmountCoinTip from running when no coin
        // account exists, which is the case where its exchange rate would be empty.
        if ("0".equals(amountCoin) || "-".equals(amountCoin)) {
            this.mMineCountTip.setVisibility(View.GONE);
        } else {
            this.mMineCountTip.setVisibility(View.VISIBLE);
            this.mMineCountTip.setText(getAmountCoinTip());
        }
        updateCoinGetRewardStatus();
        updateCashStatus();
        // Ties later login and logout changes to this view; onUnbind removes the listener.
        LoginManager.getInstance().registerLoginListener(this.mLoginListener);
    }

    private void updateCashStatus() {
        String cashCoin = getCashCoin();
        this.mMineCashNum.setText(!LoginManager.getInstance().isLogin() ? "****" : cashCoin);
    }

    private void updateCoinGetRewardStatus() {
        if (LoginManager.getInstance().isLogin()) {
            this.mCoinGetRewardUnLogin.setVisibility(View.GONE);
            this.mCoinGetRewardLogin.setVisibility(View.VISIBLE);
        } else {
            this.mCoinGetRewardUnLogin.setVisibility(View.VISIBLE);
            this.mCoinGetRewardLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike refreshView, this updates only the coin text and leaves the yuan tip's visibility and
     * text as they are.
     */
    private void updateCoinStatus() {
        String amountCoin = getAmountCoin();
        DINTextView dINTextView = this.mMineCoinNum;
        if (!LoginManager.getInstance().isLogin()) {
            amountCoin = "****";
        }
        dINTextView.setText(amountCoin);
    }

    /**
     * Divides the coins by the exchange rate and truncates to two decimals. For example, 12345
     * coins at rate "10000" gives 1.2345, times 100 is 123.45, floor is 123, divided by 100 is
     * 1.23, so the result is "约1.23元". Exactly 10000 coins yields "约1.0元".
     */
    public String getAmountCoinTip() {
        int amount;
        String exchangeRate;
        MineResultData mineResultData = this.mMineNewCallerContext.mMineResultData;
        InspireAccountInfo inspireAccountInfo = mineResultData.inspireAccountInfo;
        if (inspireAccountInfo != null && inspireAccountInfo.account != null) {
            amount = inspireAccountInfo.account.coinAvailableAmount;
            exchangeRate = inspireAccountInfo.account.coinExchangeRate;
        } else {
            InspireAccountInfoV2 inspireAccountInfoV2 = mineResultData.inspireAccountInfoV2;
            if (inspireAccountInfoV2 == null || inspireAccountInfoV2.coinAccount == null) {
                amount = 0;
                exchangeRate = "";
            } else {
                // Both the amount and the rate come from the same V2 coin account, matching the
                // fallback used by getAmountCoin.
                amount = Integer.parseInt(inspireAccountInfoV2.coinAccount.availableAmountDisplay);
                exchangeRate = this.mMineNewCallerContext.mMineResultData.inspireAccountInfoV2.coinAccount.exchangeRate;
            }
        }
        // Coins converted to yuan, truncated to two decimals
        return "约" + (Math.floor(amount / Float.valueOf(exchangeRate) * 100.0F) / 100.0) + "元";
    }

    @Override
    public void onBind() {
        super.onBind();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        this.mMineNewCallerContext = (MineNewCallerContext) getCallerContext();
        // Renders straight away with the current result data instead of waiting for the first
        // refresh event.
        refreshView();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mCoinGetReward = (LinearLayout) findViewById(R.id.mine_coin_get_reward);
        this.mCoinGetRewardLogin = (LinearLayout) findViewById(R.id.coin_get_reward_login_label);
        this.mCoinGetRewardUnLogin = (LinearLayout) findViewById(R.id.coin_get_reward_unlogin_label);
        this.mCoinWithdraw = (LinearLayout) findViewById(R.id.coin_withdraw_container);
        this.mCoinNum = (LinearLayout) findViewById(R.id.coin_num_container);
        this.mMineCoinNum = (DINTextView) findViewById(R.id.mine_coin_count);
        this.mMineCashNum = (DINTextView) findViewById(R.id.mine_cash_count);
        this.mMineCountTip = (TextView) findViewById(R.id.mine_coin_tip);
        this.mMineCoinTitle = (TextView) findViewById(R.id.mine_coin_title);
        this.mCashAccountLayout = (LinearLayout) findViewById(R.id.cash_account_layout);
        // The cash-balance area and the coin-count area both lead to the earnings page. Only the
        // fromCash flag differs.
        this.mCashAccountLayout.setOnClickListener(view -> {
            handleEarningClick(true);
        });
        mCoinNum.setOnClickListener(v -> handleEarningClick(false));
        mCoinGetReward.setOnClickListener(v -> handleCoinGetRewardClick());
        mCoinWithdraw.setOnClickListener(v -> handleWithdrawClick());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMinePageRefresh(MinePageRefreshEvent minePageRefreshEvent) {
        refreshView();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Besides leaving the EventBus, this drops the login listener so logins after unbind no
        // longer touch this presenter's views.
        LoginManager.getInstance().unregisterLoginListener(this.mLoginListener);
    }
}
