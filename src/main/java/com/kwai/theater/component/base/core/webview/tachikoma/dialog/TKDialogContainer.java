/*
 * Shows a modal popup that hosts a rendered TK view inside a layout container and reports the
 * outcome to an ITKDialog. The static entry point checks the activity, and show then configures a
 * KwaiDialogBuilder. The builder's view-created callback calls onViewCreate, which inserts the TK
 * view, binds the activity, renders it and reports success or the error message. Dismissal is
 * forwarded to ITKDialog.onDismiss. Animation and background are taken from the ITKDialog before
 * the popup is shown, and the shown popup is kept and returned.
 */
package com.kwai.theater.component.base.core.webview.tachikoma.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.sdk.components.ITKDialog;
import com.kwad.sdk.components.TKView;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.core.webview.tachikoma.TKViewHolder;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;

public class TKDialogContainer {

    private ViewGroup mTKDialogRootView;
    private TKView mTKView;
    private Popup mPopup;
    private ITKDialog mITKDialog;

    /**
     * Returns null without building anything when the activity is null or finishing; otherwise
     * each call uses a fresh container, so no fields are shared between dialogs.
     */
    public static Popup showPopDialog(TKViewHolder tkViewHolder, ITKDialog iTKDialog, Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            return new TKDialogContainer().show(tkViewHolder, iTKDialog, activity);
        }
        return null;
    }

    /**
     * Any throwable from the container lookup, adding the view, binding or rendering is caught and
     * reported as a failure status with its message instead of leaving the popup callback.
     */
    public void onViewCreate(TKViewHolder tkViewHolder, View view, Activity activity) {
        try {
            mTKDialogRootView = view.findViewById(R.id.tk_dialog_container);
            mTKView = tkViewHolder.getTKView((Object) null);
            mTKDialogRootView.addView(mTKView.getView());
            mTKView.bindActivity(activity);
            mTKView.render();
            if(mITKDialog != null) {
                mITKDialog.callbackPageStatus(true, null);
            }
        } catch (Throwable e) {
            if(mITKDialog != null) {
                mITKDialog.callbackPageStatus(false, e.getMessage());
            }
        }
    }

    public Popup show(TKViewHolder tkViewHolder, ITKDialog iTKDialog, Activity activity) {
        // Stored first because onViewCreate, run later from the builder callback, reads this
        // field; iTKDialog is dereferenced directly below, so it must be non-null here.
        mITKDialog = iTKDialog;
        KwaiDialogBuilder dialogBuilder = (KwaiDialogBuilder) new KwaiDialogBuilder(activity, iTKDialog.getViewKey())
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.tk_dialog_layout;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View contentView) {
                        super.onViewCreated(popup, contentView);
                        TKDialogContainer.this.onViewCreate(tkViewHolder, contentView, activity);
                    }
                })
                .setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
                    @Override
                    public void onShow(@NonNull Popup popup) {

                    }

                    @Override
                    public void onDismiss(@NonNull Popup popup, int dismissType) {
                        if (iTKDialog != null) {
                            iTKDialog.onDismiss();
                        }
                    }
                })
                .setCanceledOnTouchOutside(false);
        // With animation turned off, both providers are cleared, the same outcome as animator type
        // -1.
        if (!iTKDialog.hasAnimation()) {
            dialogBuilder.setInAnimatorProvider(null).setOutAnimatorProvider(null);
        } else {
            // 1 slides the dialog in from the bottom, -1 disables animations; other types keep the builder's defaults
            switch (iTKDialog.getAnimatorType()) {
                case 1:
                    dialogBuilder.setInAnimatorProvider(view -> {
                        return PopupAnimatorFactory.createBottomDialogInAnimator(view, 255);
                    }).setOutAnimatorProvider(view -> {
                        return PopupAnimatorFactory.createBottomDialogOutAnimator(view, 255);
                    });
                    break;
                case -1:
                    dialogBuilder.setInAnimatorProvider(null).setOutAnimatorProvider(null);
                    break;
            }
        }
        if(!TextUtils.isEmpty(iTKDialog.getBackgroundColor())) {
            // An unparseable color string is ignored, so the builder keeps its default background.
            try {
                dialogBuilder.setBackground(new ColorDrawable(Color.parseColor(iTKDialog.getBackgroundColor())));
            } catch (Throwable e) {}
        }
        mPopup = dialogBuilder.show();
        return mPopup;
    }

}
