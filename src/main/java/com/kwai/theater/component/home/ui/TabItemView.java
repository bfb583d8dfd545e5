/*
 * Builds one tab item as a FrameLayout. The Builder collects texts, resource ids and sizes, the
 * constructor copies them into fields, and initViews inflates the layout and applies them to the
 * child views. resetToUnselected shows only the unselected label, while showSelectedImmediately or
 * the timed playSelectAnimation reveal the background, icon and selected text. The selected flag
 * is set by setSelected and cleared by clearSelected; the wobble loop on the tips view reads it
 * and keeps restarting only while it is true. hasClicked is a separate flag, written by
 * markClicked and read through getHasClicked.
 */
package com.kwai.theater.component.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.home.HomeIds;
import com.kwai.theater.component.home.HomeLayoutIds;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ViewUtils2;

public class TabItemView extends BaseTabItem {
    public CharSequence selectText;
    public int iconRes;
    public float iconWidth;
    public float iconHeight;
    /**
     * Boxed so that null means not set; initViews changes the icon's bottom margin and gravity
     * only when this is non-null.
     */
    public Float iconBottomMargin;
    /**
     * Translation already passed through dp2px by Builder.setSlideX; both the last animation phase
     * and showSelectedImmediately end here, so the two selected states match.
     */
    public float slideEndX;
    public int lottieRes;
    public CharSequence unselectText;
    public int selectBgRes;
    public float selectTextMargin;
    public float slideDistance;
    /**
     * Translation, also already passed through dp2px, that the background reaches at the end of
     * the first 240 ms phase.
     */
    public float slideStartX;
    public int selectTextColor;
    public float selectBgWidth;
    public float selectBgHeight;
    public Context context;
    public float iconMargin;
    public TextView selectTextView;
    public TextView unselectTextView;
    public TextView tabTipsView;
    public ImageView iconView;
    public LottieAnimationView lottieView;
    public ImageView selectBgView;
    /**
     * Read at the end of each wobble cycle to decide whether to restart; setting it does not start
     * anything by itself.
     */
    public boolean selected;
    /**
     * Only ever set to true in this class; nothing here clears it.
     */
    public boolean hasClicked;

    /**
     * The fields must be copied before initViews runs, because initViews reads them; the builder's
     * context serves both the superclass and the context field that dp2px uses.
     */
    public TabItemView(Builder builder) {
        super(Builder.getContext(builder));
        selectText = Builder.getSelectText(builder);
        selectTextMargin = Builder.getSelectTextMargin(builder);
        unselectText = Builder.getUnselectText(builder);
        iconRes = Builder.getIconRes(builder);
        iconWidth = Builder.getIconWidth(builder);
        iconHeight = Builder.getIconHeight(builder);
        iconMargin = Builder.getIconMargin(builder);
        iconBottomMargin = Builder.getIconBottomMargin(builder);
        lottieRes = Builder.getLottieRes(builder);
        selectBgRes = Builder.getSelectBgRes(builder);
        slideDistance = Builder.getSlideDistance(builder);
        slideStartX = Builder.getSlideStartX(builder);
        slideEndX = Builder.getSlideEndX(builder);
        selectBgWidth = Builder.getSelectBgWidth(builder);
        selectBgHeight = Builder.getSelectBgHeight(builder);
        selectTextColor = Builder.getSelectTextColor(builder);
        context = Builder.getContext(builder);
        initViews();
    }

    @Override // com.kwai.theater.component.home.ui.BaseTabItem
    public void setInnerAlpha(float f) {
        iconView.setAlpha(f);
        selectBgView.setAlpha(f);
        selectTextView.setAlpha(f);
        unselectTextView.setAlpha(f);
    }

    @Override // com.kwai.theater.component.home.ui.BaseTabItem
    public void setSelectTabTextColor(int i) {
        selectTextView.setTextColor(i);
    }

    @Override // com.kwai.theater.component.home.ui.BaseTabItem
    public void setTabIconLottieRes(int i) {
        lottieView.setAnimation(i);
    }

    @Override // com.kwai.theater.component.home.ui.BaseTabItem
    public void setTabIconRes(int i) {
        iconView.setImageResource(i);
    }

    @Override // com.kwai.theater.component.home.ui.BaseTabItem
    public void setTabSelectBgRes(int i) {
        selectBgView.setImageResource(i);
    }

    @Override // com.kwai.theater.component.home.ui.BaseTabItem
    public void setUnselectTabText(CharSequence charSequence) {
        unselectTextView.setText(charSequence);
    }

    /**
     * Plays a 320 ms reveal. For 240 ms the background grows from 0.8 to 1.02 scale while sliding
     * from 0 to slideStartX, then for 80 ms it settles to 1.0 scale while moving to slideEndX.
     * With slideStartX 10 and slideEndX 6, the translation goes 0, then 10, then back to 6.
     */
    @Override // com.kwai.theater.component.home.ui.BaseTabItem
    public void playSelectAnimation() {
        // Visibility 8 is GONE and 0 is VISIBLE; the unselected label is hidden first so it never
        // overlaps the selected text that appears when the set starts.
        unselectTextView.setVisibility(8);
        // Earlier listeners are removed before the new one is added, so only one is on the view.
        lottieView.s();
        // The Lottie view is visible only while its animation runs; when it ends the static icon
        // takes its place, matching the end state of showSelectedImmediately.
        lottieView.f(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                lottieView.setVisibility(0);
            }

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                lottieView.setVisibility(8);
                iconView.setVisibility(0);
            }
        });
        // Starts below full size and overshoots to 1.02 so the background appears to pop in.
        PropertyValuesHolder scaleUpX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1.02f);
        PropertyValuesHolder scaleUpY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1.02f);
        ObjectAnimator scaleUpAnimator = ObjectAnimator.ofPropertyValuesHolder(selectBgView, scaleUpX, scaleUpY);
        scaleUpAnimator.setDuration(240L);
        scaleUpAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The background turns visible only when the scale-up begins, so it is never seen at its
        // laid-out size before scaling starts.
        scaleUpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
                super.onAnimationEnd(animator);
                selectBgView.setVisibility(0);
                lottieView.r();
            }
        });
        PropertyValuesHolder scaleDownX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.02f, 1.0f);
        PropertyValuesHolder scaleDownY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.02f, 1.0f);
        ObjectAnimator scaleDownAnimator = ObjectAnimator.ofPropertyValuesHolder(selectBgView, scaleDownX, scaleDownY);
        scaleDownAnimator.setDuration(80L);
        scaleDownAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The slide animators move translationX on the same view the scale animators resize;
        // because they animate different properties, each pair can run in parallel.
        PropertyValuesHolder slideInHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0.0f, slideStartX);
        ObjectAnimator slideInAnimator = ObjectAnimator.ofPropertyValuesHolder(selectBgView, slideInHolder);
        slideInAnimator.setDuration(240L);
        slideInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        PropertyValuesHolder slideSettleHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, slideStartX, slideEndX);
        ObjectAnimator slideSettleAnimator = ObjectAnimator.ofPropertyValuesHolder(selectBgView, slideSettleHolder);
        slideSettleAnimator.setDuration(80L);
        slideSettleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        // Phase one: scale-up and slide-in together, both 240 ms.
        animatorSet.play(scaleUpAnimator).with(slideInAnimator);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(scaleDownAnimator).with(slideSettleAnimator);
        AnimatorSet animatorSet3 = new AnimatorSet();
        // Phase two starts only after phase one ends, giving 240 + 80 = 320 ms in total.
        animatorSet3.playSequentially(animatorSet, animatorSet2);
        // The selected text appears at the start of the whole set instead of waiting for the
        // background to finish.
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                selectTextView.setVisibility(0);
            }
        });
        animatorSet3.start();
    }

    @Override // com.kwai.theater.component.home.ui.BaseTabItem
    public void markClicked() {
        hasClicked = true;
    }

    @Override // com.kwai.theater.component.home.ui.BaseTabItem
    public void setSelected() {
        selected = true;
    }

    @Override // com.kwai.theater.component.home.ui.BaseTabItem
    public void showSelectedImmediately() {
        unselectTextView.setVisibility(8);
        lottieView.setVisibility(8);
        selectBgView.setTranslationX(slideEndX);
        selectBgView.setVisibility(0);
        selectTextView.setVisibility(0);
        iconView.setVisibility(0);
    }

    @Override // com.kwai.theater.component.home.ui.BaseTabItem
    public void playWobbleAnimation() {
        if (tabTipsView == null) {
            return;
        }
        final ObjectAnimator tiltLeft = ObjectAnimator.ofFloat(tabTipsView, "rotation", 0.0f, -8.0f);
        tiltLeft.setDuration(100L);
        tiltLeft.setInterpolator(new PathInterpolator(0.4f, 0.86f, 0.74f, 1.0f));
        final ObjectAnimator swingRight = ObjectAnimator.ofFloat(tabTipsView, "rotation", -8.0f, 8.0f);
        swingRight.setDuration(150L);
        swingRight.setInterpolator(new PathInterpolator(0.42f, 0.0f, 1.0f, 1.0f));
        final ObjectAnimator swingLeft = ObjectAnimator.ofFloat(tabTipsView, "rotation", 8.0f, -8.0f);
        swingLeft.setDuration(200L);
        swingLeft.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f));
        final ObjectAnimator swingRightAgain = ObjectAnimator.ofFloat(tabTipsView, "rotation", -8.0f, 8.0f);
        swingRightAgain.setDuration(170L);
        swingRightAgain.setInterpolator(new PathInterpolator(0.42f, 0.0f, 1.0f, 1.0f));
        final ObjectAnimator settle = ObjectAnimator.ofFloat(tabTipsView, "rotation", 8.0f, 0.0f);
        settle.setDuration(100L);
        settle.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f));
        // Idle pause between two wobbles
        ValueAnimator pause = ValueAnimator.ofFloat(0.0f, 1.0f);
        pause.setDuration(10000L);
        final AnimatorSet animatorSet = new AnimatorSet();
        // The idle animator is the last step, so the pause falls between the end of one wobble and
        // the restart triggered by the end listener.
        animatorSet.playSequentially(tiltLeft, swingRight, swingLeft, swingRightAgain, settle, pause);
        // Deferred with post so the pivot is computed from getHeight once the view has had a
        // chance to lay out; before that the height can still be 0.
        tabTipsView.post(new TaskRunnable() {
            @Override // com.kwai.theater.framework.core.utils.TaskRunnable
            public void doTask() {
                // Pivot at the left edge and bottom, so rotation swings the top of the tips view.
                tabTipsView.setPivotX(0.0f);
                tabTipsView.setPivotY(tabTipsView.getHeight());
                // The listener is added once to this freshly built set; restarts reuse the same
                // set, so the listener fires again at the end of every later cycle.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationEnd(Animator animator) {
                        // Keep repeating while the flag stays set
                        if (selected) {
                            animatorSet.start();
                        }
                    }
                });
                animatorSet.start();
            }
        });
    }

    @Override // com.kwai.theater.component.home.ui.BaseTabItem
    public void clearSelected() {
        selected = false;
    }

    @Override // com.kwai.theater.component.home.ui.BaseTabItem
    public void resetToUnselected() {
        lottieView.setVisibility(8);
        lottieView.j();
        selectBgView.setVisibility(8);
        iconView.setVisibility(8);
        selectTextView.setVisibility(8);
        unselectTextView.setVisibility(0);
    }

    @Override // com.kwai.theater.component.home.ui.BaseTabItem
    public boolean getHasClicked() {
        return hasClicked;
    }

    @Override // com.kwai.theater.component.home.ui.BaseTabItem
    public TextView getTabTipsTextView() {
        return tabTipsView;
    }

    @Override // com.kwai.theater.component.home.ui.BaseTabItem
    public TextView getUnselectTextView() {
        return unselectTextView;
    }

    /**
     * Clipping is turned off so the background at 1.02 scale or shifted by translation, and the
     * rotated tips view, can draw beyond this item's bounds. Sizes from the Builder go through
     * ViewUtils2.dp2px here, except slideStartX and slideEndX, which setSlideX converts itself.
     */
    public final void initViews() {
        setClipChildren(false);
        setClipToPadding(false);
        // Inflates into this view itself, so the lookups below search its own children.
        FrameLayout.inflate(getContext(), HomeLayoutIds.tabItemView, this);
        selectTextView = (TextView) findViewById(HomeIds.tabSelectText);
        unselectTextView = (TextView) findViewById(HomeIds.tabUnselectText);
        selectBgView = (ImageView) findViewById(HomeIds.tabSelectBg);
        iconView = (ImageView) findViewById(HomeIds.tabIcon);
        lottieView = (LottieAnimationView) findViewById(HomeIds.tabIconLottie);
        tabTipsView = (TextView) findViewById(HomeIds.tabTips);
        selectTextView.setTextColor(selectTextColor);
        selectTextView.setText(selectText);
        unselectTextView.setText(unselectText);
        lottieView.setAnimation(lottieRes);
        // Repeat count 0 makes the Lottie animation play once, so its end listener can swap in the
        // static icon.
        lottieView.setRepeatCount(0);
        iconView.setImageResource(iconRes);
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        layoutParams.width = ViewUtils2.dp2px(context, iconWidth);
        layoutParams.height = ViewUtils2.dp2px(context, iconHeight);
        // Only a set value changes the icon: a bottom margin plus gravity 83, which is
        // Gravity.BOTTOM | Gravity.LEFT. The gravity applies only when the params are
        // FrameLayout.LayoutParams.
        Float bottomMargin = iconBottomMargin;
        if (bottomMargin != null) {
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = ViewUtils2.dp2px(context, bottomMargin.floatValue());
            }
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).gravity = 83;
            }
        }
        iconView.setLayoutParams(layoutParams);
        // The Lottie view receives the very same LayoutParams object as the icon, so both get the
        // same size and the animation sits where the icon sits.
        lottieView.setLayoutParams(layoutParams);
        // A skew of 0.1 slants the selected text; the unselected text keeps a plain paint.
        selectTextView.getPaint().setTextSkewX(0.1f);
        ViewUtils2.setViewMargins(selectTextView, null, null, selectTextMargin, null);
        ViewUtils2.setViewMargins(iconView, null, null, iconMargin, null);
        ViewUtils2.setViewMargins(lottieView, null, null, iconMargin, null);
        // The background's margin comes from slideDistance, while its horizontal motion comes from
        // the slideStartX and slideEndX translations.
        ViewUtils2.setViewMargins(selectBgView, null, null, slideDistance, null);
        selectBgView.setImageResource(selectBgRes);
        // Background size defaults to 66 by 32 before conversion.
        ViewGroup.LayoutParams layoutParams2 = selectBgView.getLayoutParams();
        layoutParams2.width = ViewUtils2.dp2px(context, selectBgWidth);
        layoutParams2.height = ViewUtils2.dp2px(context, selectBgHeight);
        selectBgView.setLayoutParams(layoutParams2);
    }

    /**
     * Holds raw settings; each setter returns this for chaining, and build passes the builder to
     * the constructor, which reads it through the static getters. Unset ints stay 0 and unset
     * texts stay null.
     */
    public static class Builder {
        /**
         * Stays null unless setIconBottomMargin is called, which is how initViews knows whether to
         * touch the icon's gravity.
         */
        public Float iconBottomMargin;
        public Context context;
        public CharSequence selectText;
        public CharSequence unselectText;
        public float selectTextMargin;
        public float iconWidth = 24.0f;
        public float iconHeight = 24.0f;
        public float slideDistance;
        public float selectBgWidth = 66.0f;
        public float selectBgHeight = 32.0f;
        public float slideStartX;
        public float slideEndX;
        /**
         * -1 as an ARGB int is opaque white, the selected text color when none is set.
         */
        public int selectTextColor = -1;
        public int iconRes;
        public int lottieRes;
        public int selectBgRes;
        public float iconMargin;

        /**
         * Static accessors that the TabItemView constructor uses to copy each setting.
         */
        public static int getSelectBgRes(Builder builder) {
            return builder.selectBgRes;
        }

        public static int getSelectTextColor(Builder builder) {
            return builder.selectTextColor;
        }

        public static float getSelectBgWidth(Builder builder) {
            return builder.selectBgWidth;
        }

        public static float getSelectBgHeight(Builder builder) {
            return builder.selectBgHeight;
        }

        public static float getSlideDistance(Builder builder) {
            return builder.slideDistance;
        }

        public static float getSlideStartX(Builder builder) {
            return builder.slideStartX;
        }

        public static float getSlideEndX(Builder builder) {
            return builder.slideEndX;
        }

        public static CharSequence getSelectText(Builder builder) {
            return builder.selectText;
        }

        public static float getSelectTextMargin(Builder builder) {
            return builder.selectTextMargin;
        }

        public static CharSequence getUnselectText(Builder builder) {
            return builder.unselectText;
        }

        public static int getIconRes(Builder builder) {
            return builder.iconRes;
        }

        public static float getIconWidth(Builder builder) {
            return builder.iconWidth;
        }

        public static float getIconHeight(Builder builder) {
            return builder.iconHeight;
        }

        public static int getLottieRes(Builder builder) {
            return builder.lottieRes;
        }

        public static Float getIconBottomMargin(Builder builder) {
            return builder.iconBottomMargin;
        }

        public static float getIconMargin(Builder builder) {
            return builder.iconMargin;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public Builder setSlideDistance(float f) {
            slideDistance = f;
            return this;
        }

        public Builder setSelectBgRes(int i) {
            selectBgRes = i;
            return this;
        }

        /**
         * Width and height stay unconverted until initViews.
         */
        public Builder setSelectBgSize(float f, float f2) {
            selectBgWidth = f;
            selectBgHeight = f2;
            return this;
        }

        /**
         * Passes both values through ViewUtils2.dp2px right away, so setContext must be called
         * first; without a context the call does nothing and the previous values, 0 by default,
         * remain.
         */
        public Builder setSlideX(float f, float f2) {
            Context context = this.context;
            if (context == null) {
                return this;
            }
            this.slideStartX = ViewUtils2.dp2px(context, f);
            this.slideEndX = ViewUtils2.dp2px(this.context, f2);
            return this;
        }

        public Builder setSelectTextColor(int i) {
            selectTextColor = i;
            return this;
        }

        public Builder setUnselectText(CharSequence charSequence) {
            unselectText = charSequence;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setSelectText(CharSequence charSequence) {
            selectText = charSequence;
            return this;
        }

        public Builder setSelectTextMargin(float f) {
            selectTextMargin = f;
            return this;
        }

        public Builder setIconRes(int i) {
            iconRes = i;
            return this;
        }

        public Builder setIconSize(float f, float f2) {
            iconWidth = f;
            iconHeight = f2;
            return this;
        }

        public Builder setLottieRes(int i) {
            lottieRes = i;
            return this;
        }

        /**
         * Boxing the value means even 0 counts as set and turns on bottom-left gravity.
         */
        public Builder setIconBottomMargin(float f) {
            iconBottomMargin = Float.valueOf(f);
            return this;
        }

        public Builder setIconMargin(float f) {
            iconMargin = f;
            return this;
        }

        /**
         * The views are created here, so every setter must be called before build; later builder
         * changes do not reach the item.
         */
        public TabItemView build() {
            return new TabItemView(this);
        }
    }
}
