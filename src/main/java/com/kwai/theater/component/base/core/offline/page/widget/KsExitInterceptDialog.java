/*
 * Shows a full-screen confirmation dialog that asks whether to leave, with an optional message,
 * and passes positive, negative and outside taps to a listener given at construction. The
 * constructor stores the message, the listener and a possibly wrapped context. onCreate later
 * builds the view from them through createContentView. No code here dismisses the dialog, so the
 * listener's callbacks decide whether it closes, using the DialogInterface they receive.
 */
package com.kwai.theater.component.base.core.offline.page.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.R;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;

public class KsExitInterceptDialog extends Dialog {
    /**
     * Message for the content text view; null or empty leaves the text from the layout in place.
     */
    private String mContent;

    /**
     * Context returned by WrapperUtils.wrapContextIfNeed, used only to inflate the content; the
     * Dialog base class gets the unwrapped context.
     */
    private Context mContext;

    @NonNull
    private KsExitInterceptDialogListener mListener;

    /**
     * Each callback receives this dialog as the DialogInterface, so the callback can close it
     * itself.
     */
    public interface KsExitInterceptDialogListener {
        void onNegativeButtonClick(DialogInterface dialogInterface);

        void onOutsideClick(DialogInterface dialogInterface);

        void onPositiveButtonClick(DialogInterface dialogInterface);
    }

    /**
     * Delegates with a null message, so the layout's default text is shown.
     */
    public KsExitInterceptDialog(@NonNull Context context, @NonNull KsExitInterceptDialogListener ksExitInterceptDialogListener) {
        this(context, null, ksExitInterceptDialogListener);
    }

    private View createContentView() {
        // When the PatchProxy hook returns anything other than PatchProxyResult.class, that value
        // is used as the view and the inflation below is skipped.
        Object result = PatchProxy.apply(this, KsExitInterceptDialog.class, "3");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        View inflate = WrapperUtils.inflate(this.mContext, R.layout.ksad_web_exit_intercept_content_layout, null);
        // Taps on the outer layout are reported as outside taps. The dialog closes on neither
        // outside touches nor the back key, because onCreate turns both off.
        inflate.findViewById(R.id.ksad_exit_intercept_dialog_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                KsExitInterceptDialog.this.mListener.onOutsideClick(KsExitInterceptDialog.this);
            }
        });
        // Swallows clicks on the content so they are not treated as outside clicks
        inflate.findViewById(R.id.ksad_exit_intercept_content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        inflate.findViewById(R.id.ksad_web_exit_intercept_positive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                KsExitInterceptDialog.this.mListener.onPositiveButtonClick(KsExitInterceptDialog.this);
            }
        });
        inflate.findViewById(R.id.ksad_web_exit_intercept_negative_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                KsExitInterceptDialog.this.mListener.onNegativeButtonClick(KsExitInterceptDialog.this);
            }
        });
        TextView textView = (TextView) inflate.findViewById(R.id.ksad_exit_intercept_content);
        if (!TextUtils.isEmpty(this.mContent)) {
            textView.setText(this.mContent);
        }
        return inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.applyVoidOneRefs(bundle, this, KsExitInterceptDialog.class, "2")) {
            super.onCreate(bundle);
            try {
                // Window.FEATURE_NO_TITLE
                requestWindowFeature(1);
            } catch (Exception unused) {
            }
            // Runs after requestWindowFeature, which must come before a content view is set. The
            // transparent background and MATCH_PARENT size then let the outer layout cover the
            // whole screen and catch outside taps.
            setContentView(createContentView());
            setCanceledOnTouchOutside(false);
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(-1, -1);
            setCancelable(false);
        }
    }

    public KsExitInterceptDialog(@NonNull Context context, String content, @NonNull KsExitInterceptDialogListener ksExitInterceptDialogListener) {
        super(context);
        if (PatchProxy.applyVoidThreeRefs(context, content, ksExitInterceptDialogListener, this, KsExitInterceptDialog.class, "1")) {
            return;
        }
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.mListener = ksExitInterceptDialogListener;
        this.mContent = content;
        this.mContext = WrapperUtils.wrapContextIfNeed(context);
    }
}
