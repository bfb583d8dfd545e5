/*
 * Shows an end card for a product ad with an icon, title, description, price, an optional coupon
 * and buy and detail buttons, and turns taps or slides on it into ad clicks. The root is either
 * passed in directly or inflated from a ViewStub the first time show() runs. show() then looks up
 * the child views and registers gesture listeners on both buttons and on the root. onBindView
 * builds an AdCardModel from the template and fills the views, so show() must run first or the
 * view fields are still null. Gesture callbacks all go through handleViewConvert, which picks the
 * click arguments by which view was hit.
 */
package com.kwai.theater.component.reward.reward.viewhelper;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.kwad.sdk.core.imageloader.c_2;
import com.kwai.theater.component.base.widget.KSCornerImageView;
import com.kwai.theater.component.base.widget.KsStyledTextButton;
import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.reward.RewardCallerContext;
import com.kwai.theater.component.reward.reward.model.AdCardModel;
import com.kwai.theater.component.reward.widget.KsPriceView;
import com.kwai.theater.framework.core.response.helper.AdStyleInfoHelper;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.widget.OnViewEventListener;
import com.kwai.theater.widget.ViewGestureHelper;

public class JinniuPlayEndNativeHelper extends BaseViewHelper implements OnViewEventListener {

    private static final int ICON_RADIUS = 8;
    private KsStyledTextButton mBtnViewBuy;
    private KsStyledTextButton mBtnViewDetail;
    private KSCornerImageView mIconView;
    private TextView mDescView;
    private TextView mTitleView;
    private KsPriceView mPriceView;

    private View mCouponLayout;
    private TextView mCouponView;
    private TextView mCouponPrefixView;

    private RewardCallerContext mCallerContext;
    private ViewGroup mRootView;
    private ViewStub mViewStub;

    /**
     * Lazy form: nothing is inflated until show() inflates the stub.
     */
    public JinniuPlayEndNativeHelper(RewardCallerContext callerContext, ViewStub viewStub) {
        mViewStub = viewStub;
        mCallerContext = callerContext;
    }

    /**
     * Eager form: the root already exists, and show() still calls initView because mTitleView is
     * null at that point.
     */
    public JinniuPlayEndNativeHelper(RewardCallerContext callerContext, ViewGroup rootView) {
        mRootView = rootView;
        mCallerContext = callerContext;
    }

    /**
     * Assumes initView has run, since every view field used here is null until then. The prefix
     * and original-price text share one size from resources, and the original price also gets its
     * own color.
     */
    private void bindView(AdTemplate adTemplate, AdCardModel adCardModel) {
        c_2.b(mIconView, adCardModel.getIconUrl(), adTemplate, ICON_RADIUS);
        mTitleView.setText(adCardModel.getTitle());
        mDescView.setText(adCardModel.getDesc());
        int priceSize = mRootView.getResources()
                .getDimensionPixelSize(R.dimen.ksad_reward_jinniu_end_origin_text_size);
        int priceColor = mRootView.getResources()
                .getColor(R.color.ksad_jinniu_end_origin_color);
        mPriceView.getConfig()
                .setPrefixSize(priceSize)
                .setOriginalSize(priceSize)
                .setOriginalColor(priceColor);
        mPriceView.setPrice(adCardModel.getPrice(), adCardModel.getOriginPrice(), true);
        String couponInfo = adCardModel.getCouponInfo();
        // The row is hidden for both null and empty coupon text, but only null skips setText, so
        // an empty string is still written into the hidden view.
        mCouponLayout.setVisibility(TextUtils.isEmpty(couponInfo) ? View.GONE : View.VISIBLE);
        if (couponInfo != null) {
            mCouponView.setText(couponInfo);
        }
        mCouponPrefixView.setText(adCardModel.getCouponPrefix());
    }

    /**
     * Views other than the two buttons and the root are ignored. A slide always passes 153 as the
     * third argument. A tap passes 38 for buy, 37 for detail and 2 for the root. The last argument
     * is 1 for either button and 2 for the root.
     */
    private void handleViewConvert(View v, boolean isTap) {
        if (v.equals(mBtnViewBuy)) {
            mCallerContext.performAdClick(
                    2,
                    v.getContext(),
                    isTap ? 38 : 153,
                    1);
        } else if (v.equals(mBtnViewDetail)) {
            mCallerContext.performAdClick(
                    2,
                    v.getContext(),
                    isTap ? 37 : 153,
                    1);
        } else if (v.equals(mRootView)) {
            mCallerContext.performAdClick(
                    2,
                    v.getContext(),
                    isTap ? 2 : 153,
                    2);
        }
    }

    /**
     * Does nothing without a root. Every lookup runs against mRootView, so it must already hold
     * the inflated layout.
     */
    private void initView() {
        if (mRootView == null) {
            return;
        }
        mIconView = (KSCornerImageView) mRootView.findViewById(R.id.ksad_reward_jinniu_end_icon);
        mTitleView = (TextView) mRootView.findViewById(R.id.ksad_reward_jinniu_end_title);
        mDescView = (TextView) mRootView.findViewById(R.id.ksad_reward_jinniu_end_desc);
        mPriceView = (KsPriceView) mRootView.findViewById(R.id.ksad_reward_jinniu_end_price);
        mBtnViewDetail = (KsStyledTextButton) mRootView.findViewById(R.id.ksad_reward_jinniu_end_btn_vide_detail);
        mBtnViewBuy = (KsStyledTextButton) mRootView.findViewById(R.id.ksad_reward_jinniu_end_btn_buy);

        mCouponView = (TextView) mRootView.findViewById(R.id.ksad_reward_jinniu_coupon);
        mCouponLayout = mRootView.findViewById(R.id.ksad_reward_jinniu_coupon_layout);
        mCouponPrefixView = (TextView) mRootView.findViewById(R.id.ksad_reward_jinniu_coupon_prefix);

        // Each helper reports gestures on its view back to this object's onSingleTap and onSlide.
        new ViewGestureHelper(mBtnViewDetail, this);
        new ViewGestureHelper(mBtnViewBuy, this);
        new ViewGestureHelper(mRootView, this);
    }

    @Override
    public ViewGroup getRoot() {
        return mRootView;
    }

    /**
     * Does nothing if no root was ever supplied or inflated.
     */
    public void hide() {
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindView(ViewHelperParams param) {
        super.onBindView(param);
        AdCardModel adCardModel = AdCardModel.createJinniuParams(param.getAdTemplate());
        bindView(param.getAdTemplate(), adCardModel);
    }

    @Override
    public void onSingleTap(View v) {
        handleViewConvert(v, true);
    }

    @Override
    public void onSlide(View v) {
        // A slide counts as a click only when the caller context's template enables slide
        // clicking; otherwise it is dropped.
        if (AdStyleInfoHelper.enableSlideClick(mCallerContext.mAdTemplate)) {
            handleViewConvert(v, false);
        }
    }

    public void show() {
        // Inflates at most once, because mRootView is non-null afterwards and this branch is
        // skipped.
        if (mRootView == null && mViewStub != null) {
            mRootView = (ViewGroup) mViewStub.inflate();
            initView();
        }
        // Covers the constructor that supplies a root directly. After a stub inflation mTitleView
        // is normally already set, so initView is not repeated.
        if (mTitleView == null) {
            initView();
        }
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }
}
