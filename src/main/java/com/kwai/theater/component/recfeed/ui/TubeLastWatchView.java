/*
 * Shows a continue-watching prompt for one TubeInfo. showHistoryView fills a horizontal small card
 * with the cover, name and a progress label, then fades the whole view in. After a configured
 * delay, or an earlier trigger from TubeLastWatchDismissManager, showBigViewWithAnimation slides
 * the card to the left while cross-fading into an enlarged cover. The flags hasShowBigView and
 * isAnimProgressing are shared by the timer, the dismiss listener and the click handlers, and they
 * keep that expansion to a single run. Play and close taps hide the view and report a Conan click
 * event, and play taps also pass the TubeInfo to WatchAgainClickListener.
 */
package com.kwai.theater.component.recfeed.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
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
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TubeLastWatchView extends FrameLayout {
    /**
     * Format for the episode progress text, with %s filled from tubeInfo.watchEpisodeNum in
     * initSmallView.
     */
    private static final String WATCH_EPISODE_NUM = "看到第%s集";
    private KSLinearLayout bigWatchAgainView;
    private ImageView mBigCloseView;
    private KSRelativeLayout mBigConver;
    private KSRelativeLayout mBigConverBg;
    private ImageView mLookHistoryLargeImage;
    private KSRelativeLayout mLookHistorySmallCover;
    private ImageView mLookHistorySmallImage;
    private WatchAgainClickListener mWatchAgainClickListener;
    private RelativeLayout smallRootView;
    /**
     * Becomes true only when the slide-out translation ends. It changes which element name a
     * small-cover tap reports, and it makes later showBigViewWithAnimation calls return early.
     */
    private boolean hasShowBigView = false;
    /**
     * Set as soon as an expansion starts, so a second trigger from the timer or the dismiss
     * listener returns at once.
     */
    private boolean isAnimProgressing = false;
    /**
     * Notified in order when the slide-out ends. addShowBigViewListener keeps entries unique.
     */
    private List<ShowBigViewListener> mShowBigViewLisenerList = new ArrayList();
    /**
     * Read only by initSmallView, so setDemote must be called before showHistoryView for it to
     * change the label.
     */
    private boolean mDemote = false;
    private TubeInfo mTubeInfo;
    private TextView mTubeName;

    /**
     * Posted by showHistoryView after getTubeLastWatchHorStyleShowTime to start the expansion, and
     * removed on detach.
     */
    private Runnable mHorStyleCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            showBigViewWithAnimation();
        }
    };
    /**
     * Auto-close hide, posted only when getTubeLastWatchAutoCloseTime is positive, and removed on
     * detach.
     */
    private Runnable mBigStyleCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public TubeLastWatchView(@NonNull Context context) {
        super(context);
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
     * Registered on each showHistoryView. Both are unregistered in onDetachedFromWindow, and the
     * dismiss listener is also dropped as soon as an expansion begins.
     */
    private void initLastWatchData() {
        TubeLastWatchDismissManager.getInstance().registerLastWatchDismissListener(mLastWatchDismissListener);
        TubeListenerManager.getInstance().registerTubeChannelPageListener(mTubeChannelClickListener);
    }

    /**
     * Needs mTubeInfo already set, because loadCoverPic and the exciting-episode check read the
     * field rather than the argument.
     */
    private void initSmallView(final TubeInfo tubeInfo) {
        loadCoverPic();
        mTubeName = findViewById(R.id.ksad_tube_look_history_name);
        mTubeName.setText(tubeInfo.name);

        TextView mEpisode = (TextView) findViewById(R.id.ksad_tube_look_history_episode);
        StringBuilder showStr = new StringBuilder();
        // Label by experiment value: 0 and 3 give 最近观看; 1 gives 最近在追 and 2 gives 昨日观看最久, each
        // falling back to 最近观看 when demoted. Any other value leaves only the separator, e.g. value
        // 1, not demoted, episode 5 gives "最近在追·看到第5集".
        int expResult = SdkConfigManager.getIntConfig(ConfigList.continuedWatchTubeExp);
        if (expResult == 0) {
            showStr.append("最近观看");
        } else if (expResult == 1) {
            if (mDemote) {
                showStr.append("最近观看");
            } else {
                showStr.append("最近在追");
            }
        } else if (expResult == 2) {
            if (mDemote) {
                showStr.append("最近观看");
            } else {
                showStr.append("昨日观看最久");
            }
        } else if (expResult == 3) {
            showStr.append("最近观看");
        }
        showStr.append("·");

        mEpisode.setText(showStr.toString());

        // The suffix is either the exciting-clip text or the formatted episode number, never both.
        if (TubeInfoHelper.isExcitingEpisode(tubeInfo.watchEpisodeNum, mTubeInfo)) {
            showStr.append("看至精彩片段");
        } else {
            showStr.append(String.format(WATCH_EPISODE_NUM, tubeInfo.watchEpisodeNum));
        }

        mEpisode.setText(showStr.toString());

        findViewById(R.id.ksad_tube_last_watch_small_view).setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this handler has the fast-click check. A rejected tap neither hides the
                // view nor logs anything.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                setVisibility(View.GONE);
                logBtnClick(true, true);
                if (mWatchAgainClickListener != null) {
                    mWatchAgainClickListener.onWatchAgainClick(tubeInfo);
                }
            }
        }));
        findViewById(R.id.ksad_tube_last_watch_layout_close).setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close on the small card is reported as the tips element with button type CLOSE.
                logBtnClick(true, false);
                setVisibility(View.GONE);
            }
        }));

        mLookHistorySmallCover.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(View.GONE);
                // Before the expansion finishes this reports the tips element, and after it the
                // window element, because isTip is the negation of hasShowBigView.
                logBtnClick(!hasShowBigView, true);
                if (mWatchAgainClickListener != null) {
                    mWatchAgainClickListener.onWatchAgainClick(tubeInfo);
                }
            }
        }));

        mBigCloseView.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close on the expanded cover is reported as the window element with button type
                // CLOSE.
                logBtnClick(false, false);
                setVisibility(View.GONE);
            }
        }));
    }

    private TubeLastWatchDismissManager.LastWatchDismissListener mLastWatchDismissListener =
            new TubeLastWatchDismissManager.LastWatchDismissListener() {
                @Override
                public void updateLastWatchDismiss() {
                    // Lets the dismiss manager start the expansion before the timer fires. The
                    // later timer call then hits the guards and returns.
                    showBigViewWithAnimation();
                }
            };

    private TubeListenerManager.TubeChannelClickListener mTubeChannelClickListener = new TubeListenerManager.TubeChannelClickListener() {
        @Override
        public void onTubeChannelClick() {
            // Any tube channel click hides the prompt outright, with no click logging.
            setVisibility(View.GONE);
        }
    };

    private void initView() {
        // Starts hidden. showWithAnim makes it visible when a history item is shown.
        setVisibility(View.GONE);

        inflate(getContext(), R.layout.ksad_tube_last_watch_layout, this);
        smallRootView = findViewById(R.id.ksad_tube_last_watch_small_view);

        View mLookHistorySmallHome = findViewById(R.id.kdad_tube_small_content);
        mLookHistorySmallHome.setBackgroundResource(R.drawable.ksad_tube_look_history_bg);

        mLookHistorySmallCover = (KSRelativeLayout) findViewById(R.id.ksad_tube_look_history_cover_container);
        // Height follows width times 1.33, the same ratio coverChange uses while animating this
        // container.
        mLookHistorySmallCover.setRatio(1.33f);
        mLookHistorySmallCover.setRadius(ViewUtils.dip2px(mLookHistorySmallCover.getContext(), 8));

        mLookHistorySmallImage = (ImageView) findViewById(R.id.ksad_tube_look_history_cover);
        mLookHistoryLargeImage = (ImageView) findViewById(R.id.ksad_tube_look_history_cover_big);

        bigWatchAgainView = findViewById(R.id.ksad_tube_watch_again_big_view);
        bigWatchAgainView.setBackgroundColor(Color.parseColor("#F05F627C"));
        bigWatchAgainView.setRadius(0, 0, ViewUtils.dip2px(bigWatchAgainView.getContext(), 6),
                ViewUtils.dip2px(bigWatchAgainView.getContext(), 6));

        mBigConver = (KSRelativeLayout) findViewById(R.id.ksad_tube_big_cover);
        mBigConver.setRatio(1.33f);

        mBigConverBg = (KSRelativeLayout) findViewById(R.id.ksad_tube_bg_radiux);
        mBigConverBg.setRadius(ViewUtils.dip2px(mLookHistorySmallCover.getContext(), 11));
        mBigConver.setRadius(ViewUtils.dip2px(mLookHistorySmallCover.getContext(), 12));

        // The big cover stays invisible until alphaAnimator in showBigView fades it in.
        mBigConver.setAlpha(0);

        mBigCloseView = (ImageView) findViewById(R.id.ksad_tube_last_watch_big_close);

        // A 10 ms run pre-shrinks the big cover to 54% around a pivot near its left bottom. This
        // makes showBigView's 0.54 to 1 scale start from the same size and grow up and to the
        // right.
        ObjectAnimator changeSize = ObjectAnimator.ofPropertyValuesHolder(mBigConver,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.54f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.54f));

        mBigConver.setPivotX(ViewUtils.dip2px(mBigConver.getContext(), 2));
        mBigConver.setPivotY(ViewUtils.dip2px(mBigConver.getContext(), 115));

        changeSize.setDuration(10);
        changeSize.start();
    }

    /**
     * Loads the same cover URL into both images, with 6 dp rounded corners for the small card and
     * 12 dp for the large cover.
     */
    private void loadCoverPic() {
        Glide.with(getContext())
                .load(mTubeInfo.coverUrl)
                .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.default_tube_cover_icon))
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 6))))
                .into(mLookHistorySmallImage);

        Glide.with(getContext())
                .load(mTubeInfo.coverUrl)
                .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.default_tube_cover_icon))
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 12))))
                .into(mLookHistoryLargeImage);
    }

    /**
     * 上报点击事件
     */
    private void logBtnClick(boolean isTip, boolean isPlay) {
        // isTip picks TUBE_CONTINUE_PLAY_TIPS or TUBE_CONTINUE_PLAY_WINDOW, and isPlay picks PLAY
        // or CLOSE, giving four possible combinations.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mTubeInfo)
                .setPageName("TUBE_HOME_RECO")
                .setElementName(isTip ? "TUBE_CONTINUE_PLAY_TIPS" : "TUBE_CONTINUE_PLAY_WINDOW")
                .setElementParams(ConanLogExpParam.obtain().setTubeInfo(mTubeInfo).setButtonType(isPlay ? "PLAY" : "CLOSE").build())
        );
    }

    /**
     * Called with true when the small card is shown and with false when the expansion starts.
     */
    private void logShow(boolean isTips) {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(mTubeInfo)
                .setPageName("TUBE_HOME_RECO")
                .setElementName(isTips ? "TUBE_CONTINUE_PLAY_TIPS" : "TUBE_CONTINUE_PLAY_WINDOW")
                .setElementParams(ConanLogExpParam.obtain().setTubeInfo(mTubeInfo).build())
        );
    }

    public void addShowBigViewListener(ShowBigViewListener listener) {
        // The contains check prevents a listener from being registered twice and so notified
        // twice.
        if (!mShowBigViewLisenerList.contains(listener)) {
            mShowBigViewLisenerList.add(listener);
        }
    }

    public boolean isHasShowBigView() {
        return hasShowBigView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending timers so they do not fire on a detached view.
        Utils.removeUiThreadCallbacks(mHorStyleCountDownRunnable);
        Utils.removeUiThreadCallbacks(mBigStyleCountDownRunnable);
        // 退出时移除监听
        TubeLastWatchDismissManager.getInstance().unRegisterLastWatchDismissListener(mLastWatchDismissListener);
        TubeListenerManager.getInstance().unRegisterTubeChannelPageListener(mTubeChannelClickListener);
    }

    public void removeShowBigViewListener(ShowBigViewListener listener) {
        if (mShowBigViewLisenerList.contains(listener)) {
            mShowBigViewLisenerList.remove(listener);
        }
    }

    public void setDemote(boolean demote) {
        this.mDemote = demote;
    }

    public void setWatchAgainClickListener(WatchAgainClickListener clickListener) {
        mWatchAgainClickListener = clickListener;
    }

    public void showBigViewWithAnimation() {

        // Once an expansion has started, every later call stops here.
        if (isAnimProgressing) {
            return;
        }

        // Also skips when the view is GONE, for example after a close tap or an auto-close. If the
        // expansion already finished, it only makes sure the small card is hidden.
        if (hasShowBigView || getVisibility() == View.GONE) {
            // 已经展示了
            if (hasShowBigView && smallRootView.getVisibility() == VISIBLE) {
                smallRootView.setVisibility(GONE);
            }
            return;
        }

        isAnimProgressing = true;
        // 可以移除监听了
        TubeLastWatchDismissManager.getInstance().unRegisterLastWatchDismissListener(mLastWatchDismissListener);
        showBigView();
        // A zero or negative configured time disables auto-close.
        if (AppConfig.getTubeLastWatchAutoCloseTime() > 0) {
            Utils.runOnUiThreadDelay(mBigStyleCountDownRunnable, AppConfig.getTubeLastWatchAutoCloseTime());
        }
    }

    public void showHistoryView(TubeInfo tubeInfo) {
        // Must be set first, because initLastWatchData's listeners, logShow and initSmallView all
        // read mTubeInfo.
        this.mTubeInfo = tubeInfo;
        initLastWatchData();
        logShow(true);
        showWithAnim();
        // 横版样式底部展示一段时间之后收起进入到竖版样式
        initSmallView(tubeInfo);
        // After this delay the horizontal card collapses into the vertical big-cover style.
        Utils.runOnUiThreadDelay(mHorStyleCountDownRunnable, AppConfig.getTubeLastWatchHorStyleShowTime());
        ImageLoaderHelper.loadImage(tubeInfo.coverUrl, null);
    }

    // 展开收起动画： 比较复杂
    private void showBigView() {
        // Reports the window show, then slides the small card left by its width minus 80 dp. For a
        // 300 px card at density 2 the target is minus 300 plus 160, which is minus 140 px.
        logShow(false);
        // 小视图左移收起，小封面放大淡出，大封面放大淡入，四个动画同时播放
        ObjectAnimator smallRootViewTranslate = ObjectAnimator.ofFloat(smallRootView, "translationX",
                0, smallRootView.getWidth() * -1 + ViewUtils.dip2px(getContext(), 80));
        // 平移结束回调
        smallRootViewTranslate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Runs after 1000 ms, later than the three 800 ms animators, so the cover
                // cross-fade has already ended.
                hasShowBigView = true;

                smallRootView.setVisibility(GONE);
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // Shrinks this whole view to 88 dp, the final width of the big cover.
                layoutParams.width = ViewUtils.dip2px(getContext(), 88);
                setLayoutParams(layoutParams);

                // Listeners run on the animation thread, after the view has been resized.
                for (ShowBigViewListener listener : mShowBigViewLisenerList) {
                    listener.onShowBigViewEnd();
                }
            }
        });

        // Each child keeps its own duration inside the AnimatorSet.
        smallRootViewTranslate.setDuration(1000);

        smallRootView.setPivotX(ViewUtils.dip2px(getContext(), 10));

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLookHistorySmallCover.getLayoutParams();
        // Grows the small cover width from 48 dp to 88 dp, with height kept at width times 1.33
        // and truncated. At density 2 this ends at 176 by 234 px.
        ValueAnimator coverChange = ValueAnimator.ofInt(ViewUtils.dip2px(mLookHistorySmallCover.getContext(), 48), ViewUtils.dip2px(mLookHistorySmallCover.getContext(), 88));
        // Pivot at the left edge and 48 dp down, so scale-related transforms anchor to the left
        // side.
        mLookHistorySmallCover.setPivotX(0);
        mLookHistorySmallCover.setPivotY(ViewUtils.dip2px(mLookHistorySmallCover.getContext(), 48));
        coverChange.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                layoutParams.width = value;
                layoutParams.height = (int) (value * 1.33);
                mLookHistorySmallCover.setLayoutParams(layoutParams);
            }
        });
        coverChange.setDuration(800);

        // Reverses the 54% pre-shrink from initView, bringing the big cover to full size over 800
        // ms.
        ObjectAnimator changeSize = ObjectAnimator.ofPropertyValuesHolder(mBigConver,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.54f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.54f, 1f));
        changeSize.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Writes the final 88 by 117 dp size, where 117 is 88 times 1.33 truncated, into
                // the existing layout params object.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBigConver.getLayoutParams();
                layoutParams.width = ViewUtils.dip2px(getContext(), 88);
                layoutParams.height = ViewUtils.dip2px(getContext(), 117);
                // Broadcasts on the default EventBus that the prompt has reached its compact form.
                EventBus.getDefault().post(new LastWatchViewBecomeSmall());
            }
        });
        changeSize.setDuration(800);

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float currentValue = (float) valueAnimator.getAnimatedValue();
                mBigConver.setAlpha(currentValue);
                // Cross-fades with both alphas summing to 1, so the small cover disappears as the
                // big one appears.
                mLookHistorySmallCover.setAlpha(1f - currentValue);
            }
        });

        alphaAnimator.setDuration(800);

        AnimatorSet animatorSet = new AnimatorSet();
        // All four animators start together, and the single PathInterpolator is applied to every
        // child.
        animatorSet.playTogether(smallRootViewTranslate, coverChange, alphaAnimator, changeSize);
        PathInterpolator pathInterpolator =
                new PathInterpolator(
                        0.12f,
                        0.81f,
                        0.36f,
                        0.98f);
        animatorSet.setInterpolator(pathInterpolator);
        animatorSet.start();
    }

    //大视图展示完成事件
    public interface ShowBigViewListener {
        void onShowBigViewEnd();
    }

    //点继续观看事件
    public interface WatchAgainClickListener {
        void onWatchAgainClick(TubeInfo tubeInfo);
    }

    private void showWithAnim() {
        // Alpha is zeroed before VISIBLE is set in onAnimationStart, so the view never flashes at
        // full opacity.
        setAlpha(0f);
        ValueAnimator animAlpha = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
        animAlpha.setDuration(50);
        animAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(VISIBLE);
                smallRootView.setVisibility(VISIBLE);
            }
        });
        animAlpha.start();
    }
}
