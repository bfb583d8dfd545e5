/*
 * Reloads the purchased-detail list when the login state or a purchase changes. After a login
 * success or a buy update, the list is refreshed and the header follows what the list holds. After
 * a logout, the list is refreshed and the icon, count and transaction label are hidden. Listeners
 * are registered in onBind and removed in onUnbind, and the pay listener only when the pay
 * component is present.
 */
package com.kwai.theater.component.purchased.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.api.pay.IBuyStatusUpdateListener;
import com.kwai.theater.component.api.pay.PayComponent;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.purchased.mvp.PurchasedDetailBasePresenter;
import com.kwai.theater.component.purchased.request.PurchasedDetailResultData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;

public class PurchasedDetailUpdatePresenter extends PurchasedDetailBasePresenter {
    private TextView mCount;
    private ImageView mIvTransactions;

    private LoginManager.OnLoginListener mOnLoginListener = new LoginManager.OnLoginListener() {
        public void onLoginFailure(String message) {
        }

        public void onLoginSuccess() {
            PurchasedDetailUpdatePresenter.this.refreshPurchasedInfo(false);
        }

        public void onLogout() {
            PurchasedDetailUpdatePresenter.this.refreshPurchasedInfo(true);
        }
    };
    private IBuyStatusUpdateListener mBuyListener = template -> refreshPurchasedInfo(false);
    private PayComponent mPayComponent;
    private TextView mTvTransactions;

    private void refreshPurchasedInfo(boolean needHideTitle) {
        // Empties the list at once. After 300ms on the UI thread it then refreshes the list,
        // scrolls to the top and updates the header from whatever the page list holds right after
        // refresh() returns.
        this.mCallerContext.mPageList.allNewList(new ArrayList());
        Utils.runOnUiThreadDelay(new Runnable() {
            public void run() {
                PurchasedDetailUpdatePresenter.this.mCallerContext.mPageList.refresh();
                PurchasedDetailUpdatePresenter.this.mCallerContext.mRecyclerView.scrollToPosition(0);
                PurchasedDetailUpdatePresenter.this.updatePurchasedCount(needHideTitle);
            }
        }, 300);
    }

    private void updatePurchasedCount(boolean needHideTitle) {
        // The logout path hides the three views whatever the list holds. Only these three are
        // toggled here; the title label is left alone.
        if (needHideTitle) {
            this.mIvTransactions.setVisibility(View.GONE);
            this.mCount.setVisibility(View.GONE);
            this.mTvTransactions.setVisibility(View.GONE);
            return;
        }
        PageList<PurchasedDetailResultData, PurchasedInfo> pageList = this.mCallerContext.mPageList;
        if (pageList == null || pageList.isEmpty()) {
            this.mIvTransactions.setVisibility(View.GONE);
            this.mCount.setVisibility(View.GONE);
            this.mTvTransactions.setVisibility(View.GONE);
            return;
        }
        this.mIvTransactions.setVisibility(View.VISIBLE);
        this.mCount.setVisibility(View.VISIBLE);
        this.mTvTransactions.setVisibility(View.VISIBLE);
    }

    public void onBind() {
        super.onBind();
        // Views are looked up on each bind, before the listeners are registered, so they exist
        // when a login or buy event fires.
        this.mCount = (TextView) findViewById(R.id.collect_count);
        this.mTvTransactions = (TextView) findViewById(R.id.tv_transactions);
        this.mIvTransactions = (ImageView) findViewById(R.id.iv_transactions);
        // LoginManager is a process-wide singleton, so the matching unregister in onUnbind is what
        // stops it from calling this presenter after unbind.
        LoginManager.getInstance().registerLoginListener(this.mOnLoginListener);
        // The pay component is kept in a field so onUnbind unregisters from the same instance; a
        // null lookup skips both the register and the unregister.
        this.mPayComponent = ComponentsManager.get(PayComponent.class);
        PayComponent payComponent = this.mPayComponent;
        if (payComponent != null) {
            payComponent.registerTubeBuyStatusUpdateListener(this.mBuyListener);
        }
    }

    public void onUnbind() {
        super.onUnbind();
        LoginManager.getInstance().unregisterLoginListener(this.mOnLoginListener);
        PayComponent payComponent = this.mPayComponent;
        if (payComponent != null) {
            payComponent.unRegisterTubeBuyStatusUpdateListener(this.mBuyListener);
        }
    }
}
