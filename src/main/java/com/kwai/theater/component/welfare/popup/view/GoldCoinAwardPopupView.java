/*
 * Shows a reward popup for a finished task, fills it from the given dialog data and reports each
 * step. The static show picks a live activity, showPopup builds the popup, and onViewCreated hands
 * the inflated view to bindViews, which styles the view, fills the texts and reports the show. A
 * tap reaches onClick, which reports a close or runs the button's action, then dismisses through
 * the stored controller. The task callback gets a numeric result code for each outcome, and
 * CommercialReporter gets a report type string from "1" to "5" for each event.
 */
package com.kwai.theater.component.welfare.popup.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kwad.library.solder.lib.SolderHelper;
import com.kwai.theater.component.api.task.TaskStatusCallback;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WelfareTaskReportBuilder;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.model.ButtonInfo;
import com.kwai.theater.framework.core.model.DialogInfo;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.utility.StringUtils;
import com.kwai.theater.utility.ViewUtils;

public class GoldCoinAwardPopupView implements PopupListener, View.OnClickListener {
    /**
     * Held for the extraData of every commercial report and for the taskId and taskName of the
     * click and show reports.
     */
    public final DialogInfo dialogInfo;
    /**
     * Taken from dialogInfo once in the constructor, so a later change to dialogInfo.popupInfo is
     * not seen here.
     */
    public final PopupInfo popupInfo;
    public final TaskStatusCallback callback;
    /**
     * Set by showPopup from PopupBuilder.show(); onClick and the null branch of bindViews dismiss
     * through it.
     */
    public PopupController popupView;

    /**
     * These view fields stay null until bindViews runs on the inflated layout, so fillContent must
     * not run before it.
     */
    public ImageView closeButton;
    public TextView actionButton;
    public TextView titleView;
    public TextView amountView;
    public TextView unitView;

    /**
     * Dereferences dialogInfo at once, so it must be non-null; the static show checks this first.
     */
    public GoldCoinAwardPopupView(DialogInfo dialogInfo, TaskStatusCallback callback) {
        this.dialogInfo = dialogInfo;
        this.popupInfo = dialogInfo.popupInfo;
        this.callback = callback;
    }

    public static void show(Activity activity, DialogInfo dialogInfo, TaskStatusCallback callback) {
        // The activity passed in wins; the current foreground activity from LifecycleManager is
        // used only when that argument is null.
        Activity curActivity = activity != null ? activity : LifecycleManager.getInstance().getCurrentActivity();
        // A missing or finishing activity returns silently, with no callback and no report.
        if (curActivity == null || curActivity.isFinishing()) {
            return;
        }

        // With no dialogInfo or no popupInfo nothing is shown and the callback is never told.
        if (dialogInfo != null && dialogInfo.popupInfo != null) {
            GoldCoinAwardPopupView popupView = new GoldCoinAwardPopupView(dialogInfo, callback);
            popupView.showPopup(curActivity);
        }
    }

    @Override
    public void onPopupEvent(@NonNull PopupController popupController, int i) {
        PopupListener.super.onPopupEvent(popupController, i);
    }

    @Override
    public void onPopupShow(@NonNull PopupController popupController) {
        PopupListener.super.onPopupShow(popupController);
    }

    @Override
    public void onPopupDismiss(@NonNull PopupController popupController, int type) {
        PopupListener.super.onPopupDismiss(popupController, type);

        // Only a dismiss of type 1 reports here, with the same 1001 code as the close button. The
        // dismiss(3) that onClick issues is not type 1, so a tap does not report twice.
        if (type == 1) {
            if (callback != null) {
                callback.onTaskResult(1001, "");
            }
            CommercialReporter.report(WelfareTaskReportBuilder
                    .create()
                    .type("5")
                    .extraData(dialogInfo.toJson().toString())
                    .taskId(String.valueOf(popupInfo.taskId))
                    .linkUrl(popupInfo.buttonInfo.linkUrl)
                    .linkType(popupInfo.buttonInfo.linkType));
        }
    }

    /**
     * Each text is set only when its value is non-empty; otherwise the text from the layout stays.
     */
    public final void fillContent() {
        if (!StringUtils.isEmpty(popupInfo.title)) {
            titleView.setText(popupInfo.title);
        }
        // A font that fails to load is only logged, and the title keeps its default typeface.
        try {
            titleView.setTypeface(Typeface.createFromAsset(titleView.getContext().getAssets(), "fonts/Douyin_Sans.ttf"));
        } catch (Throwable tr) {
            SolderHelper.log("GoldCoinAwardPopupDialog", tr.getMessage());
        }
        titleView.setTextColor(0xFF8D2C2A);
        // Paints the title from the first colour at x=0 to the second at 200dp; CLAMP keeps the
        // end colour for any text wider than that.
        Shader mLinearGradient = new LinearGradient(0, 0, ViewUtils.dp2px(titleView.getContext(), 200.0f), 0, 0xFF8D2C2A, 0xFF0D020D, Shader.TileMode.CLAMP);
        titleView.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        titleView.getPaint().setShader(mLinearGradient);
        // Changing the Paint directly does not redraw the view, so the invalidate is needed for
        // the shader to show.
        titleView.invalidate();

        if (!StringUtils.isEmpty(popupInfo.buttonInfo.buttonText)) {
            actionButton.setText(popupInfo.buttonInfo.buttonText);
        }

        // The amount font is applied only when an amount is present.
        if (!StringUtils.isEmpty(dialogInfo.amount)) {
            amountView.setText(dialogInfo.amount);
            try {
                amountView.setTypeface(Typeface.createFromAsset(amountView.getContext().getAssets(), "fonts/AvenirNext-Boldltalic.ttf"));
            } catch (Throwable tr) {
                Logger.printStackTrace(tr);
            }

        }

        if (!StringUtils.isEmpty(popupInfo.unit)) {
            unitView.setText(popupInfo.unit);
        }
    }

    /**
     * The element name stays fixed; the argument goes into pageSource instead, for example "CLOSE"
     * from onClick or "WATCH_AD" from handleButtonAction.
     */
    public final void reportClick(String elementName) {
        ConanReporter.reportClick(ClickMetaData.obtain()
                .setPageName("TUBE_BENEFITS")
                .setElementName("TUBE_TASK_COMPLETE_POPUP")
                .setElementParams(ConanRequestParams.create().setTubeIndex(dialogInfo.taskId).setChannelName(dialogInfo.taskName).setPageSource(elementName).toJsonString()));
    }

    /**
     * Uses the same parameters as reportClick but has no pageSource.
     */
    public final void reportShow() {
        ConanReporter.reportShow(ShowMetaData.obtain()
                .setPageName("TUBE_BENEFITS")
                .setElementName("TUBE_TASK_COMPLETE_POPUP")
                .setElementParams(ConanRequestParams.create().setTubeIndex(dialogInfo.taskId).setChannelName(dialogInfo.taskName).toJsonString())
        );
    }

    /**
     * Acts only on buttons with status 0. linkType 4 sends code 1000 and report type "3". linkType
     * 1 with linkUrl "hotTab", in any letter case such as "HOTTAB", sends 1002 and type "2". Any
     * other button does nothing here, yet onClick still dismisses the popup.
     */
    public final void handleButtonAction() {
        if (popupInfo != null) {
            ButtonInfo buttonInfo = popupInfo.buttonInfo;
            if (buttonInfo.status == 0) {
                if (buttonInfo.linkType == 4) {
                    reportClick("WATCH_AD");
                    if (callback != null) {
                        callback.onTaskResult(1000, "");
                    }
                    CommercialReporter.report(WelfareTaskReportBuilder
                            .create()
                            .type("3")
                            .extraData(dialogInfo.toJson().toString())
                            .taskId(String.valueOf(popupInfo.taskId))
                            .linkUrl(popupInfo.buttonInfo.linkUrl)
                            .linkType(popupInfo.buttonInfo.linkType));
                } else if (buttonInfo.linkType == 1 && "hotTab".equalsIgnoreCase(buttonInfo.linkUrl)) {
                    reportClick("WATCH_TUBE");
                    if (callback != null) {
                        callback.onTaskResult(1002, "");
                    }
                    CommercialReporter.report(WelfareTaskReportBuilder
                            .create()
                            .type("2")
                            .extraData(dialogInfo.toJson().toString())
                            .taskId(String.valueOf(popupInfo.taskId))
                            .linkUrl(popupInfo.buttonInfo.linkUrl)
                            .linkType(popupInfo.buttonInfo.linkType));
                }
            }
        }
    }

    public void bindViews(View contentView) {
        // The container and background are made non-clickable so that they do not consume taps.
        ConstraintLayout container = contentView.findViewById(R.id.ksad_popup_container);
        container.setClickable(false);

        ImageView backView = contentView.findViewById(R.id.ksad_popup_background);
        backView.setClickable(false);

        closeButton = contentView.findViewById(R.id.ksad_popup_close_button);
        actionButton = contentView.findViewById(R.id.ksad_popup_action_button);
        titleView = contentView.findViewById(R.id.ksad_popup_title);
        amountView = contentView.findViewById(R.id.ksad_popup_amount);
        unitView = contentView.findViewById(R.id.ksad_popup_unit);

        // popupInfo is final and the static show rejects null, so the else branch is reached only
        // when the constructor is called directly with a null popupInfo.
        if (popupInfo != null) {
            container.setVisibility(View.VISIBLE);
            backView.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            // Five left-to-right stops, the first two equal, so the left end of the button is a
            // solid colour before the blend starts.
            gradientDrawable.setColors(new int[]{
                    Color.parseColor("#FF8F29"),
                    Color.parseColor("#FF8F29"),
                    Color.parseColor("#FF882C"),
                    Color.parseColor("#FF7535"),
                    Color.parseColor("#FF603F")
            });
            float cornerDp = ViewUtils.dp2px(actionButton.getContext(), 12.0f);
            // Eight values, an x and y radius for each of the four corners, so all corners are
            // rounded by 12dp.
            gradientDrawable.setCornerRadii(new float[]{cornerDp, cornerDp, cornerDp, cornerDp, cornerDp, cornerDp, cornerDp, cornerDp});
            actionButton.setBackground(gradientDrawable);

            // Both buttons share this class's onClick, which tells them apart by identity.
            ViewUtils.setClickListeners(this, closeButton, actionButton);

            fillContent();
            // The show events go out when the view is bound, after fillContent, with report type
            // "1".
            reportShow();
            CommercialReporter.report(WelfareTaskReportBuilder
                    .create()
                    .type("1")
                    .extraData(dialogInfo.toJson().toString())
                    .taskId(String.valueOf(popupInfo.taskId))
                    .linkUrl(popupInfo.buttonInfo.linkUrl)
                    .linkType(popupInfo.buttonInfo.linkType));
        } else {
            //如果popupInfo为null ，，则不展示弹窗
            popupView.dismiss(3);
        }
    }

    public final void showPopup(Activity activity) {
        // "rewardReceiveSuccessV1" is the key for the popup; this object is registered as its
        // PopupListener for the dismiss handling above.
        popupView = new PopupBuilder(activity, "rewardReceiveSuccessV1").setViewListener(new PopupViewListener() {
            @Override
            public int getLayoutId() {
                return R.layout.ksad_component_welfare_view_popup_bg;
            }

            @Override
            public void onViewCreated(@NonNull PopupController popupController, @NonNull View view) {
                super.onViewCreated(popupController, view);
                bindViews(view);
            }
        }).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CC000000")))
                .setPopupListener(this)
                .show();
    }

    @Override
    public void onClick(View v) {
        // A second tap in quick succession is dropped before any report or dismiss.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        // The close button sends code 1001, a "CLOSE" click and report type "4". Any other view,
        // which here can only be the action button, goes to handleButtonAction.
        if (v == closeButton) {
            if (callback != null) {
                callback.onTaskResult(1001, "");
            }
            reportClick("CLOSE");
            CommercialReporter.report(WelfareTaskReportBuilder
                    .create()
                    .type("4")
                    .extraData(dialogInfo.toJson().toString())
                    .taskId(String.valueOf(popupInfo.taskId))
                    .linkUrl(popupInfo.buttonInfo.linkUrl)
                    .linkType(popupInfo.buttonInfo.linkType));
        } else {
            //点击每一个按钮多要进行上报处理
            handleButtonAction();
        }
        // Both branches dismiss with type 3, which onPopupDismiss does not treat as type 1.
        popupView.dismiss(3);
    }
}
