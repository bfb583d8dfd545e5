/*
 * Drives a single live-stream reservation card. It inflates from a ViewStub on init and fills the
 * name, start time, button text, icons and an optional subscriber area from an AdCardModel. It
 * also reports clicks on the card or its follow button. The expected order of calls is init, then
 * onBindView, then onCardShow. onCardShow starts two timed animations: after 500 ms the badge
 * begins shaking in an endless loop, and after 2000 ms the follower area slides up. onUnbind stops
 * the badge loop, and the badge runnable and animator fields are the state these steps share.
 */
package com.kwai.theater.component.reward.reward.viewhelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.kwad.sdk.core.imageloader.c_2;
import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.reward.RewardCallerContext;
import com.kwai.theater.component.reward.reward.model.AdCardModel;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.OrientationUtils;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 直播预约单卡样式
 */
public class LiveSubscribeCardViewHelper extends ViewStubViewHelper implements View.OnClickListener {

    /**
     * The subscriber count replaces %s at the front, so a count of "35" becomes "35已预约直播".
     */
    private static final String COUNT_FORMAT = "%s已预约直播";
    /**
     * Delay in milliseconds from onCardShow until the follower area starts moving; the next
     * constant is how long the move takes.
     */
    private static final long FOLLOW_COUNT_DELAY = 2000;
    private static final long FOLLOW_COUNT_DURATION = 250;

    private RewardCallerContext mCallerContext;

    private TextView mNameView;
    private TextView mDescView;
    private ImageView mIconView;
    private ImageView mKwaiLogoView;
    private TextView mCountView;
    private TextView mBtnFollow;
    private View mFollowerAreaView;
    /**
     * The three follower avatars, filled in this set's iteration order, which matches
     * layout order.
     */
    private Set<ImageView> mFollowerIconViewSet = new LinkedHashSet<>();
    private TextView mBadgeView;
    /**
     * Holds the running shake loop. Setting it to null is what stops the loop from restarting
     * itself.
     */
    private Animator badgeShakeAnimator;
    /**
     * The pending delayed start, kept so that onUnbind can remove it before it fires.
     */
    private Runnable mBadgeShakeRunnable;

    public LiveSubscribeCardViewHelper(RewardCallerContext callerContext) {
        mCallerContext = callerContext;
    }

    /**
     * Needs initView to have found the views. The default avatar placeholder is reused for the
     * follower avatars below.
     */
    private void bindView(AdCardModel cardModel) {
        mNameView.setText(cardModel.getTitle());
        mDescView.setText(cardModel.getLiveStartTime());
        mBtnFollow.setText(cardModel.getTextSubscribe());

        String iconUrl = cardModel.getIconUrl();
        Drawable placeHolder = mIconView.getResources().getDrawable(R.drawable.ksad_ic_default_user_avatar);
        c_2.c(mIconView, iconUrl, placeHolder);

        String kwaiLogoAddress = SdkConfigManager.getConfig(ConfigList.CF_KWAI_LOGO_URL);
        // The logo view is left untouched when the configured address is blank.
        if (!StringUtil.isNullString(kwaiLogoAddress)) {
            c_2.g(mKwaiLogoView, kwaiLogoAddress, cardModel.getOriginalTemplate());
        }

        if (cardModel.isShowSubscriberCount()) {
            mFollowerAreaView.setVisibility(View.VISIBLE);
            String subscribeTotal = cardModel.getSubscribeUserCount();
            // An empty count leaves the count text as the layout set it.
            if (!TextUtils.isEmpty(subscribeTotal)) {
                mCountView.setText(String.format(COUNT_FORMAT, subscribeTotal));
            }
            if (cardModel.getSubscribeUserUrlList() != null) {
                List<String> urlList = cardModel.getSubscribeUserUrlList();
                int i = 0;
                // Pairs avatars with URLs by position. With two URLs, the first two avatars become
                // visible and the third is left as it was. URLs past the third are ignored.
                for (ImageView imageView : mFollowerIconViewSet) {
                    if (i < urlList.size()) {
                        imageView.setVisibility(View.VISIBLE);
                        c_2.c(imageView, urlList.get(i), placeHolder);
                    }
                    i++;
                }
            }
        } else {
            mFollowerAreaView.setVisibility(View.GONE);
        }
    }

    /**
     * Animates translationY from its current value to the resource dimension over 250 ms, on an
     * ease-out curve with control points (0,0) and (0.58,1).
     */
    private Animator createCountAreaUpAnimator(View countArea) {
        Interpolator interpolatorMaybe = PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f);
        ObjectAnimator countAnimator = ObjectAnimator.ofFloat(countArea, "translationY",
                countArea.getResources().getDimension(R.dimen.ksad_live_subscribe_card_count_area_trans_y)).setDuration(FOLLOW_COUNT_DURATION);
        countAnimator.setInterpolator(interpolatorMaybe);

        return countAnimator;
    }

    /**
     * Returns null for a null view. startBadgeAnimator uses duration 100 and angle 8, which gives
     * these steps: a 100 ms hold, 0 to 8 in 100 ms, then 8 to -8, -8 to 8 and 8 to -8 in 200 ms
     * each, then -8 to 0 in 100 ms. That is 900 ms in all, ending upright so that each repeat
     * starts from rest.
     */
    private Animator createShakeAnimator(View view, long duration, float maxAngle) {
        if (view == null) {
            return null;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        Interpolator interpolatorMaybe = PathInterpolatorCompat.create(0.22f, 0.59f, 0.36f, 1);

        // Rotation pivots on the bottom-left corner. Before layout getHeight is 0, which puts the
        // pivot at the top-left instead.
        view.setPivotX(0);
        view.setPivotY(view.getHeight());

        // Animating alpha from 1 to 1 changes nothing visible and acts as a 100 ms pause before
        // each shake.
        ObjectAnimator idleAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 1).setDuration(100);
        ObjectAnimator toLeftAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, maxAngle).setDuration(duration);
        ObjectAnimator toRightAnimator = ObjectAnimator.ofFloat(view, "rotation", maxAngle, -maxAngle).setDuration(duration * 2);
        toRightAnimator.setInterpolator(interpolatorMaybe);
        ObjectAnimator toLeftAnimator1 = ObjectAnimator.ofFloat(view, "rotation", -maxAngle, maxAngle).setDuration(duration * 2);
        ObjectAnimator toRightAnimator1 = ObjectAnimator.ofFloat(view, "rotation", maxAngle, -maxAngle).setDuration(duration * 2);
        toRightAnimator1.setInterpolator(interpolatorMaybe);
        ObjectAnimator toNormalAnimator = ObjectAnimator.ofFloat(view, "rotation", -maxAngle, 0).setDuration(duration);

        animatorSet.playSequentially(idleAnimator, toLeftAnimator, toRightAnimator, toLeftAnimator1, toRightAnimator1, toNormalAnimator);

        return animatorSet;
    }

    /**
     * Returns early if initViewStub left mRoot null. Adding the same three avatar views again does
     * not grow the set, since a set holds each view only once.
     */
    private void initView() {
        if (mRoot == null) {
            return;
        }
        mBadgeView = mRoot.findViewById(R.id.ksad_reward_live_subscribe_badge);
        mKwaiLogoView = mRoot.findViewById(R.id.ksad_reward_live_subscribe_kwai_logo);
        mIconView = mRoot.findViewById(R.id.ksad_reward_live_subscribe_icon);
        mNameView = mRoot.findViewById(R.id.ksad_reward_live_subscribe_name);
        mDescView = mRoot.findViewById(R.id.ksad_reward_live_subscribe_desc);
        mBtnFollow = mRoot.findViewById(R.id.ksad_reward_live_subscribe_btn_follow);

        mFollowerAreaView = mRoot.findViewById(R.id.ksad_reward_live_subscribe_follower_area);
        ImageView iconView1 = mRoot.findViewById(R.id.ksad_reward_live_subscribe_follower_icon1);
        ImageView iconView2 = mRoot.findViewById(R.id.ksad_reward_live_subscribe_follower_icon2);
        ImageView iconView3 = mRoot.findViewById(R.id.ksad_reward_live_subscribe_follower_icon3);
        mFollowerIconViewSet.add(iconView1);
        mFollowerIconViewSet.add(iconView2);
        mFollowerIconViewSet.add(iconView3);
        mCountView = mRoot.findViewById(R.id.ksad_reward_live_subscribe_count);

        mRoot.setOnClickListener(this);
        mBtnFollow.setOnClickListener(this);
    }

    /**
     * Runs on the UI thread after FOLLOW_COUNT_DELAY. This delayed task is kept in no field, so
     * onUnbind does not remove it.
     */
    private void startCountAreaUpAnimator() {
        Utils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                createCountAreaUpAnimator(mFollowerAreaView).start();
            }
        }, FOLLOW_COUNT_DELAY);
    }

    /**
     * Checks the device orientation from the context rather than the isPortrait argument. In
     * landscape the card width is set from a resource; in portrait the width is left unchanged.
     * Needs mRoot, so init must have run.
     */
    @Override
    public void applyOrientation(boolean isPortrait) {
        super.applyOrientation(isPortrait);
        Context context = mRoot.getContext();
        if (!OrientationUtils.isOrientationPortrait(context)) {
            ViewGroup.LayoutParams layoutParams = mRoot.getLayoutParams();
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.ksad_live_subscribe_card_width_horizontal);
            mRoot.setLayoutParams(layoutParams);
        }
    }

    public void init(ViewGroup rootView) {
        super.initViewStub(rootView, R.id.ksad_reward_live_subscribe_stub, R.id.ksad_reward_live_subscribe_root);
        initView();
    }

    @Override
    public void onBindView(ViewHelperParams params) {
        super.onBindView(params);
        AdTemplate adTemplate = params.getAdTemplate();
        // A null template leaves the card unbound.
        if (adTemplate != null) {
            bindView(AdCardModel.createLiveSubscribe(adTemplate));
        }
    }

    public void onCardShow() {
        startBadgeAnimator();
        startCountAreaUpAnimator();
    }

    @Override
    public void onClick(View v) {
        // The follow button passes 29 and 1, and the card body passes 53 and 2; both use the same
        // first argument, 1.
        if (v.equals(mBtnFollow)) {
            mCallerContext.performAdClick(1, v.getContext(), 29, 1);
        } else if (v.equals(mRoot)) {
            mCallerContext.performAdClick(1, v.getContext(), 53, 2);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Drops the delayed start if it has not fired yet.
        if (mBadgeShakeRunnable != null) {
            mBadgeView.removeCallbacks(mBadgeShakeRunnable);
            mBadgeShakeRunnable = null;
        }
        if (badgeShakeAnimator != null) {
            // The field is cleared before cancel because cancel triggers onAnimationEnd, which
            // restarts the animator only while the field is non-null.
            Animator animator = badgeShakeAnimator;
            badgeShakeAnimator = null;
            animator.cancel();
        }
    }

    public void startBadgeAnimator() {
        // Waits 500 ms on the badge view's message queue, then builds the shake animator and
        // starts it.
        mBadgeShakeRunnable = new Runnable() {
            @Override
            public void run() {
                badgeShakeAnimator = createShakeAnimator(mBadgeView, 100, 8);
                // Each end restarts the same animator, so the badge shakes endlessly until
                // onUnbind clears the field.
                badgeShakeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (badgeShakeAnimator != null) {
                            badgeShakeAnimator.start();
                        }
                    }
                });
                badgeShakeAnimator.start();
            }
        };
        mBadgeView.postDelayed(mBadgeShakeRunnable, 500);
    }
}
