/*
 * Shows a "continue watching" tip for the last-watched tube and later turns it into a compact
 * big-cover window. showHistoryView stores the TubeInfo, registers the dismiss and channel-tab
 * listeners, logs a show, fades the view in, binds texts and clicks, and starts a countdown. When
 * that countdown or the dismiss event arrives, showBigViewWithAnimation runs one animator set: the
 * small row slides left while the small cover grows and fades into the big cover. The view then
 * narrows to 88dp, ShowBigViewListeners are told, and an optional auto-close timer hides it.
 * hasShowBigView and mTubeInfo are shared by all these steps, so showHistoryView must run before
 * anything reads the tube.
 */
package com.kwai.theater.component.chase.tube.collect.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kwad.sdk.core.imageloader.ImageLoaderHelper;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.event.LastWatchViewBecomeSmall;
import com.kwai.theater.component.base.home.listener.TubeLastWatchDismissManager;
import com.kwai.theater.component.base.home.listener.TubeListenerManager;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TubeLastWatchView extends FrameLayout {
    /**
     * The %s takes tubeInfo.watchEpisodeNum in initSmallView.
     */
    private static final String WATCH_EPISODE_NUM = "观看至第%s集";

    //是否已经显示了大的
    private boolean hasShowBigView = false;
    /**
     * May stay null; play clicks then only hide the view and log.
     */
    private WatchAgainClickListener mWatchAgainClickListener;
    /**
     * addShowBigViewListener keeps this free of duplicates; every entry is called when the
     * slide-left animation ends.
     */
    private final List<ShowBigViewListener> mShowBigViewLisenerList = new ArrayList<>();
    private RelativeLayout smallRootView;
    private KSRelativeLayout mLookHistorySmallCover;
    private KSRelativeLayout mBigConver;
    private ImageView mBigCloseView;
    private ImageView mLookHistorySmallImage;
    private ImageView mLookHistoryLargeImage;
    private TextView mTubeName;
    private TubeInfo mTubeInfo;
    private KSRelativeLayout mBigConverBg;
    private KSLinearLayout bigWatchAgainView;

    /**
     * Posted by showHistoryView with the horizontal-style show time; removed on expansion and on
     * detach.
     */
    private Runnable mHorStyleCountDownRunnable = new Runnable() {
        //将小的页面变成大的
        @Override
        public void run() {
            showBigViewWithAnimation();
        }
    };

    /**
     * Posted only after expansion and only when the auto-close time is above zero; removed on
     * detach.
     */
    private Runnable mBigStyleCountDownRunnable = new Runnable() {
        //直接隐藏
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    /**
     * Registered on each showHistoryView call and unregistered on the first expansion or on
     * detach, so it can trigger at most one expansion.
     */
    private TubeLastWatchDismissManager.LastWatchDismissListener mLastWatchDismissListener = new TubeLastWatchDismissManager.LastWatchDismissListener() {
        @Override
        public void updateLastWatchDismiss() {
            showBigViewWithAnimation();
        }
    };

    /**
     * Hiding here also blocks any later expansion, because showBigViewWithAnimation does nothing
     * to a GONE view.
     */
    private TubeListenerManager.TubeChannelClickListener mTubeChannelClickListener = new TubeListenerManager.TubeChannelClickListener() {
        @Override
        public void onTubeChannelClick() {
            setVisibility(GONE);
        }
    };

    public TubeLastWatchView(@NonNull Context context) {
        super(context);
        // Every constructor ends in initView, so the layout is inflated and the big cover is
        // pre-shrunk whatever way the view is created.
        initView();
    }

    public TubeLastWatchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TubeLastWatchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from showHistoryView, so the listeners are active only once a tube is shown.
     */
    private void initLastWatchData() {
        //最近观看结束 小窗口 状态观看
        TubeLastWatchDismissManager.getInstance().registerLastWatchDismissListener(mLastWatchDismissListener);
        // 剧集tab点击
        TubeListenerManager.getInstance().registerTubeChannelPageListener(mTubeChannelClickListener);
    }

    /**
     * Runs after mTubeInfo is set, because loadCoverPic reads mTubeInfo rather than the argument.
     */
    private void initSmallView(@NonNull final TubeInfo tubeInfo) {
        loadCoverPic();
        mTubeName = findViewById(R.id.ksad_tube_look_history_name);
        mTubeName.setText(tubeInfo.name);

        TextView episodeTextView = findViewById(R.id.ksad_tube_look_history_episode);
        // Both arguments come from the same object here, since showHistoryView passes mTubeInfo in
        // as tubeInfo.
        if (TubeInfoHelper.isExcitingEpisode(tubeInfo.watchEpisodeNum, mTubeInfo)) {
            episodeTextView.setText("观看至精彩片段");
        } else {
            episodeTextView.setText(String.format(WATCH_EPISODE_NUM, tubeInfo.watchEpisodeNum));
        }
        //继续观看
        findViewById(R.id.ksad_tube_last_watch_small_view).setOnClickListener(new ClickProxy(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this play target has the fast-click guard; a tap inside the guard window is
                // dropped before hiding, logging or calling the listener.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                setVisibility(View.GONE);
                // Logged as the tips element with a PLAY button type.
                logBtnClick(true, true);

                if (mWatchAgainClickListener != null) {
                    mWatchAgainClickListener.onWatchAgainClick(tubeInfo);
                }
            }
        }));

        //取消
        findViewById(R.id.ksad_tube_last_watch_layout_close).setOnClickListener(new ClickProxy(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged as the tips element with a CLOSE button type.
                logBtnClick(true, false);
                setVisibility(View.GONE);
            }
        }));

        //封面点击事件
        mLookHistorySmallCover.setOnClickListener(new ClickProxy(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(View.GONE);
                // The element name follows the current state: the tip before expansion, the window
                // after it.
                logBtnClick(!hasShowBigView, true);
                if (mWatchAgainClickListener != null) {
                    mWatchAgainClickListener.onWatchAgainClick(tubeInfo);
                }
            }
        }));

        mBigCloseView.setOnClickListener(new ClickProxy(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged as the window element with a CLOSE button type.
                logBtnClick(false, false);
                setVisibility(View.GONE);
            }
        }));
    }

    private void initView() {
        // Starts hidden; nothing shows until showWithAnim makes it visible.
        setVisibility(View.GONE);
        inflate(getContext(), R.layout.ksad_tube_last_watch_layout, this);
        smallRootView = findViewById(R.id.ksad_tube_last_watch_small_view);
        mLookHistorySmallCover = findViewById(R.id.ksad_tube_look_history_cover_container);
        // The 1.33 ratio matches the height factor used while the cover grows in showBigView.
        mLookHistorySmallCover.setRatio(1.33F);
        mLookHistorySmallCover.setRadius(ViewUtils.dip2px(mLookHistorySmallCover.getContext(), 8));
        mLookHistorySmallImage = findViewById(R.id.ksad_tube_look_history_cover);
        mLookHistoryLargeImage = findViewById(R.id.ksad_tube_look_history_cover_big);

        bigWatchAgainView = findViewById(R.id.ksad_tube_watch_again_big_view);
        bigWatchAgainView.setRadius(0, 0, ViewUtils.dip2px(bigWatchAgainView.getContext(), 6), ViewUtils.dip2px(bigWatchAgainView.getContext(), 6));
        mBigConver = findViewById(R.id.ksad_tube_big_cover);
        mBigConver.setRatio(1.33F);
        mBigConverBg = findViewById(R.id.ksad_tube_bg_radiux);
        mBigConverBg.setRadius(ViewUtils.dip2px(mLookHistorySmallCover.getContext(), 7));
        mBigConver.setRadius(ViewUtils.dip2px(mLookHistorySmallCover.getContext(), 8));
        // The big cover stays transparent until the alpha animator in showBigView fades it in.
        mBigConver.setAlpha(0);
        mBigCloseView = findViewById(R.id.ksad_tube_last_watch_big_close);
        // Pre-shrinks the big cover to 0.54 so it starts at the small cover's size: 88dp × 0.54 ≈
        // 47.5dp, close to the 48dp the small cover starts at. scaleBigAnimator later scales it
        // from 0.54 back to 1.
        PropertyValuesHolder sx = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0F, 0.54F);
        PropertyValuesHolder sy = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0F, 0.54F);
        ObjectAnimator scaleSmallAnimator = ObjectAnimator.ofPropertyValuesHolder(mBigConver, sx, sy);
        // The pivot near the left edge and low down makes both shrinking and growing keep that
        // corner in place.
        mBigConver.setPivotX(ViewUtils.dip2px(mBigConver.getContext(), 2));
        mBigConver.setPivotY(ViewUtils.dip2px(mBigConver.getContext(), 115));
        // The 10ms duration makes the pre-shrink look instant while still going through the
        // animator.
        scaleSmallAnimator.setDuration(10);
        scaleSmallAnimator.start();
    }

    /**
     * Loads the same URL into both images with the same placeholder; the corner radii differ (6dp
     * small, 7dp large) to suit each frame.
     */
    private void loadCoverPic() {
        Glide.with(getContext())
                .load(mTubeInfo.coverUrl)
                .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.default_tube_cover_icon))
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 6.0F))))
                .into(mLookHistorySmallImage);

        Glide.with(getContext())
                .load(mTubeInfo.coverUrl)
                .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.default_tube_cover_icon))
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 7.0F))))
                .into(mLookHistoryLargeImage);
    }

    /**
     * isTips picks the element name (tip or window) and isPlay picks the button type (PLAY or
     * CLOSE).
     */
    private void logBtnClick(final boolean isTips, boolean isPlay) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mTubeInfo)
                .setPageName("TUBE_HOME_RECO")
                .setElementName(isTips ? "TUBE_CONTINUE_PLAY_TIPS" : "TUBE_CONTINUE_PLAY_WINDOW")
                .setElementParams(
                        ConanLogExpParam.obtain().setTubeInfo(mTubeInfo).setButtonType(isPlay ? "PLAY" : "CLOSE").build()));
    }

    /**
     * Same page and element naming as logBtnClick, but with no button type.
     */
    private void logShow(final boolean isTips) {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(mTubeInfo)
                .setPageName("TUBE_HOME_RECO")
                .setElementName(isTips ? "TUBE_CONTINUE_PLAY_TIPS" : "TUBE_CONTINUE_PLAY_WINDOW")
                .setElementParams(ConanLogExpParam.obtain().setTubeInfo(mTubeInfo).build()));
    }

    private void showBigView() {
        logShow(false);
        // Slides the row left by its width less 80dp, so a 300dp-wide row ends at −220dp with 80dp
        // still on screen.
        ObjectAnimator moveLeftAnimator = ObjectAnimator.ofFloat(smallRootView, "translationX", 0, smallRootView.getWidth() * -1 + ViewUtils.dip2px(getContext(), 80));
        //RootView 移动动画 结束 会将RootView 隐藏
        moveLeftAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hasShowBigView = true;
                // The flag is set only here, at the end of the slide, so isHasShowBigView stays
                // false for the whole animation.
                smallRootView.setVisibility(GONE);
                //更改宽度为 88dp
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // getLayoutParams is read from this view, so it must already be attached to a
                // parent.
                layoutParams.width = ViewUtils.dip2px(getContext(), 88);
                setLayoutParams(layoutParams);
                for (ShowBigViewListener sl : mShowBigViewLisenerList) {
                    sl.onShowBigViewEnd();
                }
            }
        });
        // At 1000ms this is the longest child, so the set ends when this listener fires.
        moveLeftAnimator.setDuration(1000);
        //封面移动动画 (结束后 变成大图)
        smallRootView.setPivotX(ViewUtils.dip2px(getContext(), 10));
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLookHistorySmallCover.getLayoutParams();
        // Grows the small cover width from 48dp to 88dp; the height follows at width × 1.33, so
        // 88dp gives about 117dp, the size later written into the big cover.
        ValueAnimator imageChangeAnimator = ValueAnimator.ofInt(ViewUtils.dip2px(mLookHistorySmallCover.getContext(), 48), ViewUtils.dip2px(mLookHistorySmallCover.getContext(), 88));
        mLookHistorySmallCover.setPivotX(0);
        mLookHistorySmallCover.setPivotY(ViewUtils.dip2px(mLookHistorySmallCover.getContext(), 48));

        // Each frame writes new layout params, so the cover is laid out again at its new size
        // rather than just scaled.
        imageChangeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                layoutParams.width = value;
                layoutParams.height = (int) (value * 1.33);
                mLookHistorySmallCover.setLayoutParams(layoutParams);
            }
        });
        imageChangeAnimator.setDuration(800);

        PropertyValuesHolder xValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.54F, 1.0F);
        PropertyValuesHolder yValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.54F, 1.0F);
        ObjectAnimator scaleBigAnimator = ObjectAnimator.ofPropertyValuesHolder(mBigConver, xValuesHolder, yValuesHolder);

        // On end, the final 88dp × 117dp size is written into the big cover's params, and a sticky
        // event is posted so subscribers that register later still receive it.
        scaleBigAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBigConver.getLayoutParams();
                layoutParams.width = ViewUtils.dip2px(getContext(), 88);
                layoutParams.height = ViewUtils.dip2px(getContext(), 117);
                EventBus.getDefault().postSticky(new LastWatchViewBecomeSmall());
            }

        });
        scaleBigAnimator.setDuration(800);

        // Cross-fade: the big cover goes from 0 to 1 while the small cover goes from 1 to 0 over
        // the same frames.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                mBigConver.setAlpha(value);
                mLookHistorySmallCover.setAlpha(1 - value);
            }
        });
        alphaAnimator.setDuration(800);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveLeftAnimator, imageChangeAnimator, alphaAnimator, scaleBigAnimator);
        //使用贝塞尔曲线
        animatorSet.setInterpolator(new PathInterpolator(0.12F, 0.81F, 0.36F, 0.98F));
        animatorSet.start();
    }

    /**
     * Moves from the small tip to the big window at most once: hasShowBigView is set only when the
     * slide-left animation ends, and a GONE view (closed, clicked or channel tab tapped) is never
     * expanded. Both the countdown and the dismiss listener call this, so the first caller removes
     * the other one.
     */
    private void showBigViewWithAnimation() {
        if (!hasShowBigView && getVisibility() != GONE) {
            //移除 最近观看关闭的事件监听
            TubeLastWatchDismissManager.getInstance().unRegisterLastWatchDismissListener(mLastWatchDismissListener);
            Utils.removeUiThreadCallbacks(mHorStyleCountDownRunnable);
            showBigView();
            // A value of zero or less posts no timer, so the big window stays until closed or
            // hidden another way.
            if (AppConfig.getTubeLastWatchAutoCloseTime() > 0) {
                Utils.runOnUiThreadDelay(mBigStyleCountDownRunnable, AppConfig.getTubeLastWatchAutoCloseTime());
            }
        } else {
            //已显示大图时确保小窗口隐藏
            if (hasShowBigView && smallRootView.getVisibility() == View.VISIBLE) {
                smallRootView.setVisibility(GONE);
            }
        }
    }

    private void showWithAnim() {
        // Alpha is zeroed before the view becomes visible, so it never flashes at full opacity.
        setAlpha(0);
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0, 1);
        alphaAnimator.setDuration(50);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(View.VISIBLE);
                // The row is made visible again because a previous expansion may have left it
                // GONE.
                smallRootView.setVisibility(View.VISIBLE);
            }
        });
        alphaAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels both timers and unregisters from the singleton managers, so they no longer hold
        // or call this view after it leaves the window.
        super.onDetachedFromWindow();
        Utils.removeUiThreadCallbacks(mHorStyleCountDownRunnable);
        Utils.removeUiThreadCallbacks(mBigStyleCountDownRunnable);
        TubeLastWatchDismissManager.getInstance().unRegisterLastWatchDismissListener(mLastWatchDismissListener);
        TubeListenerManager.getInstance().unRegisterTubeChannelPageListener(mTubeChannelClickListener);
    }

    public void addShowBigViewListener(ShowBigViewListener listener) {
        // The check uses equals, so adding an equal listener twice keeps one entry.
        if (!mShowBigViewLisenerList.contains(listener)) {
            mShowBigViewLisenerList.add(listener);
        }
    }

    /**
     * Turns true only when the slide-left animation has finished, not when it starts.
     */
    public boolean isHasShowBigView() {
        return hasShowBigView;
    }

    public void removeShowBigViewListener(ShowBigViewListener listener) {
        if (mShowBigViewLisenerList.contains(listener)) {
            // Removing a listener that is not present does nothing.
            mShowBigViewLisenerList.remove(listener);
        }
    }

    public void setWatchAgainClickListener(WatchAgainClickListener watchAgainClickListener) {
        mWatchAgainClickListener = watchAgainClickListener;
    }

    public void showHistoryView(final TubeInfo tubeInfo) {
        // The tube must be stored first, because logShow and loadCoverPic both read mTubeInfo.
        mTubeInfo = tubeInfo;
        initLastWatchData();
        logShow(true);
        showWithAnim();
        initSmallView(mTubeInfo);
        // After this delay the tip expands, unless the dismiss event, a close or the channel tab
        // gets there first.
        Utils.runOnUiThreadDelay(mHorStyleCountDownRunnable, AppConfig.getTubeLastWatchHorStyleShowTime());
        ImageLoaderHelper.loadImage(tubeInfo.coverUrl, null);
    }

    /**
     * Receives the tube captured when initSmallView bound the click handlers.
     */
    public interface WatchAgainClickListener {
        void onWatchAgainClick(TubeInfo tubeInfo);
    }

    /**
     * Called on each registered listener once the slide-left animation ends and the view has
     * narrowed to 88dp.
     */
    public interface ShowBigViewListener {
        void onShowBigViewEnd();
    }

}
