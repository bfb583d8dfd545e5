/*
 * Drives a ViewFlipper that holds at most two banner items, sliding each new item up from below as
 * the previous one slides out. addItem sets up the animations and starts the timer when the first
 * item arrives, drops the oldest item once two are shown, and resets the tick counter. A handler
 * task ticks once per second and, after the counter passes the interval, calls onCycle and stops
 * posting itself; resumeFlip or startFlip must post it again. The flipper, items list and counter
 * are shared by these methods, and the items list is kept in the same order as the flipper's
 * children.
 */
package com.kwai.theater.component.feedAd.banner.widget;

import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.kwai.theater.component.feedAd.banner.view.BannerItemView;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ViewUtils2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BannerFlipper {
    public AnimationSet enterAnimation;
    public AnimationSet exitAnimation;
    public final ViewFlipper flipper;
    public final Handler handler = new Handler();
    public long intervalMillis = 2000;
    public final List<BannerItemView> items = new CopyOnWriteArrayList<>();
    public FlipListener listener;
    public boolean running;
    public int index = 0;
    // 每秒计数一次，超过间隔后回调 onCycle
    public final TaskRunnable flipTask = new TaskRunnable() {
        @Override
        public void doTask() {
            // With intervalMillis 2000 and index 0, ticks see 0, 1000 and 2000, none above 2000,
            // so index reaches 3; the next tick sees 3000 and fires onCycle, then resets index
            // without reposting.
            if (index * 1000L > intervalMillis) {
                if (listener != null) {
                    listener.onCycle();
                }

                index = 0;
            } else {
                index++;
                handler.postDelayed(flipTask, 1000);
            }
        }
    };

    public BannerFlipper(ViewFlipper viewFlipper) {
        this.flipper = viewFlipper;
    }

    public void addItem(BannerItemView bannerItemView) {
        // A view can have only one parent, so it is removed from any previous container before
        // joining the flipper.
        if (bannerItemView != null && bannerItemView.getParent() != null) {
            ((ViewGroup) bannerItemView.getParent()).removeView(bannerItemView);
        }
        if (flipper.getChildCount() == 0) {
            initFlipper();
        }
        // Keeping two children means the outgoing item can still animate out while the new one
        // enters; the oldest entry in items and in the flipper is detached and removed together.
        if (flipper.getChildCount() >= 2) {
            items.get(0).onDetach();
            items.remove(0);
            flipper.removeViewAt(0);
        }
        flipper.addView(bannerItemView);
        items.add(bannerItemView);
        // With one child there is nothing to slide from, so showNext runs only from the second
        // item on.
        if (!hasSingleChild()) {
            flipper.showNext();
        }
        index = 0;
    }

    public final void initFlipper() {
        createAnimations();
        flipper.setInAnimation(enterAnimation);
        flipper.setOutAnimation(exitAnimation);
        startFlip();
    }

    public final void createAnimations() {
        int height = ViewUtils2.dip2px(flipper.getContext(), 48.0f);
        // Falls back to the flipper's own measured height when the density conversion yields no
        // positive size.
        if (height <= 0) {
            flipper.measure(0, 0);
            height = flipper.getMeasuredHeight();
        }

        enterAnimation = new AnimationSet(true);
        exitAnimation = new AnimationSet(true);

        // 新视图从下方滑入
        TranslateAnimation inAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, height, Animation.ABSOLUTE, 0.0f);
        enterAnimation.addAnimation(inAnimation);
        enterAnimation.setDuration(500);
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onInEnd();
                }
            }
        });

        // 旧视图向上滑出
        TranslateAnimation exitAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -height);
        this.exitAnimation.addAnimation(exitAnimation);
        this.exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onOutEnd();
                }
            }
        });
        this.exitAnimation.setDuration(500);
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean hasSingleChild() {
        return this.flipper.getChildCount() == 1;
    }

    /**
     * Only removes the pending tick; running stays as it was, unlike stopFlip.
     */
    public void pauseFlip() {
        handler.removeCallbacks(flipTask);
    }

    public void release() {
        flipper.removeAllViews();
        for (BannerItemView bannerItemView : items) {
            bannerItemView.onDetach();
        }
        handler.removeCallbacks(flipTask);
        items.clear();
    }

    /**
     * Resumes after one second without resetting index, so the count continues where pauseFlip
     * left it.
     */
    public void resumeFlip() {
        handler.postDelayed(flipTask, 1000);
    }

    public void setListener(FlipListener flipListener) {
        this.listener = flipListener;
    }

    public void setIntervalMillis(long intervalMillis) {
        // The long is cast to int before dividing, so 3000 gives index 3; the first tick then sees
        // 3000, not above 3000, and onCycle fires on the tick after.
        index = (int) intervalMillis / 1000;
        this.intervalMillis = intervalMillis;
    }

    public void startFlip() {
        stopFlip();
        this.running = true;
        // The first tick waits the whole interval before the per-second counting starts.
        handler.postDelayed(flipTask, this.intervalMillis);
    }

    public void stopFlip() {
        this.running = false;
        handler.removeCallbacks(flipTask);
    }
}
