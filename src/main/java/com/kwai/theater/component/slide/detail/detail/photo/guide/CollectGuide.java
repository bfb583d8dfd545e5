/*
 * Shows a favourite prompt once the viewer has stayed two minutes on an item that is not yet
 * marked favourite. onPlayProgress posts a "collect" GuideEvent, and GuideManager routes it back
 * to tryTrigger. tryTrigger may close clear-screen mode, plays a Lottie animation over the collect
 * icon and, one second in, fades a bubble in and out. On REC_SLIDE pages the stay is measured by
 * this guide's own StayTimer; elsewhere it is measured by the home model's playTimer.
 */
package com.kwai.theater.component.slide.detail.detail.photo.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.model.model.ClearScreenModel;
import com.kwai.theater.component.slide.detail.ClearScreenResources;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.DetailPageModel;
import com.kwai.theater.component.slide.detail.home.constant.ClearScreenController;
import com.kwai.theater.framework.config.config.ConfigItems;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.widget.BubbleView;

import org.greenrobot.eventbus.EventBus;
/**
 * 播放满2分钟后的收藏指引
 */
public class CollectGuide extends PhotoGuide {
  /**
   * Set as soon as the bubble starts, so later animation frames do not start it again.
   */
  public boolean bubbleShown;

  public CollectGuide(DetailPageModel detailPageModel, View root) {
    super(detailPageModel, root);
  }

  @Override
  public boolean usesStayTimer() {
    // Runs inside the PhotoGuide constructor, before this class's own fields are set. It reads
    // only detailHost, which the base constructor assigns first.
    return "REC_SLIDE".equals(detailHost.slidePageType);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean tryTrigger() {
      if (!super.tryTrigger()) {
          return false;
      }

      boolean willClearScreen;
      // Clear-screen mode is forced closed only when the config switch is non-zero on an
      // EPISODE_SLIDE page. The same flag later decides whether clear-screen is resumed.
      willClearScreen = ConfigItems.holder.get().getClearScreenSwitch() != 0
              && "EPISODE_SLIDE".equals(detailHost.slidePageType);
      ClearScreenController clearScreenController = detailHost.homeModel.clearScreenController;
      if (willClearScreen && clearScreenController.getScreenModel() != ClearScreenModel.CLOSE) {
        clearScreenController.updateScreenModel(ClearScreenModel.CLOSE, true);
      }

      AppUtils.markCollectGuideShown(detailHost.fragment.getContext());
      // tryTrigger never assigns guideView, so the inherited startGuideAnimation called on player
      // start returns at once for this guide.
      lottieView = rootView.findViewById(SlideDetailResourceIds.collectGuideLottie);
      lottieView.setAnimation(ClearScreenResources.collectGuideAnim);
      final ImageView hintView = rootView.findViewById(SlideDetailResourceIds.collectIcon);

      lottieView.setVisibility(View.VISIBLE);
      lottieView.setRepeatCount(0);
      lottieView.addAnimatorUpdateListener(this::showBubbleAfterDelay);

      // The listener returns false, so touching the animation hides it without consuming the
      // event.
      lottieView.setOnTouchListener(this::hideLottieOnTouch);
      lottieView.addAnimatorListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {
              hintView.setVisibility(View.INVISIBLE);
          }

          // End and cancel both restore the icon hidden at start and hand clear-screen back, so an
          // interrupted animation leaves the same state as a finished one.
          @Override
          public void onAnimationEnd(Animator animation) {
              hintView.setVisibility(View.VISIBLE);
              lottieView.setVisibility(View.GONE);

            if (willClearScreen) {
              clearScreenController.resumeClearScreen();
            }
          }

          @Override
          public void onAnimationCancel(Animator animation) {
              hintView.setVisibility(View.VISIBLE);
              lottieView.setVisibility(View.GONE);

              if (willClearScreen) {
            clearScreenController.resumeClearScreen();
              }
          }

          @Override
          public void onAnimationRepeat(Animator animation) {
          }
      });

      lottieView.r();
    return true;
  }

  private void showBubbleAfterDelay(ValueAnimator valueAnimator) {
      // Example: for a 3000 ms animation at fraction 0.34, elapsedTime is 1020, which passes the
      // 1000 ms delay, so the bubble appears on that frame and never again.
      long elapsedTime = (long) (valueAnimator.getAnimatedFraction() * valueAnimator.getDuration());
    long delay = 1000;
      if (elapsedTime >= delay && !bubbleShown) {
          bubbleShown = true;
          View bubbleContainer = rootView.findViewById(SlideDetailResourceIds.collectGuideBubble);
          showBubbleAnimation((BubbleView) bubbleContainer);
      }
  }

  private boolean hideLottieOnTouch(View view, MotionEvent event) {
    lottieView.setVisibility(View.GONE);
    return false;
  }

  /**
   * 未收藏且停留满2分钟时发出收藏指引事件
   */
  @Override
  public void onPlayProgress(long currentPlayTime, long totalDuration) {
      if (guideShown || detailHost.detailInfo.tubeInfo.isFavorite) {
      return;
    }

      // Falls back to playTimer when no StayTimer exists, which is the case on pages other than
      // REC_SLIDE.
      long stayTime = stayTimer != null
            ? stayTimer.getElapsedTime()
            : detailHost.homeModel.playTimer.getElapsedTime();

      // 120000 ms is two minutes. guideShown is set before posting so later progress ticks never
      // post again, and the StayTimer, if there is one, is stopped.
      if (stayTime >= 120000) {
      guideShown = true;
      EventBus.getDefault().post(new GuideEvent("collect"));
          if (stayTimer != null) {
          stayTimer.stop();
        }
    }
  }

    @Override
    public String getEventName() {
        return "collect";
    }

    /**
     * 显示气泡动画
     */
    public final void showBubbleAnimation(BubbleView bubble) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(bubble, "alpha", 0, 1).setDuration(200);  // 渐显动画，200毫秒持续时间
        ValueAnimator stayVisible = ValueAnimator.ofFloat(0, 1).setDuration(2000);  // 保持可见动画，2000毫秒持续时间
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(bubble, "alpha", 1, 0).setDuration(200);  // 渐隐动画，200毫秒持续时间

        // 在渐隐动画结束时设置BubbleView为GONE
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bubble.setVisibility(View.GONE);
            }
        });

        // 创建一个AnimatorSet以顺序执行这些动画
        AnimatorSet animatorSet = new AnimatorSet();
        // The set runs 200 ms of fade-in, a 2000 ms hold and 200 ms of fade-out, 2400 ms in all.
        // The middle ValueAnimator has no target and only spaces the two fades.
        animatorSet.playSequentially(fadeIn, stayVisible, fadeOut);
        animatorSet.start();
    }
}
