/*
 * Shows a third-party feed ad inside the banner view and hands the banner's views to the matching
 * ad loader object for show and click tracking. bindData stores the template and ad info, then
 * showThirdData sizes the icon from the image's aspect ratio, loads the image, fills the text and
 * button, and calls showThirdUnionFeedAd. That method picks the loader by adType and registers the
 * views together with two lazily built, cached listeners. Those listeners report shows and clicks
 * and pass download progress on to the button. Ten seconds after display a queued runnable
 * animates the button color; release cancels that runnable and unregisters every loader object
 * present.
 */
package com.kwai.theater.component.feedAd.banner.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.apm.LifecycleCallbacksHandler;
import com.kwai.theater.api.host.ad.FeedAdDownloadListener;
import com.kwai.theater.api.host.ad.FeedAdInteractionListener;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.component.bannerAd.R;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor;
import com.kwai.theater.component.base.ad.union.monitor.model.ThirdAdHelper;
import com.kwai.theater.component.base.utils.UI2;
import com.kwai.theater.component.base.widget.AdDownloadProgressView;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ThirdAdBanner extends AdBanner {

  /**
   * Download-progress button used in place of the base banner button; it receives every forwarded
   * download event and the style changes.
   */
  private AdDownloadProgressView mThirdBannerBtn;
  private ImageView mBannerAdIconBg;
  @Nullable
  private FeedAdInteractionListener mFeedAdInteractionListener;
  @Nullable
  private FeedAdDownloadListener mFeedAdDownloadListener;
  private ThirdAdInfo mThirdAdInfo;
  /**
   * A single instance is kept so that release can cancel exactly the callback that showThirdData
   * queued.
   */
  private ThirdAdBanner.ChangeButtonStyleRunnable mChangeButtonStyleRunnable = new ThirdAdBanner.ChangeButtonStyleRunnable();
  /**
   * Views passed to the loader as creative views; rebuilt on each showThirdData call.
   */
  private List<View> mCovertViews = new ArrayList<>();
  /**
   * One of "4:5", "1:1" or "3:2", chosen from the image ratio in showThirdData; it sets the corner
   * radius and is sent with every show and click report.
   */
  private String mDisplayType;

  /**
   * Runs the button color animation when the ten-second delay queued in showThirdData runs out.
   */
  public class ChangeButtonStyleRunnable extends SafeRunnable {
    private ChangeButtonStyleRunnable() {
    }

    @Override
    public void doTask() {
      ThirdAdBanner.this.changeButtonStyleWithAnimation();
    }
  }

  public ThirdAdBanner(@NonNull Context context) {
    this(context, null);
  }

  public ThirdAdBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ThirdAdBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public ThirdAdBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    // These lookups rely on the base constructor having already inflated the layout that holds
    // these ids.
    this.mThirdBannerBtn = (AdDownloadProgressView) this.findViewById(R.id.ksad_third_banner_ad_btn);
    this.mBannerAdIconBg = (ImageView) this.findViewById(R.id.ksad_banner_ad_icon_bg);
    // the third-party banner uses its own download button instead of the base one
    this.mBannerBtn.setVisibility(View.INVISIBLE);
    this.mThirdBannerBtn.setVisibility(View.VISIBLE);
  }

  @Nullable
  private FeedAdDownloadListener getFeedAdDownloadListener() {
    // Built on the first call and reused afterwards, so the same object is handed over on every
    // registration.
    if (this.mFeedAdDownloadListener != null) {
      return this.mFeedAdDownloadListener;
    } else {
      // Each callback forwards its event unchanged to the button's own app download listener, so
      // the button shows the loader's download state.
      return this.mFeedAdDownloadListener = new FeedAdDownloadListener() {
        public void onIdle() {
          ThirdAdBanner.this.mThirdBannerBtn.getAppDownloadListener().onIdle();
        }

        public void onDownloadStarted() {
          ThirdAdBanner.this.mThirdBannerBtn.getAppDownloadListener().onDownloadStarted();
        }

        public void onDownloadProgress(int progress) {
          ThirdAdBanner.this.mThirdBannerBtn.getAppDownloadListener().onDownloadProgress(progress);
        }

        public void onDownloadPaused(int progress) {
          ThirdAdBanner.this.mThirdBannerBtn.getAppDownloadListener().onDownloadPaused(progress);
        }

        public void onDownloadFinished() {
          ThirdAdBanner.this.mThirdBannerBtn.getAppDownloadListener().onDownloadFinished();
        }

        public void onDownloadFailed() {
          ThirdAdBanner.this.mThirdBannerBtn.getAppDownloadListener().onDownloadFailed();
        }

        public void onInstalled() {
          ThirdAdBanner.this.mThirdBannerBtn.getAppDownloadListener().onInstalled();
        }
      };
    }
  }

  @NonNull
  private FeedAdInteractionListener getFeedAdInteractionListener() {
    // Built once and cached; the callbacks read mThirdAdInfo and mAdTemplate when they fire, so
    // they report whatever was bound most recently.
    return this.mFeedAdInteractionListener != null ? this.mFeedAdInteractionListener : (this.mFeedAdInteractionListener = new FeedAdInteractionListener() {
      public void onAdClicked() {
        // tubeId falls back to an empty string when the template or its tubeInfo is null, so the
        // report still goes out.
        String tubeId = "";
        if (ThirdAdBanner.this.mAdTemplate != null && ThirdAdBanner.this.mAdTemplate.tubeInfo != null) {
          tubeId = ThirdAdBanner.this.mAdTemplate.tubeInfo.tubeId;
        }

        KCLogReporter.reportBannerClick(ThirdAdBanner.this.mThirdAdInfo.adType, tubeId, ThirdAdBanner.this.mThirdAdInfo.creativeId);
        // The click goes to two reporters; this one carries source, position, ecpm, session, size,
        // display type and discount factor.
        AdThirdReportManager.reportAdClickEvent((new AdThirdReportManager.AdReportParamsBuilder(ThirdAdHelper.getAdSource(ThirdAdBanner.this.mThirdAdInfo.adType), ThirdAdBanner.this.mThirdAdInfo.posId, ThirdAdBanner.this.mThirdAdInfo.ecpm)).sessionId(ThirdAdBanner.this.mThirdAdInfo.sessionId).tubeId(tubeId).width(ThirdAdBanner.this.mThirdAdInfo.imageWidth).height(ThirdAdBanner.this.mThirdAdInfo.imageHeight).displayType(ThirdAdBanner.this.mDisplayType).setRequestExternalAdvertisingId(ThirdAdBanner.this.mThirdAdInfo.requestExternalAdvertisingId).build().setDiscountFactor(ThirdAdBanner.this.mThirdAdInfo.discountFactor));
      }

      public void onAdShow() {
        String tubeId = "";
        if (ThirdAdBanner.this.mAdTemplate != null && ThirdAdBanner.this.mAdTemplate.tubeInfo != null) {
          tubeId = ThirdAdBanner.this.mAdTemplate.tubeInfo.tubeId;
        }

        KCLogReporter.reportBannerShow(ThirdAdBanner.this.mThirdAdInfo.adType, ThirdAdBanner.this.mThirdAdInfo.llsid, ThirdAdBanner.this.mThirdAdInfo.creativeId, ThirdAdBanner.this.mThirdAdInfo.ecpm);
        AdThirdReportManager.reportAdShowEvent((new AdThirdReportManager.AdReportParamsBuilder(ThirdAdHelper.getAdSource(ThirdAdBanner.this.mThirdAdInfo.adType), ThirdAdBanner.this.mThirdAdInfo.posId, ThirdAdBanner.this.mThirdAdInfo.ecpm)).sessionId(ThirdAdBanner.this.mThirdAdInfo.sessionId).tubeId(tubeId).width(ThirdAdBanner.this.mThirdAdInfo.imageWidth).height(ThirdAdBanner.this.mThirdAdInfo.imageHeight).displayType(ThirdAdBanner.this.mDisplayType).setRequestExternalAdvertisingId(ThirdAdBanner.this.mThirdAdInfo.requestExternalAdvertisingId).build().setDiscountFactor(ThirdAdBanner.this.mThirdAdInfo.discountFactor));
      }

      // Errors from the loader are ignored; nothing is reported.
      public void onAdError(int code, String message) {
      }
    });
  }

  /**
   * Sends one info-error report for each empty field: code 2 for imageUrl, 3 for title, 4 for
   * desc; any exception while reporting is swallowed.
   */
  private void logBannerInfoErrorIfNeed(ThirdAdInfo thirdAdInfo) {
    try {
      if (TextUtils.isEmpty(thirdAdInfo.imageUrl)) {
        KCLogReporter.reportBannerInfoError(thirdAdInfo.adType, thirdAdInfo.creativeId, 2);
      }

      if (TextUtils.isEmpty(thirdAdInfo.title)) {
        KCLogReporter.reportBannerInfoError(thirdAdInfo.adType, thirdAdInfo.creativeId, 3);
      }

      if (TextUtils.isEmpty(thirdAdInfo.desc)) {
        KCLogReporter.reportBannerInfoError(thirdAdInfo.adType, thirdAdInfo.creativeId, 4);
      }
    } catch (Throwable e) {
    }

  }

  private void showThirdData(ThirdAdInfo thirdAdInfo) {
    this.mBannerTitle.setText(thirdAdInfo.title);
    this.mBannerAdContainer.setVisibility(View.VISIBLE);
    // Queues the button color animation to run ten seconds after display.
    Utils.runOnUiThreadDelay(this.mChangeButtonStyleRunnable, 10000L);
    int iconWidth = 0;
    int iconHeight = 0;
    // Float division: a 640x800 image gives 0.8 and takes the "4:5" branch, 1280x720 gives about
    // 1.78 and takes "3:2". A zero height gives Infinity or NaN, and both fall through to the
    // "3:2" branch.
    float ratio = (float) thirdAdInfo.imageWidth / (float) thirdAdInfo.imageHeight;
    if (ratio < 1.0F) {
      iconWidth = ViewUtils.dip2px(this.getContext(), 35.0F);
      iconHeight = ViewUtils.dip2px(this.getContext(), 44.0F);
      this.mBannerAdIconBg.setBackground(this.getResources().getDrawable(R.drawable.kstube_banner_ad_short_icon_bg));
      // View.setForeground exists only from API 23, so older devices skip the small-icon
      // foreground.
      if (Build.VERSION.SDK_INT >= 23) {
        this.mBannerIcon.setForeground(this.getResources().getDrawable(R.drawable.banner_icon_small_bg));
      }

      // Only the tall-image layout nudges the title down and the button up; the other branches
      // leave these margins as they are.
      ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) this.mBannerTitle.getLayoutParams();
      titleParams.topMargin = ViewUtils.dip2px(this.getContext(), 3.0F);
      this.mBannerTitle.setLayoutParams(titleParams);
      ViewGroup.MarginLayoutParams btnParams = (ViewGroup.MarginLayoutParams) this.mThirdBannerBtn.getLayoutParams();
      btnParams.bottomMargin = ViewUtils.dip2px(this.getContext(), 2.0F);
      this.mThirdBannerBtn.setLayoutParams(btnParams);
      this.mDisplayType = "4:5";
    } else if (ratio == 1.0F) {
      iconWidth = ViewUtils.dip2px(this.getContext(), 40.0F);
      iconHeight = ViewUtils.dip2px(this.getContext(), 40.0F);
      this.mDisplayType = "1:1";
      this.mBannerAdIconBg.setBackground(this.getResources().getDrawable(R.drawable.kstube_banner_ad_icon_bg));
    } else {
      iconWidth = ViewUtils.dip2px(this.getContext(), 60.0F);
      iconHeight = ViewUtils.dip2px(this.getContext(), 40.0F);
      this.mDisplayType = "3:2";
      this.mBannerAdIconBg.setBackground(this.getResources().getDrawable(R.drawable.kstube_banner_ad_long_icon_bg));
    }

    ViewGroup.LayoutParams iconParams = this.mBannerIcon.getLayoutParams();
    iconParams.width = iconWidth;
    iconParams.height = iconHeight;
    this.mBannerIcon.setLayoutParams(iconParams);
    // The icon background matches the icon's width but always has a fixed 16dp height.
    ViewGroup.LayoutParams iconBgParams = this.mBannerAdIconBg.getLayoutParams();
    iconBgParams.width = iconWidth;
    iconBgParams.height = ViewUtils.dip2px(this.getContext(), 16.0F);
    this.mBannerAdIconBg.setLayoutParams(iconBgParams);
    // Center-cropped with rounded corners: 6dp for "4:5", 8dp for the other types.
    Glide.with(getContext()).load(thirdAdInfo.imageUrl)
            .apply(
                    new RequestOptions()
                            .transform(
                                    new CenterCrop(),
                                    new RoundedCorners(ViewUtils.dip2px(this.getContext(), mDisplayType.equals("4:5") ? 6f : 8f))
                            )
            )
            .into(this.mBannerIcon);
    this.mBannerDescription.setText(thirdAdInfo.desc);
    this.mThirdBannerBtn.showData(thirdAdInfo.buttonText);
    // The list is cleared on every call before the views are added, so a second bindData
    // registers each view once.
    this.mCovertViews.clear();
    this.mCovertViews.add(this.mBannerAdContainer);
    this.mCovertViews.add(this.mBannerTitle);
    this.mCovertViews.add(this.mBannerDescription);
    this.mCovertViews.add(this.mThirdBannerBtn);
    this.mCovertViews.add(this.mBannerIcon);
    // The click list holds only a new View that is not attached to the layout; the real banner
    // views go in as creative views.
    List<View> clickViews = new ArrayList<>();
    clickViews.add(new View(this.getContext()));
    // Registration uses the root view and both cached listeners; it relies on mThirdAdInfo having
    // been set by bindData.
    this.showThirdUnionFeedAd((ViewGroup) this.getRootView(), clickViews, this.mCovertViews, this.getFeedAdInteractionListener(), this.getFeedAdDownloadListener());
  }

  /**
   * The fields must be set before showThirdData, because registration and both listeners read
   * mThirdAdInfo and mAdTemplate.
   */
  public void bindData(@NonNull DetailInfo adTemplate, @NonNull ThirdAdInfo thirdAdInfo) {
    this.mAdTemplate = adTemplate;
    this.mThirdAdInfo = thirdAdInfo;
    this.showThirdData(thirdAdInfo);
    this.logBannerInfoErrorIfNeed(this.mThirdAdInfo);
  }

  @Override
  public void changeButtonStyleWithAnimation() {
    int startColor = StringUtil.getSafeColor("#1AFFFFFF", "#1AFFFFFF");
    int endColor = StringUtil.getSafeColor(UI2.isNewAdStyle() ? "#FFAA82FF" : "#FFFF8E28", UI2.isNewAdStyle() ? "#FFAA82FF" : "#FFFF8E28");
    ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{startColor, endColor});
    animator.setDuration(300L);
    animator.addUpdateListener((animation) -> {
      int color = (Integer) animation.getAnimatedValue();
      // Each frame loads the empty drawable, tints it with SRC_IN to the current color, and sets
      // it as both the normal and the progress background.
      Drawable drawable = this.getResources().getDrawable(R.drawable.bg_banner_ad_btn_empty);
      drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
      this.mThirdBannerBtn.setNormalBackground(drawable);
      this.mThirdBannerBtn.updateProgressDrawable(drawable);
    });
    animator.addListener(new AnimatorListenerAdapter() {
      @SuppressLint({"UseCompatLoadingForDrawables"})
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // When the fade ends, the tinted drawable is replaced by the solid purple or orange
        // drawables that match the chosen end color.
        ThirdAdBanner.this.mThirdBannerBtn.setNormalBackground(ThirdAdBanner.this.getResources().getDrawable(UI2.isNewAdStyle() ? R.drawable.bg_banner_ad_btn_purple : R.drawable.bg_banner_ad_btn_orange));
        ThirdAdBanner.this.mThirdBannerBtn.updateProgressDrawable(ThirdAdBanner.this.getResources().getDrawable(UI2.isNewAdStyle() ? R.drawable.progress_banner_ad_btn_purple : R.drawable.progress_banner_ad_btn_orange));
      }
    });
    animator.setInterpolator(PathInterpolatorCompat.create(0.25F, 0.1F, 0.25F, 0.1F));
    animator.start();
  }

  @Override
  public void onClick(View view) {
  }

  @Override
  public void release() {
    super.release();
    // Stops this banner's pending style change from firing after the banner is released.
    Utils.removeUiThreadCallbacks(this.mChangeButtonStyleRunnable);
    this.unregisterViewForInteraction();
  }

  @Override
  public void setButtonStyle(int bannerButtonBgStyle) {
    // Posted to the UI thread so it can be called from any thread.
    Utils.runOnUiThread(new SafeRunnable() {
      @Override
      public void doTask() {
        // Style 1 picks the purple or orange pair; any other value uses bg_banner_ad_btn for both
        // the normal and the progress background.
        if (bannerButtonBgStyle != 1) {
          ThirdAdBanner.this.mThirdBannerBtn.setNormalBackground(ThirdAdBanner.this.getResources().getDrawable(R.drawable.bg_banner_ad_btn));
          ThirdAdBanner.this.mThirdBannerBtn.updateProgressDrawable(ThirdAdBanner.this.getResources().getDrawable(R.drawable.bg_banner_ad_btn));
        } else {
          ThirdAdBanner.this.mThirdBannerBtn.setNormalBackground(ThirdAdBanner.this.getResources().getDrawable(UI2.isNewAdStyle() ? R.drawable.bg_banner_ad_btn_purple : R.drawable.bg_banner_ad_btn_orange));
          ThirdAdBanner.this.mThirdBannerBtn.updateProgressDrawable(ThirdAdBanner.this.getResources().getDrawable(UI2.isNewAdStyle() ? R.drawable.progress_banner_ad_btn_purple : R.drawable.progress_banner_ad_btn_orange));
        }

        // Requests a new layout so the button is measured again with the new backgrounds.
        ThirdAdBanner.this.mThirdBannerBtn.requestLayout();
      }
    });
  }

  /**
   * Chooses the loader object by adType 3, 4 or 5; any other value does nothing. A null loader
   * only posts a failure toast. A true or false result from registration is reported as pre-show
   * success or failure code 101, and a throw (including a failed cast) is logged and reported as
   * show failure 102.
   */
  public void showThirdUnionFeedAd(ViewGroup group, List<View> clickViews, List<View> creativeViews, FeedAdInteractionListener interactionListener, FeedAdDownloadListener downloadListener) {
    int adType = this.mThirdAdInfo.adType;
    switch (adType) {
      case 3:
        try {
          Object bqtLoadAdClass = this.mThirdAdInfo.bqtLoadAdClass;
          if (bqtLoadAdClass == null) {
            Utils.postOnUiThread(new SafeRunnable() {
              public void doTask() {
                AppToastUtil.showToast("广告加载失败，请稍后重试");
              }
            });
          } else if (((IHostBdAdFeed) bqtLoadAdClass).registerViewForInteraction(group, clickViews, creativeViews, interactionListener, downloadListener)) {
            ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(3, null, this.mThirdAdInfo.sessionId);
          } else {
            ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(3, 101, "bqt 注册交互接口异常", this.mThirdAdInfo.sessionId);
          }
        } catch (Throwable e) {
          Logger.printStackTrace(e);
          ThirdUnionFeedAdMonitor.reportFeedAdShowFail(3, 102, e.getMessage(), this.mThirdAdInfo.sessionId);
          ServiceProvider.reportSdkCaughtException(e);
        }
        break;
      case 4:
        try {
          Object ylhLoadAdClass = this.mThirdAdInfo.ylhLoadAdClass;
          if (ylhLoadAdClass == null) {
            Utils.postOnUiThread(new SafeRunnable() {
              public void doTask() {
                AppToastUtil.showToast("广告加载失败，请稍后重试");
              }
            });
          } else if (((IHostGdtAdFeed) ylhLoadAdClass).registerViewForInteraction(group, LifecycleCallbacksHandler.getCurrentActivity(), clickViews, creativeViews, interactionListener, downloadListener)) {
            ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(4, null, this.mThirdAdInfo.sessionId);
          } else {
            ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(4, 101, "ylh 注册交互接口异常", this.mThirdAdInfo.sessionId);
          }
        } catch (Throwable e) {
          Logger.printStackTrace(e);
          ThirdUnionFeedAdMonitor.reportFeedAdShowFail(4, 102, e.getMessage(), this.mThirdAdInfo.sessionId);
          ServiceProvider.reportSdkCaughtException(e);
        }
        break;
      case 5:
        try {
          Object csjLoadAdClass = this.mThirdAdInfo.csjLoadAdClass;
          if (csjLoadAdClass == null) {
            Utils.postOnUiThread(new SafeRunnable() {
              public void doTask() {
                AppToastUtil.showToast("广告加载失败，请稍后重试");
              }
            });
          } else if (((IHostCsjAdFeed) csjLoadAdClass).registerViewForInteraction(group, clickViews, creativeViews, interactionListener, downloadListener)) {
            ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(5, null, this.mThirdAdInfo.sessionId);
          } else {
            ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(5, 101, "csj 注册交互接口异常", this.mThirdAdInfo.sessionId);
          }
        } catch (Throwable e) {
          Logger.printStackTrace(e);
          ThirdUnionFeedAdMonitor.reportFeedAdShowFail(5, 102, e.getMessage(), this.mThirdAdInfo.sessionId);
          ServiceProvider.reportSdkCaughtException(e);
        }
    }

  }

  /**
   * Unregisters every loader object that is not null, whatever adType is; mThirdAdInfo is read
   * directly, so bindData must have run first.
   */
  public void unregisterViewForInteraction() {
    Object bqtLoadAdClass = this.mThirdAdInfo.bqtLoadAdClass;
    if (bqtLoadAdClass != null) {
      ((IHostBdAdFeed) bqtLoadAdClass).unregisterViewForInteraction();
    }

    Object loadAdClass = this.mThirdAdInfo.csjLoadAdClass;
    if (loadAdClass != null) {
      ((IHostCsjAdFeed) loadAdClass).unregisterViewForInteraction();
    }

    loadAdClass = this.mThirdAdInfo.ylhLoadAdClass;
    if (loadAdClass != null) {
      ((IHostGdtAdFeed) loadAdClass).unregisterViewForInteraction();
    }

  }
}
