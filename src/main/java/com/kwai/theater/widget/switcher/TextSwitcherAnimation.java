/*
 * Cycles a TextSwitcher through a list of strings on a repeating timer. Each new string slides up
 * from below and fades in while the old one slides up and fades out. create shows the first
 * string, builds the in and out animations from the switcher's height, and starts the loop. The
 * Runnable moves to the next index with wraparound and reposts itself every mDelayTime
 * milliseconds on the Handler. start and stop post and remove that single Runnable, so the loop
 * never runs twice at once. The no-argument Handler binds to the Looper of the thread that builds
 * this object.
 */
package com.kwai.theater.widget.switcher;

import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;

import java.util.List;

public class TextSwitcherAnimation {
    private static final int DURATION = 500;
    /**
     * Index into mTextStrList of the string now shown; create resets it to 0.
     */
    private int mCurMarker;
    /**
     * Pause between switches in milliseconds. It is read on every repost, so a change made through
     * setDelayTime applies from the next cycle.
     */
    private long mDelayTime;
    private Handler mHandler;
    private AnimationSet mInAnimationSet;
    private AnimationSet mOutAnimationSet;
    private Runnable mTask;
    private TextSwitcher mTextSwitcher;
    private List<String> mTextStrList;

    public TextSwitcherAnimation(TextSwitcher mTextSwitcher, List<String> mTextStrList) {
        if (PatchProxy.applyVoidTwoRefs(mTextSwitcher, mTextStrList, this, TextSwitcherAnimation.class, "1")) {
            return;
        }
        this.mDelayTime = 2000L;
        this.mHandler = new Handler();
        this.mTask = new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                try {
                    TextSwitcherAnimation.this.nextView();
                    // Reposting after nextView keeps the loop going. If nextView throws, the
                    // repost is skipped, so the loop ends and the error is only logged.
                    TextSwitcherAnimation.this.mHandler.postDelayed(TextSwitcherAnimation.this.mTask, TextSwitcherAnimation.this.mDelayTime);
                } catch (Throwable t) {
                    Logger.printStackTrace(t);
                }
            }
        };
        this.mTextSwitcher = mTextSwitcher;
        this.mTextStrList = mTextStrList;
    }

    private void createAnimation() {
        if (PatchProxy.applyVoid(this, TextSwitcherAnimation.class, "5")) {
            return;
        }
        int height = this.mTextSwitcher.getHeight();
        // Before layout the height is 0, so the switcher is measured with spec 0 (UNSPECIFIED) to
        // get a usable slide distance.
        if (height <= 0) {
            this.mTextSwitcher.measure(0, 0);
            height = this.mTextSwitcher.getMeasuredHeight();
        }
        this.mInAnimationSet = new AnimationSet(true);
        this.mOutAnimationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // In animation, in absolute pixels: it starts one view height below and ends at rest. For
        // a 48 px switcher it moves from y 48 to y 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0.0f, 0, 0.0f, 0, height, 0, 0.0f);
        this.mInAnimationSet.addAnimation(alphaAnimation);
        this.mInAnimationSet.addAnimation(translateAnimation);
        this.mInAnimationSet.setDuration(DURATION);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        // Out animation: from rest to one height above, so the old and new text move upward
        // together.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0.0f, 0, 0.0f, 0, 0.0f, 0, -height);
        this.mOutAnimationSet.addAnimation(alphaAnimation2);
        this.mOutAnimationSet.addAnimation(translateAnimation2);
        this.mOutAnimationSet.setDuration(DURATION);
    }

    private void nextView() {
        if (PatchProxy.applyVoid(this, TextSwitcherAnimation.class, "6")) {
            return;
        }
        // Wraps the index: with 3 strings, index 2 becomes (2 + 1) % 3 = 0. An empty list makes
        // the modulo throw ArithmeticException, which the Runnable catches, ending the loop.
        int i = (this.mCurMarker + 1) % this.mTextStrList.size();
        this.mCurMarker = i;
        this.mTextSwitcher.setText(this.mTextStrList.get(i));
    }

    public void create() {
        if (PatchProxy.applyVoid(this, TextSwitcherAnimation.class, "4")) {
            return;
        }
        this.mCurMarker = 0;
        // The index is reset even when nothing can be shown; with no list or switcher, no loop is
        // started.
        if (this.mTextStrList == null || this.mTextSwitcher == null) {
            return;
        }
        // get(0) needs at least one string in the list.
        this.mTextSwitcher.setText(this.mTextStrList.get(0));
        createAnimation();
        this.mTextSwitcher.setInAnimation(this.mInAnimationSet);
        this.mTextSwitcher.setOutAnimation(this.mOutAnimationSet);
        start();
    }

    public int getCurMarker() {
        return this.mCurMarker;
    }

    public void setDelayTime(long delayTime) {
        this.mDelayTime = delayTime;
    }

    /**
     * Does not reset mCurMarker. The next switch takes (old index + 1) modulo the new size, so
     * index 5 with a 3-item list goes to 0. Returns this for chaining.
     */
    public TextSwitcherAnimation setTextStrList(List<String> list) {
        this.mTextStrList = list;
        return this;
    }

    public void start() {
        if (PatchProxy.applyVoid(this, TextSwitcherAnimation.class, "2")) {
            return;
        }
        // Removing first means repeated start calls leave only one pending run. The first switch
        // comes one full delay after start.
        stop();
        this.mHandler.postDelayed(this.mTask, this.mDelayTime);
    }

    public void stop() {
        if (PatchProxy.applyVoid(this, TextSwitcherAnimation.class, "3")) {
            return;
        }
        // Only cancels pending runs; the text currently shown stays.
        this.mHandler.removeCallbacks(this.mTask);
    }
}
