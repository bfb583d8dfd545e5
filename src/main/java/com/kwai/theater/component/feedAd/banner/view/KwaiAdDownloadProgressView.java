/*
 * Shows an ad's call-to-action text and swaps it for a text progress bar while an app download
 * runs. The constructor first reads styled attributes into fields in initAttrs and then inflates
 * the layout in initView, which hands those fields to the two child views, so initAttrs must run
 * first. showBannerData sets the action text and returns the view to its text state. The listener
 * from getAppDownloadListener then switches between the plain text and the progress bar as
 * download events arrive, and the drawable setters store each new drawable in a field and apply it
 * to its child at once.
 */
package com.kwai.theater.component.feedAd.banner.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.bannerAd.R;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadListener;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.widget.TextProgressBar;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.ViewUtils;

public class KwaiAdDownloadProgressView extends FrameLayout {
  public TextProgressBar mProgressBar;
  public TextView mNormalText;
  private int mTextSize;
  @ColorInt
  private int mTextColor;
  @ColorInt
  private int mDownloadLeftTextColor;
  @ColorInt
  private int mDownloadRightTextColor;
  private Drawable mNormalBackground;
  private Drawable mProgressDrawable;
  /**
   * Receives the progress int through String.format; the default "%s%%" turns 42 into "42%".
   */
  private String mDownloadingFormat;
  /**
   * Stays null until showBannerData runs, so onIdle, onDownloadStarted and onDownloadFailed
   * restore whatever text that call last set.
   */
  private String mActionbarText;
  private KwaiAdInfo mAdInfo;
  /**
   * One shared instance, exposed through getAppDownloadListener. Most callbacks hide one child and
   * show the other, but onIdle and onDownloadStarted only reset the text and leave visibility as
   * it was.
   */
  private final AdDownloadListener mAppDownloadListener =
      new AdDownloadListener() {
        @Override
        public void onIdle() {
          // When the PatchProxy call returns true, the method returns without doing its own work;
          // every method in this class opens with the same check.
          if (PatchProxy.applyVoid(this, getClass(), "1")) {
            return;
          }
          mNormalText.setText(mActionbarText);
        }

        @Override
        public void onDownloadFailed() {
          if (PatchProxy.applyVoid(this, getClass(), "4")) {
            return;
          }
          mNormalText.setText(mActionbarText);
          mNormalText.setVisibility(View.VISIBLE);
          mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onDownloadFinished() {
          if (PatchProxy.applyVoid(this, getClass(), "3")) {
            return;
          }
          mNormalText.setVisibility(View.GONE);
          mProgressBar.setVisibility(View.VISIBLE);
          // Passing getMax() fills the bar completely behind the finish label.
          mProgressBar.setText(
              AdInfo2Helper.getAdDownloadFinish(), mProgressBar.getMax());
        }

        @Override
        public void onInstalled() {
          if (PatchProxy.applyVoid(this, getClass(), "5")) {
            return;
          }
          mNormalText.setVisibility(View.GONE);
          mProgressBar.setVisibility(View.VISIBLE);
          mProgressBar.setText(
              AdInfo2Helper.getAdInstallFinish(), mProgressBar.getMax());
        }

        @Override
        public void onDownloadProgress(int progress) {
          if (PatchProxy.applyVoidInt(getClass(), "2", this, progress)) {
            return;
          }
          mNormalText.setVisibility(View.GONE);
          mProgressBar.setVisibility(View.VISIBLE);
          // With the default format and progress 42, the bar shows "42%" and fills to 42 out of
          // getMax().
          mProgressBar.setText(String.format(mDownloadingFormat, progress), progress);
        }

        @Override
        public void onDownloadPaused(int progress) {
          if (PatchProxy.applyVoidInt(getClass(), "6", this, progress)) {
            return;
          }
          mNormalText.setVisibility(View.GONE);
          mProgressBar.setVisibility(View.VISIBLE);
          // The bar stays at the paused progress, but the percentage is replaced by the pause
          // description.
          mProgressBar.setText(
              AdInfo2Helper.getAdDownloadPauseDesc(), progress);
        }

        @Override
        public void onDownloadStarted() {
          if (PatchProxy.applyVoid(this, getClass(), "7")) {
            return;
          }
          mNormalText.setText(mActionbarText);
        }
      };

  public KwaiAdDownloadProgressView(@NonNull Context context) {
    this(context, null);
  }

  public KwaiAdDownloadProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public KwaiAdDownloadProgressView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    // The wrapped context goes to the superclass, while initAttrs reads attributes through the
    // context as passed in and computes the default size through getContext(), which returns the
    // wrapped one.
    super(WrapperUtils.wrapContextIfNeed(context), attrs, defStyle);
    initAttrs(context, attrs);

    initView();
  }

  public AdDownloadListener getAppDownloadListener() {
    return mAppDownloadListener;
  }

  public void updateProgressDrawable(Drawable drawable) {
    if (PatchProxy.applyVoidOneRefs(drawable, this, KwaiAdDownloadProgressView.class, "7")) {
      return;
    }
    mProgressBar.setProgressDrawable(drawable);
  }

  @SuppressLint({"CustomViewStyleable"})
  public void initAttrs(@NonNull Context context, @Nullable AttributeSet attr) {
    if (PatchProxy.applyVoidTwoRefs(context, attr, this, KwaiAdDownloadProgressView.class, "1")) {
      return;
    }
    // Styled values are copied into fields here because the child views don't exist until initView
    // inflates them; the TypedArray is recycled once all reads are done.
    TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.ksad_DownloadProgressView);
    // The plain text colour and the progress bar's right-side colour share one default, and the
    // left side defaults to white.
    mTextColor = ta.getColor(
        R.styleable.ksad_DownloadProgressView_ksad_downloadTextColor, 0xfffe3666);
    mDownloadLeftTextColor = ta.getColor(
        R.styleable.ksad_DownloadProgressView_ksad_downloadLeftTextColor, Color.WHITE);
    mDownloadRightTextColor = ta.getColor(
        R.styleable.ksad_DownloadProgressView_ksad_downloadRightTextColor, 0xfffe3666);
    // The 11dp default is converted to pixels, and that one pixel size drives both the progress
    // bar text and the plain text.
    int defaultTextSize = ViewUtils.dip2px(this.getContext(), 11.0F);
    mTextSize = ta.getDimensionPixelSize(R.styleable.ksad_DownloadProgressView_ksad_downloadTextSize, defaultTextSize);
    mProgressDrawable = ta.getDrawable(R.styleable.ksad_DownloadProgressView_ksad_progressDrawable);
    // Each drawable attribute that is missing falls back to a bundled resource, so initView never
    // applies a null drawable from a missing attribute.
    if (mProgressDrawable == null) {
      mProgressDrawable = this.getResources().getDrawable(R.drawable.ad_feed_download_progress);
    }
    mNormalBackground = ta.getDrawable(R.styleable.ksad_DownloadProgressView_ksad_backgroundDrawable);
    if (mNormalBackground == null) {
      mNormalBackground = this.getResources().getDrawable(R.drawable.ad_feed_app_download_before_bg);
    }
    mDownloadingFormat = ta.getString(R.styleable.ksad_DownloadProgressView_ksad_downloadingFormat);
    if (mDownloadingFormat == null) {
      mDownloadingFormat = "%s%%";
    }
    ta.recycle();
  }

  public void initView() {
    if (PatchProxy.applyVoid(this, KwaiAdDownloadProgressView.class, "2")) {
      return;
    }
    // The layout is inflated into this frame, and the ids looked up below must exist in it.
    WrapperUtils.inflate(getContext(), R.layout.ad_download_progress_layout, this);

    mProgressBar = findViewById(R.id.ksad_progress_bar);
    mProgressBar.setTextDimen(mTextSize);
    // The progress bar takes two colours, one for its left side and one for its right.
    mProgressBar.setTextColor(mDownloadLeftTextColor, mDownloadRightTextColor);
    mProgressBar.setProgressDrawable(mProgressDrawable);

    mNormalText = findViewById(R.id.ksad_normal_text);
    mNormalText.setTextColor(mTextColor);
    // The pixel unit is needed because mTextSize is already in pixels; the default scaled unit
    // would convert it a second time.
    mNormalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    mNormalText.setVisibility(View.VISIBLE);
    mNormalText.setBackground(mNormalBackground);

    // The cover view takes the taps and forwards them through performClick, so a click listener
    // set on this whole view still fires.
    findViewById(R.id.ksad_foreground_cover).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (PatchProxy.applyVoidOneRefs(v, this, getClass(), "1")) {
          return;
        }
        performClick();
      }
    });
  }

  public Drawable getNormalBackground() {
    return mNormalBackground;
  }

  /**
   * Both overloads replace the stored field as well as the child's background, so
   * getNormalBackground returns the drawable most recently applied.
   */
  public void setNormalBackground(int resid) {
    if (PatchProxy.applyVoidInt(KwaiAdDownloadProgressView.class, "3", this, resid)) {
      return;
    }
    mNormalBackground = getResources().getDrawable(resid);
    mNormalText.setBackground(mNormalBackground);
  }

  public void setNormalBackground(Drawable backgroundDrawable) {
    if (PatchProxy.applyVoidOneRefs(backgroundDrawable, this, KwaiAdDownloadProgressView.class, "4")) {
      return;
    }
    mNormalBackground = backgroundDrawable;
    mNormalText.setBackground(mNormalBackground);
  }

  /**
   * Both overloads replace mProgressDrawable, whereas updateProgressDrawable changes only the bar
   * and leaves the field untouched.
   */
  public void setProgressDrawable(int resid) {
    if (PatchProxy.applyVoidInt(KwaiAdDownloadProgressView.class, "5", this, resid)) {
      return;
    }
    mProgressDrawable = getResources().getDrawable(resid);
    mProgressBar.setProgressDrawable(mProgressDrawable);
  }

  public void setProgressDrawable(Drawable progressBackgroundDrawable) {
    if (PatchProxy.applyVoidOneRefs(progressBackgroundDrawable, this, KwaiAdDownloadProgressView.class, "6")) {
      return;
    }
    mProgressDrawable = progressBackgroundDrawable;
    mProgressBar.setProgressDrawable(mProgressDrawable);
  }

  /**
   * Resets to the text state whatever the download state was, and the next listener event switches
   * the views again.
   */
  public void showBannerData(KwaiAdInfo adInfo){
    if (PatchProxy.applyVoidOneRefs(adInfo, this, KwaiAdDownloadProgressView.class, "8")) {
      return;
    }
    mActionbarText = AdInfo2Helper.getAdBannerBarText(adInfo);
    mNormalText.setText(mActionbarText);
    mProgressBar.setVisibility(View.GONE);
    mNormalText.setVisibility(View.VISIBLE);
  }
}
