/*
 * Fills an order card from an ad's product info: icon, name, a row of coupon labels, current and
 * original price, and a logo. It also sends taps on the buy button, icon and text area to an
 * ActionCardClickListener. The constructor looks up every child view in the caller's container at
 * once, and onBindView then hands the template's product info to bindView. Coupon labels are added
 * in a posted task. A ViewListener, if one is set, is told when that coupon pass has finished,
 * whether the list turned out empty or full.
 */
package com.kwai.theater.component.reward.reward.viewhelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.core.imageloader.c_2;
import com.kwai.theater.component.base.utils.KsStyleHelper;
import com.kwai.theater.component.base.widget.KSCornerImageView;
import com.kwai.theater.component.base.widget.KsUIStyle;
import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.reward.widget.KSCouponLabelTextView;
import com.kwai.theater.component.reward.widget.KsPriceView;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdProductInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.response.model.CouponInfo;
import com.kwai.theater.framework.core.utils.OrientationUtils;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.StringUtil;

public class OrderCardHelper extends BaseViewHelper implements View.OnClickListener {

    private TextView btnBuy;
    private View textAreaView;

    private TextView titleView;
    private LinearLayout couponListView;
    private KSCornerImageView iconView;
    private KSCornerImageView kwaiLogoView;
    private KsPriceView priceView;

    /**
     * mRootContainer is the container passed in, and every child view is searched for inside it.
     * root is the inner order-card view found within it, and getRoot returns that view.
     */
    private ViewGroup mRootContainer;
    private ViewGroup root;
    private ActionCardClickListener mCardClickListener;

    private ViewListener mViewListener;

    /**
     * Views are looked up during construction, so the container must already hold the order-card
     * layout. If the buy button, icon or text area is missing, the calls in initView that set text
     * and click listeners fail on null.
     */
    public OrderCardHelper(ViewGroup viewGroup, ActionCardClickListener actionCardClickListener) {
        mRootContainer = viewGroup;
        mCardClickListener = actionCardClickListener;
        initView();
    }

    /**
     * Images are loaded with the ad template passed along. The text and price are set at once, but
     * coupon labels are added later on the UI thread. In every branch, the ViewListener callback
     * comes only after the coupon list has reached its final state.
     */
    private void bindView(final AdProductInfo productInfo, AdTemplate adTemplate) {
        c_2.g(iconView, productInfo.getIcon(), adTemplate);
        titleView.setText(productInfo.getName());

        // With no coupons the row is hidden and the callback fires at once, within this call. A
        // listener set after binding never hears about an empty list.
        if (productInfo.isCouponListEmpty()) {
            couponListView.setVisibility(View.GONE);
            if (mViewListener != null) {
                mViewListener.onCouponListAdded();
            }
        } else {
            couponListView.setVisibility(View.VISIBLE);
            // The labels are built in a posted task, so they are added after the current UI
            // message. The listener field is read when that task runs, not when the task is
            // posted.
            couponListView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            for (CouponInfo couponInfo : productInfo.getCouponList()) {
                                View couponItemView =
                                        createCouponItemView(
                                                couponListView.getContext(),
                                                couponInfo,
                                                couponListView);
                                // Each label is as wide as its own text and as tall as the coupon
                                // row. Params from inflation are reused with these two sizes
                                // overwritten, and new params are made only when there are none.
                                ViewGroup.LayoutParams layoutParams =
                                        couponItemView.getLayoutParams();
                                if (layoutParams == null) {
                                    layoutParams =
                                            new ViewGroup.LayoutParams(
                                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT);
                                } else {
                                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                                couponListView.addView(couponItemView, layoutParams);
                                KsStyleHelper.applyStyle(new KsUIStyle(), couponListView);
                            }

                            // When labels were added, the callback is posted once more through the
                            // first label, so it runs after the message that added them. When the
                            // loop added nothing, the callback is called directly.
                            if (mViewListener != null) {
                                if (couponListView.getChildCount() > 0) {
                                    couponListView
                                            .getChildAt(0)
                                            .post(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mViewListener.onCouponListAdded();
                                                        }
                                                    });
                                } else {
                                    mViewListener.onCouponListAdded();
                                }
                            }
                        }
                    });
        }

        // Both the price and the original price go to the price view, which decides how to show
        // the pair.
        priceView.setPrice(productInfo.getPrice(), productInfo.getOriginPrice());
        String kwaiLogoUrl = SdkConfigManager.getConfig(ConfigList.CF_KWAI_LOGO_URL);
        // The logo is loaded only when the config holds a non-empty URL. Otherwise the logo view
        // keeps whatever the layout gave it.
        if (!StringUtil.isNullString(kwaiLogoUrl)) {
            c_2.g(kwaiLogoView, kwaiLogoUrl, adTemplate);
        }
    }

    /**
     * The label is inflated with the list as its parent but not attached, which lets it take
     * layout params from the list. The cast means the coupon layout's root view must be a
     * KSCouponLabelTextView.
     */
    private View createCouponItemView(Context context, CouponInfo couponInfo, ViewGroup root) {
        KSCouponLabelTextView couponLabelTextView =
                (KSCouponLabelTextView)
                        WrapperUtils.inflate(
                                context, R.layout.ksad_reward_order_card_coupon, root, false);
        couponLabelTextView.setText(couponInfo.getDisplayName());
        return couponLabelTextView;
    }

    private void initView() {
        root = mRootContainer.findViewById(R.id_2.ksad_reward_order_root);
        iconView = mRootContainer.findViewById(R.id_2.ksad_reward_order_icon);
        titleView = mRootContainer.findViewById(R.id_2.ksad_reward_order_title);
        couponListView = mRootContainer.findViewById(R.id_2.ksad_reward_order_coupon_list);
        priceView = mRootContainer.findViewById(R.id_2.ksad_reward_order_price);
        btnBuy = mRootContainer.findViewById(R.id_2.ksad_reward_order_btn_buy);
        textAreaView = mRootContainer.findViewById(R.id_2.ksad_reward_order_text_area);
        kwaiLogoView = mRootContainer.findViewById(R.id_2.ksad_reward_order_kwai_logo);
        // The buy button's text comes from remote config, not from the layout.
        btnBuy.setText(
                SdkConfigManager.getConfig(ConfigList.CF_BUY_NOW_TIPS));
        // Exactly three views get this helper as their click listener, and onClick tells them
        // apart by identity.
        btnBuy.setOnClickListener(this);
        iconView.setOnClickListener(this);
        textAreaView.setOnClickListener(this);

        Context context = mRootContainer.getContext();
        // In landscape the card is narrowed to a fixed width, taken from a dimension resource.
        // This happens only when the container sits in a FrameLayout; any other parent keeps the
        // layout's width.
        if (!OrientationUtils.isOrientationPortrait(context)) {
            ViewGroup.LayoutParams layoutParams = mRootContainer.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams realLayoutParams = (FrameLayout.LayoutParams) layoutParams;
                realLayoutParams.width =
                        context.getResources()
                                .getDimensionPixelSize(
                                        R.dimen.ksad_reward_follow_card_width_horizontal);
                mRootContainer.setLayoutParams(realLayoutParams);
            }
        }
    }

    @Override
    public ViewGroup getRoot() {
        return root;
    }

    @Override
    public void onBindView(ViewHelperParams params) {
        super.onBindView(params);
        bindView(
                AdInfoHelper.getAdProductInfo(AdTemplateHelper.getAdInfo(params.getAdTemplate())),
                params.getAdTemplate());
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing. A view that is not one of the three click targets
        // is also ignored.
        if (mCardClickListener == null) {
            return;
        }
        if (v.equals(btnBuy)) {
            mCardClickListener.onActionClick();
        } else if (v.equals(iconView)) {
            mCardClickListener.onIconClick();
        } else if (v.equals(textAreaView)) {
            mCardClickListener.onEmptyAreaClick();
        }
    }

    /**
     * Set this before onBindView if the empty-coupon case should also report. That callback is
     * fired synchronously during binding.
     */
    public void setViewListener(ViewListener viewListener) {
        mViewListener = viewListener;
    }

    /**
     * Notified after each bind's coupon pass, once the coupon row is final: hidden, or filled with
     * labels.
     */
    public interface ViewListener {

        void onCouponListAdded();
    }
}
