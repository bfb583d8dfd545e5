/*
 * Builds and drives one item of a home tab bar. A Builder collects the titles, drawable and Lottie
 * resources, sizes and offsets, and build() hands it to the constructor, which copies the values
 * and then inflates and sizes the child views in initView. Selection state is shown by switching
 * those views on and off: onSelect plays a scale-and-slide entrance on the selection background
 * plus the Lottie icon, onOtherSelect shows the same selected look at rest, and onUnSelect swaps
 * to the plain unselected text. The shake methods share the shaking flag, which keeps a rotation
 * loop on the icon container going until onStopShake clears it.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.home.HomeIds;
import com.kwai.theater.component.home.HomeLayoutIds;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ViewUtils2;

/**
 * The child views are found once in initView and reused by every override below, so none of these
 * methods may run before the constructor finishes.
 */
public class TabItemView2 extends BaseTabItem {
  /**
   * Set only by onUnselectedTabClick; nothing in this class sets it back to false.
   */
  public boolean hasClicked;
  public TextView tabTipsTextView;
  public TextView titleView;
  /**
   * Read at the end of each shake cycle to decide whether to play another one.
   */
  public boolean shaking;
  public ViewGroup iconContainer;
  public ImageView iconView;
  public ImageView selectBgView;
  public TextView unselectTextView;
  public LottieAnimationView lottieIcon;

  public CharSequence title;
  public float titleBottomMargin;
  public CharSequence unselectText;

  @DrawableRes
  public int iconRes;
  public float iconWidth;
  public float iconHeight;
  public float iconBottomMargin;
  /**
   * Nullable on purpose: null means the icon keeps the margin and gravity from the inflated
   * layout.
   */
  public Float optionalIconBottomMargin;
  @RawRes
  public int lottieRes;

  @DrawableRes
  public int selectBgRes;
  public float selectBgBottomMargin;
  /**
   * Unlike the sizes above, which are kept in dp and converted in initView, these two are already
   * pixels, since Builder.setSelectOffset converts them.
   */
  public float slideOffset;
  public float slideEnd;

  public float selectBgWidth;
  public float selectBgHeight;
  @ColorInt
  public int selectTextColor;

  public Context context;

  /**
   * The builder's context must be non-null because it goes to the superclass constructor. Every
   * field is copied before initView runs, since initView reads the fields rather than the builder.
   */
  public TabItemView2(Builder builder) {
    super(builder.context);
    this.title = builder.title;
    this.titleBottomMargin = builder.titleBottomMargin;
    this.unselectText = builder.unselectText;
    this.iconRes = builder.iconRes;
    this.iconWidth = builder.iconWidth;
    this.iconHeight = builder.iconHeight;
    this.iconBottomMargin = builder.iconBottomMargin;
    this.optionalIconBottomMargin = builder.optionalIconBottomMargin;
    this.lottieRes = builder.lottieRes;
    this.selectBgRes = builder.selectBgRes;
    this.selectBgBottomMargin = builder.selectBgBottomMargin;
    // The builder's left and right offsets become the middle and final translationX of the
    // selection background during onSelect.
    this.slideOffset = builder.selectOffsetLeft;
    this.slideEnd = builder.selectOffsetRight;
    this.selectBgWidth = builder.selectBgWidth;
    this.selectBgHeight = builder.selectBgHeight;
    this.selectTextColor = builder.selectTextColor;

    this.context = builder.context;

    initView();
  }

  @Override
  public void setTabSelectBgRes(int resource) {
    selectBgView.setImageResource(resource);
  }

  @Override
  public void setSelectTabTextColor(int color) {
    titleView.setTextColor(color);
  }

  @Override
  public void setUnselectTabText(CharSequence text) {
    unselectTextView.setText(text);
  }

  @Override
  public void setTabIconLottieRes(int source) {
    lottieIcon.setAnimation(source);
  }

  @Override
  public void setTabIconRes(int resource) {
    iconView.setImageResource(resource);
  }

  public final void initView() {
    // With clipping off, the background scaled to 1.02 and slid sideways and the rotating icon
    // container can draw past this item's bounds.
    setClipChildren(false);
    setClipToPadding(false);
    // Passing this as the root attaches the inflated views to this item, so the findViewById calls
    // below can reach them.
    FrameLayout.inflate(getContext(), HomeLayoutIds.tab_item_view, this);

    titleView = findViewById(HomeIds.tab_select_title);
    unselectTextView = findViewById(HomeIds.tab_unselect_text);
    selectBgView = findViewById(HomeIds.tab_select_bg);
    iconView = findViewById(HomeIds.tab_icon);
    lottieIcon = findViewById(HomeIds.tab_lottie_icon);
    iconContainer = findViewById(HomeIds.tab_icon_container);
    // When the home tab config is disabled, the icon container gets a fixed 31dp right margin.
    // This only applies if its layout params support margins.
    if (!AppConfig.homeTabConfig.getValue().isEnabled()) {
      ViewGroup.LayoutParams layoutParams = iconContainer.getLayoutParams();
      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) layoutParams;
        p.rightMargin = ViewUtils2.dp2px(getContext(), 31f);
        iconContainer.setLayoutParams(p);
      }
    }
    tabTipsTextView = findViewById(HomeIds.tab_tips_text);

    titleView.setTextColor(selectTextColor);
    titleView.setText(title);
    // title must be non-null here, or equals throws. Only for these two exact titles is the title
    // view passed to ViewUtils2.adjustView.
    if (title.equals("首页") || title.equals("我的")) {
      ViewUtils2.adjustView(titleView, null, 1f);
    }
    unselectTextView.setText(unselectText);
    lottieIcon.setAnimation(lottieRes);
    // A repeat count of 0 plays the animation once, so its end callback fires and onSelect's
    // listener can swap back to the static icon.
    lottieIcon.setRepeatCount(0);
    iconView.setImageResource(iconRes);

    // The lottie view shares the static icon's size and position
    ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
    layoutParams.width = ViewUtils2.dp2px(context, iconWidth);
    layoutParams.height = ViewUtils2.dp2px(context, iconHeight);
    Float optionalIconBottomMargin = this.optionalIconBottomMargin;
    // Only a supplied optional margin changes the icon's bottom margin and pins it to the
    // bottom-left. Without one, the layout's own margin and gravity stay.
    if (optionalIconBottomMargin != null) {
      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) layoutParams;
        p.bottomMargin = ViewUtils2.dp2px(context, optionalIconBottomMargin);
      }
      if (layoutParams instanceof FrameLayout.LayoutParams) {
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) layoutParams;
        p.gravity = Gravity.BOTTOM | Gravity.LEFT;
      }
    }
    iconView.setLayoutParams(layoutParams);
    lottieIcon.setLayoutParams(layoutParams);

    // A negative skew slants the glyphs to the right, like a synthetic italic, and the setting
    // stays on the title's paint for later draws.
    titleView.getPaint().setTextSkewX(-0.1f);

    ViewUtils2.setViewMargins(titleView, null, null, titleBottomMargin, null);

    // The same bottom margin goes to both icon views so the Lottie icon lines up over the static
    // one.
    ViewUtils2.setViewMargins(iconView, null, null, iconBottomMargin, null);
    ViewUtils2.setViewMargins(lottieIcon, null, null, iconBottomMargin, null);

    ViewUtils2.setViewMargins(selectBgView, null, null, selectBgBottomMargin, null);
    selectBgView.setImageResource(selectBgRes);

    // Width and height come from the builder in dp, 66 by 32 unless setSelectBgSize changed them,
    // and are turned into pixels here.
    ViewGroup.LayoutParams bgLayoutParams = selectBgView.getLayoutParams();
    bgLayoutParams.width = ViewUtils2.dp2px(context, selectBgWidth);
    bgLayoutParams.height = ViewUtils2.dp2px(context, selectBgHeight);
    selectBgView.setLayoutParams(bgLayoutParams);
  }

  @Override
  public void onSelect() {
    // Plays the selected entrance. The whole run takes 320ms: a 240ms stage and then an 80ms
    // stage, set up below.
    unselectTextView.setVisibility(GONE);

    // Earlier listeners are removed before a new one is added on each call to onSelect, so the
    // lottie view keeps a single listener. It hides the lottie and shows the static icon when
    // playback ends.
    lottieIcon.removeAllAnimatorListeners();
    lottieIcon.addAnimatorListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // The static icon becomes visible only once playback ends. Until then, after
            // onUnSelect hid it, only the Lottie view shows the icon.
            lottieIcon.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
          }

          @Override
          public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            lottieIcon.setVisibility(VISIBLE);
          }
        });

    // First stage: the background grows from 80% to 102% of its size, overshooting slightly before
    // the second stage settles it back to 100%.
    PropertyValuesHolder baseScaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1.02f);
    PropertyValuesHolder baseScaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1.02f);
    ObjectAnimator baseScaleAnimator =
        ObjectAnimator.ofPropertyValuesHolder(selectBgView, baseScaleXHolder, baseScaleYHolder);
    baseScaleAnimator.setDuration(240);
    baseScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    baseScaleAnimator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationStart(Animator animation) {
            super.onAnimationEnd(animation);
            selectBgView.setVisibility(VISIBLE);
            // Called when the first stage starts, right after the background becomes visible.
            lottieIcon.r();
          }
        });

    PropertyValuesHolder jumpScaleXHolder =
        PropertyValuesHolder.ofFloat(View.SCALE_X, 1.02f, 1.0f);
    PropertyValuesHolder jumpScaleYHolder =
        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.02f, 1.0f);
    ObjectAnimator jumpScaleAnimator =
        ObjectAnimator.ofPropertyValuesHolder(selectBgView, jumpScaleXHolder, jumpScaleYHolder);
    jumpScaleAnimator.setDuration(80);
    jumpScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

    // Slides the background from its resting spot to slideOffset while it scales. For example,
    // with offsets stored as 12 and 18, it moves 0 to 12 over 240ms and then 12 to 18 over 80ms.
    PropertyValuesHolder baseTranslationXHolder =
        PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, slideOffset);
    ObjectAnimator baseTranslationAnimator =
        ObjectAnimator.ofPropertyValuesHolder(selectBgView, baseTranslationXHolder);
    baseTranslationAnimator.setDuration(240);
    baseTranslationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

    PropertyValuesHolder jumpTranslationXHolder =
        PropertyValuesHolder.ofFloat(View.TRANSLATION_X, slideOffset, slideEnd);
    ObjectAnimator jumpTranslationAnimator =
        ObjectAnimator.ofPropertyValuesHolder(selectBgView, jumpTranslationXHolder);
    jumpTranslationAnimator.setDuration(80);
    jumpTranslationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

    AnimatorSet baseScaleAndTSet = new AnimatorSet();
    // play().with() runs scale and translation together, so size and position change in step
    // within each stage.
    baseScaleAndTSet.play(baseScaleAnimator).with(baseTranslationAnimator);

    AnimatorSet jumpScaleAndTSet = new AnimatorSet();
    jumpScaleAndTSet.play(jumpScaleAnimator).with(jumpTranslationAnimator);

    AnimatorSet completeScaleAnimator = new AnimatorSet();
    // playSequentially starts the 80ms settle only after both 240ms animators have ended.
    completeScaleAnimator.playSequentially(baseScaleAndTSet, jumpScaleAndTSet);
    completeScaleAnimator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            // The title appears as soon as the entrance begins, not after it ends.
            titleView.setVisibility(VISIBLE);
          }
        });
    completeScaleAnimator.start();
  }

  @Override
  public void onOtherSelect() {
    // Shows the selected look at rest, with no animation: the background is placed straight at
    // slideEnd, where onSelect's slide finishes, and the static icon is shown instead of the
    // Lottie view.
    unselectTextView.setVisibility(GONE);
    lottieIcon.setVisibility(GONE);
    selectBgView.setTranslationX(slideEnd);
    selectBgView.setVisibility(VISIBLE);
    titleView.setVisibility(VISIBLE);
    iconView.setVisibility(VISIBLE);
  }

  @Override
  public void onUnSelect() {
    // Hides every selected-state view and shows only the unselected text. The static icon stays
    // hidden until the next onSelect's Lottie playback ends or onOtherSelect runs.
    lottieIcon.setVisibility(GONE);
    lottieIcon.j();
    selectBgView.setVisibility(GONE);
    iconView.setVisibility(GONE);
    titleView.setVisibility(GONE);
    unselectTextView.setVisibility(VISIBLE);
  }

  @Override
  public void onShake() {
    // Only sets the flag and starts nothing; startShakeAnimation must be called to begin the
    // motion.
    shaking = true;
  }

  @Override
  public void startShakeAnimation() {
    // Returns without animating when the icon container was not found during inflation.
    if (iconContainer == null) {
      return;
    }

    // The icon container swings between -8 and +8 degrees. One cycle is 100+150+200+170+100 =
    // 720ms of rotation, ending back at 0, followed by the pause below.
    float degree = 8f;
    ObjectAnimator switchToLeftPart1Animation =
        ObjectAnimator.ofFloat(iconContainer, "rotation", 0f, -degree);
    switchToLeftPart1Animation.setDuration(100);
    switchToLeftPart1Animation.setInterpolator(new PathInterpolator(0.4f, 0.86f, 0.74f, 1));

    ObjectAnimator switchToRightAnimation =
        ObjectAnimator.ofFloat(iconContainer, "rotation", -degree, degree);
    switchToRightAnimation.setDuration(150);
    switchToRightAnimation.setInterpolator(new PathInterpolator(0.42f, 0f, 1, 1));

    ObjectAnimator switchToLeftPart2Animation =
        ObjectAnimator.ofFloat(iconContainer, "rotation", degree, -degree);
    switchToLeftPart2Animation.setDuration(200);
    switchToLeftPart2Animation.setInterpolator(new PathInterpolator(0f, 0f, 0.58f, 1));

    ObjectAnimator switchToRight2Animation =
        ObjectAnimator.ofFloat(iconContainer, "rotation", -degree, degree);
    switchToRight2Animation.setDuration(170);
    switchToRight2Animation.setInterpolator(new PathInterpolator(0.42f, 0f, 1, 1));

    ObjectAnimator centerAnimation =
        ObjectAnimator.ofFloat(iconContainer, "rotation", degree, 0f);
    centerAnimation.setDuration(100);
    centerAnimation.setInterpolator(new PathInterpolator(0f, 0f, 0.58f, 1));

    // This animator has no target or listener, so it changes nothing on screen. It only holds the
    // set open, giving each cycle 720ms of shaking and then 10 seconds of stillness.
    ValueAnimator pauseAnimation = ValueAnimator.ofFloat(0, 1);
    pauseAnimation.setDuration(10000);

    final AnimatorSet set = new AnimatorSet();
    set.playSequentially(
        switchToLeftPart1Animation,
        switchToRightAnimation,
        switchToLeftPart2Animation,
        switchToRight2Animation,
        centerAnimation,
        pauseAnimation);

    // The pivot is set inside a posted task because getHeight returns 0 before the container has
    // been laid out.
    iconContainer.post(
        new TaskRunnable() {
          @Override
          public void doTask() {
            // A pivot of (0, height) makes the container rotate about its bottom-left corner.
            iconContainer.setPivotX(0);
            iconContainer.setPivotY(iconContainer.getHeight());
            // The listener is added once per set, so every restart reuses the same listener. A
            // cycle already running still plays out, pause included, even after the flag is
            // cleared. Even if shaking is false, the first cycle still plays once.
            set.addListener(
                new AnimatorListenerAdapter() {
                  @Override
                  public void onAnimationEnd(Animator animation) {
                    // Loop the shake until it is stopped
                    if (shaking) {
                      set.start();
                    }
                  }
                });
            set.start();
          }
        });
  }

  @Override
  public void onStopShake() {
    // Stops the loop only at the end of the current cycle, which can be up to about 10.7 seconds
    // later; rotation then rests at 0.
    shaking = false;
  }

  @Override
  public TextView getTabTipsTextView() {
    return tabTipsTextView;
  }

  @Override
  public void onUnselectedTabClick() {
    hasClicked = true;
  }

  @Override
  public boolean getHasClicked() {
    return hasClicked;
  }

  @Override
  public TextView getUnselectTextView() {
    return unselectTextView;
  }

  @Override
  public void setInnerAlpha(float alpha) {
    // The Lottie icon and the tips text are left out and keep their own alpha.
    iconView.setAlpha(alpha);
    selectBgView.setAlpha(alpha);
    titleView.setAlpha(alpha);
    unselectTextView.setAlpha(alpha);
  }

  /**
   * Fluent setters that each return the same builder. Sizes default to a 24 by 24 icon and a 66 by
   * 32 background, and text defaults to white. Call setContext before setSelectOffset.
   */
  public static class Builder {
    public Context context;
    public CharSequence title;
    public float titleBottomMargin;
    public CharSequence unselectText;

    @DrawableRes
    public int iconRes;
    /**
     * Kept in dp; initView converts it through ViewUtils2.dp2px.
     */
    public float iconWidth = 24.0f;
    public float iconHeight = 24.0f;
    public float iconBottomMargin;
    public Float optionalIconBottomMargin;
    @RawRes
    public int lottieRes;

    @DrawableRes
    public int selectBgRes;
    public float selectBgBottomMargin;
    /**
     * Stays 0 unless setSelectOffset runs with a context set. With both offsets at 0, onSelect
     * scales the background in place with no slide.
     */
    public float selectOffsetLeft;
    public float selectOffsetRight;
    public float selectBgWidth = 66.0f;
    public float selectBgHeight = 32.0f;

    @ColorInt
    public int selectTextColor = Color.WHITE;

    public Builder() {}

    public TabItemView2.Builder setContext(Context context) {
      this.context = context;
      return this;
    }

    public TabItemView2.Builder setTitle(CharSequence title) {
      this.title = title;
      return this;
    }

    public TabItemView2.Builder setTitleBottomMargin(float titleBottomMargin) {
      this.titleBottomMargin = titleBottomMargin;
      return this;
    }

    public TabItemView2.Builder setLottieRes(int res) {
      this.lottieRes = res;
      return this;
    }

    public TabItemView2.Builder setUnselectText(CharSequence unselectText) {
      this.unselectText = unselectText;
      return this;
    }

    public TabItemView2.Builder setIconRes(int iconRes) {
      this.iconRes = iconRes;
      return this;
    }

    public TabItemView2.Builder setIconSize(float iconWidth, float iconHeight) {
      this.iconWidth = iconWidth;
      this.iconHeight = iconHeight;
      return this;
    }

    public TabItemView2.Builder setIconBottomMargin(float iconBottomMargin) {
      this.iconBottomMargin = iconBottomMargin;
      return this;
    }

    /**
     * Storing a value here, even 0, makes initView apply the optional margin and the bottom-left
     * gravity.
     */
    public TabItemView2.Builder setOptionalIconBottomMargin(float optionalIconBottomMargin) {
      this.optionalIconBottomMargin = optionalIconBottomMargin;
      return this;
    }

    public TabItemView2.Builder setSelectBgRes(int selectBgRes) {
      this.selectBgRes = selectBgRes;
      return this;
    }

    public TabItemView2.Builder setSelectBgBottomMargin(float selectBgBottomMargin) {
      this.selectBgBottomMargin = selectBgBottomMargin;
      return this;
    }

    // Offsets are converted from dp, so the context must be set first
    public TabItemView2.Builder setSelectOffset(float selectOffsetLeft, float selectOffsetRight) {
      // Without a context the call is silently dropped, so earlier offset values stay as they
      // were.
      if (this.context == null) {
        return this;
      }

      this.selectOffsetLeft = ViewUtils2.dp2px(context, selectOffsetLeft);
      this.selectOffsetRight = ViewUtils2.dp2px(context, selectOffsetRight);
      return this;
    }

    public TabItemView2.Builder setSelectBgSize(float selectBgWidth, float selectBgHeight) {
      this.selectBgWidth = selectBgWidth;
      this.selectBgHeight = selectBgHeight;
      return this;
    }

    public TabItemView2.Builder setSelectTextColor(@ColorInt int selectTextColor) {
      this.selectTextColor = selectTextColor;
      return this;
    }

    public TabItemView2 build() {
      // Each call inflates a new view from the builder's current values. The builder can be
      // changed and reused afterwards without affecting views already built.
      return new TabItemView2(this);
    }
  }
}
