/*
 * Shows the playback setting panel as a popup, sliding up from the bottom in portrait or in from
 * the right in landscape, and hosts the presenters that fill it. showDialog stores its arguments
 * in fields, works out the panel height and builds a KwaiDialogBuilder. When the builder's view is
 * created, initView sizes the layout, binds the ad view and builds the presenter tree over a fresh
 * SettingPanelCallerContext. The show and dismiss callbacks swap the navigation bar colour, lock
 * and unlock the view pager, and post panel visibility events. The dialog registers on EventBus
 * after showing; it unregisters when a float-window data update closes it, or on dismiss.
 */
package com.kwai.theater.component.slide.detail.detail.photo.settingpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.imageloader.utils.BitmapBlurUtils;
import com.kwad.sdk.glide.request.target.SimpleTarget;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.DecodeFormat;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.event.SlideDataUpdateEvent;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.detail.iaa.IAAPlcView;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.event.SettingPanelShowEvent;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter.SettingPanelBottomAreaPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter.SettingPanelClearScreenPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter.SettingPanelDanmakuPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter.SettingPanelSmallWindowPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter.SettingPanelSpeedPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.event.HideOperationBarEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.utility.threads.GlobalThreadPools;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingPanelDialog {
  private static final String TAG = "SettingPanelDialog";
  /**
   * Root of the panel's presenter tree, set in onCreatePresenter and destroyed in onDestroyView.
   */
  private Presenter mPresenter;
  private Context mContext;

  private boolean mIsRecSlide;
  private boolean mIsLandscape;
  private DetailInfo mDetailInfo;
  private DetailCallerContext mCallerContext;
  private Activity mActivity;
  private IAAPlcView mIAAPlcView;
  private TextView mSpeedBtn;
  private View mRootView;
  private String mEnterAction;
  private KwaiDialogBuilder mBuilder;
  /**
   * Kept in a field so onDestroyView can release the same context the presenters were bound to.
   */
  private SettingPanelCallerContext mSettingPanelCallerContext;

  /**
   * Panel height in pixels, set in showDialog before the builder is built. It is the portrait
   * container height and the distance the bottom animators travel.
   */
  private int mContentHeight;
  /**
   * Holds the activity's navigation bar colour captured in onShow and restored in onDismiss; the
   * white default is used only if dismiss comes without a prior onShow.
   */
  private int mNavigationBarColor = 0xFFFFFFFF;

  /**
   * Taps on the content area outside the panel close the dialog; the click listener is wrapped to
   * filter repeated clicks.
   */
  private void bindOnClickListener(View contentView) {
    contentView.setOnClickListener(new DuplicatedClickListener(view -> mBuilder.getDialog().dismiss()));
    // Claims DOWN so the matching UP arrives here; any UP then dismisses the dialog, and other
    // actions are left to normal handling by returning false.
    contentView.setOnTouchListener(
        new View.OnTouchListener() {
          private float downY;
          private float upY;

          @Override
          @SuppressLint("ClickableViewAccessibility")
          public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
              case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
              case MotionEvent.ACTION_UP:
                upY = event.getY();
                if (upY - downY > 10) {
                  mBuilder.getDialog().dismiss();
                } else {
                  mBuilder.getDialog().dismiss();
                }
                return true;
              default:
                return false;
            }
          }
        });
  }

  /**
   * Runs from onViewCreated once the layout is inflated, so every field set in showDialog is
   * already in place.
   */
  private void initView(View contentView) {
    View settingContainer = contentView.findViewById(R.id.setting_container);
    if (mIsLandscape) {
      setHorBg(contentView);
      // The empty handler makes the landscape container clickable, so taps inside the panel stop
      // there instead of reaching the content view's dismiss handlers.
      settingContainer.setOnClickListener(new DuplicatedClickFilter() {
        @Override
        public void doClick(View v) {
        }
      });
    }
    // 根据不同的场景设置高度
    if (!mIsLandscape) {
      // Portrait only: the container takes mContentHeight, for example 1200 px on a 2400 px tall
      // screen outside the rec slide.
      ViewGroup.LayoutParams layoutParams = settingContainer.getLayoutParams();
      if (layoutParams != null) {
        layoutParams.height = mContentHeight;
        settingContainer.setLayoutParams(layoutParams);
      }
    }
    // Outside the rec and drama-list slides, the bottom group gets a 24.0 margin through
    // ViewUtils.setMargins.
    if (!mIsRecSlide) {
      View bottomGroupView = contentView.findViewById(R.id.bottom_group);
      ViewUtils.setMargins(bottomGroupView, null, 24.0F);
    }

    // Binds the ad slot to the current ad template; onDismiss releases it.
    mIAAPlcView = contentView.findViewById(R.id.detail_iaa);
    mIAAPlcView.bindPlc(mCallerContext.mAdTemplate, 0);

    // Child presenters are created on the content view before the shared context is bound to them.
    Presenter presenter = onCreatePresenter();
    SettingPanelCallerContext callerContext = onCreateCallerContext();
    presenter.create(contentView);
    presenter.bind(callerContext);

    bindOnClickListener(contentView);
  }

  /**
   * Called from onShow. The element name is TUBE_MORE_POPUP in landscape and
   * TUBE_FUNC_POPUP_BUTTON in portrait, and the episode number comes from the template's photo
   * info.
   */
  private void logShow() {
    TubeEpisode tubeEpisode =
        CtPhotoInfoHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(mCallerContext.mAdTemplate));
    ConanLogReporter.logElementShowEvent(
        ShowMetaData.obtain(mCallerContext.mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mCallerContext.mAdTemplate))
            .setElementName(mIsLandscape ? "TUBE_MORE_POPUP" : "TUBE_FUNC_POPUP_BUTTON")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setEnterAction(mEnterAction)
                    .setIsFullScreen(mIsLandscape)
                    .setCtAdTemplate(mCallerContext.mAdTemplate)
                    .setTubeNum(tubeEpisode.episodeNumber)
                    .build()));
  }

  /**
   * Copies the dialog's current fields into a new context that all child presenters share; it is
   * stored in mSettingPanelCallerContext for release on destroy.
   */
  private SettingPanelCallerContext onCreateCallerContext() {
    mSettingPanelCallerContext = new SettingPanelCallerContext();
    SettingPanelCallerContext callerContext = mSettingPanelCallerContext;
    callerContext.mDetailCallerContext = mCallerContext;
    callerContext.mBuilder = mBuilder;
    callerContext.mActivity = mActivity;
    callerContext.mEnterAction = mEnterAction;
    callerContext.mIsRecSlide = mIsRecSlide;
    callerContext.mIsLandscape = mIsLandscape;
    callerContext.mSpeedBtn = mSpeedBtn;
    callerContext.mRootView = mRootView;
    return callerContext;
  }

  /**
   * Builds a root presenter with five children added in a fixed order: speed, clear screen,
   * danmaku, small window and bottom area.
   */
  private Presenter onCreatePresenter() {
    mPresenter = new Presenter();
    // 倍速相关
    mPresenter.addPresenter(new SettingPanelSpeedPresenter());
    // 清屏播放
    mPresenter.addPresenter(new SettingPanelClearScreenPresenter());
    // 弹幕
    mPresenter.addPresenter(new SettingPanelDanmakuPresenter());
    // 小窗播放
    mPresenter.addPresenter(new SettingPanelSmallWindowPresenter());
    // 底部
    mPresenter.addPresenter(new SettingPanelBottomAreaPresenter());
    return mPresenter;
  }

  /**
   * Landscape background: it uses the first-frame URL and falls back to the cover URL. If both are
   * empty it returns early and the layout's own background stays.
   */
  private void setHorBg(View contentView) {
    String frameUrl = DetailInfoHelper.getFirstFrameUrl(mDetailInfo);
    if (StringUtil.isNullString(frameUrl)) {
      frameUrl = DetailInfoHelper.getCoverUrl(mDetailInfo);
    }
    if (StringUtil.isNullString(frameUrl)) {
      return;
    }
    ImageView blurImg = contentView.findViewById(R.id.setting_panel_bg);
    blurImg.setClipToOutline(true);
    blurImg.setOutlineProvider(new ViewOutlineProvider() {
      @Override
      public void getOutline(View view, Outline outline) {
        // Radii run top-left, top-right, bottom-right, bottom-left as x,y pairs, so only the left
        // corners are rounded by 20dp and the right edge stays square against the screen edge.
        int radius = ViewUtils.dip2px(view.getContext(), 20.0F);
        Path path = new Path();
        float width = view.getWidth();
        float height = view.getHeight();
        float[] radii = {radius, radius, 0, 0, 0, 0, radius, radius};
        path.addRoundRect(0, 0, width, height, radii, Path.Direction.CW);
        outline.setConvexPath(path);
      }
    });
    // Loads the frame as an RGB_565 bitmap and blurs it with a 40dp radius on the image-loader
    // pool, keeping that work off the main thread. The result is then posted back to the UI
    // thread, because the ImageView may only be touched there.
    Glide.with(contentView.getContext())
        .asBitmap()
        .load(frameUrl)
        .format(DecodeFormat.PREFER_RGB_565)
        .into(
            new SimpleTarget<Bitmap>() {
              @Override
              public void onResourceReady(
                  @NonNull Bitmap resource,
                  @Nullable com.kwad.sdk.glide.request.transition.Transition<? super Bitmap>
                      transition) {
                GlobalThreadPools.forKsImageLoaderTask()
                    .submit(
                        new SafeRunnable() {
                          @Override
                          public void doTask() {
                            Bitmap bitmap =
                                BitmapBlurUtils.blur(
                                    resource, ViewUtils.dip2px(contentView.getContext(), 40.0F), false);
                            Utils.runOnUiThread(
                                new SafeRunnable() {
                                  @Override
                                  public void doTask() {
                                    blurImg.setImageBitmap(bitmap);
                                  }
                                });
                          }
                        });
              }
            });
  }

  /**
   * Portrait show animation: translationY goes from mContentHeight to 0 over 300 ms on a
   * cubic-bezier curve. Each frame reports the animated fraction to DetailPanelNotifier with true
   * meaning showing, so other views can follow the panel.
   */
  public Animator createBottomDialogInAnimator(View target) {
    ValueAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, mContentHeight, 0);
    animator.setDuration(300L);
    animator.setInterpolator(new PathInterpolator(.25f, .1f, .25f, 1f));
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        DetailPanelNotifier.getInstance().notifyPanelTranslate(
                0,
                valueAnimator.getAnimatedFraction(),
                true,
                null,
                mContentHeight);
      }
    });
    animator.addListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationStart(Animator animation, boolean isReverse) {
                super.onAnimationStart(animation, isReverse);
                // Start and end are reported separately from the per-frame updates; the end call
                // also passes the final panel height.
                DetailPanelNotifier.getInstance().notifyPanelShowStart(0, null);
              }

              @Override
              public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DetailPanelNotifier.getInstance().notifyPanelShowEnd(
                        0,
                        null,
                        mContentHeight);
              }
            });
    return animator;
  }

  public Animator createBottomDialogOutAnimator(View target) {
    // Mirror of the show animation: translationY goes from 0 to mContentHeight, frames are
    // reported with false, and the start and end calls report hide start and hide end.
    ValueAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0, mContentHeight);
    animator.setDuration(300L);
    animator.setInterpolator(new PathInterpolator(.25f, .1f, .25f, 1f));
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        DetailPanelNotifier.getInstance().notifyPanelTranslate(
                0,
                valueAnimator.getAnimatedFraction(),
                false,
                null,
                mContentHeight);
      }
    });
    animator.addListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationStart(Animator animation, boolean isReverse) {
                super.onAnimationStart(animation, isReverse);
                DetailPanelNotifier.getInstance().notifyPanelHideStart(0, null);
              }

              @Override
              public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
              }

              @Override
              public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DetailPanelNotifier.getInstance().notifyPanelHideEnd(
                        0,
                        null);
              }
            });
    return animator;
  }

  /**
   * Delivered on the main thread. Only an update whose source is FLOAT_WINDOW closes the panel and
   * unregisters the dialog; other sources are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSlideDataUpdateEventEvent(@NonNull SlideDataUpdateEvent event) {
    if ("FLOAT_WINDOW".equals(event.getSource())) {
      mBuilder.getDialog().dismiss();
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Entry point. Every field must be assigned before the builder is built and shown, because its
   * callbacks and initView read them.
   */
  public void showDialog(
      final Activity activity,
      DetailCallerContext callerContext,
      String enterAction,
      boolean isLandscape,
      DetailInfo detailInfo,
      TextView speedBtn,
      View rootView) {
    Logger.i(TAG, "设置面板打开 tubeId="
            + (detailInfo != null ? DetailInfoHelper.getTubeId(detailInfo) : "null")
            + " enterAction=" + enterAction + " isLandscape=" + isLandscape
    );
    mRootView = rootView;
    mEnterAction = enterAction;
    mCallerContext = callerContext;
    mActivity = activity;
    // The panel counts as a rec slide when the slide page is REC_SLIDE or DRAMA_LIST_SLIDE; that
    // choice picks the height and the bottom margin.
    mIsRecSlide = "REC_SLIDE".equals(callerContext.mSlidePage)
            || "DRAMA_LIST_SLIDE".equals(mCallerContext.mSlidePage);
    mIsLandscape = isLandscape;
    mDetailInfo = detailInfo;
    mSpeedBtn = speedBtn;

    mContext = WrapperUtils.wrapContextIfNeed(activity);
    // Rec slide uses a fixed 328dp; other pages use half the real screen height, for example 2400
    // px gives 1200 px.
    mContentHeight = mIsRecSlide
        ? ViewUtils.dip2px(mContext, 328.0F)
        : (int) (ViewUtils.getScreenRealHeight(mContext) * 0.5f);

    // The builder is kept in a field so click handlers and event handlers can reach its dialog.
    // Landscape uses the factory's right-side animators, while portrait uses this class's bottom
    // animators, which track mContentHeight.
    mBuilder = (KwaiDialogBuilder) new KwaiDialogBuilder(activity, "settingPanel")
      .setOnViewStateCallback(
          new PopupInterface.OnViewStateCallbackAdapter() {
            @Override
            public int getLayoutId() {
              // Landscape and portrait use separate container layouts; initView expects both to
              // hold the same view IDs.
              return mIsLandscape
                  ? R.layout.setting_panel_new_container_landscape
                  : R.layout.setting_panel_new_container;
            }

            @Override
            public void onViewCreated(@NonNull Popup popup, @NonNull View contentView) {
              super.onViewCreated(popup, contentView);
              initView(contentView);
            }

            // Tears down in the reverse order of setup: the shared context is released, then the
            // presenter tree is destroyed.
            @Override
            public void onDestroyView(@NonNull Popup popup) {
              mSettingPanelCallerContext.release();
              mPresenter.destroy();
            }
          })
      .setCanceledOnTouchOutside(true)
      .setBackground(new ColorDrawable(0))
      .setCancelable(true)
      .setCanceledOnTouchOutside(mIsLandscape)
      .setAddToWindow(true)
      .setPopupAnimViewId(com.kwai.theater.framework.popup.R.id.widget_popup_bottom_anim_view)
      .setInAnimatorProvider(
          mIsLandscape
              ? PopupAnimatorFactory::createRightDialogInAnimator
              : this::createBottomDialogInAnimator)
      .setOutAnimatorProvider(
          mIsLandscape
              ? PopupAnimatorFactory::createRightDialogOutAnimator
              : this::createBottomDialogOutAnimator);

    // The visibility listener pairs each step of onShow with an undo in onDismiss. After show()
    // returns, the dialog registers on EventBus to receive float-window updates.
    mBuilder.show(
        new PopupInterface.OnVisibilityListener() {
          @Override
          public void onDismiss(@NonNull Popup popup, int dismissType) {
            Logger.i(TAG, "设置面板关闭 dismissType=" + dismissType);

            // Restores the colour saved in onShow, then announces that the panel is hidden.
            activity.getWindow().setNavigationBarColor(mNavigationBarColor);
            EventBus.getDefault().post(new SettingPanelShowEvent(false));
            // Re-enables swiping with flag 3, matching the disable done under the same flag in
            // onShow.
            mCallerContext.mViewPager.setEnabledWithFlag(true, 3);
            if (mIsLandscape) {
              EventBus.getDefault().post(new HideOperationBarEvent(false, 2));
            }

            if (mIAAPlcView != null) {
              mIAAPlcView.release();
            }
            // The float-window path may already have unregistered, so the check prevents a second
            // unregister.
            if (EventBus.getDefault().isRegistered(SettingPanelDialog.this)) {
              EventBus.getDefault().unregister(SettingPanelDialog.this);
            }
          }

          @Override
          public void onShow(@NonNull Popup popup) {
            // The current colour must be saved before it is overwritten, so dismiss can put it
            // back.
            mNavigationBarColor = activity.getWindow().getNavigationBarColor();
            activity.getWindow().setNavigationBarColor(Color.parseColor("#F6F7F8"));

            // Blocks swiping to another item while the panel is open; landscape also asks for the
            // operation bar to be hidden.
            mCallerContext.mViewPager.setEnabledWithFlag(false, 3);
            EventBus.getDefault().post(new SettingPanelShowEvent(true));
            if (mIsLandscape) {
              EventBus.getDefault().post(new HideOperationBarEvent(true, 2));
            }
            logShow();
          }
        });
    // 侦听变化
    EventBus.getDefault().register(this);
  }
}
