/*
 * Fills a product ad card already inflated inside the given container with data read from an
 * AdTemplate, then runs two timed animations on it and routes its clicks to the caller context.
 * The constructor looks up every view at once, so the container must already hold the card layout
 * when the helper is built. On each bind, JinniuCardModel.createInstance turns the template into
 * plain strings and bindView copies them into the views. After 3000 ms the card grows to its full
 * height while the buy button fades in. After 5000 ms a light-sweep image slides across the buy
 * button three times.
 */
package com.kwai.theater.component.reward.reward.viewhelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.kwad.sdk.core.imageloader.c_2;
import com.kwai.theater.component.base.widget.KSCornerImageView;
import com.kwai.theater.component.base.widget.KsLogoView;
import com.kwai.theater.component.base.widget.KsStyledTextButton;
import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.reward.RewardCallerContext;
import com.kwai.theater.component.reward.widget.KsPriceView;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdProductInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.response.model.CouponInfo;
import com.kwai.theater.framework.core.utils.OrientationUtils;

public class JinniuCardHelper extends BaseViewHelper implements View.OnClickListener {
    /**
     * Times are in milliseconds and match the literals used below: 3000 before the card grows, 300
     * for the button fade, 500 for the height change, 5000 before the first sweep, 1000 for each
     * sweep's slide and its hold; LIGHT_SWEEP_REPEAT equals the three sweep runs counted in
     * onBindView.
     */
    private static final long CARD_ANIMATION_DELAY = 3000L;
    private static final long DURATION_BTN_ALPHA = 300L;
    private static final long DURATION_CARD_HEIGHT = 500L;
    private static final long LIGHT_SWEEP_DELAY = 5000L;
    private static final long LIGHT_SWEEP_DURATION = 1000L;
    private static final long LIGHT_SWEEP_INTERVAL = 1000L;
    private static final int LIGHT_SWEEP_REPEAT = 3;
    /**
     * Every view marked Nullable may be absent from the inflated layout, so each use below checks
     * it first; mRoot is used without a check and must exist.
     */
    @Nullable
    private KsStyledTextButton mBtnBuyView;
    @Nullable
    private View mCouponLayout;
    @Nullable
    private TextView mCouponPrefixView;
    @Nullable
    private TextView mCouponView;
    @Nullable
    private TextView mDescView;

    @Nullable
    private KSCornerImageView mIconView;
    @Nullable
    private ImageView mLightSweepView;
    @Nullable
    private KsPriceView mPriceView;
    private ViewGroup mRoot;
    @Nullable
    private TextView mRightLabelView;
    @Nullable
    private TextView mTitleView;
    private RewardCallerContext mCallerContext;
    @Nullable
    private KsLogoView mLogoView;
    private ViewGroup mContainer;

    public JinniuCardHelper(RewardCallerContext callerContext, ViewGroup container, KsLogoView logoView, ActionCardClickListener actionCardClickListener) {
        this.mCallerContext = callerContext;
        this.mLogoView = logoView;
        this.mContainer = container;
        initView();
    }

    /**
     * Each view is written only if it was found, and a null model leaves every view showing its
     * layout default.
     */
    private void bindView(AdTemplate adTemplate, @Nullable JinniuCardModel model) {
        if (model == null) {
            return;
        }
        c_2.b(this.mIconView, model.getIconUrl(), adTemplate, 4);
        TextView textView = this.mTitleView;
        if (textView != null)
            textView.setText(model.getTitle());
        TextView textView2 = this.mDescView;
        if (textView2 != null)
            textView2.setText(model.getDesc());
        KsPriceView ksPriceView = this.mPriceView;
        if (ksPriceView != null) {
            // The same text size is applied to both the price prefix and the struck original
            // price, and the original price also gets its own colour, before setPrice draws both
            // prices.
            int dimensionPixelSize = ksPriceView.getResources().getDimensionPixelSize(R.dimen.ksad_reward_jinniu_end_origin_text_size);
            int color = this.mPriceView.getResources().getColor(R.color.ksad_jinniu_end_origin_color);
            this.mPriceView.getConfig().setPrefixSize(dimensionPixelSize).setOriginalSize(dimensionPixelSize).setOriginalColor(color);
            this.mPriceView.setPrice(model.getCurrentPrice(), model.getOriginalPrice(), true);
        }
        TextView textView3 = this.mRightLabelView;
        if (textView3 != null) {
            // The right label shows sale count first, then rating, and is hidden (8 is View.GONE)
            // when both are empty; for example an empty sale count with a rating of "4.8" shows
            // "4.8".
            if (!TextUtils.isEmpty(model.getSaleCount())) {
                this.mRightLabelView.setText(model.getSaleCount());
            } else if (!TextUtils.isEmpty(model.getRating())) {
                this.mRightLabelView.setText(model.getRating());
            } else {
                this.mRightLabelView.setVisibility(8);
            }
        }
        // An empty coupon leaves the coupon text untouched, but the whole coupon layout is hidden
        // a few lines below, so the stale text is never seen.
        if (this.mCouponView != null && !TextUtils.isEmpty(model.getCoupon())) {
            this.mCouponView.setText(model.getCoupon());
        }
        if (this.mBtnBuyView != null && !TextUtils.isEmpty(model.getBtnText())) {
            this.mBtnBuyView.setText(model.getBtnText());
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so the coupon row appears only when the model
        // carries coupon text.
        int visibility = !TextUtils.isEmpty(model.getCoupon()) ? 0 : 8;
        View view = this.mCouponLayout;
        if (view != null) {
            view.setVisibility(visibility);
        }
        // couponPrefix stays null when the ad has no coupon, and in that case the prefix text is
        // left as is inside the hidden layout.
        if (this.mCouponPrefixView != null && !TextUtils.isEmpty(model.getCouponPrefix())) {
            this.mCouponPrefixView.setText(model.getCouponPrefix());
        }
    }

    /**
     * Returns null when the card has not been laid out yet (height 0) or has no layout params, so
     * the caller must check for null. Otherwise the returned set plays the height growth and the
     * button fade together.
     */
    @Nullable
    private Animator createCardShowAnimator(View cardView, View btnView, View view) {
        final int cardHeight = cardView.getHeight();
        if (cardHeight > 0 && cardView.getLayoutParams() != null) {
            Interpolator create = PathInterpolatorCompat.create(0.51f, 0.0f, 0.67f, 1.0f);
            // Animates from the current measured height up to the full-height dimension over 500
            // ms, so a card already at full height produces a no-op animation.
            ValueAnimator duration = ValueAnimator.ofInt(cardHeight, cardView.getResources().getDimensionPixelSize(R.dimen.ksad_reward_jinniu_card_height_full)).setDuration(DURATION_CARD_HEIGHT);
            duration.setInterpolator(create);
            // Only in portrait, and only when the logo uses margin params, does the logo's bottom
            // margin follow the card. It grows by exactly the pixels the card has gained: with a
            // card going from 200 to 300 and a starting margin of 16, a value of 250 gives 66 and
            // the end gives 116.
            if (OrientationUtils.isOrientationPortrait(cardView.getContext()) && view != null && (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                final ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // The starting margin is captured once, before any update, so each frame adds the
                // growth to the original margin rather than piling up.
                final int bottomMargin = margin.bottomMargin;
                duration.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int intValue = (Integer) valueAnimator.getAnimatedValue();
                        margin.bottomMargin = (intValue - cardHeight) + bottomMargin;
                        view.setLayoutParams(margin);
                    }
                });
            }
            // The card height follows the animated value either way, after the logo margin above.
            duration.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Params are read again on every frame and checked, because the card's params
                    // may be replaced while the animation runs.
                    ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                        cardView.setLayoutParams(layoutParams);
                    }
                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            // An alpha going from 0 to 0 over 200 ms holds the button invisible. The 300 ms fade
            // that follows then ends at 500 ms, together with the height animation.
            ObjectAnimator duration2 = ObjectAnimator.ofFloat(btnView, "alpha", 0.0f, 0.0f).setDuration(200L);
            Interpolator create2 = PathInterpolatorCompat.create(0.86f, 0.0f, 0.83f, 1.0f);
            ObjectAnimator duration3 = ObjectAnimator.ofFloat(btnView, "alpha", 0.0f, 1.0f).setDuration(300L);
            duration3.setInterpolator(create2);
            animatorSet.playSequentially(duration2, duration3);
            AnimatorSet animatorSet2 = new AnimatorSet();
            // Both branches start at the same moment, so the set lasts 500 ms in total.
            animatorSet2.playTogether(duration, animatorSet);
            return animatorSet2;
        }
        return null;
    }

    /**
     * Returns null when the sweep view is missing or not yet measured. The distance f is the width
     * of the button the sweep should cross.
     */
    @Nullable
    private Animator createLightSweepAnimator(View view, float f) {
        if (view != null && view.getWidth() > 0) {
            // With a single target value the slide runs from the view's current translationX to
            // the button width plus the sweep image width; for example a 240 px button and a 40 px
            // sweep end at 280.
            ObjectAnimator duration = ObjectAnimator.ofFloat(view, "translationX", f + view.getResources().getDimension(R.dimen.ksad_jinniu_light_sweep_width)).setDuration(1000L);
            duration.setInterpolator(PathInterpolatorCompat.create(0.42f, 0.0f, 1.0f, 1.0f));
            // An alpha going from 1 to 1 changes nothing visible, so it acts as a 1000 ms pause
            // after each slide before the set counts as ended.
            ObjectAnimator duration2 = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 1.0f).setDuration(1000L);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(duration, duration2);
            return animatorSet;
        }
        return null;
    }

    /**
     * Runs from the constructor, so every field is set before onBindView or onClick can use it.
     */
    private void initView() {
        this.mRoot = (ViewGroup) this.mContainer.findViewById(R.id.ksad_reward_jinniu_root);
        this.mIconView = (KSCornerImageView) this.mContainer.findViewById(R.id.ksad_reward_jinniu_icon);
        this.mTitleView = (TextView) this.mContainer.findViewById(R.id.ksad_reward_jinniu_title);
        this.mDescView = (TextView) this.mContainer.findViewById(R.id.ksad_reward_jinniu_desc);
        this.mPriceView = (KsPriceView) this.mContainer.findViewById(R.id.ksad_reward_jinniu_price);
        this.mRightLabelView = (TextView) this.mContainer.findViewById(R.id.ksad_reward_jinniu_right_label);
        this.mBtnBuyView = (KsStyledTextButton) this.mContainer.findViewById(R.id.ksad_reward_jinniu_btn_buy);
        this.mLightSweepView = (ImageView) this.mContainer.findViewById(R.id.ksad_reward_jinniu_light_sweep);
        this.mCouponLayout = this.mContainer.findViewById(R.id.ksad_reward_jinniu_coupon_layout);
        this.mCouponView = (TextView) this.mContainer.findViewById(R.id.ksad_reward_jinniu_coupon);
        this.mCouponPrefixView = (TextView) this.mContainer.findViewById(R.id.ksad_reward_jinniu_coupon_prefix);

        // The root and the buy button share this helper as listener, and onClick tells them apart
        // by identity.
        this.mRoot.setOnClickListener(this);
        KsStyledTextButton ksStyledTextButton = this.mBtnBuyView;
        if (ksStyledTextButton != null) {
            ksStyledTextButton.setOnClickListener(this);
        }
        Context context = this.mRoot.getContext();
        // In landscape the card gets a fixed width from the horizontal-card dimension, but only
        // when its parent is a FrameLayout; any other params keep their layout width.
        if (!OrientationUtils.isOrientationPortrait(context)) {
            ViewGroup.LayoutParams layoutParams = this.mRoot.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
                layoutParams2.width = context.getResources().getDimensionPixelSize(R.dimen.ksad_reward_follow_card_width_horizontal);
                this.mRoot.setLayoutParams(layoutParams2);
            }
        }
    }

    @Override
    public ViewGroup getRoot() {
        return this.mRoot;
    }

    @Override
    public void onBindView(ViewHelperParams viewHelperParams) {
        super.onBindView(viewHelperParams);
        if (viewHelperParams == null) {
            return;
        }
        JinniuCardModel model = JinniuCardModel.createInstance(viewHelperParams.getAdTemplate());
        this.bindView(viewHelperParams.getAdTemplate(), model);
        if (this.mRoot != null) {
            this.mRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The animator is built when the runnable fires, not at bind time, because the
                    // card's height and params are only known after layout; a null result simply
                    // skips the growth.
                    Animator animator = JinniuCardHelper.this.createCardShowAnimator(JinniuCardHelper.this.mRoot, JinniuCardHelper.this.mBtnBuyView, JinniuCardHelper.this.mLogoView);
                    if (animator == null) {
                        return;
                    }
                    animator.start();
                }
            }, 3000L);
            this.mRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The button must be measured by then; a zero width skips the sweep entirely
                    // rather than sliding it by nothing.
                    if (JinniuCardHelper.this.mBtnBuyView != null && JinniuCardHelper.this.mBtnBuyView.getWidth() != 0) {
                        float width = JinniuCardHelper.this.mBtnBuyView.getWidth();
                        final Animator createLightSweepAnimator = JinniuCardHelper.this.createLightSweepAnimator(JinniuCardHelper.this.mLightSweepView, width);
                        if (createLightSweepAnimator == null) {
                            return;
                        }
                        createLightSweepAnimator.addListener(new AnimatorListenerAdapter() {
                            // The count starts at 1 for the run started below. The first end
                            // restarts and moves to 2, the second restarts and moves to 3, and the
                            // third end stops, giving three runs in all.
                            private int currentCount = 1;

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                if (this.currentCount >= 3) {
                                    return;
                                }
                                // Restarting inside onAnimationEnd reuses the same animator
                                // object, so the listener and its count persist across runs.
                                createLightSweepAnimator.start();
                                this.currentCount++;
                            }
                        });
                        createLightSweepAnimator.start();
                    }
                }
            }, 5000L);
        }
    }

    @Override
    public void onClick(View v) {
        // The root reports an ad click with 118 and 2, while the buy button reports 1 and 1; any
        // other view does nothing.
        if (v.equals(this.mRoot)) {
            this.mCallerContext.performAdClick(1, v.getContext(), 118, 2);
        } else if (v.equals(this.mBtnBuyView)) {
            this.mCallerContext.performAdClick(1, v.getContext(), 1, 1);
        }
    }

    /**
     * Holds the card's display strings and can only be built through createInstance, since its
     * constructor is private.
     */
    public static class JinniuCardModel {
        private String btnText;
        /**
         * Coupon stays null when the ad has no coupon list, which makes bindView hide the coupon
         * layout.
         */
        @Nullable
        private String coupon;
        private String couponPrefix;
        private String currentPrice;
        private String desc;
        private String iconUrl;
        private String originalPrice;
        private String rating;
        private String saleCount;
        private String title;

        private JinniuCardModel() {
        }

        /**
         * Reads the product info of the template's ad info. The title falls back to the ad info's
         * product name when the product name is empty, and the coupon text and prefix come only
         * from the first coupon list, when the list is not empty and that entry is present.
         */
        public static JinniuCardModel createInstance(AdTemplate adTemplate) {
            CouponInfo firstCouponList;
            AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
            AdProductInfo adProductInfo = AdInfoHelper.getAdProductInfo(adInfo);
            JinniuCardModel model = new JinniuCardModel();
            model.title = adProductInfo.getName();
            if (TextUtils.isEmpty(model.title)) {
                model.title = AdInfoHelper.getProductName(adInfo);
            }
            model.btnText = AdInfoHelper.getAdActionDesc(adInfo);
            model.iconUrl = adProductInfo.getIcon();
            model.desc = AdInfoHelper.getAdDescription(adInfo);
            model.currentPrice = adProductInfo.getPrice();
            model.originalPrice = adProductInfo.getOriginPrice();
            model.saleCount = adProductInfo.getVolume();
            model.rating = adProductInfo.getRating();
            if (!adProductInfo.isCouponListEmpty() && (firstCouponList = adProductInfo.getFirstCouponList()) != null) {
                model.coupon = CouponInfo.jinniuFormatCoupon(firstCouponList);
                model.setCouponPrefix(firstCouponList.getFormattedJinniuPrefix());
            }
            return model;
        }

        public String getBtnText() {
            return this.btnText;
        }

        public String getCoupon() {
            return this.coupon;
        }

        public String getCouponPrefix() {
            return this.couponPrefix;
        }

        public String getCurrentPrice() {
            return this.currentPrice;
        }

        public String getDesc() {
            return this.desc;
        }

        public String getIconUrl() {
            return this.iconUrl;
        }

        public String getOriginalPrice() {
            return this.originalPrice;
        }

        public String getRating() {
            return this.rating;
        }

        public String getSaleCount() {
            return this.saleCount;
        }

        public String getTitle() {
            return this.title;
        }

        public void setCouponPrefix(String couponPrefix) {
            this.couponPrefix = couponPrefix;
        }

        public void setDesc(String str) {
            this.desc = str;
        }

        public void setTitle(String str) {
            this.title = str;
        }
    }
}
