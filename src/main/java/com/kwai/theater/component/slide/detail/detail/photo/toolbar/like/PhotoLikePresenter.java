/*
 * Turns double taps and rapid follow-up taps on the video container into likes, each shown as a
 * Lottie heart at the tap point. A custom double-tap detector is created in onCreate and handed to
 * the video frame on bind. Its listener forwards to onDoubleTap and onSingleTapUp, and a second
 * finger lifting goes to onPointerTapUp. A double tap stamps a time, and single taps inside the
 * jump-tap window after it become continuous likes. Every like goes through doubleClickToLike,
 * which shortens the double-tap timeout, likes through the child button presenter, plays a pooled
 * heart view and relays the like to the other listeners in the caller context.
 */
package com.kwai.theater.component.slide.detail.detail.photo.toolbar.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.listener.LikeEventListener;
import com.kwai.theater.component.base.core.listener.TapEventListener;
import com.kwai.theater.component.model.model.ClearScreenModel;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoSpeedControlFrameLayout;
import com.kwai.theater.component.slide.detail.detail.photo.widget.CustomDoubleTapGestureDetector;
import com.kwai.theater.component.slide.detail.home.constant.SlideClearPlayMode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 播放页画面双击/连续点击点赞
 */
public class PhotoLikePresenter extends DetailBasePresenter implements LikeEventListener, TapEventListener {
  // 连续双击两次的间隔
  private static final long CONTINUOUS_DOUBLE_TAP_TIMEOUT = 500;

  /**
   * Read on every bind; when its clear-screen mode is ClearScreenModel.OPEN, doubleClickToLike
   * plays no like.
   */
  private SlideClearPlayMode mSlideClearPlayMode;

  /**
   * Picks a random tilt from the list below, which onCreate fills with the 30 values -15 to 14.
   */
  private Random mRandom = new Random();
  private List<Integer> mLikeRotationRangeList = new ArrayList<>();

  /**
   * Built once in setDoubleLike; its double-tap timeout is shortened while likes continue and
   * restored by mResetDoubleTapTimeoutRunnable.
   */
  private CustomDoubleTapGestureDetector mGestureDetector;
  private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener;

  private RelativeLayout mLikeImageContainer;
  /**
   * Heart views whose animation has ended and that are still children of the container; pollFirst
   * reuses one, and a new view is made when the pool is empty.
   */
  private LinkedList<LottieAnimationView> mCenterLikeViewQueue =
      new LinkedList<LottieAnimationView>();
  /**
   * Pixel size from a dimension resource; stays 0 if onCreate ran without a context.
   */
  private int mCenterLikeViewSize;
  /**
   * When present and GONE, doubleClickToLike consumes the tap without liking.
   */
  private @Nullable FrameLayout mOperationBarContainer;

  private PhotoSpeedControlFrameLayout mKsAdFrameLayout;

  private PhotoLikeButtonPresenter mPhotoLikeButtonPresenter;

  // 连续点击点赞的状态及最近一次点击的时间
  private boolean mIsContinuousClickLike;
  /**
   * Elapsed-realtime stamp of the last double tap or continuous like; isContinuousClickLike
   * measures taps against it.
   */
  private long mLastContinuousClickLikeRealtime;

  public PhotoLikePresenter() {
    mPhotoLikeButtonPresenter = new PhotoLikeButtonPresenter();
    // Registered as a child presenter; doubleClickToLike calls it to perform the actual like.
    addPresenter(mPhotoLikeButtonPresenter);
  }

  private AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
    @Override
    public void becomesAttachedOnPageSelected() {
      super.becomesAttachedOnPageSelected();
      // Lets other presenters reach this one through the shared like listener list.
      mCallerContext.mLikeEventListeners.add(mLikeEventListener);
    }

    @Override
    public void becomesDetachedOnPageSelected() {
      super.becomesDetachedOnPageSelected();
      // Restoring the default timeout right away keeps the shortened window from carrying over
      // when the page loses selection.
      mLikeImageContainer.removeCallbacks(mResetDoubleTapTimeoutRunnable);
      mGestureDetector.setDoubleTapTimeout(CustomDoubleTapGestureDetector.DOUBLE_TAP_TIMEOUT);

      mCallerContext.mLikeEventListeners.remove(mLikeEventListener);
      if(mLikeImageContainer != null) {
        //取消点赞view的动画
        for(int i=0; i<mLikeImageContainer.getChildCount(); i++){
          if(mLikeImageContainer.getChildAt(i) instanceof LottieAnimationView && ((LottieAnimationView) mLikeImageContainer.getChildAt(i)).isAnimating()){
            ((LottieAnimationView) mLikeImageContainer.getChildAt(i)).cancelAnimation();
          }
        }
      }
      // Emptying the pool and removing every child means the next selection starts by creating
      // fresh heart views.
      mCenterLikeViewQueue.clear();
      //清掉所有的like view
      if(mLikeImageContainer != null) {
        mLikeImageContainer.removeAllViews();
      }
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
    if (getContext() != null) {
      mCenterLikeViewSize = getContext().getResources().getDimensionPixelSize(
              R.dimen.ksad_slide_play_center_like_view_size);
    }

    mLikeImageContainer = (RelativeLayout) findViewById(R.id.ksad_slide_play_like_image);
    mKsAdFrameLayout = (PhotoSpeedControlFrameLayout) findViewById(R.id.ksad_video_container);
    mOperationBarContainer = (FrameLayout) findViewById(R.id.operation_bar_container);

    initSimpleOnGestureListener();

    // Rotation choices in degrees, from -15 to 14 inclusive.
    for (int i = -15; i < 15; ++i) {
      mLikeRotationRangeList.add(Integer.valueOf(i));
    }

    mKsAdFrameLayout.setClickable(true);

    // 创建双击手势检测，多指抬起单独处理
    setDoubleLike();
  }

  @SuppressLint("ClickableViewAccessibility")
  private void setDoubleLike() {
    if (mGestureDetector == null) {
      if (mSimpleOnGestureListener == null) {
        initSimpleOnGestureListener();
      }
      mGestureDetector = new CustomDoubleTapGestureDetector(getContext(),
          mSimpleOnGestureListener) {
        @Override
        public boolean onTouchEvent(MotionEvent event) {
          // The base detector gets no secondary-finger lift here, so a tap by another finger while
          // one stays down can still count as a continuous like.
          if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            return onPointerTapUp(event);
          }
          return super.onTouchEvent(event);
        }
      };
    }
  }

  @Override
  public void onBind() {
    super.onBind();
    mSlideClearPlayMode = mCallerContext.mHomePageHelper.mSlideClearPlayMode;
    mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
    // Removed again in onUnbind, so each bind pairs with one unbind.
    mKsAdFrameLayout.registerGestureDetector(mGestureDetector);
    mLikeImageContainer.setVisibility(View.VISIBLE);
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public void onUnbind() {
    super.onUnbind();

    getRootView().setOnTouchListener(null);
    mLikeImageContainer.setOnTouchListener(null);
    mKsAdFrameLayout.unregisterGestureDetector(mGestureDetector);

    mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    // Removed here as well as on detach, so unbinding while the page is attached leaves no stale
    // listener.
    mCallerContext.mLikeEventListeners.remove(mLikeEventListener);
  }

  @Override
  public void onDestroy() {
    if (mLikeImageContainer != null) {
      // Stops a pending timeout restore from running after the presenter is destroyed.
      mLikeImageContainer.removeCallbacks(mResetDoubleTapTimeoutRunnable);
    }
    super.onDestroy();
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    // The stamp opens the window in which the following single taps count as continuous likes.
    mLastContinuousClickLikeRealtime = SystemClock.elapsedRealtime();
    // During a continuous run only the stamp is refreshed here and no like is added; otherwise the
    // double tap likes.
    return mIsContinuousClickLike
        || doubleClickToLike(e.getX(), e.getY());
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    // Returning true keeps the gesture detector tracking the rest of the gesture.
    return true;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    // For example, with a 500 ms jump-tap timeout, a tap 300 ms after the last stamp likes, while
    // one 600 ms after does not.
    if (isContinuousClickLike()) {
      return continuousClickToLike(e.getX(), e.getY());
    } else {
      // Leaving the window ends the run, so the next like needs a real double tap again.
      mIsContinuousClickLike = false;
    }
    return false;
  }

  @Override
  public boolean onPointerTapUp(MotionEvent e) {
    // Uses the lifting pointer's coordinates rather than the first finger's.
    int index = e.getActionIndex();
    if (isContinuousClickLike()) {
      return continuousClickToLike(e.getX(index), e.getY(index));
    }
    return false;
  }

  @Override
  public boolean continuousClickToLike(float x, float y) {
    // Each like refreshes the stamp, so taps that each land inside the window keep the run going.
    mLastContinuousClickLikeRealtime = SystemClock.elapsedRealtime();
    mIsContinuousClickLike = true;
    boolean stop = doubleClickToLike(x, y);
    List<LikeEventListener> list = mCallerContext.mLikeEventListeners;
    // Relays the continuous like to the other listeners, skipping this presenter's own entry.
    for (LikeEventListener listener : list) {
      if (listener == mLikeEventListener) {
        // 如果是自己就不执行了
        continue;
      }
      listener.continuousClickToLike(x, y);
    }
    return stop;
  }

  @Override
  public boolean doubleClickToLike(float x, float y) {
    // Consumes the tap without liking and without touching the timeout.
    if (mOperationBarContainer != null
        && mOperationBarContainer.getVisibility() == View.GONE) {
      return true;
    }

    // Shortens the double-tap window to 500 ms and restarts the restore, so the default returns
    // 500 ms after the last like.
    mGestureDetector.setDoubleTapTimeout(CONTINUOUS_DOUBLE_TAP_TIMEOUT);
    mLikeImageContainer.removeCallbacks(mResetDoubleTapTimeoutRunnable);
    mLikeImageContainer.postDelayed(mResetDoubleTapTimeoutRunnable,
        CONTINUOUS_DOUBLE_TAP_TIMEOUT);
    List<LikeEventListener> list = mCallerContext.mLikeEventListeners;
    // In OPEN clear-screen mode nothing is liked, but the tap is still reported as handled.
    if (mSlideClearPlayMode.getCurrentClearScreenMode() != ClearScreenModel.OPEN) {
      // A false flag is only re-armed by this call, so the call after it likes.
      if (mCallerContext.mCanDoubleClickLike) {
        mPhotoLikeButtonPresenter.doubleClickLike();
        playLikeImageViewAnimator(x, y);
        for (LikeEventListener listener : list) {
          // The own entry relays back into this method, so skipping it prevents endless recursion.
          if (listener == mLikeEventListener) {
            // 如果是自己就不执行了
            continue;
          }
          listener.doubleClickToLike(x, y);
        }
      } else {
        mCallerContext.mCanDoubleClickLike = true;
      }
    }
    return true;
  }

  private boolean isContinuousClickLike() {
    return SystemClock.elapsedRealtime() - mLastContinuousClickLikeRealtime
        < ViewConfiguration.getJumpTapTimeout();
  }

  private void playLikeImageViewAnimator(float x, float y) {
    if (getContext() == null) {
      return;
    }

    // Both coordinates above -1 place the heart at the touch; passing -1 gives a centered heart
    // 1.2 times larger, for example 200 px becomes 240 px.
    boolean fromViewCenter = x > -1 && y > -1;

    int centerLikeViewSize = mCenterLikeViewSize;
    if (!fromViewCenter) {
      centerLikeViewSize *= 1.2f;
    }

    // Reuses a pooled view when one exists; a new one is added at base size and resized just
    // below.
    LottieAnimationView centerLikeImageView = mCenterLikeViewQueue.pollFirst();
    if (centerLikeImageView == null) {
      centerLikeImageView = new LottieAnimationView(getContext());
      centerLikeImageView.enableMergePathsForKitKatAndAbove(true);
      mLikeImageContainer.addView(centerLikeImageView,
          new RelativeLayout.LayoutParams(mCenterLikeViewSize, mCenterLikeViewSize));
    }
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) centerLikeImageView
        .getLayoutParams();
    lp.width = centerLikeViewSize;
    lp.height = centerLikeViewSize;
    if (fromViewCenter) {
      // With x=500 and size 200, translationX is 400, centering the heart on the touch; with
      // y=800, translationY is 800-100-66.7=633.3, lifting it above the finger.
      centerLikeImageView.setTranslationX(x - centerLikeViewSize / 2f);
      centerLikeImageView.setTranslationY(y - centerLikeViewSize / 2f - mCenterLikeViewSize / 3f);
      centerLikeImageView.setRotation(mLikeRotationRangeList
          .get(mRandom.nextInt(mLikeRotationRangeList.size())).intValue());
      // Clears the centering rule so the translation is measured from the container's top-left.
      lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
    } else {
      centerLikeImageView.setTranslationX(0);
      centerLikeImageView.setTranslationY(0);
      centerLikeImageView.setRotation(0.f);
      // Resets tilt and offset that a reused view may still carry, then relies on centering alone.
      lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    }

    centerLikeImageView.setLayoutParams(lp);
    showLikeImageViewAnimator(centerLikeImageView, fromViewCenter);
  }

  private void showLikeImageViewAnimator(final LottieAnimationView likeImageView,
      boolean showCancelCollect) {
    // Stops any earlier run and hides the view until the start callback shows it.
    likeImageView.cancelAnimation();
    likeImageView.setVisibility(View.INVISIBLE);
    likeImageView.setAnimation(R.raw.ksad_detail_center_like_anim_new_ui);
    likeImageView.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Removing itself keeps reused views from piling up listeners across plays.
        likeImageView.removeAnimatorListener(this);
        // Only views still in the container go back to the pool, so views cleared on detach are
        // not reused.
        if (mLikeImageContainer.indexOfChild(likeImageView) > -1) {
          likeImageView.setVisibility(View.INVISIBLE);
          // The contains check keeps a view from entering the queue twice.
          if (!mCenterLikeViewQueue.contains(likeImageView)) { // 回收复用，避免重复入队
            mCenterLikeViewQueue.offer(likeImageView);
          }
        }
      }

      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        likeImageView.setVisibility(View.VISIBLE);
      }
    });
    likeImageView.playAnimation();
  }

  /**
   * Relay handed to other presenters: their doubleClickToLike triggers this presenter's like,
   * while continuousClickToLike does nothing and returns false.
   */
  private LikeEventListener mLikeEventListener = new LikeEventListener() {
    @Override
    public boolean doubleClickToLike(float x, float y) {
      return PhotoLikePresenter.this.doubleClickToLike(x, y);
    }

    @Override
    public boolean continuousClickToLike(float x, float y) {
      return false;
    }
  };

  /**
   * Posted after each like to put back the detector's default double-tap timeout.
   */
  private Runnable mResetDoubleTapTimeoutRunnable = new Runnable() {
    @Override
    public void run() {
      mGestureDetector.setDoubleTapTimeout(CustomDoubleTapGestureDetector.DOUBLE_TAP_TIMEOUT);
    }
  };

  private void initSimpleOnGestureListener() {
    if (mSimpleOnGestureListener == null) {
      // Forwards taps to the presenter; the single-tap results are ignored and the base class
      // value is returned instead.
      mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
          return PhotoLikePresenter.this.onDoubleTap(event);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
          PhotoLikePresenter.this.onSingleTapConfirmed(event);
          return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
          PhotoLikePresenter.this.onSingleTapUp(event);
          return super.onSingleTapUp(event);
        }
      };
    }
  }
}
