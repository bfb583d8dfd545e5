/*
 * Shows a two-button alert dialog built from a SimpleDialogConfig and reports the outcome to its
 * SimpleDialogListener. showDialog checks the activity and config, dismisses any dialog still
 * tracked in the static mDialog, then shows and tracks the new one. onViewCreate lays out the text
 * and wires each clickable view to onClick. onClick routes a tap to confirm, cancel, outside
 * cancel or close, and dismiss uses two flags to decide whether the listener hears onCancel.
 */
package com.kwai.theater.framework.base.compact.dailog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSAlertDialog;
import com.kwai.theater.framework.base.compact.R;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.utility.functions.Consumer;

public class SimpleDialog extends BaseKSAlertDialog implements View.OnClickListener {
    @SuppressLint("StaticFieldLeak")
    private static SimpleDialog mDialog;
    @NonNull
    private SimpleDialogConfig mDialogConfig;
    @NonNull
    private SimpleDialogListener mDialogListener;
    private SimpleDialogActionListener mActionListener;
    /**
     * Set just before an outside-tap dismiss so onCancel receives true; it stays false for the
     * cancel button.
     */
    private boolean mIsOutsideCancel;
    /**
     * Set before a confirm dismiss so dismiss skips onCancel and the caller gets onConfirm
     * instead.
     */
    private boolean mIsConfirmDismiss;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;
    private ImageView mCloseButton;
    private View mDialogBottomArea;
    public SimpleDialog(@NonNull Activity activity, @NonNull SimpleDialogConfig config) {
        super(activity);
        this.mDialogConfig = config;
        this.mDialogListener = mDialogConfig.mDialogListener;
        this.mActionListener = mDialogConfig.mActionListener;
    }

    /**
     * Returns true only when a tracked dialog was showing and got dismissed, which also fires its
     * onCancel.
     */
    public static boolean closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            return true;
        }
        return false;
    }

    public static boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Returns false without showing anything when the activity is null, finishing or destroyed,
     * when the config is null or has no dialog listener, and when any step throws.
     */
    public static boolean showDialog(Activity activityContext, SimpleDialogConfig config) {
        try {
            if (activityContext == null || activityContext.isFinishing() || activityContext.isDestroyed() || config == null || config.mDialogListener == null) {
                return false;
            }

            // Dismissing the old dialog fires its cancel callback and clears mDialog, which still
            // tracks it.
            if (mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }

            SimpleDialog dialog = new SimpleDialog(activityContext, config);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    // onDialogShow runs from the show listener, once the dialog is on screen.
                    config.mDialogListener.onDialogShow();
                }
            });
            dialog.show();
            // Tracked once shown; a later dismiss of an older dialog leaves this field alone.
            mDialog = dialog;
            return true;
        } catch (Throwable t) {
            Logger.printStackTrace(t);
            return false;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The cancel button reaches here with both flags false and gives onCancel(false); an
        // outside tap gives onCancel(true); a confirm skips onCancel.
        if (!mIsConfirmDismiss) {
            mDialogListener.onCancel(mIsOutsideCancel);
        }
        if (mDialog == this) {
            mDialog = null;
        }
    }

    @Override
    public boolean enableCanceledOnTouchOutside() {
        return mDialogConfig.enableCanceledOnTouchOutside;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_simple_layout;
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmBtn) {
            if (mActionListener != null) {
                // With an action listener the dialog stays open until the action reports back; a
                // result that arrives once the dialog is no longer showing is dropped.
                mActionListener.doConfirmAction(new SimpleDialogActionListener.ActionCallBack() {
                    @Override
                    public void onActionResult(boolean success) {
                        if (!SimpleDialog.this.isShowing()) {
                            return;
                        }
                        // The flag must be set before dismiss, otherwise dismiss would also report
                        // onCancel.
                        mIsConfirmDismiss = true;
                        SimpleDialog.this.dismiss();
                        mDialogListener.onConfirm(success);
                    }
                });
            } else {
                mIsConfirmDismiss = true;
                dismiss();
                // Without an action listener a confirm always counts as successful.
                mDialogListener.onConfirm(true);
            }
        } else if (v == mCancelBtn) {
            dismiss();
        } else if (v == mRootView) {
            // A tap on the root view counts as an outside cancel only when the config allows it;
            // otherwise it does nothing.
            if (enableCanceledOnTouchOutside()) {
                mIsOutsideCancel = true;
                dismiss();
            }
        } else if (v == mCloseButton) {
            // Skips this class's dismiss so no cancel callback is fired
            super.dismiss();
            mDialogListener.onCloseBtnClick();
        }
    }

    @Override
    public void onViewCreate(View view) {
        final TextView titleTv = view.findViewById(R.id.title_tv);
        final TextView contentTv = view.findViewById(R.id.content_tv);
        mCancelBtn = view.findViewById(R.id.cancel_btn);
        mConfirmBtn = view.findViewById(R.id.confirm_btn);
        mConfirmBtn.setTextColor(Color.parseColor("#FF7600"));
        mConfirmBtn.getPaint().setFakeBoldText(true);
        mCloseButton = view.findViewById(R.id.simple_dialog_close);
        mDialogBottomArea = view.findViewById(R.id.bottom_area);

        titleTv.setText(mDialogConfig.title);
        // Non-empty content gives a bold dark title, a visible content line and a bottom spacer;
        // null or empty content gives a normal grey title and hides both.
        if (!TextUtils.isEmpty(mDialogConfig.content)) {
            titleTv.setTypeface(null, Typeface.BOLD);
            titleTv.setTextColor(Color.parseColor("#222222"));
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(mDialogConfig.content);
            mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mConfirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mDialogBottomArea.setVisibility(View.VISIBLE);
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDialogBottomArea.getLayoutParams();
            // Spacer height in pixels: for example, a 72 px status bar on a density-3 screen gives
            // 36 + 30 = 66 px.
            layoutParams.height = ViewUtils.getStatusBarHeight(mContext) / 2
                    + ViewUtils.dip2px(mContext, 10f);
            mDialogBottomArea.setLayoutParams(layoutParams);
        } else {
            titleTv.setTypeface(null, Typeface.NORMAL);
            titleTv.setTextColor(Color.parseColor("#FF666666"));
            contentTv.setVisibility(View.GONE);
            mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mConfirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mDialogBottomArea.setVisibility(View.GONE);
        }

        // Style consumers run after the default colour, bold and size are set, so they can
        // override those; they run before the button texts are set, so any text they assign is
        // replaced.
        Consumer<TextView> positiveConsumer = mDialogConfig.positiveConsumer;
        if (positiveConsumer != null) {
            positiveConsumer.accept(mConfirmBtn);
        }
        Consumer<TextView> negativeConsumer = mDialogConfig.negativeConsumer;
        if (negativeConsumer != null) {
            negativeConsumer.accept(mCancelBtn);
        }
        mConfirmBtn.setText(mDialogConfig.positiveDesc);
        mCancelBtn.setText(mDialogConfig.negativeDesc);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
        // The container gets this listener too, so taps inside the dialog body match no branch in
        // onClick and are consumed instead of reaching the root view as an outside tap.
        findViewById(R.id.dialog_container).setOnClickListener(this);
        mRootView.setOnClickListener(this);
        // Otherwise the close button keeps the visibility the layout gives it.
        if (mDialogConfig.needCloseButton){
            mCloseButton.setVisibility(View.VISIBLE);
        }
    }
}
