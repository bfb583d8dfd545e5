/*
 * Shows a floating continue-watching card for one TubeInfo. show() stores the TubeInfo, registers
 * the home and event listeners, reports an exposure, fades the view in, fills the title, subtitle
 * and covers, and schedules autoHideTask. autoHide(), reached from that task or from a home-tab
 * event, runs playHideAnimation. That animation slides the content out and cross-fades the large
 * cover into a second cover, then marks isWatchAgain, narrows the view, notifies HideListeners and
 * posts a sticky shrink event. Each click handler hides the view and reports a click, and the play
 * paths hand the TubeInfo to watchAgainListener.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.kwad.sdk.core.imageloader.ImageLoadHelper;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.event.ContinuePlayShrinkEvent;
import com.kwai.theater.component.base.home.listener.TubeEventNotifier;
import com.kwai.theater.component.base.home.listener.TubeHomeListenerManager;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.FeedDrawables;
import com.kwai.theater.component.rec.feed.FeedLayoutIds;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Child views are looked up once in initViews. isWatchAgain and isHiding are the two state flags
 * that autoHide and the cover click read.
 */
public class ContinuePlayView extends FrameLayout {
    public TextView titleView;
    public ImageView closeView;

    public RelativeLayout contentLayout;
    public KSLinearLayout continueLayout;
    public KSRelativeLayout coverLayout;
    public ImageView coverImage;
    public ImageView backCoverImage;

    public KSRelativeLayout secondCoverLayout;
    public KSRelativeLayout finalCoverLayout;
    /**
     * Set to true only when the slide-out ends. After that, a cover click reports as the window
     * element instead of tips, and autoHide only keeps the content hidden.
     */
    public boolean isWatchAgain = false;
    /**
     * Set before the hide animation starts and never cleared in this class, so autoHide runs the
     * animation at most once per instance.
     */
    public boolean isHiding = false;
    /**
     * Kept free of duplicates by addHideListener; each entry is called once when the slide-out
     * animation ends.
     */
    public final List<HideListener> listeners = new ArrayList<>();
    /**
     * Read only in bindView: when true, config cases 1 and 2 fall back to the same prefix that
     * cases 0 and 3 use.
     */
    public boolean isDemote = false;
    public TubeInfo tubeInfo;

    /**
     * Posted by show after AppConfig.getContinuePlayShrinkDelay() and removed on detach; it takes
     * the same autoHide path as a home-tab event.
     */
    public Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            autoHide();
        }
    };

    /**
     * Posted by autoHide only when the dismiss delay is positive; with a zero or negative delay
     * the shrunk card stays on screen.
     */
    public Runnable goneTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    /**
     * Called when the slide-out ends, after the view has been narrowed.
     */
    public interface HideListener {
        void onHidden();
    }

    /**
     * Receives the TubeInfo when the content or cover is tapped to play.
     */
    public interface WatchAgainListener {
        void onWatchAgainClick(TubeInfo tubeInfo);
    }

    public WatchAgainListener watchAgainListener;

    /**
     * autoHide removes this before animating, and detach removes it too, so later home-tab events
     * after a hide do not reach this view.
     */
    public TubeHomeListenerManager.HomeTabListener homeListener =
            new TubeHomeListenerManager.HomeTabListener() {
                @Override
                public void onEvent() {
                    autoHide();
                }
            };

    /**
     * Hides the whole view at once, with no animation and no click report, whenever the notifier
     * fires.
     */
    public TubeEventNotifier.TubeEventListener visibilityListener =
            new TubeEventNotifier.TubeEventListener() {
                @Override
                public void onEvent() {
                    setVisibility(GONE);
                }
            };

    /**
     * Only a Context constructor exists, so the view is built in code; initViews runs here.
     */
    public ContinuePlayView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * contains() compares with equals, so adding the same listener twice still gets it called
     * once.
     */
    public void addHideListener(HideListener listener){
        if (!listeners.contains(listener)){
            listeners.add(listener);
        }

    }

    /**
     * Called by show each time it runs; the matching removals are in autoHide and
     * onDetachedFromWindow.
     */
    public final void registerHomeListeners(){
        TubeHomeListenerManager.getInstance().addListener(homeListener);
        TubeEventNotifier.getInstance().addListener(visibilityListener);
    }

    /**
     * Expects the tubeInfo field to be set already, because loadCovers and the highlight check
     * read this.tubeInfo rather than the parameter; show sets the field first.
     */
    public final void bindView(TubeInfo tubeInfo){
        loadCovers();
        titleView = findViewById(FeedResIds.continue_play_title);
        titleView.setText(tubeInfo.name);

        TextView descText = findViewById(FeedResIds.continue_play_desc);
        StringBuilder subTitle = new StringBuilder();

        // The config value picks the subtitle prefix: 0 and 3 use one label, and 1 and 2 use their
        // own label unless isDemote. Any other value leaves the prefix empty, so the text starts
        // with the separator, e.g. value 7 gives the separator followed directly by the episode
        // text.
        int continuedWatchTubeExp = SdkConfigManager.getIntConfig(ConfigList.continuedWatchTubeExp);
        switch (continuedWatchTubeExp){
            case 0:
                subTitle.append("最近观看");
                break;
            case 1:
                if (isDemote){
                    subTitle.append("最近观看");
                }else {
                    subTitle.append("最近在追");
                }
                break;
            case 2:
                if (isDemote){
                    subTitle.append("最近观看");
                }else {
                    subTitle.append("昨日观看最久");
                }

                break;
            case 3:
                subTitle.append("最近观看");
                break;
            default:
                break;
        }

        subTitle.append("·");

        // The text set here is replaced below once the episode part has been appended.
        descText.setText(subTitle.toString());

        // A highlight episode gets a fixed phrase. Otherwise watchEpisodeNum is formatted through
        // %s, e.g. 12 gives "看到第12集".
        if (TubeEpisodeHelper.isHighlightEpisode(tubeInfo.watchEpisodeNum, this.tubeInfo)){
            subTitle.append("看至精彩片段");
        }else {
            subTitle.append(String.format("看到第%s集", tubeInfo.watchEpisodeNum));
        }
        descText.setText(subTitle.toString());

        // Tapping the expanded content plays: fast repeat taps are ignored, the view hides, a tips
        // PLAY click is reported, and the captured tubeInfo parameter goes to watchAgainListener
        // if one is set.
        findViewById(FeedResIds.continue_play_content).setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                setVisibility(View.GONE);
                reportContinuePlayClick(true, true);
                if (watchAgainListener != null){
                    watchAgainListener.onWatchAgainClick(tubeInfo);
                }
            }
        }));

        // Reports a tips CLOSE click and then hides; no listener is told.
        findViewById(FeedResIds.continue_play_tips_close).setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportContinuePlayClick(true, false);
                setVisibility(View.GONE);
            }
        }));

        // Works both before and after shrinking. isTips is !isWatchAgain, so the click reports
        // TIPS while expanded and WINDOW once shrunk.
        coverLayout.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(View.GONE);
                reportContinuePlayClick(!isWatchAgain, true);

                if (watchAgainListener != null){
                    watchAgainListener.onWatchAgainClick(tubeInfo);
                }
            }
        }));

        // Always reports the window element with CLOSE, whatever the shrink state.
        closeView.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportContinuePlayClick(false, false);
                setVisibility(View.GONE);
            }
        }));
    }

    /**
     * The view starts GONE, so nothing shows until playShowAnimation. The layout is inflated into
     * this view, and the children the animations need are cached.
     */
    public final void initViews(){
        setVisibility(View.GONE);
        FrameLayout.inflate(getContext(), FeedLayoutIds.view_continue_play, this);

        contentLayout = findViewById(FeedResIds.continue_play_content);

        findViewById(FeedResIds.continue_play_background).setBackgroundResource(FeedDrawables.continue_play_background);

        coverLayout = findViewById(FeedResIds.continue_play_cover_layout);
        //设置封面宽高比
        coverLayout.setRatio(133 / 100.f);
        coverLayout.setRadius(ViewUtils2.dp2px(coverLayout.getContext(), 8));

        coverImage = findViewById(FeedResIds.continue_play_cover);
        backCoverImage = findViewById(FeedResIds.continue_play_back_cover);

        continueLayout = findViewById(FeedResIds.continue_play_info_layout);
        // ARGB hex with alpha F0, so the info bar is nearly opaque.
        continueLayout.setBackgroundColor(Color.parseColor("#F05F627C"));
        continueLayout.setCornerRadii(0, 0, ViewUtils2.dp2px(continueLayout.getContext(), 6), ViewUtils2.dp2px(continueLayout.getContext(), 6));

        secondCoverLayout = findViewById(FeedResIds.continue_play_second_cover_layout);
        // Uses the same 1.33 ratio as coverLayout, so the two covers line up during the
        // cross-fade.
        secondCoverLayout.setRatio(133 / 100.f);
        secondCoverLayout.setRadius(ViewUtils2.dp2px(coverLayout.getContext(), 12));

        finalCoverLayout = findViewById(FeedResIds.continue_play_final_cover_layout);
        finalCoverLayout.setRadius(ViewUtils2.dp2px(coverLayout.getContext(), 11));

        // Invisible until alphaAnimator in playHideAnimation fades it in while coverLayout fades
        // out.
        secondCoverLayout.setAlpha(0);

        closeView = findViewById(FeedResIds.continue_play_close);

        // Pre-shrinks the second cover to 0.54 over 10ms, so playHideAnimation can grow it back
        // from 0.54 to 1. The pivot set next is in place before start(), so both scales use the
        // point (2dp, 115dp).
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(secondCoverLayout,
                PropertyValuesHolder.ofFloat(ImageView.SCALE_X, 1, 0.54f),
                PropertyValuesHolder.ofFloat(ImageView.SCALE_Y, 1, 0.54f));

        secondCoverLayout.setPivotX(ViewUtils2.dp2px(secondCoverLayout.getContext(), 2));
        secondCoverLayout.setPivotY(ViewUtils2.dp2px(secondCoverLayout.getContext(), 115));
        scaleAnimator.setDuration(10);
        scaleAnimator.start();
    }

    public boolean isWatchAgain(){
        return isWatchAgain;
    }

    /**
     * Loads the same cover URL into both images with center crop and the default cover as
     * placeholder: 6dp corners on the front image and 12dp on the back one. It reads the tubeInfo
     * field, so that field must be set first.
     */
    public final void loadCovers(){
        Glide.with(getContext())
                .load(tubeInfo.coverUrl)
                .placeholder(ContextCompat.getDrawable(getContext(), FeedDrawables.default_cover))
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ViewUtils2.dp2px(getContext(), 6))))
                .into(coverImage);

        Glide.with(getContext())
                .load(tubeInfo.coverUrl)
                .placeholder(ContextCompat.getDrawable(getContext(), FeedDrawables.default_cover))
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ViewUtils2.dp2px(getContext(), 12))))
                .into(backCoverImage);
    }

    /**
     * isTips picks the element name (TIPS or WINDOW) and isPlay picks the title (PLAY or CLOSE),
     * e.g. the close button's (false, false) sends WINDOW with CLOSE.
     */
    public final void reportContinuePlayClick(boolean isTips, boolean isPlay){
        ConanReporter.reportClick(ClickMetaData.obtain(tubeInfo)
                .setPageName("TUBE_HOME_RECO")
                .setElementName(isTips ? "TUBE_CONTINUE_PLAY_TIPS" : "TUBE_CONTINUE_PLAY_WINDOW")
                .setElementParams(
                        ConanRequestParams.create()
                                .setTubeInfo(tubeInfo)
                                .setTitle(isPlay ? "PLAY" : "CLOSE")
                                .toJsonString()
                )
        );
    }

    /**
     * Cancels both delayed tasks so neither runs against a detached view, and drops both
     * listeners. Hide listeners and watchAgainListener stay set.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ThreadUtils.removeCallbacks(autoHideTask);
        ThreadUtils.removeCallbacks(goneTask);

        TubeHomeListenerManager.getInstance().removeListener(homeListener);
        TubeEventNotifier.getInstance().removeListener(visibilityListener);
    }

    /**
     * Called with true from show and with false when the hide animation starts, so the shrunk
     * window gets its own exposure.
     */
    public final void reportContinuePlayShow(boolean isTips){
        ConanReporter.reportShow(ShowMetaData.obtain(tubeInfo)
                .setPageName("TUBE_HOME_RECO")
                .setElementName(isTips ? "TUBE_CONTINUE_PLAY_TIPS" : "TUBE_CONTINUE_PLAY_WINDOW")
                .setElementParams(
                        ConanRequestParams.create()
                                .setTubeInfo(tubeInfo)
                                .toJsonString()
                )
        );
    }

    /**
     * List.remove(Object) drops the first entry equal to the listener.
     */
    public void removeHideListener(HideListener listener){
        if (listeners.contains(listener)){
            listeners.remove(listener);
        }

    }

    // Slides the window out to the side and swaps the cover for the small one.
    public final void playHideAnimation(){
        reportContinuePlayShow(false);

        // Slides contentLayout left by its width minus 80dp, leaving 80dp in view. For example, a
        // 1000px width at 3x density ends at translationX -1000 + 240 = -760px.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(contentLayout, "translationX",
                0, contentLayout.getWidth() * -1 + ViewUtils2.dp2px(getContext(), 80));
        translationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only after the 1000ms slide, which outlasts the 800ms cover animations, so
                // isWatchAgain flips and the view narrows to 88dp once the covers have settled.
                isWatchAgain = true;
                contentLayout.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = ContinuePlayView.this.getLayoutParams();
                layoutParams.width = ViewUtils2.dp2px(ContinuePlayView.this.getContext(), 88);
                ContinuePlayView.this.setLayoutParams(layoutParams);

                for (HideListener listener : listeners){
                    listener.onHidden();
                }
            }
        });
        translationAnimator.setDuration(1000);
        contentLayout.setPivotX(ViewUtils2.dp2px(getContext(), 10));
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
        // Grows coverLayout's width from 48dp to 88dp, with height at 1.33 times width on each
        // frame. At 3x density that goes from 144x191px to 264x351px.
        ValueAnimator sizeAnimator = ValueAnimator.ofInt(ViewUtils2.dp2px(coverLayout.getContext(), 48),
                ViewUtils2.dp2px(coverLayout.getContext(), 88));
        coverLayout.setPivotX(0);
        coverLayout.setPivotY(ViewUtils2.dp2px(coverLayout.getContext(), 48));
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int)animation.getAnimatedValue();
                coverParams.width = v;
                coverParams.height = (int)(v * 1.33);
                coverLayout.setLayoutParams(coverParams);
            }
        });

        sizeAnimator.setDuration(800);
        ObjectAnimator secondScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(secondCoverLayout,
                PropertyValuesHolder.ofFloat(ImageView.SCALE_X, 0.54f, 1f),
                PropertyValuesHolder.ofFloat(ImageView.SCALE_Y, 0.54f, 1f));

        // When the second cover reaches full scale, a sticky ContinuePlayShrinkEvent is posted;
        // EventBus keeps it for subscribers that register later.
        secondScaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)secondCoverLayout.getLayoutParams();
                params.width = ViewUtils2.dp2px(ContinuePlayView.this.getContext(), 88);
                params.height = ViewUtils2.dp2px(ContinuePlayView.this.getContext(), 117);

                EventBus.getDefault().postSticky(new ContinuePlayShrinkEvent());
            }
        });


        secondScaleAnimator.setDuration(800);

        // Cross-fade: the second cover goes from 0 to 1 while the first goes from 1 to 0, e.g. at
        // v = 0.25 they are 0.25 and 0.75.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (Float) animation.getAnimatedValue();
                secondCoverLayout.setAlpha(v);
                coverLayout.setAlpha(1 - v);
            }
        });

        alphaAnimator.setDuration(800);


        // The four animations run together, and the set's interpolator replaces each child's own,
        // giving a fast start and a slow finish.
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(translationAnimator, sizeAnimator, alphaAnimator, secondScaleAnimator);
        animationSet.setInterpolator(new PathInterpolator(0.12f, 0.81f, 0.36f, 0.98f));
        animationSet.start();
    }

    /**
     * Returns at once if a hide is in progress. If the view is already shrunk or gone, it only
     * makes sure the content is hidden. Otherwise it marks isHiding, stops listening for home-tab
     * events, runs the hide animation and, when the dismiss delay is positive, schedules goneTask.
     */
    public void autoHide(){
        if (isHiding){
            return;
        }
        if (isWatchAgain || getVisibility() == View.GONE){
            if (isWatchAgain && contentLayout.getVisibility() == View.VISIBLE){
                contentLayout.setVisibility(View.GONE);
            }
            return;
        }
        isHiding = true;
        TubeHomeListenerManager.getInstance().removeListener(homeListener);
        playHideAnimation();

        if (AppConfig.getContinuePlayDismissDelay() > 0){
            ThreadUtils.postDelayed(goneTask, AppConfig.getContinuePlayDismissDelay());
        }
    }

    public void setDemote(boolean demote){
        isDemote = demote;
    }

    public void setWatchAgainClickListener(WatchAgainListener listener){
        this.watchAgainListener = listener;
    }

    /**
     * The field must be stored before the exposure report, bindView and loadCovers, since all
     * three read it. The cover is also preloaded into the image cache.
     */
    public void show(TubeInfo tubeInfo){
        this.tubeInfo = tubeInfo;
        registerHomeListeners();

        reportContinuePlayShow(true);
        playShowAnimation();

        bindView(tubeInfo);
        ThreadUtils.postDelayed(autoHideTask, AppConfig.getContinuePlayShrinkDelay());
        ImageLoadHelper.preloadImage(tubeInfo.coverUrl, null);
    }

    /**
     * Alpha is set to 0 before the 50ms fade to 1, and visibility turns VISIBLE only when the fade
     * starts. contentLayout is made visible again too, since an earlier hide may have set it GONE.
     */
    public final void playShowAnimation(){
        setAlpha(0);
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(this, ALPHA, 0, 1);
        showAnimator.setDuration(50);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(View.VISIBLE);
                contentLayout.setVisibility(VISIBLE);
            }
        });
        showAnimator.start();
    }
}
