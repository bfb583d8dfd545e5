/*
 * Binds the Jinniu action card into a caller-supplied container and moves the shared ad logo to
 * the bottom-right corner. The static setLogoView is public and is also used by
 * RewardOrderPresenter. It changes the logo's layout params in place and returns a copy of them
 * taken beforehand, so a caller can restore them later. The logo view is looked up in onCreate, so
 * onCreate must run before onBind.
 */
package com.kwai.theater.component.reward.reward.presenter.platdetail.actionbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.theater.component.base.widget.KsLogoView;
import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.reward.config.AdRewardConfigManager;
import com.kwai.theater.component.reward.reward.presenter.RewardBasePresenter;
import com.kwai.theater.component.reward.reward.viewhelper.ActionCardClickListener;
import com.kwai.theater.component.reward.reward.viewhelper.JinniuCardHelper;
import com.kwai.theater.component.reward.reward.viewhelper.ViewHelperParams;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.utils.OrientationUtils;

public class RewardJinniuPresenter extends RewardBasePresenter
        implements ActionCardClickListener {
    /**
     * Created again on each onBind and given this presenter as its click listener.
     */
    private JinniuCardHelper mCardHelper;
    private KsLogoView mAdLabelView;
    /**
     * Container passed in from outside, into which the card helper builds the Jinniu card.
     */
    private ViewGroup mRootContainer;

    public RewardJinniuPresenter(ViewGroup rootContainer) {
        mRootContainer = rootContainer;
    }

    /**
     * Casting to MarginLayoutParams selects the constructor that copies size and margins, so
     * gravity has to be copied by hand to make the snapshot complete.
     */
    public static FrameLayout.LayoutParams cloneFrameParams(FrameLayout.LayoutParams params) {
        FrameLayout.LayoutParams newParams =
                new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) params);
        newParams.gravity = params.gravity;
        return newParams;
    }

    /**
     * 设置右下角的logo
     */
    public static FrameLayout.LayoutParams setLogoView(
            Context context, AdInfo adInfo, KsLogoView logoView,
            int resId, boolean visibility) {
        // Returns null when nothing can be positioned, so callers must check for null before
        // restoring from the result.
        if (logoView == null || context == null) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
        if (!(layoutParams instanceof FrameLayout.LayoutParams)) {
            return null;
        }
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) layoutParams;
        // The snapshot is taken before any change, because layout is the view's own params object
        // and is edited in place below.
        FrameLayout.LayoutParams originLayout = cloneFrameParams(layout);
        int marginId = resId;

        // A false flag never hides the logo; it only leaves the current visibility as it is.
        if (visibility) {
            logoView.setVisibility(View.VISIBLE);
        }

        // For example, a Jinniu ad in landscape, or a followed ad in portrait, uses
        // ksad_reward_follow_card_margin. A portrait ad that is not followed keeps the resId
        // passed in.
        boolean isOrderOrJinniuOnLandscape = !OrientationUtils.isOrientationPortrait(context) && (
                AdRewardConfigManager.isEcOrderAdEnable(adInfo) || AdInfoHelper.isJinniuAd(adInfo));
        boolean isFollowCardOnPortrait =
                OrientationUtils.isOrientationPortrait(context) && AdInfoHelper.isFollowed(adInfo);
        if (isOrderOrJinniuOnLandscape || isFollowCardOnPortrait) {
            marginId = R.dimen.ksad_reward_follow_card_margin;
        }
        layout.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layout.bottomMargin = context.getResources().getDimensionPixelOffset(marginId);
        // The right margin always uses the follow-card margin, whichever bottom margin was chosen.
        layout.rightMargin = context.getResources()
                .getDimensionPixelOffset(R.dimen.ksad_reward_follow_card_margin);
        // The params are set again so the view lays itself out with the edited values.
        logoView.setLayoutParams(layout);
        return originLayout;
    }

    @Override
    public void onBind() {
        super.onBind();
        // mAdLabelView comes from onCreate; if the id is missing from the layout, the helper
        // receives null.
        mCardHelper = new JinniuCardHelper(mCallerContext, mRootContainer, mAdLabelView, this);
        mCardHelper.bindView(ViewHelperParams.createFrom(mCallerContext.mAdTemplate));
        AdInfo adInfo = AdTemplateHelper.getAdInfo(mCallerContext.mAdTemplate);
        // The returned snapshot is discarded, so this presenter never restores the logo's original
        // position.
        setLogoView(getContext(), adInfo, mAdLabelView,
                R.dimen.ksad_reward_jinniu_logo_margin_bottom, false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAdLabelView = (KsLogoView) findViewById(R.id.ksad_ad_label_play_bar);
    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void onEmptyAreaClick() {

    }

    @Override
    public void onIconClick() {

    }
}
