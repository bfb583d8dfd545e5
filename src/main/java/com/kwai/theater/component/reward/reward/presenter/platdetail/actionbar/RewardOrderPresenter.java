package com.kwai.theater.component.reward.reward.presenter.platdetail.actionbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.theater.component.base.utils.KsStyleHelper;
import com.kwai.theater.component.base.widget.KsLogoView;
import com.kwai.theater.component.base.widget.KsUIStyle;
import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.reward.presenter.RewardBasePresenter;
import com.kwai.theater.component.reward.reward.viewhelper.ActionCardClickAdapter;
import com.kwai.theater.component.reward.reward.viewhelper.OrderCardHelper;
import com.kwai.theater.component.reward.reward.viewhelper.ViewHelperParams;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;

/**
 * Shows the native order card and moves the ad logo while the presenter is bound, then puts the
 * logo back on unbind. Binding registers it with the caller's action bar control, which later
 * calls showOrderActionBar to reveal the container. The logo is moved through
 * RewardJinniuPresenter.setLogoView. The visibility and params saved at bind time are what
 * onUnbind restores.
 */
public class RewardOrderPresenter extends RewardBasePresenter
        implements RewardActionBarControl.OrderActionBarListener {
    private ViewGroup mRootContainer;
    private KsLogoView mAdLabelView;

    /**
     * Null when setLogoView could not position the logo; onUnbind then leaves the params alone.
     */
    private FrameLayout.LayoutParams originalLogoParams;
    private int originalVisibility;
    private OrderCardHelper mOrderCardHelper;
    private OrderCardHelper.ViewListener orderCardViewListener;

    public RewardOrderPresenter(ViewGroup rootContainer,
                                OrderCardHelper.ViewListener viewListener) {
        mRootContainer = rootContainer;
        orderCardViewListener = viewListener;
    }

    /**
     * Returns null until the first onBind has run.
     */
    public OrderCardHelper getOrderCardHelper() {
        return mOrderCardHelper;
    }

    @Override
    public void onBind() {
        super.onBind();
        // This registration is what lets the control call showOrderActionBar later.
        mCallerContext.mRewardActionBarControl.setOrderActionBarListener(this);
        AdInfo adInfo = AdTemplateHelper.getAdInfo(mCallerContext.mAdTemplate);
        // Saved before setLogoView can make the logo visible, so onUnbind can undo that change.
        originalVisibility = mAdLabelView.getVisibility();
        // The logo is forced visible only when the ad is not live; for a live ad its visibility
        // stays unchanged.
        originalLogoParams = RewardJinniuPresenter.setLogoView(getContext(), adInfo, mAdLabelView,
                R.dimen.ksad_reward_order_logo_margin_bottom,
                !mCallerContext.mRewardPlayModuleProxy.isAdLive());
        mOrderCardHelper = new OrderCardHelper(mRootContainer,
                new ActionCardClickAdapter(getContext(), mCallerContext) {
                    // Empty-area and icon clicks both trigger the same ad click with identical
                    // arguments. Any other clicks fall back to ActionCardClickAdapter.
                    @Override
                    public void onEmptyAreaClick() {
                        RewardOrderPresenter.this.mCallerContext.performAdClick(1,
                                RewardOrderPresenter.this.getContext(), 10, 2);
                    }

                    @Override
                    public void onIconClick() {
                        RewardOrderPresenter.this.mCallerContext.performAdClick(1,
                                RewardOrderPresenter.this.getContext(), 10, 2);
                    }
                });
        // The listener is attached before bindView, so it is already in place while the card is
        // built.
        mOrderCardHelper.setViewListener(orderCardViewListener);
        mOrderCardHelper.bindView(ViewHelperParams.createFrom(mCallerContext.mAdTemplate));
        // The default style is applied after binding, so it reaches the views that bindView
        // created.
        KsStyleHelper.applyStyle(new KsUIStyle(), mOrderCardHelper.getRoot());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAdLabelView = (KsLogoView) findViewById(R.id.ksad_ad_label_play_bar);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Visibility is restored even when positioning failed and no params were saved.
        mAdLabelView.setVisibility(originalVisibility);
        if (originalLogoParams != null) {
            mAdLabelView.setLayoutParams(originalLogoParams);
        }
    }

    @Override
    public void showOrderActionBar(ActionBarListener listener) {
        mRootContainer.setVisibility(View.VISIBLE);
        // The listener is told the native order bar was shown, and is given the now-visible
        // container.
        RewardActionBarControl.notifyActionBarListener(listener, mRootContainer,
                RewardActionBarControl.ShowActionBarResult.SHOW_NATIVE_ORDER);
    }
}
