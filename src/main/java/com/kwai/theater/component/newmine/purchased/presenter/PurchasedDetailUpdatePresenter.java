/*
 * Reloads the purchased list after a login, a logout or a purchase status change. onBind registers
 * a login listener and, when a PayComponent exists, a buy-status listener; onUnbind removes both.
 * Each of these events clears the list, then refreshes it 300 ms later on the UI thread and
 * scrolls back to the top.
 */
package com.kwai.theater.component.newmine.purchased.presenter;

import com.kwai.theater.component.api.pay.IBuyStatusUpdateListener;
import com.kwai.theater.component.api.pay.PayComponent;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.newmine.purchased.mvp.PurchasedDetailBasePresenter;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;

public class PurchasedDetailUpdatePresenter extends PurchasedDetailBasePresenter {

    private PayComponent mPayComponent;

    private LoginManager.OnLoginListener mOnLoginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginSuccess() {
            // 刷新数据
            refreshPurchasedInfo(false);
        }

        @Override
        public void onLoginFailure(String str) {
        }

        @Override
        public void onLogout() {
            // 刷新数据
            refreshPurchasedInfo(true);
        }
    };

    private IBuyStatusUpdateListener mBuyListener = (CtAdTemplate ctAdTemplate) -> {
        // 更新已购状态，刷新数据
        refreshPurchasedInfo(false);
    };

    /**
     * Both the login and logout callbacks and the buy-status listener end here. Passing an empty
     * list clears the rows at once, so stale purchases do not linger until the delayed refresh.
     */
    private void refreshPurchasedInfo(boolean isLogout) {
        this.mCallerContext.mPageList.allNewList(new ArrayList<PurchasedInfo>());
        Utils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                // Refresh comes before the scroll, so the list restarts from the first page and
                // the view is at position 0 when new rows arrive.
                mCallerContext.mPageList.refresh();
                mCallerContext.mRecyclerView.scrollToPosition(0);
            }
        }, 300);
    }

    @Override
    public void onBind() {
        super.onBind();
        LoginManager.getInstance().registerLoginListener(mOnLoginListener);
        // The component may be missing, so the buy listener is only registered when it exists. The
        // matching null check in onUnbind relies on this same field.
        mPayComponent = ComponentsManager.get(PayComponent.class);
        if (mPayComponent != null) {
            mPayComponent.registerTubeBuyStatusUpdateListener(mBuyListener);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        LoginManager.getInstance().unregisterLoginListener(mOnLoginListener);
        if (mPayComponent != null) {
            mPayComponent.unRegisterTubeBuyStatusUpdateListener(mBuyListener);
        }
    }
}
