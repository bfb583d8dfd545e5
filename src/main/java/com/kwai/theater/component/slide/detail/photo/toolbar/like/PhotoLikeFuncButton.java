/*
 * Toolbar like button that stacks a static icon, a formatted count and a Lottie animation view in
 * one inflated layout. Its state is an int, where 2 means liked and 1 not liked, and it picks the
 * static icon. init sets state and count silently. setLikeState acts only when the state differs,
 * optionally vibrating and playing the matching animation. The animation hides the static icon
 * until the play ends or is cancelled.
 */
package com.kwai.theater.component.slide.detail.photo.toolbar.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class PhotoLikeFuncButton extends FrameLayout {
  /**
   * Starts unliked. Only the values 1 and 2 are used.
   */
  private int mLikeState = 1;
  private LottieAnimationView mLikeAnimView;
  /**
   * Listener attached by the latest play, kept so the next play can detach it first.
   */
  private Animator.AnimatorListener mLikeAnimListener;
  private ImageView mImageView = null;
  private TextView mTextView = null;

  @Retention(RetentionPolicy.SOURCE)
  @Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
  public @interface LikeType {
    // Value 1 also serves as the unliked state: isLikeState is false for it and setImageView shows
    // the normal icon.
    int DOUBLE_CLICK = 1;
    int CLICK_LIKE_BUTTON = 2;
  }

  private void initView() {
    // Children are not clipped to their own bounds, so the animation may draw past them.
    setClipChildren(false);
    LayoutInflater.from(getContext())
        .inflate(R.layout.slide_detail_toolbar_like_layout, this, true);
    mImageView = (ImageView) findViewById(R.id.ksad_photo_like_button_image);
    mTextView = (TextView) findViewById(R.id.ksad_photo_like_count_text);
    mLikeAnimView = (LottieAnimationView) findViewById(R.id.ksad_photo_like_animation_view);
  }

  public PhotoLikeFuncButton(Context context) {
    super(context);
    initView();
  }

  public void cancelAnimator() {
    if (mLikeAnimView.n()) {
      mLikeAnimView.h();
    }
  }

  /**
   * Unlike setLikeState, it sets the state without the equality check, vibration or animation, so
   * a bind shows the state without playing an effect.
   */
  public void init(int likeState, long likeCount) {
    mLikeState = likeState;
    setImageView(likeState);
    setLikeCount(likeCount);
  }

  private void setImageView(int likeState){
    // Any state other than 1 shows the selected icon.
    int imageId = likeState == LikeType.DOUBLE_CLICK
        ? R.drawable.ksad_photo_like_button_2_normal : R.drawable.ksad_photo_like_button_2_selected;
    mImageView.setImageResource(imageId);
  }

  public void setLikeCount(long count) {

    mTextView.setText(
        StringUtil.getCountString(count, "赞"));
  }

  /**
   * 是否是已点击赞状态
   * @return true 已点
   */
  public boolean isLikeState() {
    return mLikeState == LikeType.CLICK_LIKE_BUTTON;
  }

  public void setLikeState(int likeType, boolean showIcon) {
    // Repeating the current state is a no-op, so duplicate calls neither vibrate nor replay the
    // animation.
    if (likeType == mLikeState) {
      return;
    }
    mLikeState = likeType;
    setImageView(likeType);
    // When the icon is not shown only the static image changes. Vibration happens only on becoming
    // liked.
    if (showIcon) {
      if (mLikeState == LikeType.CLICK_LIKE_BUTTON) {
        Utils.vibrate(getContext(), 30);
      }
      playLikeAnimation(likeType);
    }
  }

  private void playLikeAnimation(final int likeType) {
    mLikeAnimView.h();
    boolean isLike = likeType == LikeType.CLICK_LIKE_BUTTON;

    // A like plays at 1.2 times speed and an unlike at normal speed.
    mLikeAnimView.setSpeed(isLike ? 1.2F : 1.0F);

    mLikeAnimView.k(true);
    int resId =
        isLike ? R.raw.ksad_detail_right_button_like_anim_2 : R.raw.ksad_detail_right_button_unlike_anim_2;
    mLikeAnimView.setAnimation(resId);
    mLikeAnimView.setVisibility(View.VISIBLE);
    mImageView.setVisibility(View.INVISIBLE);
    // Both end and cancel restore the static icon, so the image never stays hidden after an
    // interruption. The previous play's listener is removed so listeners do not pile up.
    if (mLikeAnimListener != null) {
      mLikeAnimView.removeAnimatorListener(mLikeAnimListener);
    }
    mLikeAnimListener = new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        setImageView(likeType);
        mImageView.setVisibility(View.VISIBLE);
        mLikeAnimView.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        setImageView(likeType);
        mImageView.setVisibility(View.VISIBLE);
        mLikeAnimView.setVisibility(View.GONE);
      }
    };
    mLikeAnimView.d(mLikeAnimListener);
    mLikeAnimView.p();
  }
}
