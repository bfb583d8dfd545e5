package com.kwai.theater.component.novel.read.ad.wiget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.kwai.theater.component.feedAd.banner.widget.BannerAdChangeListener;

/**
 * Shows the reader's banner in its container: a banner added while another is shown slides in from
 * below as the old one slides out upwards, and the old one is then removed. The listener hears when
 * the new banner has finished sliding in (onShowEnd) and when the old one is gone (canShow).
 */
public class BannerTranslateHelper {

    private static final int DURATION = 500;

    private final FrameLayout mContainer;
    private BannerAdChangeListener mAdChangeListener;

    public BannerTranslateHelper(FrameLayout container) {
        mContainer = container;
    }

    public void setAdChangeListener(BannerAdChangeListener listener) {
        mAdChangeListener = listener;
    }

    public void addView(View view) {
        if (mContainer == null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        final View old = mContainer.getChildCount() > 0 ? mContainer.getChildAt(0) : null;
        mContainer.addView(view);
        if (old == null) {
            if (mAdChangeListener != null) {
                mAdChangeListener.onShowEnd();
            }
            return;
        }
        TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(DURATION);
        in.setAnimationListener(new EndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (mAdChangeListener != null) {
                    mAdChangeListener.onShowEnd();
                }
            }
        });
        TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(DURATION);
        out.setAnimationListener(new EndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mContainer.post(() -> mContainer.removeView(old));
                if (mAdChangeListener != null) {
                    mAdChangeListener.canShow();
                }
            }
        });
        view.startAnimation(in);
        old.startAnimation(out);
    }

    private abstract static class EndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
