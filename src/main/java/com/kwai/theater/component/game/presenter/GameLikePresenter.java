/*
 * Drives a like toggle on a game detail page. onCreate looks up the container, icon, count text
 * and Lottie view, and onBind resets the state to not liked, shows the game's like count and
 * installs a click handler on the container. Each click flips mLikeState through setLikeState,
 * which updates the icon's selected flag, vibrates on a like and plays the matching animation;
 * afterwards a click event is reported. While the animation runs the Lottie view covers the icon,
 * and its listener restores the icon on end or cancel. onUnbind removes the handler and stops any
 * running animation.
 */
package com.kwai.theater.component.game.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.game.R;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GameLikePresenter extends DetailBasePresenter {

    private static final String TAG = "GameLikePresenter";

    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}
    }

    @Nullable
    private ViewGroup mLikeContainer;

    @Nullable
    private ImageView mImageView;
    @Nullable
    private TextView mCountText;
    @Nullable
    private LottieAnimationView mLikeAnimView;

    @Nullable
    private DetailInfo mDetailInfo;

    // 1: not liked, 2: liked
    private int mLikeState = 1;

    public GameLikePresenter() {}

    @Override
    public void onCreate() {
        super.onCreate();
        // Each lookup may leave its field null; every later use of these four view fields checks
        // for null first.
        mLikeContainer = (ViewGroup) findViewById(R.id.game_like_container);
        mImageView = (ImageView) findViewById(R.id.game_like_button_image);
        mCountText = (TextView) findViewById(R.id.game_like_count_text);
        mLikeAnimView =
                (LottieAnimationView) findViewById(R.id.game_like_animation_view);
    }

    @Override
    public void onBind() {
        super.onBind();
        mDetailInfo = this.mCallerContext.mAdTemplate;

        // Setting the field and calling updateIcon directly, rather than through setLikeState,
        // resets the icon without the equal-state early return, vibration or animation, so a
        // rebind never shows the previous item's liked state.
        mLikeState = 1;
        updateIcon(mLikeState);

        // Falls back to 0 when no item or no gameInfo is bound, so the text still shows a count.
        long likeCount = 0L;

        if (mDetailInfo != null && mDetailInfo.gameInfo != null) {
            likeCount = mDetailInfo.gameInfo.likeCount;
        }

        setLikeCount(likeCount);

        if (mLikeContainer != null) {
            mLikeContainer.setOnClickListener(
                    new DuplicatedClickListener(
                            v -> {
                                // Anything other than 2 becomes 2. Example: the first click after
                                // a bind goes 1 to 2, vibrates and plays the like clip; the next
                                // goes 2 to 1 with the unlike clip. newState always differs from
                                // the old state, so setLikeState never returns early here and the
                                // logged value matches mLikeState.
                                int newState = (mLikeState == 2) ? 1 : 2;

                                setLikeState(newState, true);

                                boolean isLiked = mLikeState == 2;
                                Logger.d(TAG, "like clicked, isLiked=" + isLiked);

                                logClick(newState == 2);
                            }));
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        if (mLikeContainer != null) {
            // After unbind, clicks on the container no longer change the state or report events.
            mLikeContainer.setOnClickListener(null);
        }

        cancelAnimator();
    }

    private void cancelAnimator() {
        // Only a running animation is cancelled; an idle Lottie view is left as it is.
        if (mLikeAnimView != null && mLikeAnimView.isAnimating()) {
            mLikeAnimView.cancelAnimation();
        }
    }

    /**
     * Sends nothing when no DetailInfo is bound; otherwise reports the like button element with
     * "like" or "cancel_like" plus the game's id, name and popularity label.
     */
    private void logClick(boolean isLiked) {
        if (mDetailInfo != null) {
            ConanLogReporter.logClickEvent(
                    ClickMetaData.obtain()
                            .setPageName(SlideLogHelper.getPageName(mDetailInfo))
                            .setElementName("LEISURE_LIKE_BUTTON")
                            .setElementParams(
                                    ConanLogExpParam.obtain()
                                            .setButtonType(isLiked ? "like" : "cancel_like")
                                            .setGameId(
                                                    String.valueOf(
                                                            DetailInfoHelper.getGameId(
                                                                    mDetailInfo)))
                                            .setGameName(DetailInfoHelper.getGameName(mDetailInfo))
                                            .setPopularityLabel(
                                                    DetailInfoHelper.getPopularityLabel(mDetailInfo))
                                            .build()));
        }
    }

    private void setLikeState(int likeState, boolean doAnimation) {
        // A repeated state does nothing: no icon update, vibration or animation.
        if (likeState == mLikeState) {
            return;
        }
        mLikeState = likeState;

        updateIcon(likeState);

        if (doAnimation) {
            if (likeState == 2) {
                // Vibrates for 30 ms only when the new state is liked, never on unlike.
                Utils.vibrate(getContext(), 30L);
            }
            playLikeAnimation(likeState);
        }
    }

    private void updateIcon(final int likeState) {
        if (mImageView != null) {
            mImageView.setSelected(likeState == 2);
        }
    }

    private void playLikeAnimation(final int likeState) {
        if (mLikeAnimView == null) {
            return;
        }
        LottieAnimationView animView = mLikeAnimView;
        // Cancelling first lets a click during a running clip restart cleanly with the other clip.
        animView.cancelAnimation();
        final boolean isLiked = likeState == 2;
        // The like clip plays at 1.2 times speed and the unlike clip at normal speed.
        animView.setSpeed(isLiked ? 1.2f : 1.0f);
        animView.enableMergePathsForKitKatAndAbove(true);
        animView.setAnimation(isLiked ? R.raw.game_like_anim : R.raw.game_unlike_anim);
        animView.setVisibility(View.VISIBLE);
        if (mImageView != null) {
            // INVISIBLE rather than GONE keeps the icon's layout space while the Lottie view is
            // shown over it.
            mImageView.setVisibility(View.INVISIBLE);
        }
        // Dropping earlier listeners leaves exactly one, so a fast second click cannot leave an
        // old listener that later restores the icon with a stale likeState.
        animView.removeAllAnimatorListeners();
        animView.addAnimatorListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(@NotNull Animator animation) {
                        // End and cancel do the same restore: set the icon from the captured
                        // likeState, show it again and hide the Lottie view with GONE.
                        updateIcon(likeState);
                        if (mImageView != null) {
                            mImageView.setVisibility(View.VISIBLE);
                        }
                        animView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(@NotNull Animator animation) {
                        updateIcon(likeState);
                        if (mImageView != null) {
                            mImageView.setVisibility(View.VISIBLE);
                        }
                        animView.setVisibility(View.GONE);
                    }
                });
        animView.playAnimation();
    }

    private void setLikeCount(long likeCount) {
        if (mCountText != null) {
            mCountText.setText(StringUtil.getCountString(likeCount, "赞"));
        }
    }
}
