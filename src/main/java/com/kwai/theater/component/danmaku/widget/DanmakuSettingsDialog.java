/*
 * Shows a dialog of danmaku display settings with four sliders: opacity, speed, font size and line
 * count. initData seeds each slider, its label and a matching mCur* field from the values stored
 * in KvUtils. The slider callbacks then push each change to the optional listener right away and
 * update those fields. dismiss writes the fields back to KvUtils, clears the listener and releases
 * the ad view. DetailPanelNotifier is told when showing starts and ends and when hiding starts and
 * ends, all under the same id, 5.
 */
package com.kwai.theater.component.danmaku.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kwai.theater.component.base.core.widget.KsSeekBar;
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuSettingsDialogListener;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuLinesConfig;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuLinesInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuSpeedConfig;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuSpeedInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuTextSizeConfig;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.iaa.IAAPlcView;
import com.kwai.theater.component.slide.detail.panel.DetailPanelNotifier;
import com.kwai.theater.framework.base.compact.BaseKSAlertDialog;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;

public class DanmakuSettingsDialog extends BaseKSAlertDialog {
    private TextView mAlphaTv;
    private TextView mSpeedTv;
    private TextView mFontSizeTv;
    private TextView mLineCountTv;
    private KsSeekBar mAlphaBar;
    private SegmentedSeekBar mSpeedBar;
    private SegmentedSeekBar mFontSizeBar;
    private SegmentedSeekBar mLineCountBar;
    private TextView mResetTv;

    private final CtAdTemplate mAdTemplate;
    private IAAPlcView mIAAPlcView;
    private DanmakuSettingsDialogListener mListener;
    /**
     * Opacity as a whole percentage. It is shown with a "%" sign and divided by 100 before it
     * reaches the listener.
     */
    private int mCurAlpha;
    /**
     * Speed value from the last chosen DanmuSpeedInfo. It is compared exactly against 1.0f when
     * deciding whether to show the reset button.
     */
    private float mCurSpeed;
    private int mCurFontSizeModel;
    private int mCurLines;

    public DanmakuSettingsDialog(Activity activity, CtAdTemplate ctAdTemplate) {
        super(activity);
        mAdTemplate = ctAdTemplate;
        setOwnerActivity(activity);
    }

    @Override
    public float getDimAmount() {
        return 0f;
    }

    @Override
    public boolean enableCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.danmaku_settings_layout;
    }

    @Override
    public void onViewCreate(View contentView) {
        // Sets the navigation bar to white while the dialog is open. dismiss sets it back to
        // black.
        mActivity.getWindow().setNavigationBarColor(Color.WHITE);
        final ViewGroup panel = findViewById(R.id.danmaku_settings_panel);
        // Bottom padding equals the navigation bar height of the current activity, which keeps the
        // sliders above that bar.
        panel.setPadding(0, 0, 0, ViewUtils.getNavigationBarHeight(ActivityContext.getInstance().getCurrentActivity()));
        // The panel and title get click listeners that do nothing, so they consume their own taps.
        // Only taps on the rest of contentView reach the dismiss listener below.
        panel.setOnClickListener(new EmptyClickListener());
        findViewById(R.id.danmaku_settings_title).setOnClickListener(new EmptyClickListener());
        contentView.setOnClickListener(v -> dismiss());
        mAlphaBar = findViewById(R.id.danmaku_alpha_bar);
        mAlphaTv = findViewById(R.id.danmaku_alpha_text);
        mSpeedBar = findViewById(R.id.danmaku_speed_bar);
        mSpeedTv = findViewById(R.id.danmaku_speed_text);
        mFontSizeBar = findViewById(R.id.danmaku_font_size_bar);
        mFontSizeTv = findViewById(R.id.danmaku_font_size_text);
        mLineCountBar = findViewById(R.id.danmaku_line_count_bar);
        mLineCountTv = findViewById(R.id.danmaku_line_count_text);
        mResetTv = findViewById(R.id.reset);
        mIAAPlcView = findViewById(R.id.detail_iaa);
        // Binds the ad view with the same id, 5, that this dialog passes to DetailPanelNotifier.
        mIAAPlcView.bindPlc(mAdTemplate, 5);
        // initData must run before initListeners. Its setProgress call then does not count as a
        // user change, since the opacity listener ignores calls that are not from the user.
        initData();
        initListeners();
        initResetClick();
        // Posted to the UI thread rather than called inline, so that panel.getHeight() is read
        // after the panel has had a chance to lay out.
        com.kwai.theater.utility.Utils.postOnUiThread(
                new SafeRunnable() {
                    @Override
                    public void doTask() {
                        DetailPanelNotifier.getInstance().notifyPanelShowEnd(5, null, panel.getHeight());
                    }
                }
        );
    }

    public void setOnChangeListener(DanmakuSettingsDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Show start is reported only after super.show() has run.
        DetailPanelNotifier.getInstance().notifyPanelShowStart(5, null);
    }

    @Override
    public void dismiss() {
        // Hide start is reported first. The four current values are then saved whether or not they
        // changed, and hide end is reported only after the window is gone and the ad view
        // released.
        DetailPanelNotifier.getInstance().notifyPanelHideStart(5, null);
        KvUtils.writeDanmakuAlpha(mCurAlpha);
        KvUtils.writeDanmakuSpeed(mCurSpeed);
        KvUtils.writeDanmakuFontSizeModel(mCurFontSizeModel);
        KvUtils.writeDanmakuFontLines(mCurLines);
        super.dismiss();
        mActivity.getWindow().setNavigationBarColor(Color.BLACK);
        if (mListener != null) {
            mListener = null;
        }

        if (mIAAPlcView != null) {
            mIAAPlcView.release();
        }
        DetailPanelNotifier.getInstance().notifyPanelHideEnd(5, null);
    }

    private void initData() {
        // The stored percentage sets both the bar position and its label. For example, 90 gives
        // progress 90 and the text "90%".
        int curAlpha = KvUtils.readDanmakuAlpha();
        mCurAlpha = curAlpha;
        mAlphaBar.setProgress(curAlpha);
        mAlphaTv.setText(curAlpha + "%");
        float curSpeed = KvUtils.readDanmakuSpeed();
        mCurSpeed = curSpeed;
        // Each segmented bar receives the full list of labels plus the index matching the stored
        // value. The label beside it is taken from the same config.
        mSpeedBar.setData(DanmuSpeedConfig.INSTANCE.getSpeedString(), DanmuSpeedConfig.INSTANCE.getSpeedSelectIndex(curSpeed));
        mSpeedTv.setText(DanmuSpeedConfig.INSTANCE.getSpeedSelectString(curSpeed));
        int curFontSizeModel = KvUtils.readDanmakuFontSizeModel();
        mCurFontSizeModel = curFontSizeModel;
        mFontSizeBar.setData(DanmuTextSizeConfig.INSTANCE.getScaleTextSizeString(), DanmuTextSizeConfig.INSTANCE.getScaleTextSizeSelectIndex(curFontSizeModel));
        mFontSizeTv.setText(DanmuTextSizeConfig.INSTANCE.getScaleTextSizeSelectString(curFontSizeModel));
        int curLines = KvUtils.readDanmakuFontLines();
        mCurLines = curLines;
        mLineCountBar.setData(DanmuLinesConfig.INSTANCE.getScaleTextLineString(), DanmuLinesConfig.INSTANCE.getLinesSelectIndex(curLines));
        mLineCountTv.setText(DanmuLinesConfig.INSTANCE.getLinesSelectString(curLines));
        // Run after all four fields are loaded, because the check reads every one of them.
        ifNeedShowResetView();
    }

    // The reset button is hidden while every setting is at its default value.
    private void ifNeedShowResetView() {
        // These defaults (90, 1.0f, 2, 3) are the same values the reset click assigns. Changing
        // one place without the other would leave the button visible right after a reset, or hide
        // it when values differ.
        if (mCurAlpha == 90 && mCurSpeed == 1.0f && mCurFontSizeModel == 2 && mCurLines == 3) {
            mResetTv.setVisibility(View.GONE);
        } else {
            mResetTv.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        mAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            boolean progressChanged = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic progress changes, from initData or a reset, are skipped here, so
                // they neither notify the listener nor overwrite mCurAlpha.
                if (!fromUser) {
                    return;
                }
                progressChanged = true;
                if (mListener != null) {
                    // The listener gets a fraction. For example, progress 45 gives 0.45f.
                    mListener.onAlphaChange(progress / 100.0f);
                }
                mCurAlpha = progress;
                mAlphaTv.setText(mCurAlpha + "%");
                ifNeedShowResetView();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progressChanged) {
                    progressChanged = false;
                }
            }
        });
        // While the user scrolls, only the label follows the bar, with selectedVal used as an
        // index into the label list. The stored value and the listener change only when a position
        // is selected.
        mSpeedBar.setOnScrollListener((position, selectedVal, fromUser) -> mSpeedTv.setText(DanmuSpeedConfig.INSTANCE.getSpeedString().get(selectedVal)));
        mSpeedBar.setOnSelectedListener((position, fromUser) -> {
            // The selected position is turned into a DanmuSpeedInfo. Its text is shown and the
            // whole object goes to the listener, but only its speed is kept for saving.
            DanmuSpeedInfo danmuSpeedInfo = DanmuSpeedConfig.INSTANCE.getSpeed(position);
            mSpeedTv.setText(danmuSpeedInfo.getSpeedText());
            if (mListener != null) {
                mListener.onSpeedChange(danmuSpeedInfo);
            }
            mCurSpeed = danmuSpeedInfo.getSpeed();
            ifNeedShowResetView();
        });
        mFontSizeBar.setOnScrollListener((position, selectedVal, fromUser) -> mFontSizeTv.setText(DanmuTextSizeConfig.INSTANCE.getScaleTextSizeString().get(selectedVal)));
        mFontSizeBar.setOnSelectedListener((position, fromUser) -> {
            // For font size, the kept value is getSize() of the chosen DanmuScaleTextSizeInfo,
            // which is the same model number that initData reads from KvUtils.
            DanmuScaleTextSizeInfo danmuTextSizeInfo = DanmuTextSizeConfig.INSTANCE.getScaleTextSize(position);
            mFontSizeTv.setText(danmuTextSizeInfo.getSizeText());
            if (mListener != null) {
                mListener.onFontSizeChange(danmuTextSizeInfo);
            }
            mCurFontSizeModel = danmuTextSizeInfo.getSize();
            ifNeedShowResetView();
        });
        mLineCountBar.setOnScrollListener((position, selectedVal, fromUser) -> mLineCountTv.setText(DanmuLinesConfig.INSTANCE.getScaleTextLineString().get(selectedVal)));
        mLineCountBar.setOnSelectedListener((position, fromUser) -> {
            // For line count, the kept value is getMaxLines() of the chosen DanmuLinesInfo. That
            // is what gets saved and compared against the default of 3.
            DanmuLinesInfo danmuLinesInfo = DanmuLinesConfig.INSTANCE.getDanmuLinesInfo(position);
            mLineCountTv.setText(danmuLinesInfo.getLinesText());
            if (mListener != null) {
                mListener.onLinesChange(danmuLinesInfo);
            }
            mCurLines = danmuLinesInfo.getMaxLines();
            ifNeedShowResetView();
        });
    }

    private void initResetClick() {
        mResetTv.setOnClickListener(v -> {
            // Each setting is reset three ways: its field, its bar position and its label, with
            // bar index and label both derived from the default value.
            mCurAlpha = 90;
            mAlphaBar.setProgress(mCurAlpha);
            mAlphaTv.setText(mCurAlpha + "%");
            mCurSpeed = 1;
            mSpeedBar.setSelectedPosition(DanmuSpeedConfig.INSTANCE.getSpeedSelectIndex(mCurSpeed));
            mSpeedTv.setText(DanmuSpeedConfig.INSTANCE.getSpeedSelectString(mCurSpeed));
            mCurFontSizeModel = 2;
            mFontSizeBar.setSelectedPosition(DanmuTextSizeConfig.INSTANCE.getScaleTextSizeSelectIndex(mCurFontSizeModel));
            mFontSizeTv.setText(DanmuTextSizeConfig.INSTANCE.getScaleTextSizeSelectString(mCurFontSizeModel));
            mCurLines = 3;
            mLineCountBar.setSelectedPosition(DanmuLinesConfig.INSTANCE.getLinesSelectIndex(mCurLines));
            mLineCountTv.setText(DanmuLinesConfig.INSTANCE.getLinesSelectString(mCurLines));
            if (mListener != null) {
                // The listener receives all defaults in one call, so 90 becomes 0.9f, alongside
                // the speed, a text-size info and the line count.
                mListener.onReset(mCurAlpha / 100f,
                        mCurSpeed,
                        DanmuTextSizeConfig.INSTANCE.getScaleTextSize(1),
                        mCurLines);
            }
            // Run after the fields are reset, which hides the reset button once every value
            // matches its default.
            ifNeedShowResetView();
        });
    }
}
