/*
 * Shows a like toggle made of a selectable icon, a count label and a Lottie view that plays a like
 * or unlike animation in place of the icon. The three views come either from a host container
 * passed to the constructor or from a layout inflated into this frame, and initView looks them up
 * once. Callers set the starting state and count with init, then change state with setLikeState,
 * which updates the icon at once and can play the animation. Listeners on the animation show the
 * icon again when playback ends or is cancelled. A state of 2 means liked; any other value counts
 * as not liked.
 */
package com.kwai.theater.component.slide.detail.detail.photo.toolbar.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class PhotoLikeFuncButton extends FrameLayout {
    /**
     * Host container that holds the icon, count and animation views; null when the layout is
     * inflated into this frame instead.
     */
    private ViewGroup mHorLikeContainer;
    /**
     * Starts at 1, and only 2 counts as liked; setLikeState compares against it to skip repeated
     * changes.
     */
    private int mLikeState;
    private LottieAnimationView mLikeAnimView;
    /**
     * Listener attached for the latest animation play, kept so the next play can remove it.
     */
    private Animator.AnimatorListener mLikeAnimListener;
    private ImageView mImageView;
    private TextView mTextView;

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (PatchProxy.applyVoidOneRefs(
                l, this, PhotoLikeFuncButton.class, "10")) {
            return;
        }
        super.setOnClickListener(l);
        // The icon and count label get the same listener, so tapping either child acts like
        // tapping the frame.
        mImageView.setOnClickListener(l);
        mTextView.setOnClickListener(l);
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({
            ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
    public @interface LikeType {
        int DOUBLE_CLICK = 1;
        int CLICK_LIKE_BUTTON = 2;
    }

    public PhotoLikeFuncButton(Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context,
                this, PhotoLikeFuncButton.class, "1")) {
            return;
        }
        mLikeState = 1;
        mImageView = null;
        mTextView = null;
        initView();
    }

    public PhotoLikeFuncButton(Context context, ViewGroup viewGroup) {
        super(context);
        if (PatchProxy.applyVoidTwoRefs(context, viewGroup,
                this, PhotoLikeFuncButton.class, "2")) {
            return;
        }
        mLikeState = 1;
        mImageView = null;
        mTextView = null;
        mHorLikeContainer = viewGroup;
        initView();
    }

    private void initView() {
        if (PatchProxy.applyVoid(this, PhotoLikeFuncButton.class, "3")) {
            return;
        }
        // Lets the children, such as the animation view, draw outside their own bounds.
        setClipChildren(false);
        // With a host container, the views are looked up there and nothing is inflated, so that
        // container must already hold all three ids.
        ViewGroup viewGroup = mHorLikeContainer;
        if (viewGroup != null) {
            mImageView = (ImageView) viewGroup.findViewById(R.id.ksad_photo_like_button_image);
            mTextView = (TextView) mHorLikeContainer.findViewById(R.id.ksad_photo_like_count_text);
            mLikeAnimView = (LottieAnimationView) mHorLikeContainer.findViewById(R.id.ksad_photo_like_animation_view);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.slide_detail_toolbar_like_new_layout,
                    this,
                    true);
            mImageView = (ImageView) findViewById(R.id.ksad_photo_like_button_image);
            mTextView = (TextView) findViewById(R.id.ksad_photo_like_count_text);
            mLikeAnimView = (LottieAnimationView) findViewById(R.id.ksad_photo_like_animation_view);
        }
        mTextView.setTextColor(Color.parseColor("#FEFFFE"));
        mImageView.setImageResource(R.drawable.slide_detail_like_selector);
    }

    private void playLikeAnimation(final int likeState) {
        if (PatchProxy.applyVoidInt(PhotoLikeFuncButton.class,
                "7",
                this,
                likeState)) {
            return;
        }
        // Cancelling fires onAnimationCancel on the old listener while it is still attached, so
        // the icon briefly takes that play's captured state before being hidden again below.
        mLikeAnimView.cancelAnimation();
        boolean isLike = likeState == 2;
        // A like plays the like animation at 1.2x speed; any other state plays the unlike
        // animation at normal speed.
        mLikeAnimView.setSpeed(isLike ? 1.2f : 1.0f);
        mLikeAnimView.enableMergePathsForKitKatAndAbove(true);
        int animRes = isLike ? R.raw.ksad_detail_right_button_like_anim_2 : R.raw.ksad_detail_right_button_unlike_anim_2;
        mLikeAnimView.setAnimation(animRes);
        mLikeAnimView.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.INVISIBLE);

        // The listener from the previous play is removed after the cancel above, so only the
        // current play's listener restores the icon to the state it captured.
        if (mLikeAnimListener != null) {
            mLikeAnimView.removeAnimatorListener(mLikeAnimListener);
        }
        mLikeAnimListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.applyVoidOneRefs(animation,
                        this, getClass(), "1")) {
                    return;
                }
                super.onAnimationCancel(animation);
                // Uses the state captured when this play started rather than mLikeState, so a
                // cancelled play leaves the icon matching its own target.
                setImageView(likeState);
                mImageView.setVisibility(View.VISIBLE);
                mLikeAnimView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.applyVoidOneRefs(animation,
                        this, getClass(), "2")) {
                    return;
                }
                super.onAnimationEnd(animation);
                setImageView(likeState);
                mImageView.setVisibility(View.VISIBLE);
                mLikeAnimView.setVisibility(View.GONE);
            }
        };
        mLikeAnimView.addAnimatorListener(mLikeAnimListener);
        mLikeAnimView.playAnimation();
    }

    private void setImageView(int likeState) {
        if (PatchProxy.applyVoidInt(PhotoLikeFuncButton.class,
                "6",
                this,
                likeState)) {
            return;
        }
        mImageView.setSelected(likeState == 2);
    }

    public void cancelAnimator() {
        if (PatchProxy.applyVoid(this, PhotoLikeFuncButton.class, "8")) {
            return;
        }
        // Cancelling only a running animation goes through the listener's cancel path, which shows
        // the icon again and hides the animation view.
        if (mLikeAnimView.isAnimating()) {
            mLikeAnimView.cancelAnimation();
        }
    }

    public void init(int likeState, long likeCount) {
        if (PatchProxy.isSupport(PhotoLikeFuncButton.class)
                && PatchProxy.applyVoidTwoRefs(likeState,
                likeCount,
                this,
                PhotoLikeFuncButton.class,
                "4")) {
            return;
        }
        // Sets the state directly, with no equality check and no animation; for example init(2,
        // 15) selects the icon and shows the count for 15.
        mLikeState = likeState;
        setImageView(likeState);
        setLikeCount(likeCount);
    }

    public boolean isLikeState() {
        return mLikeState == 2;
    }

    public void setLikeCount(long count) {
        if (PatchProxy.applyVoidLong(PhotoLikeFuncButton.class,
                "9",
                this,
                count)) {
            return;
        }
        mTextView.setText(StringUtil.getCountString(count, "\u8d5e"));
    }

    public void setLikeState(int likeState, boolean withAnim) {
        if (PatchProxy.applyVoidIntBoolean(PhotoLikeFuncButton.class,
                "5",
                this,
                likeState,
                withAnim)) {
            return;
        }
        // Repeating the current state does nothing. Going from 1 to 2 with withAnim true vibrates
        // for 30 ms and plays the like animation, but a second call with 2 returns here.
        if (likeState == mLikeState) {
            return;
        }
        mLikeState = likeState;
        // The icon's selected state changes right away, so it is already correct while the
        // animation hides it.
        setImageView(likeState);
        if (withAnim) {
            if (mLikeState == 2) {
                Utils.vibrate(getContext(), 30L);
            }
            playLikeAnimation(likeState);
        }
    }
}
