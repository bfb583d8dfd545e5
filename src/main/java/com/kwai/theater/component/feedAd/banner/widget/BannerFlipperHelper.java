/*
 * Drives a ViewFlipper that rotates ad banners. The first added view installs the slide animations
 * and starts a timer, and each later add flips to the new child. A one-second SafeRunnable counts
 * ticks on a Handler and calls onChange once the count passes mDelayTime. After that it stops
 * rescheduling itself until start or resume posts it again. Ends of the slide-in and slide-out
 * animations report onShowEnd and canShow to the same listener. The flipper holds at most two
 * children, mirrored in mAdBannerList, so older banners are released as new ones arrive.
 */
package com.kwai.theater.component.feedAd.banner.widget;

import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.kwai.theater.component.feedAd.banner.view.BaseAdBanner;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BannerFlipperHelper {

    /**
     * Length in milliseconds of both the slide-in and the slide-out animation.
     */
    private static final int DURATION = 500;

    private boolean mHasStarted; //记录是否已经开始轮播，该值会在开始轮播时设为 true,停止轮播时设为flase，记录运行状态
    private long mDelayTime = 2000; //用于记录翻页的周期，默认 2000，在设置时会影响计时器的周期

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this helper, so
     * every tick and onChange runs on that thread.
     */
    private Handler mHandler = new Handler(); //用于做延迟消息队列

    private ViewFlipper mViewFlipper; //内部的ViewFlipper
    private AnimationSet mInAnimationSet;
    private AnimationSet mOutAnimationSet;
    /**
     * Banners in the same order as the flipper's children; index 0 is the oldest and is the one
     * released when a third view arrives.
     */
    private List<BaseAdBanner> mAdBannerList = new CopyOnWriteArrayList<>();
    private BannerAdChangeListener mAdChangeListener;

    /**
     * 定时任务已经计时的秒数
     */
    private int mCurrentCount = 0;

    /**
     * 定时任务，每秒计时一次，超过 mDelayTime 后通知切换并停止计时
     */
    private SafeRunnable mTask =
            new SafeRunnable() {
                @Override
                public void doTask() {
                    // Trace with the default 2000 ms and a count of 0: start waits 2000 ms, then
                    // ticks see 0, 1000 and 2000, none greater than 2000. The fourth tick sees
                    // 3000 and fires onChange, about 5000 ms after start.
                    if (mCurrentCount * 1000 > mDelayTime) {
                        if (mAdChangeListener != null) {
                            mAdChangeListener.onChange();
                        }
                        // Resetting without reposting ends the cycle; the timer stays idle until
                        // start or resume posts mTask again.
                        mCurrentCount = 0;
                    } else {
                        mCurrentCount++;
                        mHandler.postDelayed(mTask, 1000);
                    }
                }
            };

    public BannerFlipperHelper(ViewFlipper viewFlipper) {
        mViewFlipper = viewFlipper;
    }

    private void create() {
        createAnimation();
        //设置动画
        mViewFlipper.setInAnimation(mInAnimationSet);
        mViewFlipper.setOutAnimation(mOutAnimationSet);
        start();
    }

    private void createAnimation() {
        // The slide distance is 48dp in pixels; if that conversion yields zero or less, the
        // flipper's height measured with unspecified specs is used instead.
        int translateY = ViewUtils.dip2px(mViewFlipper.getContext(), 48);
        if (translateY <= 0) {
            mViewFlipper.measure(0, 0);
            translateY = mViewFlipper.getMeasuredHeight();
        }
        // 设置显示动画.
        mInAnimationSet = new AnimationSet(true);
        mOutAnimationSet = new AnimationSet(true);

        //Translate平移动画： 表示在动画时view的位移情况。
        //fromX：view在X轴方向开始时的位置坐标。.
        // fromXType：view在移动前，加上fromXValue后的坐标在尺寸中的类型。- 如果equals 0，表示没有类型并且值是绝对值，；如果equals1，表示相对于自身尺寸的坐标；如equals 2，表示相对于父容器的坐标；
        // fromXValue：值与toXtype相关。
        //toX：view在X轴方向移动结束时的位置坐标，例如  0.0表示移动后的屏幕的最左边。参数解释跟fromX一样。
        //其它Y轴方向的参数解释与X轴方向的类似。
        //当fromX和toX一样时，其他4个参数，可以解释为相对于自身的移动情况。比如fromX=toX,fromXType=0,fromXValue=0,toYType=1,toYValue=-1;toYtype与值配合表示view移动自身一个单位的距离。
        //此处表示从下方滑入
        TranslateAnimation inTranslateAnimation =
                new TranslateAnimation(
                        Animation.ABSOLUTE,
                        0.0f,
                        Animation.ABSOLUTE,
                        0.0f,
                        Animation.ABSOLUTE,
                        translateY,
                        Animation.ABSOLUTE,
                        0f);
        mInAnimationSet.addAnimation(inTranslateAnimation);
        mInAnimationSet.setDuration(DURATION);
        // When a banner finishes sliding in, the listener gets onShowEnd.
        mInAnimationSet.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mAdChangeListener != null) {
                            mAdChangeListener.onShowEnd();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });

        // 设置隐藏动画，向上滑出.
        TranslateAnimation outTranslateAnimation =
                new TranslateAnimation(
                        Animation.ABSOLUTE,
                        0.0f,
                        Animation.ABSOLUTE,
                        0.0f,
                        Animation.ABSOLUTE,
                        0.0f,
                        Animation.ABSOLUTE,
                        -translateY);
        mOutAnimationSet.addAnimation(outTranslateAnimation);
        // When the outgoing banner finishes sliding out, the listener gets canShow.
        mOutAnimationSet.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mAdChangeListener != null) {
                            mAdChangeListener.canShow();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
        mOutAnimationSet.setDuration(DURATION);
    }

    public void addView(BaseAdBanner view) {
        // A View can have only one parent, so it is detached from any previous container before
        // being added here.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Only the first add installs the animations and starts the timer; later adds reuse them.
        if (mViewFlipper.getChildCount() == 0) {
            create();
        }
        //当子布局已经达到两个时，将最早添加的布局删除
        if (mViewFlipper.getChildCount() >= 2) {
            mAdBannerList.get(0).release();
            mAdBannerList.remove(0);
            mViewFlipper.removeViewAt(0);
        }
        mViewFlipper.addView(view);
        mAdBannerList.add(view);
        // With a single child there is nothing to flip to; otherwise showNext plays the slide
        // animations toward the next child.
        if (!isOnlyOne()) {
            mViewFlipper.showNext();
        }
        // The tick count restarts so the new banner gets a full period before the next onChange.
        mCurrentCount = 0;
    }

    /** Whether a banner has been added (the flipper has something to show). */
    public boolean hasContent() {
        return !mAdBannerList.isEmpty();
    }

    public boolean isHasStarted() {
        return mHasStarted;
    }

    public boolean isOnlyOne() {
        return mViewFlipper.getChildCount() == 1;
    }

    public void pause() {
        // Only cancels pending ticks; mHasStarted and mCurrentCount are kept, so resume continues
        // from the stored count.
        mHandler.removeCallbacks(mTask);
    }

    /**
     * Releases every tracked banner and cancels the timer, but leaves mHasStarted as it was.
     */
    public void release() {
        mViewFlipper.removeAllViews();
        for (BaseAdBanner adBannerView : mAdBannerList) {
            adBannerView.release();
        }
        mHandler.removeCallbacks(mTask);
        mAdBannerList.clear();
    }

    public void resume() {
        // Unlike start, the first tick comes after one second rather than after mDelayTime, and
        // counting continues from the stored count.
        mHandler.postDelayed(mTask, 1000);
    }

    public void setAdChangeListener(BannerAdChangeListener listener) {
        this.mAdChangeListener = listener;
    }

    public void setDelayTime(long delay) {
        // The cast applies before the division. For example, setDelayTime(3000) sets the count to
        // 3, so the next tick sees 3000, which is not above 3000, and counts to 4. The tick after
        // that fires onChange.
        mCurrentCount = (int) delay / 1000;
        mDelayTime = delay;
    }

    /**
     * 开始轮播(手动控制） 先停止已有的计时，再在 mDelayTime 之后执行定时任务
     */
    public void start() {
        // Calling stop first clears any pending tick, so only one mTask is queued.
        stop();
        mHasStarted = true;
        mHandler.postDelayed(mTask, mDelayTime);
    }

    /** 停止轮播（手动控制） 移除定时任务 */
    public void stop() {
        mHasStarted = false;
        mHandler.removeCallbacks(mTask);
    }
}
