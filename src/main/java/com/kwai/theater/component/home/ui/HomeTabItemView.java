/*
 * Builds one home tab button whose idle state shows only an unselected label, and whose selected
 * state shows a background pill, a static icon, a Lottie icon and a styled label. The Builder
 * collects sizes, resources and offsets, passes them to the constructor, and init() then inflates
 * the layout and applies them. select() runs a two-phase scale and slide of the background while
 * the Lottie icon plays once, then swaps in the static icon; selectWithOutAnimation() jumps
 * straight to that end state and unselect() reverts it. A separate tips label can be made to
 * wobble, repeating while a shared loop flag stays set.
 */
package com.kwai.theater.component.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.home.R;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ViewUtils;

/**
 * Each visibility method sets every child it touches, so the caller decides which of select,
 * selectWithOutAnimation or unselect applies; the view keeps no selected flag of its own.
 */
public class HomeTabItemView extends AbsHomeTabItemView {
    private CharSequence mSelectTabText;
    private float mSelectTabTextMarginLeft;
    private CharSequence mUnselectTabText;
    private int mTabIconRes;
    private int mTabIconLottieRes;
    private int mTabSelectBgRes;
    private float mTabSelectBgInitPosition;
    /**
     * Both translations are already in px, because the Builder converts them with dip2px before
     * they reach this field.
     */
    private float mFirstTranslationX;
    private float mSecondTranslationX;
    private float mTabIconMarginLeft;
    /**
     * Null means no bottom margin was configured, and init() then leaves the icon's gravity and
     * bottom margin as the layout defines them.
     */
    @Nullable
    private Float mTabIconMarginBottom;

    private float mTabIconWidth;
    private float mTabIconHeight;
    private float mTabSelectBgWidth;
    private float mTabSelectBgHeight;
    private int mTabSelectTextColor;

    private TextView mSelectTextView;
    private TextView mUnSelectTextView;
    private TextView mTabTipsTextView;
    private ImageView mSelectIcon;
    private ImageView mSelectBg;
    private LottieAnimationView mSelectIconLottieAnimationView;

    /**
     * Read each time a shake cycle ends; clearing it lets the running cycle finish and stops the
     * next one from starting.
     */
    private boolean mShakeAnimationLoop;
    /**
     * Set by setClicked() and never reset by this class, so once true it stays true for the life
     * of the view.
     */
    private boolean mHasClicked;

    /**
     * With this and the next three constructors, the configuration fields keep their Java defaults
     * (zero or null) when init() reads them.
     */
    public HomeTabItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public HomeTabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeTabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HomeTabItemView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every field is copied before init(), because init() reads them to size and fill the child
     * views.
     */
    public HomeTabItemView(Builder builder) {
        super(builder.context);
        mSelectTabText = builder.selectTabText;
        mSelectTabTextMarginLeft = builder.selectTabTextMarginLeft;
        mUnselectTabText = builder.unselectTabText;
        mTabIconRes = builder.tabIconRes;
        mTabIconWidth = builder.tabIconWidth;
        mTabIconHeight = builder.tabIconHeight;
        mTabIconMarginLeft = builder.tabIconMarginLeft;
        mTabIconMarginBottom = builder.tabIconMarginBottom;
        mTabIconLottieRes = builder.tabIconLottieRes;
        mTabSelectBgRes = builder.tabSelectBgRes;
        mTabSelectBgInitPosition = builder.tabSelectBgInitPosition;
        mFirstTranslationX = builder.firstTranslationX;
        mSecondTranslationX = builder.secondTranslationX;
        mTabSelectBgWidth = builder.tabSelectBgWidth;
        mTabSelectBgHeight = builder.tabSelectBgHeight;
        mTabSelectTextColor = builder.tabSelectTextColor;
        init();
    }

    private void init() {
        setClipChildren(false);
        setClipToPadding(false);
        // Passing this as root attaches the inflated children to this view, so the findViewById
        // calls below resolve against them.
        inflate(getContext(), R.layout.home_tab_item_layout, this);
        mSelectTextView = findViewById(R.id.select_tab_text);
        mUnSelectTextView = findViewById(R.id.unselect_tab_text);
        mSelectBg = findViewById(R.id.select_bg);
        mSelectIcon = findViewById(R.id.select_icon);
        mSelectIconLottieAnimationView = findViewById(R.id.select_lottie);
        mTabTipsTextView = findViewById(R.id.home_tab_tip);

        mSelectTextView.setTextColor(mTabSelectTextColor);
        mSelectTextView.setText(mSelectTabText);
        mUnSelectTextView.setText(mUnselectTabText);

        // A repeat count of 0 makes each playAnimation() run the Lottie clip exactly once, so its
        // end listener fires once per selection.
        mSelectIconLottieAnimationView.setAnimation(mTabIconLottieRes);
        mSelectIconLottieAnimationView.setRepeatCount(0);

        mSelectIcon.setImageResource(mTabIconRes);
        // The icon size is given in dp and turned into px here with the view's context, which
        // every constructor has.
        Context context = getContext();
        ViewGroup.LayoutParams lp = mSelectIcon.getLayoutParams();
        lp.width = ViewUtils.dip2px(context, mTabIconWidth);
        lp.height = ViewUtils.dip2px(context, mTabIconHeight);
        // Only a configured bottom margin pins the icon to the bottom-left corner; without it, the
        // gravity from the layout file is kept.
        if (mTabIconMarginBottom != null) {
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).bottomMargin = ViewUtils.dip2px(context, mTabIconMarginBottom);
            }
            if (lp instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) lp).gravity = Gravity.BOTTOM | Gravity.LEFT;
            }
        }

        // The same LayoutParams instance goes to both the static icon and the Lottie view, so
        // later changes to one object are seen by both views.
        mSelectIcon.setLayoutParams(lp);
        mSelectIconLottieAnimationView.setLayoutParams(lp);

        // Shears the selected label's glyphs horizontally by a factor of 0.1 for a slanted look
        // without an italic font.
        mSelectTextView.getPaint().setTextSkewX(0.1f);

        ViewUtils.setMargins(mSelectTextView, null, null, mSelectTabTextMarginLeft, null);
        ViewUtils.setMargins(mSelectIcon, null, null, mTabIconMarginLeft, null);
        ViewUtils.setMargins(mSelectIconLottieAnimationView, null, null, mTabIconMarginLeft, null);

        // The background's resting offset is a margin, while the select animation moves it with
        // translationX on top of that margin.
        ViewUtils.setMargins(mSelectBg, null, null, mTabSelectBgInitPosition, null);
        mSelectBg.setImageResource(mTabSelectBgRes);
        ViewGroup.LayoutParams layoutParams = mSelectBg.getLayoutParams();
        layoutParams.width = ViewUtils.dip2px(context, mTabSelectBgWidth);
        layoutParams.height = ViewUtils.dip2px(context, mTabSelectBgHeight);
        mSelectBg.setLayoutParams(layoutParams);
    }

    @Override
    public boolean getHasClicked() {
        return mHasClicked;
    }

    @Override
    public TextView getTabTipsTextView() {
        return mTabTipsTextView;
    }

    @Override
    public TextView getUnselectTextView() {
        return mUnSelectTextView;
    }

    /**
     * The Lottie view becomes visible only once its clip starts, and on end it hides itself and
     * reveals the static icon, so the two icons never show together after the clip ends.
     */
    @Override
    public void select() {
        // Listeners from earlier selections are removed before a new one is registered, so only
        // one fires on each play.
        mUnSelectTextView.setVisibility(GONE);
        mSelectIconLottieAnimationView.removeAllAnimatorListeners();
        mSelectIconLottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mSelectIconLottieAnimationView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mSelectIconLottieAnimationView.setVisibility(GONE);
                mSelectIcon.setVisibility(VISIBLE);
            }
        });
        // The scale starts at 0.8 rather than 1, so the pill grows from a smaller size every time,
        // whatever scale an earlier run left behind.
        PropertyValuesHolder scaleX1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1.02f);
        PropertyValuesHolder scaleY1 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1.02f);

        // 区域背景从80%放大至102%
        ObjectAnimator scaleAnimator1 = ObjectAnimator.ofPropertyValuesHolder(mSelectBg, scaleX1, scaleY1);
        scaleAnimator1.setDuration(240);
        scaleAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
        // Playback of the Lottie icon is tied to the start of the first scale phase, so icon and
        // background animations begin together.
        scaleAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationEnd(animation);
                mSelectBg.setVisibility(View.VISIBLE);
                mSelectIconLottieAnimationView.playAnimation();
            }
        });

        // 从102%回落至100%
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.02f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.02f, 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                mSelectBg, scaleX, scaleY
        );
        animator.setDuration(80);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // 位移动画
        PropertyValuesHolder translateX1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, mFirstTranslationX);
        ObjectAnimator translateAnimator1 = ObjectAnimator.ofPropertyValuesHolder(mSelectBg, translateX1);
        translateAnimator1.setDuration(240);
        translateAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());

        // Second phase of the slide, from mFirstTranslationX to mSecondTranslationX in 80 ms,
        // ending where selectWithOutAnimation() places the background.
        PropertyValuesHolder translateX2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, mFirstTranslationX, mSecondTranslationX);
        ObjectAnimator translateAnimator2 = ObjectAnimator.ofPropertyValuesHolder(mSelectBg, translateX2);
        translateAnimator2.setDuration(80);
        translateAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());

        // Each inner set pairs a scale with a translation of equal length, so both properties of
        // the background finish together.
        AnimatorSet toSmallAnimatorSet = new AnimatorSet();
        toSmallAnimatorSet.play(scaleAnimator1).with(translateAnimator1);
        AnimatorSet toBigAnimatorSet = new AnimatorSet();
        toBigAnimatorSet.play(animator).with(translateAnimator2);
        // 组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        // The phases run back to back for 240 + 80 = 320 ms in total: scale 0.8 to 1.02 while
        // sliding to the first offset, then 1.02 to 1.0 while sliding to the second.
        animatorSet.playSequentially(toSmallAnimatorSet, toBigAnimatorSet);
        // The selected label appears as soon as the whole sequence starts rather than after it, so
        // it is visible during the slide.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mSelectTextView.setVisibility(VISIBLE);
            }
        });
        animatorSet.start();
    }

    @Override
    public void selectWithOutAnimation() {
        // Produces the same final state as select() without any timing: the background sits at
        // mSecondTranslationX and the static icon is shown directly, with the Lottie view hidden.
        mUnSelectTextView.setVisibility(GONE);
        mSelectIconLottieAnimationView.setVisibility(GONE);
        mSelectBg.setTranslationX(mSecondTranslationX);
        mSelectBg.setVisibility(VISIBLE);
        mSelectTextView.setVisibility(VISIBLE);
        mSelectIcon.setVisibility(VISIBLE);
    }

    @Override
    public void setClicked() {
        // Only sets the flag; nothing here changes appearance.
        mHasClicked = true;
    }

    @Override
    public void setInnerAlpha(float alpha) {
        // The Lottie icon and the tips label are left at their current alpha; only these four
        // views fade.
        mSelectIcon.setAlpha(alpha);
        mSelectBg.setAlpha(alpha);
        mSelectTextView.setAlpha(alpha);
        mUnSelectTextView.setAlpha(alpha);
    }

    /**
     * select tab text color
     *
     * @param color
     */
    @Override
    public void setSelectTabTextColor(@ColorInt int color) {
        mSelectTextView.setTextColor(color);
    }

    /**
     * select tab icon animation resource
     *
     * @param resId
     */
    @Override
    public void setTabIconLottieRes(int resId) {
        mSelectIconLottieAnimationView.setAnimation(resId);
    }

    /**
     * select tab icon resource
     *
     * @param resId
     */
    @Override
    public void setTabIconRes(int resId) {
        mSelectIcon.setImageResource(resId);
    }

    @Override
    public void setTabSelectBgRes(int resId) {
        mSelectBg.setImageResource(resId);
    }

    @Override
    public void setTipsShakeAnimationLoop() {
        // Only sets the flag; a shake must still be started with startTipsShakeAnimation() for the
        // loop to take effect.
        mShakeAnimationLoop = true;
    }

    /**
     * unselect tab text
     *
     * @param text
     */
    @Override
    public void setUnselectTabText(CharSequence text) {
        mUnSelectTextView.setText(text);
    }


    @Override
    public void startTipsShakeAnimation() {
        // Guards against a layout that has no view with the home_tab_tip id, in which case no
        // shake is started.
        if (mTabTipsTextView == null) {
            return;
        }
        // The five rotations swing the label 0 to -8, -8 to 8, 8 to -8, -8 to 8 and 8 to 0 degrees
        // over 100 + 150 + 200 + 170 + 100 = 720 ms, ending level.
        ObjectAnimator angle1 = ObjectAnimator.ofFloat(mTabTipsTextView, "rotation", 0, -8);
        angle1.setDuration(100);
        angle1.setInterpolator(new PathInterpolator(0.4f, 0.86f, 0.74f, 1f));

        ObjectAnimator angle2 = ObjectAnimator.ofFloat(mTabTipsTextView, "rotation", -8, 8);
        angle2.setDuration(150);
        angle2.setInterpolator(new PathInterpolator(0.42f, 0f, 1f, 1f));

        ObjectAnimator angle3 = ObjectAnimator.ofFloat(mTabTipsTextView, "rotation", 8, -8);
        angle3.setDuration(200);
        angle3.setInterpolator(new PathInterpolator(0f, 0f, 0.58f, 1f));

        ObjectAnimator angle4 = ObjectAnimator.ofFloat(mTabTipsTextView, "rotation", -8, 8);
        angle4.setDuration(170);
        angle4.setInterpolator(new PathInterpolator(0.42f, 0f, 1f, 1f));

        ObjectAnimator angle5 = ObjectAnimator.ofFloat(mTabTipsTextView, "rotation", 8, 0);
        angle5.setDuration(100);
        angle5.setInterpolator(new PathInterpolator(0f, 0f, 0.58f, 1f));

        // Animates no view; it only holds the sequence open for 10 s, so a looping cycle lasts
        // about 10.72 s and the label rests between shakes.
        ValueAnimator fakeAnimation = ValueAnimator.ofFloat(0F, 1.0F);
        fakeAnimation.setDuration(10000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(angle1, angle2, angle3, angle4, angle5, fakeAnimation);

        // Posted so the label has been laid out and getHeight() returns its real height before the
        // pivot is set.
        mTabTipsTextView.post(new SafeRunnable() {
            @Override
            public void doTask() {
                // A pivot at the left edge and the full height makes the label rock around its
                // bottom-left corner.
                mTabTipsTextView.setPivotX(0f);
                mTabTipsTextView.setPivotY(mTabTipsTextView.getHeight());

                // The listener restarts the same set on end while mShakeAnimationLoop is true; the
                // flag is read at each end, so stopShakeAnimationLoop() takes effect after the
                // current cycle.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mShakeAnimationLoop) {
                            animatorSet.start();
                        }
                    }
                });

                animatorSet.start();
            }
        });
    }

    @Override
    public void stopShakeAnimationLoop() {
        // Does not cancel a running cycle; the current shake and its 10 s pause still complete.
        mShakeAnimationLoop = false;
    }

    /**
     * unselect
     */
    @Override
    public void unselect() {
        // Cancelling the Lottie clip makes sure it cannot keep playing behind the unselected
        // state; the background's translation is left as is, since the next select() restarts it
        // from 0.
        mSelectIconLottieAnimationView.setVisibility(GONE);
        mSelectIconLottieAnimationView.cancelAnimation();
        mSelectBg.setVisibility(GONE);
        mSelectIcon.setVisibility(GONE);
        mSelectTextView.setVisibility(GONE);
        mUnSelectTextView.setVisibility(VISIBLE);
    }


    /**
     * Defaults are a 24x24 dp icon, a 66x32 dp background and white selected text; sizes are kept
     * in dp and converted by init(), while the translations are converted here.
     */
    public static class Builder {
        private Context context;

        private CharSequence selectTabText;
        private float selectTabTextMarginLeft;
        private CharSequence unselectTabText;
        private int tabIconRes;
        private int tabIconLottieRes;
        private int tabSelectBgRes;
        private float tabSelectBgInitPosition;
        private float firstTranslationX;
        private float secondTranslationX;

        private float tabIconWidth;
        private float tabIconHeight;
        private float tabSelectBgWidth;
        private float tabSelectBgHeight;

        private float tabIconMarginLeft;

        @Nullable
        private Float tabIconMarginBottom;

        private int tabSelectTextColor;

        public Builder() {
            tabIconWidth = 24;
            tabIconHeight = 24;
            tabSelectBgWidth = 66;
            tabSelectBgHeight = 32;
            tabSelectTextColor = Color.WHITE;
        }

        /**
         * Each call builds a new view from the builder's current values, so one builder can create
         * several tabs.
         */
        public HomeTabItemView build() {
            return new HomeTabItemView(this);
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setSelectTabText(CharSequence selectTabText) {
            this.selectTabText = selectTabText;
            return this;
        }

        public Builder setSelectTabTextMarginLeft(float selectTabTextMarginLeft) {
            this.selectTabTextMarginLeft = selectTabTextMarginLeft;
            return this;
        }

        public Builder setTabIconLottieRes(int tabIconLottieRes) {
            this.tabIconLottieRes = tabIconLottieRes;
            return this;
        }

        /**
         * Calling this, even with 0, makes the value non-null, which switches init() to
         * bottom-left gravity for the icon.
         */
        public Builder setTabIconMarginBottom(float tabIconMarginBottom) {
            this.tabIconMarginBottom = tabIconMarginBottom;
            return this;
        }

        public Builder setTabIconMarginLeft(float tabIconMarginLeft) {
            this.tabIconMarginLeft = tabIconMarginLeft;
            return this;
        }

        public Builder setTabIconRes(int tabIconRes) {
            this.tabIconRes = tabIconRes;
            return this;
        }

        public Builder setTabIconSize(float tabIconWidth, float tabIconHeight) {
            this.tabIconWidth = tabIconWidth;
            this.tabIconHeight = tabIconHeight;
            return this;
        }

        public Builder setTabSelectBgInitPosition(float tabSelectBgInitPosition) {
            this.tabSelectBgInitPosition = tabSelectBgInitPosition;
            return this;
        }

        public Builder setTabSelectBgRes(int tabSelectBgRes) {
            this.tabSelectBgRes = tabSelectBgRes;
            return this;
        }

        public Builder setTabSelectBgSize(float tabSelectBgWidth, float tabSelectBgHeight) {
            this.tabSelectBgWidth = tabSelectBgWidth;
            this.tabSelectBgHeight = tabSelectBgHeight;
            return this;
        }

        /**
         * Needs a context to convert dp to px, so setContext() must be called first; without it
         * both translations keep their default of 0.
         */
        public Builder setTabSelectBgTranslationX(float firstTranslationX, float secondTranslationX) {
            if (context == null) {
                return this;
            }

            // Converted now rather than in init() because the view stores and animates these
            // values directly as px, for example 10 dp becomes 30 px on a 3x density screen.
            this.firstTranslationX = ViewUtils.dip2px(context, firstTranslationX);
            this.secondTranslationX = ViewUtils.dip2px(context, secondTranslationX);

            return this;
        }

        public Builder setTabSelectTextColor(int color) {
            tabSelectTextColor = color;
            return this;
        }

        public Builder setUnselectTabText(CharSequence unselectTabText) {
            this.unselectTabText = unselectTabText;
            return this;
        }
    }
}
