/*
 * Shows a popup panel for adjusting danmaku display: opacity, scroll speed, font size and line
 * count. It appears as a bottom sheet in portrait or a right-side sheet in landscape. showDialog
 * or show builds the popup, and once its view exists onViewCreate binds the widgets, loads stored
 * values through initData, then attaches listeners and the reset handler. Each user change updates
 * a working field, refreshes its label and goes straight to the DanmakuSettingsDialogListener, but
 * stored values are written back only when the popup is dismissed. DetailPanelNotifier hears when
 * showing starts and ends and when hiding starts and ends.
 */
package com.kwai.theater.component.slide.detail.danmaku.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.imageloader.utils.BitmapBlurUtils;
import com.kwad.sdk.glide.request.target.SimpleTarget;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.DecodeFormat;
import com.kwai.theater.component.base.widget.KsSeekBar;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuSettingsDialogListener;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuLinesConfig;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuLinesInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuSpeedConfig;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuSpeedInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuTextSizeConfig;
import com.kwai.theater.component.slide.detail.detail.iaa.IAAPlcView;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.event.HideOperationBarEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.utility.threads.GlobalThreadPools;
import com.kwai.theater.widget.EmptyClickListener;

import org.greenrobot.eventbus.EventBus;

public class DanmakuSettingsDialog {
    private static final String TAG = "DanmakuSettingsDialog";
    /**
     * Supplies the first-frame or cover URL for the landscape blurred background and is bound into
     * the IAAPlcView.
     */
    private DetailInfo mAdTemplate;
    /**
     * Receives every live change; onDismiss nulls it after calling onDismiss on it, so later
     * callbacks reach nobody.
     */
    private DanmakuSettingsDialogListener mListener;
    /**
     * Non-null from show until hidePopup; isShowing and the double-show guard in show rely on it.
     */
    private Popup mPopup;
    /**
     * Landscape flag: picks the landscape layout, right-side animations and blurred background,
     * skips the portrait navigation-bar styling, disables reset and posts HideOperationBarEvent.
     */
    private boolean mIsHor;

    private KsSeekBar mAlphaBar;
    private TextView mAlphaTv;
    private SegmentedSeekBar mSpeedBar;
    private TextView mSpeedTv;

    private SegmentedSeekBar mFontSizeBar;
    private TextView mFontSizeTv;

    private SegmentedSeekBar mLineCountBar;
    private TextView mLineCountTv;

    private TextView mResetTv;

    private IAAPlcView mIAAPlcView;

    /**
     * Working values, seeded from KvUtils in initData and written back in onDismiss; the defaults
     * are alpha 90, speed 1.0, font size model 2 and 3 lines.
     */
    private float mCurSpeed;
    private int mCurAlpha;
    private int mCurFontSizeModel;
    private int mCurLines;

    public DanmakuSettingsDialog(DetailInfo adTemplate, DanmakuSettingsDialogListener listener, boolean isHor) {
        mAdTemplate = adTemplate;
        mListener = listener;
        mIsHor = isHor;
    }

    /**
     * Dismissing triggers onDismiss, which saves the working values; clearing mPopup afterwards
     * lets a later show build a fresh popup.
     */
    private void hidePopup() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
            mPopup = null;
        }
    }

    /**
     * Reset is offered only when some value differs from the defaults: alpha 80 with the others at
     * default shows it, and dragging back to 90 hides it again.
     */
    private void ifNeedShowResetView() {
        if (mCurAlpha == 90 && mCurSpeed == 1.0f && mCurFontSizeModel == 2 && mCurLines == 3) {
            mResetTv.setVisibility(View.GONE);
        } else {
            mResetTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs before initListeners, so restoring the stored positions cannot reach any listener.
     */
    private void initData() {
        int alpha = KvUtils.readDanmakuAlpha();
        mCurAlpha = alpha;
        mAlphaBar.setProgress(alpha);
        mAlphaTv.setText(alpha + "%");

        float speed = KvUtils.readDanmakuSpeed();
        mCurSpeed = speed;
        // setData takes the full label list plus the index that the stored speed maps to.
        mSpeedBar.setData(DanmuSpeedConfig.INSTANCE.getSpeedString(), DanmuSpeedConfig.INSTANCE.getSpeedSelectIndex(speed));
        mSpeedTv.setText(DanmuSpeedConfig.INSTANCE.getSpeedSelectString(speed));

        int size = KvUtils.readDanmakuFontSizeModel();
        mCurFontSizeModel = size;
        mFontSizeBar.setData(DanmuTextSizeConfig.INSTANCE.getScaleTextSizeString(), DanmuTextSizeConfig.INSTANCE.getScaleTextSizeSelectIndex(size));
        mFontSizeTv.setText(DanmuTextSizeConfig.INSTANCE.getScaleTextSizeSelectString(size));

        int lineCount = KvUtils.readDanmakuFontLines();
        mCurLines = lineCount;
        mLineCountBar.setData(DanmuLinesConfig.INSTANCE.getScaleTextLineString(), DanmuLinesConfig.INSTANCE.getLinesSelectIndex(lineCount));
        mLineCountTv.setText(DanmuLinesConfig.INSTANCE.getLinesSelectString(lineCount));

        ifNeedShowResetView();
    }

    private void initListeners() {
        mAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public boolean progressChanged = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //处理seekBar的值发生改变时的操作
                if (!fromUser) {
                    // Programmatic setProgress calls, such as the one in the reset handler, arrive
                    // with fromUser false and stop here, so only drags notify the listener.
                    return;
                }
                progressChanged = true;
                if (mListener != null) {
                    // The bar works in percent; the listener gets a fraction, so progress 75
                    // becomes 0.75f.
                    mListener.onAlphaChange(progress / 100f);
                }
                mCurAlpha = progress;
                mAlphaTv.setText(progress + "%");
                ifNeedShowResetView();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //处理滑动结束时的操作
                if (progressChanged) {
                    progressChanged = false;
                }

            }
        });
        // While dragging, only the label follows the index under the thumb; the speed is applied
        // once a position is selected.
        mSpeedBar.setOnScrollListener((positionOffset, index, fromUser) -> {
            mSpeedTv.setText(DanmuSpeedConfig.INSTANCE.getSpeedString().get(index));
        });
        // On selection the index is mapped to a DanmuSpeedInfo, which is sent to the listener and
        // provides the working speed.
        mSpeedBar.setOnSelectedListener((index, fromUser) -> {
            DanmuSpeedInfo info = DanmuSpeedConfig.INSTANCE.getSpeed(index);
            mSpeedTv.setText(info.getSpeedText());
            if (mListener != null) {
                mListener.onSpeedChange(info);
            }
            mCurSpeed = info.getSpeed();
            ifNeedShowResetView();
        });

        // Same split as the speed bar: the scroll only updates the label, and selection applies
        // the size.
        mFontSizeBar.setOnScrollListener((positionOffset, index, fromUser) -> {
            mFontSizeTv.setText(DanmuTextSizeConfig.INSTANCE.getScaleTextSizeString().get(index));
        });
        mFontSizeBar.setOnSelectedListener((index, fromUser) -> {
            DanmuScaleTextSizeInfo info = DanmuTextSizeConfig.INSTANCE.getScaleTextSize(index);
            mFontSizeTv.setText(info.getSizeText());
            if (mListener != null) {
                mListener.onFontSizeChange(info);
            }
            // The working field keeps the size model from the info, not the bar index, because
            // that model is what gets persisted and compared against the default 2.
            mCurFontSizeModel = info.getSize();
            ifNeedShowResetView();
        });

        mLineCountBar.setOnScrollListener((positionOffset, index, fromUser) -> {
            mLineCountTv.setText(DanmuLinesConfig.INSTANCE.getScaleTextLineString().get(index));
        });
        // Selection maps the index to a DanmuLinesInfo whose max line count becomes the working
        // value.
        mLineCountBar.setOnSelectedListener((index, fromUser) -> {
            DanmuLinesInfo info = DanmuLinesConfig.INSTANCE.getDanmuLinesInfo(index);
            mLineCountTv.setText(info.getLinesText());
            if (mListener != null) {
                mListener.onLinesChange(info);
            }
            mCurLines = info.getMaxLines();
            ifNeedShowResetView();
        });
    }

    private void initResetClick() {
        mResetTv.setOnClickListener(v -> {
            // reset is ignored in landscape mode
            if (mIsHor) return;
            // Uses the same defaults that ifNeedShowResetView checks, so the reset view hides
            // itself at the end of this handler.
            mCurAlpha = 90;
            mAlphaBar.setProgress(mCurAlpha);
            mAlphaTv.setText(mCurAlpha + "%");

            mCurSpeed = 1f;
            mSpeedBar.setSelectedPosition(DanmuSpeedConfig.INSTANCE.getSpeedSelectIndex(mCurSpeed));
            mSpeedTv.setText(DanmuSpeedConfig.INSTANCE.getSpeedSelectString(mCurSpeed));

            mCurFontSizeModel = 2;
            mFontSizeBar.setSelectedPosition(DanmuTextSizeConfig.INSTANCE.getScaleTextSizeSelectIndex(2));
            mFontSizeTv.setText(DanmuTextSizeConfig.INSTANCE.getScaleTextSizeSelectString(mCurFontSizeModel));

            mCurLines = 3;
            mLineCountBar.setSelectedPosition(DanmuLinesConfig.INSTANCE.getLinesSelectIndex(mCurLines));
            mLineCountTv.setText(DanmuLinesConfig.INSTANCE.getLinesSelectString(mCurLines));

            if (mListener != null) {
                // Alpha is sent as a fraction here too, so 90 becomes 0.9f.
                mListener.onReset(mCurAlpha / 100f, mCurSpeed, DanmuTextSizeConfig.INSTANCE.getScaleTextSize(1), mCurLines);
            }
            ifNeedShowResetView();
        });
    }

    /**
     * Called once the popup has inflated its layout; looks up the widgets, then runs initData,
     * initListeners and initResetClick in that order.
     */
    private void onViewCreate(Activity activity, View contentView) {
        ViewGroup panelContainer = contentView.findViewById(R.id.danmaku_settings_panel);
        if (mIsHor) {
            setHorBg(contentView);
        } else {
            // In portrait the panel touches the bottom edge, so the navigation bar is turned white
            // and the panel is padded by its height; onDismiss sets the bar back to black.
            activity.getWindow().setNavigationBarColor(Color.WHITE);
            panelContainer.setPadding(0, 0, 0, ViewUtils.getNavigationBarHeight(ActivityContext.getInstance().getCurrentOptimizeActivity()));
        }
        // Making the panel and title clickable keeps taps on them from reaching contentView, whose
        // click listener below dismisses the popup.
        panelContainer.setOnClickListener(new EmptyClickListener());
        contentView.findViewById(R.id.danmaku_settings_title).setOnClickListener(new EmptyClickListener());

        contentView.setOnClickListener(v -> hidePopup());

        mAlphaBar = (KsSeekBar) contentView.findViewById(R.id.danmaku_alpha_bar);
        mAlphaTv = contentView.findViewById(R.id.danmaku_alpha_text);
        mSpeedBar = contentView.findViewById(R.id.danmaku_speed_bar);
        mSpeedTv = contentView.findViewById(R.id.danmaku_speed_text);
        mFontSizeBar = contentView.findViewById(R.id.danmaku_font_size_bar);
        mFontSizeTv = contentView.findViewById(R.id.danmaku_font_size_text);
        mLineCountBar = contentView.findViewById(R.id.danmaku_line_count_bar);
        mLineCountTv = contentView.findViewById(R.id.danmaku_line_count_text);
        mResetTv = contentView.findViewById(R.id.reset);
        mIAAPlcView = contentView.findViewById(R.id.detail_iaa);
        mIAAPlcView.bindPlc(mAdTemplate, 5);

        initData();
        initListeners();
        initResetClick();
        // Posted so the panel height is read after the layout pass has measured it; this sends the
        // show-end notice that pairs with the show-start notice sent from show.
        Utils.postOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                DetailPanelNotifier.getInstance().notifyPanelShowEnd(5, null, panelContainer.getHeight());
            }
        });
    }

    /**
     * Landscape background: loads the first frame, falling back to the cover, blurs it and shows
     * it in a rounded image view.
     */
    private void setHorBg(View contentView) {
        String url = DetailInfoHelper.getFirstFrameUrl(mAdTemplate);
        url = StringUtil.isNullString(url) ? DetailInfoHelper.getCoverUrl(mAdTemplate) : url;
        // no blurred background when neither a first frame nor a cover is available
        if (StringUtil.isNullString(url)) {
            return;
        }
        ImageView blurImg = contentView.findViewById(R.id.hor_danmuku_setting_blur_bg);
        blurImg.setClipToOutline(true);
        blurImg.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Clips the blurred image to 20dp rounded corners, converted to pixels for the
                // current density.
                final int radius = ViewUtils.dip2px(view.getContext(), 20);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });

        // PREFER_RGB_565 asks Glide for 2 bytes per pixel instead of 4, which is enough for an
        // image that is blurred anyway.
        Glide.with(contentView.getContext())
                .asBitmap()
                .load(url)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.kwad.sdk.glide.request.transition.Transition<? super Bitmap> transition) {
                        // Blurring runs on the image-loader pool to keep it off the main thread,
                        // with a 40dp radius converted to pixels; the result is posted back
                        // because views may only be touched on the UI thread.
                        GlobalThreadPools.forKsImageLoaderTask().submit(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                Bitmap blurredBitmap = BitmapBlurUtils.blur(resource, ViewUtils.dip2px(contentView.getContext(), 40), false);
                                Utils.runOnUiThread(new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        blurImg.setImageBitmap(blurredBitmap);
                                    }
                                });
                            }
                        });
                    }
                });
    }


    /**
     * Entry point: returns null when the activity is missing or finishing, or when building or
     * showing throws, in which case the error is only logged.
     */
    public static DanmakuSettingsDialog showDialog(Activity activity,
                                                   boolean isHor,
                                                   DetailInfo adTemplate,
                                                   @NonNull DanmakuSettingsDialogListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        try {
            DanmakuSettingsDialog dialogImpeach = new DanmakuSettingsDialog(adTemplate, listener, isHor);
            dialogImpeach.show(activity);
            return dialogImpeach;
        } catch (Throwable t) {
            Logger.d(TAG, t.toString());
            return null;
        }
    }

    /**
     * True only while a popup exists and reports itself as showing.
     */
    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    /**
     * Does nothing if this instance already shows a popup; otherwise builds and shows one, and the
     * content is filled in later by onViewCreated.
     */
    public void show(final Activity activity) {
        if (mPopup != null && mPopup.isShowing()) {
            return;
        }
        // Back press and outside taps both cancel the popup, and each cancel path ends in
        // onDismiss.
        mPopup = new KwaiDialogBuilder(activity, "danmakuSettingsDialog")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
                    @Override
                    public void onShow(@NonNull Popup popup) {
                        PopupInterface.OnVisibilityListener.super.onShow(popup);
                        if (mListener != null) {
                            mListener.onShow();
                        }
                        if (mIsHor) {
                            // Landscape hides the operation bar while the panel is up; onDismiss
                            // posts the matching event with false and the same second argument.
                            EventBus.getDefault().post(new HideOperationBarEvent(true, 8));
                        }

                    }

                    @Override
                    public void onDismiss(@NonNull Popup popup, int dismissType) {
                        // Hiding is bracketed by start and end notices; between them the working
                        // values are persisted, the listener is told, and the IAA view is
                        // released.
                        DetailPanelNotifier.getInstance().notifyPanelHideStart(5, null);
                        KvUtils.writeDanmakuAlpha(mCurAlpha);
                        KvUtils.writeDanmakuSpeed(mCurSpeed);
                        KvUtils.writeDanmakuFontSizeModel(mCurFontSizeModel);
                        KvUtils.writeDanmakuFontLines(mCurLines);

                        // Restores black in both orientations, although only portrait set it to
                        // white.
                        activity.getWindow().setNavigationBarColor(Color.BLACK);
                        if (mListener != null) {
                            mListener.onDismiss();
                            mListener = null;
                        }
                        if (mIAAPlcView != null) {
                            mIAAPlcView.release();
                        }
                        DetailPanelNotifier.getInstance().notifyPanelHideEnd(5, null);
                        if (mIsHor) {
                            EventBus.getDefault().post(new HideOperationBarEvent(false, 8));
                        }
                    }

                    @Override
                    public void onDiscard(Popup popup) {
                        PopupInterface.OnVisibilityListener.super.onDiscard(popup);
                    }

                    @Override
                    public void onDismissBeforeAnim(Popup popup, int dismissType) {
                        PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, dismissType);
                    }

                    @Override
                    public void onPending(Popup popup) {
                        PopupInterface.OnVisibilityListener.super.onPending(popup);
                    }

                    @Override
                    public void onShowAfterAnim(Popup popup) {
                        PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
                    }
                })
                .setInAnimatorProvider(mIsHor ? PopupAnimatorFactory::createRightDialogInAnimator : PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOutAnimatorProvider(mIsHor ? PopupAnimatorFactory::createRightDialogOutAnimator : PopupAnimatorFactory::createBottomDialogOutAnimator)
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                    // The layout choice must match mIsHor, because onViewCreate and setHorBg look
                    // up ids that belong to the chosen layout.
                    @Override
                    public int getLayoutId() {
                        if (mIsHor) {
                            return R.layout.danmaku_settings_layout_landscape;
                        }
                        return R.layout.danmaku_settings_layout;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View contentView) {
                        super.onViewCreated(popup, contentView);
                        // Wiring happens here rather than in show, because the widgets exist only
                        // once the popup has inflated its layout.
                        onViewCreate(activity, contentView);
                    }
                })
                .show();
        // Sent right after show returns; the matching end notice comes from the UI-thread post in
        // onViewCreate.
        DetailPanelNotifier.getInstance().notifyPanelShowStart(5, null);
    }

}
