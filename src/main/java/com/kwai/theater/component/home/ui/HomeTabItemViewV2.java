/*
 * Shows one bottom-tab item with a selected look (background pill, icon, slanted label) and an
 * unselected look (plain label), plus a small tip bubble that can be rocked back and forth. A
 * Builder gathers texts, resources and sizes; the Builder constructor copies them into fields and
 * init() inflates the layout and applies them once, so later changes must go through the view's
 * own setters. select() plays a bounce-and-slide of the background together with a one-shot Lottie
 * icon clip, and swaps in the static icon when the clip ends. selectWithOutAnimation() jumps
 * straight to that final state, and unselect() returns to the plain label. The tip shake repeats
 * while a shared flag stays set.
 */
package com.kwai.theater.component.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.home.R;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ViewUtils;

public class HomeTabItemViewV2 extends AbsHomeTabItemView {
    //动效的数据
    private CharSequence mSelectTabText;
    private float mSelectTabTextMarginLeft;
    private CharSequence mUnselectTabText;
    private int mTabIconRes;
    private float mTabIconWidth;
    private float mTabIconHeight;
    private float mTabIconMarginLeft;
    /**
     * Boxed so that null means "never set": init() then leaves the icon's bottom margin and
     * gravity as the layout defines them.
     */
    private Float mTabIconMarginBottom;
    private int mTabIconLottieRes;
    private int mTabSelectBgRes;
    private float mTabSelectBgInitPosition;
    /**
     * Unlike the other sizes these two are already in pixels, converted in the Builder; select()
     * slides the background 0 → first → second, and selectWithOutAnimation() sets second directly.
     */
    private float mFirstTranslationX;
    private float mSecondTranslationX;
    private float mTabSelectBgWidth;
    private float mTabSelectBgHeight;
    /**
     * ARGB colour int; the Builder default -1 is 0xFFFFFFFF, but views made through the Context
     * constructors keep the field default 0.
     */
    private int mTabSelectTextColor;

    //动效的view
    private TextView mTabTipsTextView;
    private ViewGroup mTabTipsTextViewContainer;
    private ImageView mSelectBg;
    private ImageView mSelectIcon;
    private TextView mSelectTextView;
    private TextView mUnSelectTextView;
    private LottieAnimationView mSelectIconLottieAnimationView;

    /**
     * Set only by setClicked(); nothing in this class clears it again.
     */
    private boolean mHasClicked;
    /**
     * Read each time a shake cycle ends, to decide whether to restart it; cleared by
     * stopShakeAnimationLoop().
     */
    private boolean mShakeAnimationLoop;

    /**
     * Collects every value the view needs before inflation; all of them must be set before
     * build(), because the view reads them only once, in init().
     */
    public static class Builder {
        private Context context;
        private CharSequence selectTabText;
        private float selectTabTextMarginLeft;
        private CharSequence unselectTabText;
        private int tabIconRes;
        private float tabIconWidth;
        private float tabIconHeight;
        private float tabIconMarginLeft;
        private Float tabIconMarginBottom;
        private int tabIconLottieRes;
        private int tabSelectBgRes;
        private float tabSelectBgInitPosition;
        private float firstTranslationX;
        private float secondTranslationX;
        private float tabSelectBgWidth;
        private float tabSelectBgHeight;
        private int tabSelectTextColor;

        /**
         * Sizes are kept in dp and converted to pixels later in init(). If PatchProxy reports the
         * call handled, the body is skipped, as with the same guard in the other methods.
         */
        public Builder() {
            if (PatchProxy.applyVoid(this, Builder.class, "1")) {
                return;
            }
            tabIconWidth = 24; // 默认 24dp
            tabIconHeight = 24; // 默认 24dp
            tabSelectBgWidth = 66; // 默认 66dp
            tabSelectBgHeight = 32; // 默认 32dp
            tabSelectTextColor = -1; // 默认白色
        }

        /**
         * The new view inflates and applies everything immediately, so Builder calls made after
         * build() have no effect on it.
         */
        public HomeTabItemViewV2 build() {
            Object proxyResult = PatchProxy.apply(this, Builder.class, "4");
            if (proxyResult != PatchProxyResult.class) {
                return (HomeTabItemViewV2) proxyResult;
            } else {
                return new HomeTabItemViewV2(this);
            }
        }

        /**
         * Must come before setTabSelectBgTranslationX(), which needs the context to convert dp to
         * pixels.
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTabSelectTextColor(int color) {
            this.tabSelectTextColor = color;
            return this;
        }

        public Builder setSelectTabText(CharSequence selectTabText) {
            this.selectTabText = selectTabText;
            return this;
        }

        public Builder setUnselectTabText(CharSequence unselectTabText) {
            this.unselectTabText = unselectTabText;
            return this;
        }

        public Builder setTabIconRes(int tabIconRes) {
            this.tabIconRes = tabIconRes;
            return this;
        }

        /**
         * Values are dp; init() converts them and sets the same size on both the static icon and
         * the Lottie view.
         */
        public Builder setTabIconSize(float width, float height) {
            this.tabIconWidth = width;
            this.tabIconHeight = height;
            return this;
        }

        public Builder setTabIconMarginLeft(float margin) {
            this.tabIconMarginLeft = margin;
            return this;
        }

        /**
         * Any call, even with 0, makes the value non-null, which also turns on the bottom-left
         * gravity in init().
         */
        public Builder setTabIconMarginBottom(float margin) {
            Object proxyResult = PatchProxy.applyFloat(Builder.class, "2", this, margin);
            if (proxyResult != PatchProxyResult.class) {
                return (Builder) proxyResult;
            } else {
                tabIconMarginBottom = margin;
                return this;
            }
        }

        public Builder setTabIconLottieRes(int lottieRes) {
            this.tabIconLottieRes = lottieRes;
            return this;
        }

        public Builder setTabSelectBgRes(int bgRes) {
            this.tabSelectBgRes = bgRes;
            return this;
        }

        public Builder setTabSelectBgSize(float width, float height) {
            this.tabSelectBgWidth = width;
            this.tabSelectBgHeight = height;
            return this;
        }

        /**
         * Converts to pixels right away through ViewUtils.dip2px. With no context yet it returns
         * without storing, so both offsets stay 0 and the background does not slide.
         */
        public Builder setTabSelectBgTranslationX(float start, float end) {
            Object proxyResult = PatchProxy.applyFloatFloat(Builder.class, "3", this, start, end);
            if (proxyResult != PatchProxyResult.class) {
                return (Builder) proxyResult;
            }
            if (this.context == null) {
                return this;
            }
            this.firstTranslationX = ViewUtils.dip2px(this.context, start);
            this.secondTranslationX = ViewUtils.dip2px(this.context, end);
            return this;
        }

        public Builder setTabSelectBgInitPosition(float position) {
            this.tabSelectBgInitPosition = position;
            return this;
        }

        public Builder setSelectTabTextMarginLeft(float margin) {
            this.selectTabTextMarginLeft = margin;
            return this;
        }
    }

    /**
     * Fields are copied before init() because init() reads them to fill the inflated views.
     */
    public HomeTabItemViewV2(Builder builder) {
        super(builder.context);
        this.mSelectTabText = builder.selectTabText;
        this.mSelectTabTextMarginLeft = builder.selectTabTextMarginLeft;
        this.mUnselectTabText = builder.unselectTabText;
        this.mTabIconRes = builder.tabIconRes;
        this.mTabIconWidth = builder.tabIconWidth;
        this.mTabIconHeight = builder.tabIconHeight;
        this.mTabIconMarginLeft = builder.tabIconMarginLeft;
        this.mTabIconMarginBottom = builder.tabIconMarginBottom;
        this.mTabIconLottieRes = builder.tabIconLottieRes;
        this.mTabSelectBgRes = builder.tabSelectBgRes;
        this.mTabSelectBgInitPosition = builder.tabSelectBgInitPosition;
        this.mFirstTranslationX = builder.firstTranslationX;
        this.mSecondTranslationX = builder.secondTranslationX;
        this.mTabSelectBgWidth = builder.tabSelectBgWidth;
        this.mTabSelectBgHeight = builder.tabSelectBgHeight;
        this.mTabSelectTextColor = builder.tabSelectTextColor;

        init();
    }

    /**
     * The Context constructors skip the Builder, so init() runs with field defaults: null texts,
     * resource ids and sizes of 0, text colour 0, and no slide.
     */
    public HomeTabItemViewV2(@NonNull Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this, HomeTabItemViewV2.class, "1")) {
            return;
        }
        init();
    }

    public HomeTabItemViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, HomeTabItemViewV2.class, "2")) {
            return;
        }
        init();
    }

    public HomeTabItemViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(HomeTabItemViewV2.class, "3", this, context, attrs, defStyleAttr)) {
            return;
        }
        init();
    }

    public HomeTabItemViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(HomeTabItemViewV2.class)
                && PatchProxy.applyVoidFourRefs(context, attrs, defStyleAttr, defStyleRes, this, HomeTabItemViewV2.class, "4")) {
            return;
        }
        init();
    }

    /**
     * Inflates the layout into this view, caches the child views, then applies text, icon, Lottie
     * clip, sizes and margins from the fields. It runs once, from a constructor.
     */
    private void init() {
        if (PatchProxy.applyVoid(this, HomeTabItemViewV2.class, "5")) {
            return;
        }
        // With clipping off, the background scaled to 1.02, the slid background and the rotated
        // tip bubble can draw outside this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        Context context = getContext();
        inflate(getContext(), R.layout.home_tab_item_layout_v2, this);
        mSelectTextView = findViewById(R.id.select_tab_text);
        mUnSelectTextView = findViewById(R.id.unselect_tab_text);
        mSelectBg = findViewById(R.id.select_bg);
        mSelectIcon = findViewById(R.id.select_icon);
        mSelectIconLottieAnimationView = findViewById(R.id.select_lottie);
        mTabTipsTextViewContainer = findViewById(R.id.home_tab_tip_container);
        // When the novel module is hidden the tip container gets a 31dp right margin, but only if
        // its layout params support margins.
        if (!ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
            ViewGroup.LayoutParams lp =  mTabTipsTextViewContainer.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
                marginLp.rightMargin = ViewUtils.dip2px(getContext(), 31f);
                mTabTipsTextViewContainer.setLayoutParams(marginLp);
            }
        }
        mTabTipsTextView = findViewById(R.id.home_tab_tip);
        //文本信息
        mSelectTextView.setTextColor(mTabSelectTextColor);
        mSelectTextView.setText(mSelectTabText);
        // Only these two label texts get the extra ViewUtils.setMargins call with 1f; every other
        // label keeps the layout's margins.
        if("首页".equals(mSelectTabText) || "我的".equals(mSelectTabText)) {
            ViewUtils.setMargins(mSelectTextView, null, 1f);
        }
        mUnSelectTextView.setText(mUnselectTabText);
        // 设置动画
        mSelectIconLottieAnimationView.setAnimation(mTabIconLottieRes);
        // A repeat count of 0 plays the clip once, so it reaches onAnimationEnd in select(), which
        // hides it and shows the static icon.
        mSelectIconLottieAnimationView.setRepeatCount(0);

        mSelectIcon.setImageResource(mTabIconRes);

        // 1. 获取 Tab 图标的 LayoutParams
        ViewGroup.LayoutParams tabIconLayoutParams = mSelectIcon.getLayoutParams();

        // 2. 设置宽度和高度（dp 转 px）
        tabIconLayoutParams.width = ViewUtils.dip2px(context, mTabIconWidth);
        // Sizes are dp values from the Builder, defaulting to 24 × 24.
        tabIconLayoutParams.height = ViewUtils.dip2px(context, mTabIconHeight);

        // 3. 设置底部边距（如果存在）
        if (mTabIconMarginBottom != null) {
            // Margin and gravity are applied only when the Builder set a bottom margin; otherwise
            // the layout's own placement stays.
            if (tabIconLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) tabIconLayoutParams;
                marginParams.bottomMargin = ViewUtils.dip2px(context, mTabIconMarginBottom);
            }
            //动画则是左下角对齐即可
            if (tabIconLayoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) tabIconLayoutParams;
                // Gravity.LEFT | Gravity.BOTTOM 是常量，值为 83，可以直接使用
                frameParams.gravity = 83;
            }
        }
        // 4. 应用回原控件（普通图片和动画图片都要设置）
        mSelectIcon.setLayoutParams(tabIconLayoutParams);
        // The same params object goes to the Lottie view too, so the clip and the static icon
        // share size, bottom margin and gravity; their other margins are set separately below.
        mSelectIconLottieAnimationView.setLayoutParams(tabIconLayoutParams);

        // A negative skew slants the glyphs; only the selected label gets it.
        mSelectTextView.getPaint().setTextSkewX(-0.1f);
        ViewUtils.setMargins(mSelectTextView, null, null, mSelectTabTextMarginLeft, null);
        ViewUtils.setMargins(mSelectIcon, null, null, mTabIconMarginLeft, null);
        ViewUtils.setMargins(mSelectIconLottieAnimationView, null, null, mTabIconMarginLeft, null);
        // The background's starting offset is applied as a margin, separate from the translationX
        // that select() animates.
        ViewUtils.setMargins(mSelectBg, null, null, mTabSelectBgInitPosition, null);

        mSelectBg.setImageResource(mTabSelectBgRes);
        ViewGroup.LayoutParams selectBgLayoutParams = mSelectBg.getLayoutParams();
        selectBgLayoutParams.width = ViewUtils.dip2px(context,mTabSelectBgWidth);
        // Background size in dp, default 66 × 32.
        selectBgLayoutParams.height = ViewUtils.dip2px(context, mTabSelectBgHeight);
        mSelectBg.setLayoutParams(selectBgLayoutParams);
    }

    //对外的接口
    @Override
    public void select() {
        // Hides the plain label, then runs the bounce on a fresh AnimatorSet. The selected label
        // appears when the sequence starts, while the background and the Lottie clip appear when
        // the scale-up starts. The static icon is never shown here directly; it appears only when
        // the Lottie clip ends.
        if (PatchProxy.applyVoid(this, HomeTabItemViewV2.class, "13")) {
            return;
        }
        //动画流程
        mUnSelectTextView.setVisibility(View.GONE);

        // The listener is replaced on every select(). When the Lottie clip ends it is hidden and
        // the static icon is shown in its place, so the icon is visible only after the clip
        // finishes.
        mSelectIconLottieAnimationView.removeAllAnimatorListeners();
        // The hand-off from the clip to the static icon happens in onAnimationEnd, so that icon
        // stays hidden until the clip finishes.
        mSelectIconLottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                    return;
                }
                super.onAnimationStart(animation);
                mSelectIconLottieAnimationView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "2")) {
                    return;
                }
                super.onAnimationEnd(animation);
                mSelectIconLottieAnimationView.setVisibility(View.GONE);
                mSelectIcon.setVisibility(View.VISIBLE);
            }

        });

        // 弹跳动画
        // 1. 先放大：0.8 → 1.02
        PropertyValuesHolder scaleUpX = PropertyValuesHolder.ofFloat(ImageView.SCALE_X, 0.8f, 1.02f);
        // Starting at 0.8 makes the background grow from smaller than its rest size, overshoot
        // slightly, then settle.
        PropertyValuesHolder scaleUpY = PropertyValuesHolder.ofFloat(ImageView.SCALE_Y, 0.8f, 1.02f);
        ObjectAnimator scaleUpAnim = ObjectAnimator.ofPropertyValuesHolder(mSelectBg, scaleUpX, scaleUpY);
        scaleUpAnim.setDuration(240);
        scaleUpAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // Showing the background and starting the Lottie clip here ties both to the actual start
        // of the scale-up.
        scaleUpAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                    return;
                }
                super.onAnimationEnd(animation);
                mSelectBg.setVisibility(View.VISIBLE);
                mSelectIconLottieAnimationView.playAnimation();
            }
        });
        // 2. 回弹：1.02 → 1
        PropertyValuesHolder scaleDownX = PropertyValuesHolder.ofFloat(ImageView.SCALE_X, 1.02f, 1f);
        PropertyValuesHolder scaleDownY = PropertyValuesHolder.ofFloat(ImageView.SCALE_Y, 1.02f, 1f);
        // Second step: the overshoot shrinks back to 1 over 80ms.
        ObjectAnimator scaleDownAnim = ObjectAnimator.ofPropertyValuesHolder(mSelectBg, scaleDownX, scaleDownY);
        scaleDownAnim.setDuration(80);
        scaleDownAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // translationX 动画数值（可调整）
        //第一段
        PropertyValuesHolder anim1Translation = PropertyValuesHolder.ofFloat(ImageView.TRANSLATION_X, 0f, mFirstTranslationX);
        // Starts from 0, so a background left slid by an earlier selection jumps back before
        // moving.
        ObjectAnimator anim1 = ObjectAnimator.ofPropertyValuesHolder(mSelectBg, anim1Translation);
        anim1.setDuration(240);
        anim1.setInterpolator(new AccelerateDecelerateInterpolator());
        //第二段
        PropertyValuesHolder anim2Translation = PropertyValuesHolder.ofFloat(ImageView.TRANSLATION_X, mFirstTranslationX, mSecondTranslationX);
        ObjectAnimator anim2 = ObjectAnimator.ofPropertyValuesHolder(mSelectBg, anim2Translation);
        anim2.setDuration(80);
        anim2.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet bounceFirst = new AnimatorSet();
        // Scale-up and first slide run together for 240ms.
        bounceFirst.play(scaleUpAnim).with(anim1);

        AnimatorSet bounceSecond = new AnimatorSet();
        // Settle and second slide run together for 80ms. Example: with offsets of 8dp and 6dp the
        // background slides out to 8dp over 240ms, then back to 6dp over the next 80ms, 320ms in
        // all.
        bounceSecond.play(scaleDownAnim).with(anim2);

        AnimatorSet bounceSequence = new AnimatorSet();
        bounceSequence.playSequentially(bounceFirst, bounceSecond);
        // The selected label is shown as soon as the whole sequence begins, not after the bounce.
        bounceSequence.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                    return;
                }
                super.onAnimationStart(animation);
                mSelectTextView.setVisibility(View.VISIBLE);
            }

        });
        bounceSequence.start();
    }

    @Override
    public void selectWithOutAnimation() {
        // Puts the view straight into the state select() ends in: background at the second offset,
        // label and static icon shown, Lottie view hidden. Scale is not touched, so it stays at
        // whatever value it last had.
        if (PatchProxy.applyVoid(this, HomeTabItemViewV2.class, "14")) {
            return;
        }
        mUnSelectTextView.setVisibility(View.GONE);
        mSelectIconLottieAnimationView.setVisibility(View.GONE);
        // Offset is already in pixels, converted in the Builder.
        mSelectBg.setTranslationX(mSecondTranslationX);
        mSelectBg.setVisibility(View.VISIBLE);
        mSelectTextView.setVisibility(View.VISIBLE);
        mSelectIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void unselect() {
        // Hides every selected-state view and shows the plain label. Background translation is not
        // reset; select() starts its slide from 0 again anyway.
        if (PatchProxy.applyVoid(this, HomeTabItemViewV2.class, "15")) {
            return;
        }
        mSelectIconLottieAnimationView.setVisibility(View.GONE);
        // Stops the Lottie clip so it does not keep playing while hidden.
        mSelectIconLottieAnimationView.cancelAnimation();
        mSelectBg.setVisibility(View.GONE);
        mSelectIcon.setVisibility(View.GONE);
        mSelectTextView.setVisibility(View.GONE);
        mUnSelectTextView.setVisibility(View.VISIBLE);
    }



    @Override
    public boolean getHasClicked() {
        return this.mHasClicked;
    }

    @Override
    public TextView getTabTipsTextView() {
        return this.mTabTipsTextView;
    }


    @Override
    public TextView getUnselectTextView() {
        return mUnSelectTextView;
    }


    @Override
    public void setClicked() {
        this.mHasClicked = true;
    }

    @Override
    public void setInnerAlpha(float alpha) {
        // Fades the icon, background and both labels; the Lottie view and the tip bubble keep
        // their own alpha.
        if (PatchProxy.applyVoidFloat(HomeTabItemViewV2.class, "6", this, alpha)) {
            return;
        }
        mSelectIcon.setAlpha(alpha);
        mSelectBg.setAlpha(alpha);
        mSelectTextView.setAlpha(alpha);
        mUnSelectTextView.setAlpha(alpha);
    }



    @Override
    public void setSelectTabTextColor(int color) {
        if (PatchProxy.applyVoidInt(HomeTabItemViewV2.class, "10", this, color)) {
            return;
        }
        // Overrides the colour that init() applied from the Builder.
        mSelectTextView.setTextColor(color);
    }

    @Override
    public void setTabIconLottieRes(int lottieRes) {
        if (PatchProxy.applyVoidInt(HomeTabItemViewV2.class, "11", this, lottieRes)) {
            return;
        }
        // Only swaps the clip; it plays at the next select(), still once, since the repeat count
        // set in init() is not changed.
        mSelectIconLottieAnimationView.setAnimation(lottieRes);
    }

    @Override
    public void setTabIconRes(int iconRes) {
        if (PatchProxy.applyVoidInt(HomeTabItemViewV2.class, "9", this, iconRes)) {
            return;
        }
        // Changes the icon that appears after the Lottie clip ends and in
        // selectWithOutAnimation().
        mSelectIcon.setImageResource(iconRes);
    }

    @Override
    public void setTabSelectBgRes(int bgRes) {
        if (PatchProxy.applyVoidInt(HomeTabItemViewV2.class, "7", this, bgRes)) {
            return;
        }
        mSelectBg.setImageResource(bgRes);
    }



    @Override
    public void setTipsShakeAnimationLoop() {
        // Only sets the flag; the loop takes effect when a running cycle ends.
        this.mShakeAnimationLoop = true;
    }

    @Override
    public void setUnselectTabText(CharSequence unselectTabText) {
        if (PatchProxy.applyVoidOneRefs(unselectTabText, this, HomeTabItemViewV2.class, "8")) {
            return;
        }
        mUnSelectTextView.setText(unselectTabText);
    }

    @Override
    public void startTipsShakeAnimation() {
        // Builds a new AnimatorSet on each call and starts it after layout. One cycle is five
        // swings of the tip container plus a pause, and it restarts at the end while
        // mShakeAnimationLoop is true.
        if (PatchProxy.applyVoid(this, HomeTabItemViewV2.class, "12")) {
            return;
        }
        // Guards against the container being missing from the inflated layout.
        if (mTabTipsTextViewContainer == null) return;

        // 第一段旋转（右摆 0 → -8），时长100ms
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(mTabTipsTextViewContainer, "rotation", 0f, -8f);
        rightAnim.setDuration(100);
        rightAnim.setInterpolator(new PathInterpolator(0.40f, 0.86f, 0.74f, 1.00f));

        // 第二段旋转（左摆 -8 → 8），时长150ms
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(mTabTipsTextViewContainer, "rotation", -8f, 8f);
        leftAnim.setDuration(150);
        leftAnim.setInterpolator(new PathInterpolator(0.42f, 0.0f, 1.0f, 1.0f));

        // 第三段旋转（右摆 8 → -8），时长200ms
        ObjectAnimator rightAnim2 = ObjectAnimator.ofFloat(mTabTipsTextViewContainer, "rotation", 8f, -8f);
        rightAnim2.setDuration(200);
        rightAnim2.setInterpolator(new PathInterpolator(0.00f, 0.00f, 0.58f, 1.00f));

        // 第四段旋转（左摆 -8 → 8），时长170ms
        ObjectAnimator leftAnim2 = ObjectAnimator.ofFloat(mTabTipsTextViewContainer, "rotation", -8f, 8f);
        leftAnim2.setDuration(170);
        leftAnim2.setInterpolator(new PathInterpolator(0.42f, 0.0f, 1.0f, 1.0f));

        // 第五段旋转（右回正 8 → 0），时长100ms
        ObjectAnimator returnDrop = ObjectAnimator.ofFloat(mTabTipsTextViewContainer, "rotation", 8f, 0f);
        returnDrop.setDuration(100);
        returnDrop.setInterpolator(new PathInterpolator(0.00f, 0.00f, 0.58f, 1.00f));

        // 五段摆动之后停顿 10000ms
        ValueAnimator pauseAnim = ValueAnimator.ofFloat(0, 1f);
        pauseAnim.setDuration(10000);

        // 按顺序播放所有动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(rightAnim, leftAnim, rightAnim2, leftAnim2, returnDrop, pauseAnim);


        // Posting delays the work until the container has been laid out, so getHeight() returns a
        // real value for the pivot.
        mTabTipsTextViewContainer.post(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // 设置旋转中心在左底部
                mTabTipsTextViewContainer.setPivotX(0);
                mTabTipsTextViewContainer.setPivotY(mTabTipsTextViewContainer.getHeight());

                // Restarts the same set from its first swing after each pause; once the flag is
                // false the cycle ends and is not restarted.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                            return;
                        }
                        if (mShakeAnimationLoop) {
                            animatorSet.start();
                        }
                    }
                });
                animatorSet.start();
            }
        });

    }

    /**
     * The running cycle is not cancelled: it plays to the end of its swings and 10-second pause,
     * and is simply not restarted.
     */
    @Override
    public void stopShakeAnimationLoop() {
        // 修改当前动画循环状态
        mShakeAnimationLoop = false;
    }
}
