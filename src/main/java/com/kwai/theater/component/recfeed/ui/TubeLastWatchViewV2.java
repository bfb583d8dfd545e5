/*
 * Shows a "last watched" prompt for a tube, first as a wide card with cover, name and episode
 * progress and then, after a delay or a dismiss signal, as a narrow cover-only card reached by a
 * one-time animated transition. showHistoryView is the entry point: it stores the TubeInfo,
 * registers with the dismiss and channel-click managers, fades the view in, binds the card and
 * schedules the timer that calls showBigViewWithAnimation. That method starts the transition at
 * most once, guarded by isAnimProgressing and hasShowBigView, and may schedule an auto-hide. Play
 * clicks hide the view and pass the TubeInfo to the WatchAgainClickListener, close clicks only
 * hide it, and each show and click is reported through ConanLogReporter. onDetachedFromWindow
 * cancels both timers and unregisters both listeners.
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

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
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
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TubeLastWatchViewV2 extends FrameLayout {
   /**
    * Assigned first in showHistoryView; loadCoverPic, logShow and logBtnClick all read it, so none
    * of them may run before that call.
    */
   private TubeInfo mTubeInfo;
   private RelativeLayout smallRootView;
   private KSRelativeLayout mLookHistorySmallCover;
   private ImageView mLookHistorySmallImage;
   private ImageView mLookHistoryLargeImage;
   private ImageView mBigCloseView;
   private TextView mTubeName;
   private KSRelativeLayout mBigConver;
   private KSRelativeLayout mBigConverBg;
   private KSLinearLayout bigWatchAgainView;
   /**
    * Becomes true only when the slide animation in showBigView ends, not when it starts; it
    * selects the log element name for cover clicks and the branch taken in
    * showBigViewWithAnimation.
    */
   private boolean hasShowBigView = false;
   private static final String WATCH_EPISODE_NUM = "观看至第%s集";
   private TubeLastWatchViewV2.WatchAgainClickListener mWatchAgainClickListener;
   /**
    * Set when the transition starts and never cleared in this class, so a second call to
    * showBigViewWithAnimation does nothing, even after the transition has finished.
    */
   private boolean isAnimProgressing = false;
   /**
    * Each listener here is notified once, when the slide animation in showBigView ends.
    */
   private final List<TubeLastWatchViewV2.ShowBigViewListener> mShowBigViewLisenerList = new ArrayList();
   /**
    * Scheduled by showHistoryView after AppConfig.getTubeLastWatchHorStyleShowTime() and cancelled
    * on detach; it starts the switch from the wide card to the cover card.
    */
   private Runnable mHorStyleCountDownRunnable = new Runnable() {
      public void run() {
         TubeLastWatchViewV2.this.showBigViewWithAnimation();
      }
   };
   /**
    * Posted only when the auto-close time is positive and the transition starts; it hides the
    * whole view, not just one card.
    */
   private Runnable mBigStyleCountDownRunnable = new Runnable() {
      public void run() {
         TubeLastWatchViewV2.this.setVisibility(8);
      }
   };
   /**
    * Lets TubeLastWatchDismissManager start the transition before the timer fires;
    * showBigViewWithAnimation unregisters it, so it can start the transition only once.
    */
   private TubeLastWatchDismissManager.LastWatchDismissListener mLastWatchDismissListener = new TubeLastWatchDismissManager.LastWatchDismissListener() {
      public void updateLastWatchDismiss() {
         TubeLastWatchViewV2.this.showBigViewWithAnimation();
      }
   };
   /**
    * Any channel click reported by TubeListenerManager hides the whole prompt immediately.
    */
   private TubeListenerManager.TubeChannelClickListener mTubeChannelClickListener = new TubeListenerManager.TubeChannelClickListener() {
      public void onTubeChannelClick() {
         TubeLastWatchViewV2.this.setVisibility(8);
      }
   };

   /**
    * Runs on every showHistoryView call; the matching unregistration happens in
    * onDetachedFromWindow, and for the dismiss listener also when the transition starts.
    */
   private void initLastWatchData() {
      TubeLastWatchDismissManager.getInstance().registerLastWatchDismissListener(this.mLastWatchDismissListener);
      TubeListenerManager.getInstance().registerTubeChannelPageListener(this.mTubeChannelClickListener);
   }

   /**
    * Expects mTubeInfo to be set already, because loadCoverPic reads its cover URL; the tubeInfo
    * parameter is the same object as that field when called from showHistoryView.
    */
   private void initSmallView(final TubeInfo tubeInfo) {
      this.loadCoverPic();
      this.mTubeName = (TextView)this.findViewById(R.id.ksad_tube_look_history_name);
      this.mTubeName.setText(tubeInfo.name);
      TextView watchEpisodeNum = (TextView)this.findViewById(R.id.ksad_tube_look_history_episode);
      // A true result from TubeInfoHelper.isExcitingEpisode shows fixed text; otherwise
      // watchEpisodeNum is put into the %s of the format string.
      if (TubeInfoHelper.isExcitingEpisode(tubeInfo.watchEpisodeNum, this.mTubeInfo)) {
         watchEpisodeNum.setText("观看至精彩片段");
      } else {
         watchEpisodeNum.setText(String.format("观看至第%s集", tubeInfo.watchEpisodeNum));
      }

      // The whole wide card acts as a play button; ViewUtils.isFastClick drops rapid repeats on
      // top of the DuplicatedClickListener wrapper, and the view is hidden before the listener is
      // told.
      this.findViewById(R.id.ksad_tube_last_watch_small_view).setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            if (!ViewUtils.isFastClick()) {
               TubeLastWatchViewV2.this.setVisibility(8);
               TubeLastWatchViewV2.this.logBtnClick(true, true);
               if (TubeLastWatchViewV2.this.mWatchAgainClickListener != null) {
                  TubeLastWatchViewV2.this.mWatchAgainClickListener.onWatchAgainClick(tubeInfo);
               }

            }
         }
      }));
      // Closing from the wide card is logged as small window with button type CLOSE.
      this.findViewById(R.id.ksad_tube_last_watch_layout_close).setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            TubeLastWatchViewV2.this.logBtnClick(true, false);
            TubeLastWatchViewV2.this.setVisibility(8);
         }
      }));
      // The log flag is the inverse of hasShowBigView, so the same cover tap is reported as the
      // tips element before the transition ends and as the window element after it.
      this.mLookHistorySmallCover.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            TubeLastWatchViewV2.this.setVisibility(8);
            TubeLastWatchViewV2.this.logBtnClick(!TubeLastWatchViewV2.this.hasShowBigView, true);
            if (TubeLastWatchViewV2.this.mWatchAgainClickListener != null) {
               TubeLastWatchViewV2.this.mWatchAgainClickListener.onWatchAgainClick(tubeInfo);
            }

         }
      }));
      // Closing from the cover card is logged as window element with button type CLOSE.
      this.mBigCloseView.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            TubeLastWatchViewV2.this.logBtnClick(false, false);
            TubeLastWatchViewV2.this.setVisibility(8);
         }
      }));
   }

   /**
    * Each of the three constructors calls initView, so the layout is inflated whether the view is
    * built in code or from XML.
    */
   public TubeLastWatchViewV2(@NonNull Context context) {
      super(context);
      this.initView();
   }

   public TubeLastWatchViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.initView();
   }

   public TubeLastWatchViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initView();
   }

   /**
    * The view starts GONE and becomes visible only through showWithAnim; the big cover starts at
    * alpha 0 so it stays invisible until the cross-fade in showBigView.
    */
   private void initView() {
      this.setVisibility(8);
      inflate(this.getContext(), R.layout.ksad_tube_last_watch_layout_v2, this);
      this.smallRootView = (RelativeLayout)this.findViewById(R.id.ksad_tube_last_watch_small_view);
      this.findViewById(R.id.kdad_tube_small_content).setBackgroundResource(R.drawable.ksad_tube_look_history_bg_v2);
      this.mLookHistorySmallCover = (KSRelativeLayout)this.findViewById(R.id.ksad_tube_look_history_cover_container);
      this.mLookHistorySmallCover.setRatio(1.33F);
      this.mLookHistorySmallCover.setRadius((float)ViewUtils.dip2px(this.mLookHistorySmallCover.getContext(), 8.0F));
      this.mLookHistorySmallImage = (ImageView)this.findViewById(R.id.ksad_tube_look_history_cover);
      this.mLookHistoryLargeImage = (ImageView)this.findViewById(R.id.ksad_tube_look_history_cover_big);
      this.bigWatchAgainView = (KSLinearLayout)this.findViewById(R.id.ksad_tube_watch_again_big_view);
      this.bigWatchAgainView.setBackgroundColor(Color.parseColor("#F057577C"));
      // The first two radius arguments are zero and the last two are 8dp.
      this.bigWatchAgainView.setRadius(0.0F, 0.0F, (float)ViewUtils.dip2px(this.bigWatchAgainView.getContext(), 8.0F), (float)ViewUtils.dip2px(this.bigWatchAgainView.getContext(), 8.0F));
      this.mBigConver = (KSRelativeLayout)this.findViewById(R.id.ksad_tube_big_cover);
      this.mBigConver.setRatio(1.33F);
      this.mBigConverBg = (KSRelativeLayout)this.findViewById(R.id.ksad_tube_bg_radiux);
      this.mBigConverBg.setRadius((float)ViewUtils.dip2px(this.mLookHistorySmallCover.getContext(), 10.0F));
      this.mBigConver.setRadius((float)ViewUtils.dip2px(this.mLookHistorySmallCover.getContext(), 12.0F));
      this.mBigConver.setAlpha(0.0F);
      this.mBigCloseView = (ImageView)this.findViewById(R.id.ksad_tube_last_watch_big_close);
      // Shrink the big cover up front so it can scale back up when the big view is shown.
      PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0F, 0.54F);
      PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0F, 0.54F);
      ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(this.mBigConver, scaleX, scaleY);
      // The pivot sits 1dp from the left and 117dp down, so scaling keeps that point fixed; 117dp
      // is about 88dp times 1.33, the height the cover gets at the end of showBigView.
      this.mBigConver.setPivotX((float)ViewUtils.dip2px(this.mBigConver.getContext(), 1.0F));
      this.mBigConver.setPivotY((float)ViewUtils.dip2px(this.mBigConver.getContext(), 117.0F));
      // With 10ms the cover reaches 0.54 scale almost at once, so the scale-up in showBigView
      // starts from the same value this animation ends on.
      anim.setDuration(10L);
      anim.start();
   }

   /**
    * Loads the same cover URL twice with the same placeholder and center crop; only the corner
    * rounding differs, 8dp for the small image and 11dp for the large one.
    */
   private void loadCoverPic() {
      ((RequestBuilder)Glide.with(this.getContext()).load(this.mTubeInfo.coverUrl).placeholder(ContextCompat.getDrawable(this.getContext(), R.drawable.default_tube_cover_icon))).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(this.getContext(), 8.0F)))).into(this.mLookHistorySmallImage);
      ((RequestBuilder)Glide.with(this.getContext()).load(this.mTubeInfo.coverUrl).placeholder(ContextCompat.getDrawable(this.getContext(), R.drawable.default_tube_cover_icon))).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(this.getContext(), 11.0F)))).into(this.mLookHistoryLargeImage);
   }

   /**
    * isSmallWindow picks the tips or window element name and isPlay picks PLAY or CLOSE; the page
    * name is always TUBE_HOME_RECO.
    */
   private void logBtnClick(boolean isSmallWindow, boolean isPlay) {
      ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mTubeInfo).setPageName("TUBE_HOME_RECO").setElementName(isSmallWindow ? "TUBE_CONTINUE_PLAY_TIPS" : "TUBE_CONTINUE_PLAY_WINDOW").setElementParams(ConanLogExpParam.obtain().setTubeInfo(this.mTubeInfo).setButtonType(isPlay ? "PLAY" : "CLOSE").build()));
   }

   /**
    * Called with true when the wide card is shown and with false when the transition starts, so
    * each stage is reported once per show.
    */
   private void logShow(boolean isSmallWindow) {
      ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(this.mTubeInfo).setPageName("TUBE_HOME_RECO").setElementName(isSmallWindow ? "TUBE_CONTINUE_PLAY_TIPS" : "TUBE_CONTINUE_PLAY_WINDOW").setElementParams(ConanLogExpParam.obtain().setTubeInfo(this.mTubeInfo).build()));
   }

   /**
    * Plays four animators together under one interpolator: a 1000ms slide of the wide card, an
    * 800ms resize of the small cover, an 800ms cross-fade and an 800ms scale-up of the big cover.
    */
   private void showBigView() {
      this.logShow(false);
      // The end offset is minus the card width plus 80dp; a 300dp-wide card slides to -220dp,
      // leaving 80dp of it on screen.
      ObjectAnimator animation = ObjectAnimator.ofFloat(this.smallRootView, "translationX", 0.0F, (float)((-1) * this.smallRootView.getWidth() + ViewUtils.dip2px(this.getContext(), 80.0F)));
      animation.addListener(new AnimatorListenerAdapter() {
         // Once the slide ends, the wide card is removed and the whole view narrowed to 88dp;
         // getLayoutParams is used directly, so the view must already have a parent here.
         public void onAnimationEnd(Animator animation) {
            TubeLastWatchViewV2.this.hasShowBigView = true;
            TubeLastWatchViewV2.this.smallRootView.setVisibility(8);
            ViewGroup.LayoutParams layoutParams = TubeLastWatchViewV2.this.getLayoutParams();
            layoutParams.width = ViewUtils.dip2px(TubeLastWatchViewV2.this.getContext(), 88.0F);
            TubeLastWatchViewV2.this.setLayoutParams(layoutParams);
            Iterator iterator = TubeLastWatchViewV2.this.mShowBigViewLisenerList.iterator();

            while(iterator.hasNext()) {
               TubeLastWatchViewV2.ShowBigViewListener listener = (TubeLastWatchViewV2.ShowBigViewListener)iterator.next();
               listener.onShowBigViewEnd();
            }

         }
      });
      animation.setDuration(1000L);
      this.smallRootView.setPivotX((float)ViewUtils.dip2px(this.getContext(), 10.0F));
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.mLookHistorySmallCover.getLayoutParams();
      // Width runs from 50dp to 88dp and height follows at 1.33 times width; at density 3 that is
      // 150px by 199px growing to 264px by 351px.
      ValueAnimator contractAnimator = ValueAnimator.ofInt(ViewUtils.dip2px(this.mLookHistorySmallCover.getContext(), 50.0F), ViewUtils.dip2px(this.mLookHistorySmallCover.getContext(), 88.0F));
      this.mLookHistorySmallCover.setPivotX(0.0F);
      this.mLookHistorySmallCover.setPivotY((float)ViewUtils.dip2px(this.mLookHistorySmallCover.getContext(), 50.0F));
      contractAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         public void onAnimationUpdate(ValueAnimator animation) {
            int width = (Integer)animation.getAnimatedValue();
            layoutParams.width = width;
            layoutParams.height = (int)((double)width * 1.33D);
            TubeLastWatchViewV2.this.mLookHistorySmallCover.setLayoutParams(layoutParams);
         }
      });
      contractAnimator.setDuration(800L);
      PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.54F, 1.0F);
      PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.54F, 1.0F);
      ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(this.mBigConver, scaleXHolder, scaleYHolder);
      // At the end, writes 88dp by 117dp into the big cover's layout params and creates a
      // LastWatchViewBecomeSmall event.
      anim.addListener(new AnimatorListenerAdapter() {
         public void onAnimationEnd(Animator animation) {
            RelativeLayout.LayoutParams ksRelativeLayoutParams = (RelativeLayout.LayoutParams)TubeLastWatchViewV2.this.mBigConver.getLayoutParams();
            ksRelativeLayoutParams.width = ViewUtils.dip2px(TubeLastWatchViewV2.this.getContext(), 88.0F);
            ksRelativeLayoutParams.height = ViewUtils.dip2px(TubeLastWatchViewV2.this.getContext(), 117.0F);
            nn.c_2.c().m(new LastWatchViewBecomeSmall());
         }
      });
      anim.setDuration(800L);
      // A cross-fade with both alphas summing to 1: halfway through, the big cover and the small
      // cover are each at 0.5.
      ValueAnimator mOpenBgAlphaAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
      mOpenBgAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         public void onAnimationUpdate(ValueAnimator animation) {
            float currentValue = (Float)animation.getAnimatedValue();
            TubeLastWatchViewV2.this.mBigConver.setAlpha(currentValue);
            TubeLastWatchViewV2.this.mLookHistorySmallCover.setAlpha(1.0F - currentValue);
         }
      });
      mOpenBgAlphaAnimator.setDuration(800L);
      AnimatorSet set = new AnimatorSet();
      set.playTogether(new Animator[]{animation, contractAnimator, mOpenBgAlphaAnimator, anim});
      // Setting the interpolator on the set applies it to all four child animators, replacing
      // their defaults.
      set.setInterpolator(new PathInterpolator(0.12F, 0.81F, 0.36F, 0.98F));
      set.start();
   }

   public boolean isHasShowBigView() {
      return this.hasShowBigView;
   }

   /**
    * Alpha goes to 0 before visibility is set, so the first frame is transparent; both the view
    * and the wide card are made VISIBLE when the 50ms fade begins.
    */
   private void showWithAnim() {
      this.setAlpha(0.0F);
      ValueAnimator animation = ObjectAnimator.ofFloat(this, View.ALPHA, new float[]{0.0F, 1.0F});
      animation.setDuration(50L);
      animation.addListener(new AnimatorListenerAdapter() {
         public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            TubeLastWatchViewV2.this.setVisibility(0);
            TubeLastWatchViewV2.this.smallRootView.setVisibility(0);
         }
      });
      animation.start();
   }

   /**
    * Removing both runnables keeps a delayed transition or auto-hide from running on a detached
    * view, and unregistering stops the managers from calling back into it.
    */
   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      Utils.removeUiThreadCallbacks(new Runnable[]{this.mHorStyleCountDownRunnable});
      Utils.removeUiThreadCallbacks(new Runnable[]{this.mBigStyleCountDownRunnable});
      TubeLastWatchDismissManager.getInstance().unRegisterLastWatchDismissListener(this.mLastWatchDismissListener);
      TubeListenerManager.getInstance().unRegisterTubeChannelPageListener(this.mTubeChannelClickListener);
   }

   public void setWatchAgainClickListener(TubeLastWatchViewV2.WatchAgainClickListener watchAgainClickListener) {
      this.mWatchAgainClickListener = watchAgainClickListener;
   }

   /**
    * Three outcomes: nothing while a transition is in progress; start the transition if it has not
    * run and the view is not GONE; otherwise, if the transition is done and the wide card is still
    * VISIBLE, just hide that card.
    */
   public void showBigViewWithAnimation() {
      if (!this.isAnimProgressing) {
         if (!this.hasShowBigView && this.getVisibility() != 8) {
            this.isAnimProgressing = true;
            // Unregistering before the animation starts keeps repeated dismiss signals from
            // reaching this method again through the listener.
            TubeLastWatchDismissManager.getInstance().unRegisterLastWatchDismissListener(this.mLastWatchDismissListener);
            this.showBigView();
            // A value of zero or less turns auto-hide off, leaving the cover card on screen until
            // a close or play click, a channel click or a detach.
            if (AppConfig.getTubeLastWatchAutoCloseTime() > 0) {
               Utils.runOnUiThreadDelay(this.mBigStyleCountDownRunnable, AppConfig.getTubeLastWatchAutoCloseTime());
            }
         } else if (this.hasShowBigView && this.smallRootView.getVisibility() == 0) {
            this.smallRootView.setVisibility(8);
         }

      }
   }

   /**
    * The order matters: the TubeInfo must be stored before logShow and initSmallView read it, and
    * the countdown is scheduled only after the card is bound.
    */
   public void showHistoryView(TubeInfo tubeInfo) {
      this.mTubeInfo = tubeInfo;
      this.initLastWatchData();
      this.logShow(true);
      this.showWithAnim();
      this.initSmallView(tubeInfo);
      Utils.runOnUiThreadDelay(this.mHorStyleCountDownRunnable, AppConfig.getTubeLastWatchHorStyleShowTime());
      com.kwad.sdk.core.imageloader.c_2.j(tubeInfo.coverUrl, null);
   }

   /**
    * Called once the slide animation ends and the view has been narrowed to 88dp.
    */
   public interface ShowBigViewListener {
      void onShowBigViewEnd();
   }

   /**
    * Receives the TubeInfo from any play click, after the view has already been hidden.
    */
   public interface WatchAgainClickListener {
      void onWatchAgainClick(TubeInfo tubeInfo);
   }
}
