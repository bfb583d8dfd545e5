/*
 * A frame layout that shows an ad's call-to-action either as a plain text label or as a text
 * progress bar, switching between the two as download callbacks arrive. Construction reads styled
 * attributes into fields, then inflates the layout and applies those fields to the two child
 * views, so initAttrs has to run before initView. showData stores the label text and resets the
 * view to the label state. Two listener objects, one per listener interface, are handed out by
 * getters and later reuse that stored text and the downloading format when events fire. Most
 * methods first call PatchProxy and return without doing anything when it returns true.
 */
package com.kwai.theater.component.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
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
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadListener;
import com.kwai.theater.framework.core.widget.TextProgressBar;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.download.core.download.helper.AppDownloadListener;
import com.kwai.theater.utility.ViewUtils;

public class AdDownloadProgressView extends FrameLayout {
   /**
    * Listener for AdDownloadListener events, returned by getAppDownloadListener. In each callback
    * the code picks the visible child: failure, start and idle make the label visible, while
    * progress, pause, finish and install show the progress bar instead.
    */
   public final AdDownloadListener mAppDownloadListener =
            new AdDownloadListener() {
                public void onDownloadFailed() {
                    // When PatchProxy.applyVoid returns true the callback body is skipped; the
                    // same guard heads the other methods in this class.
                    if (PatchProxy.applyVoid(this, getClass(), "4")) {
                        return;
                    }
                    // On failure the label gets back the text last passed to showData, and the bar
                    // is hidden.
                    mNormalText.setText(mActionbarText);
                    mNormalText.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }

                public void onDownloadFinished() {
                    if (PatchProxy.applyVoid(this, getClass(), "3")) {
                        return;
                    }
                    mNormalText.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);

                    // Progress display is switched off, and the bar's maximum is passed as the
                    // progress value along with the install-now label.
                    mProgressBar.setHasProgress(false);
                    mProgressBar.setText("立即安装", mProgressBar.getMax());
                }

                public void onDownloadPaused(int progress) {
                    if (PatchProxy.applyVoidInt(getClass(), "6", this, progress)) {
                        return;
                    }
                    mNormalText.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    // A progress of zero or less uses the one-argument setText, so no progress
                    // value reaches the bar; only a positive value is passed through with the
                    // continue label.
                    if (progress <= 0) {
                        mProgressBar.setText("继续下载");
                    } else {
                        mProgressBar.setText("继续下载", progress);
                    }
                }

                public void onDownloadProgress(int progress) {
                    if (PatchProxy.applyVoidInt(getClass(), "2", this, progress)) {
                        return;
                    }
                    mNormalText.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    if (progress <= 0) {
                        mProgressBar.setText("下载中");
                    } else {
                        // The percent goes into mDownloadingFormat; with the default "%s%%" and a
                        // progress of 42, the bar reads "42%".
                        mProgressBar.setText(String.format(mDownloadingFormat, progress), progress);
                    }
                }

                public void onDownloadStarted() {
                    if (PatchProxy.applyVoid(this, getClass(), "7")) {
                        return;
                    }
                    mNormalText.setText(mActionbarText);
                    mNormalText.setVisibility(View.VISIBLE);
                    // Only the bar's text is cleared here; its visibility is left as it was.
                    mProgressBar.setText("");
                }

                public void onIdle() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    mNormalText.setText(mActionbarText);
                    mNormalText.setVisibility(View.VISIBLE);
                    // Clears the bar's text and passes 0 as its progress, while the label shows
                    // the stored text again.
                    mProgressBar.setText("", 0);
                }

                public void onInstalled() {
                    if (PatchProxy.applyVoid(this, getClass(), "5")) {
                        return;
                    }
                    mNormalText.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);

                    // As on download finished, progress display is off and the bar is set to its
                    // maximum, this time with the open-now label.
                    mProgressBar.setHasProgress(false);
                    mProgressBar.setText("立即打开", mProgressBar.getMax());
                }
            };
    public TextProgressBar mProgressBar;
    public TextView mNormalText;
    @ColorInt
    private int mTextColor;
    @ColorInt
    private int mDownloadLeftTextColor;
    @ColorInt
    private int mDownloadRightTextColor;
    private Drawable mNormalBackground;
    private int mTextSize;
    private String mActionbarText;
    private Drawable mProgressDrawable;
    private String mDownloadingFormat;

   /**
    * Listener for the other interface, AppDownloadListener, returned by
    * getUnionAdDownloadListener. Unlike the listener above, it never calls setHasProgress. Its
    * start and idle callbacks only reset the label text without changing visibility, and pause and
    * progress pass the percent on even when it is zero or less.
    */
   private final AppDownloadListener mKsAppDownloadListener =
            new AppDownloadListener() {
                public void onDownloadFailed() {
                    if (PatchProxy.applyVoid(this, getClass(), "6")) {
                        return;
                    }
                    mNormalText.setText(mActionbarText);
                    mNormalText.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }

                public void onDownloadFinished() {
                    if (PatchProxy.applyVoid(this, getClass(), "5")) {
                        return;
                    }
                    mNormalText.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setText("立即安装", mProgressBar.getMax());
                }

                public void onDownloadStarted() {
                    if (PatchProxy.applyVoid(this, getClass(), "2")) {
                        return;
                    }
                    mNormalText.setText(mActionbarText);
                }

                public void onIdle() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    mNormalText.setText(mActionbarText);
                }

                public void onInstalled() {
                    if (PatchProxy.applyVoid(this, getClass(), "7")) {
                        return;
                    }
                    mNormalText.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);

                    mProgressBar.setText("立即打开", mProgressBar.getMax());
                }

                public void onPaused(int percent) {
                    if (PatchProxy.applyVoidInt(getClass(), "4", this, percent)) {
                        return;
                    }
                    mNormalText.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setText("继续下载", percent);
                }

                public void onProgressUpdate(int percent) {
                    if (PatchProxy.applyVoidInt(getClass(), "3", this, percent)) {
                        return;
                    }
                    mNormalText.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    // The percent is always formatted here, so a 0 shows as "0%" with the default
                    // format.
                    mProgressBar.setText(String.format(mDownloadingFormat, percent), percent);
                }
            };

    public AdDownloadProgressView(@NonNull Context context) {
        this(context, null);
    }

    public AdDownloadProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The superclass gets the context from WrapperUtils.wrapContextIfNeed, while initAttrs reads
     * attributes from the context as passed in. initAttrs fills the fields that initView then
     * applies, so swapping the two calls would style the children with zero and null values.
     */
    public AdDownloadProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(WrapperUtils.wrapContextIfNeed(context), attrs, defStyleAttr);
        initAttrs(context, attrs);
        initView();
    }

    public AdDownloadListener getAppDownloadListener() {
        return this.mAppDownloadListener;
    }

    public Drawable getNormalBackground() {
        return this.mNormalBackground;
    }

    public TextProgressBar getProgressBar() {
        return this.mProgressBar;
    }

    public AppDownloadListener getUnionAdDownloadListener() {
        return this.mKsAppDownloadListener;
    }

    @SuppressLint({"CustomViewStyleable"})
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, AdDownloadProgressView.class, "1")) {
            return;
        }
        // Every attribute falls back to a default when it is absent, and the TypedArray is
        // recycled once all values are read.
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ksad_DownloadProgressView);
        mTextColor =
                typedArray.getColor(R.styleable.ksad_DownloadProgressView_ksad_downloadTextColor, 0xfffe3666);
        mDownloadLeftTextColor =
                typedArray.getColor(
                        R.styleable.ksad_DownloadProgressView_ksad_downloadLeftTextColor, 0xffffffff);
        mDownloadRightTextColor =
                typedArray.getColor(
                        R.styleable.ksad_DownloadProgressView_ksad_downloadRightTextColor, 0xfffe3666);
        // The default text size is 11dp converted to pixels with the view's context.
        int defaultTextSize = ViewUtils.dip2px(getContext(), 11.0f);
        mTextSize =
                typedArray.getDimensionPixelSize(
                        R.styleable.ksad_DownloadProgressView_ksad_downloadTextSize, defaultTextSize);
        mProgressDrawable =
                typedArray.getDrawable(R.styleable.ksad_DownloadProgressView_ksad_progressDrawable);
        // A missing drawable attribute gives null, so the bundled drawable resource is used
        // instead; the background below works the same way.
        if (mProgressDrawable == null) {
            mProgressDrawable = getResources().getDrawable(R.drawable.ad_feed_download_progress);
        }

        mNormalBackground =
                typedArray.getDrawable(R.styleable.ksad_DownloadProgressView_ksad_backgroundDrawable);
        if (mNormalBackground == null) {
            mNormalBackground = getResources().getDrawable(R.drawable.ad_feed_app_download_before_bg);
        }
        mDownloadingFormat =
                typedArray.getString(R.styleable.ksad_DownloadProgressView_ksad_downloadingFormat);
        if (mDownloadingFormat == null) {
            // The default format prints the value followed by a literal percent sign, since %%
            // escapes %.
            mDownloadingFormat = "%s%%";
        }
        typedArray.recycle();
    }

    public void initView() {
        if (PatchProxy.applyVoid(this, AdDownloadProgressView.class, "2")) {
            return;
        }
        // The layout is inflated straight into this view, so the children can be looked up by id
        // right after.
        WrapperUtils.inflate(getContext(), R.layout.ad_download_progress_layout, this);
        mProgressBar = (TextProgressBar) findViewById(R.id.ksad_progress_bar);
        mProgressBar.setTextDimen(mTextSize);
        mProgressBar.setTextColor(mDownloadLeftTextColor, mDownloadRightTextColor);
        mProgressBar.setProgressDrawable(mProgressDrawable);
        mNormalText = (TextView) findViewById(R.id.ksad_normal_text);
        mNormalText.setTextColor(mTextColor);
        // mTextSize already holds pixels, so the unit must be COMPLEX_UNIT_PX or the size would be
        // scaled a second time.
        mNormalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mNormalText.setVisibility(View.VISIBLE);
        mNormalText.setBackground(mNormalBackground);
        findViewById(R.id.ksad_foreground_cover);
    }

    public void setNormalBackground(Drawable drawable) {
        if (PatchProxy.applyVoidOneRefs(drawable, this, AdDownloadProgressView.class, "3")) {
            return;
        }
        // The field is updated as well, so getNormalBackground returns the new drawable.
        mNormalBackground = drawable;
        mNormalText.setBackground(drawable);
    }

    public void showData(String text) {
        if (PatchProxy.applyVoidOneRefs(text, this, AdDownloadProgressView.class, "5")) {
            return;
        }
        // The stored text is what the failure, start and idle callbacks later put back on the
        // label.
        mActionbarText = text;
        mNormalText.setText(text);
        mProgressBar.setText("");
        mProgressBar.setVisibility(View.GONE);
        mNormalText.setVisibility(View.VISIBLE);
    }

    public void updateProgressDrawable(Drawable progressDrawable) {
        if (PatchProxy.applyVoidOneRefs(progressDrawable, this, AdDownloadProgressView.class, "4")) {
            return;
        }
        // Only the bar changes; mProgressDrawable keeps the value read at construction.
        mProgressBar.setProgressDrawable(progressDrawable);
    }
}
