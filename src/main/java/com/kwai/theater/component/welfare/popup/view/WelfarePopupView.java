/*
 * Shows a welfare reward popup built from a PopupInfo and handles taps on its close and action
 * buttons. The static show picks a live activity and refuses to show, with a report, when none
 * exists, popupInfo is null, the source is empty or teenage mode is on; otherwise it creates an
 * instance and calls showPopup. When the popup's layout is inflated, initViews looks up the views,
 * wires the click listener and calls bindPopupData, which fills the texts and starts the button
 * pulse. The action button dispatches on the button's link type, and the login path and
 * requestAssistance can hand a follow-up dialog to HomeDialogPopupManager. Every dismissal stops
 * the animation, unregisters loginListener and reports result 1001 to the task callback.
 */
package com.kwai.theater.component.welfare.popup.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.component.api.krn.KrnComponent;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.task.TaskComponent;
import com.kwai.theater.component.api.task.TaskStatusCallback;
import com.kwai.theater.component.base.popup.HomeDialogPopupManager;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.welfare.WelfareLayoutIds;
import com.kwai.theater.component.welfare.WelfareViewIds;
import com.kwai.theater.component.welfare.popup.request.UserAssistanceCallback;
import com.kwai.theater.component.welfare.popup.request.UserAssistanceRequester;
import com.kwai.theater.component.welfare.popup.request.UserAssistanceResultData;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.userFission.FissionEventBuilder;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.model.HomeDialogInfo;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupListenerDefaults;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.widget.textView.FakeBoldTextView;
import com.kwai.theater.widget.textView.MFYTextView;

import java.util.HashMap;

/**
 * One instance serves one popup: it holds that popup's data, views and controller, and is the
 * click listener for its buttons. Its own PopupListener methods only forward to
 * PopupListenerDefaults; showPopup gives the popup a separate anonymous listener.
 */
public class WelfarePopupView implements PopupListener, View.OnClickListener {
    /**
     * show refuses a null value, but the constructor accepts one, so every method that reads it
     * checks for null first.
     */
    @Nullable
    public final PopupInfo popupInfo;
    /**
     * The view fields stay null until initViews runs. onClick matches the tapped view against them
     * by reference.
     */
    public ImageView closeView;
    public ImageView actionView;
    public MFYTextView mainTitleView;
    public TextView subtitleView;
    public TextView titleView;
    public TextView amountView;
    public FakeBoldTextView unitView;
    public TextView tipView;

    /**
     * Null until showPopup assigns the result of show(); every dismiss call in this class checks
     * it first.
     */
    public PopupController popup;
    /**
     * Created in bindPopupData and set back to null on dismiss.
     */
    public ScaleAnimation scaleAnimation;
    public String pageName;
    public String source;
    /**
     * May be null. When present, it gets onTaskResult(1001, "") once per dismissal.
     */
    public final TaskStatusCallback taskCallback;

    public WelfarePopupView(String source, @Nullable PopupInfo popupInfo, String pageName, TaskStatusCallback statusCallback) {
        this.popupInfo = popupInfo;
        this.pageName = pageName;
        this.source = source;
        this.taskCallback = statusCallback;
    }

    /**
     * Action type 7 is reported on every call, before any check, so each attempt is counted even
     * when the popup is refused.
     */
    public static void show(Activity activity, @Nullable PopupInfo popupInfo, String pageName, String source, TaskStatusCallback statusCallback) {
        CommercialReporter.report(FissionEventBuilder.obtain()
                .setActionType("7"));
        // Fallback order for the host activity: the one passed in, then the current activity, then
        // the top activity. Each is used only if it is non-null and not finishing.
        if (activity == null || activity.isFinishing()) {
            activity = LifecycleManager.getInstance().getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                activity = LifecycleManager.getInstance().getTopActivity();
            }
        }
        // Action type 9 marks a rejected show. The source goes into the error message, since the
        // popup info field carries the serialized PopupInfo, or "null".
        if (activity == null || activity.isFinishing() || popupInfo == null || StringUtils2.isEmpty(source)) {
            CommercialReporter.report(FissionEventBuilder.obtain()
                    .setActionType("9").setErrorMsg("activity is null or finishing or popupInfo is null -> popupId: " + source)
                    .setPopupInfo(popupInfo == null ? "null" : popupInfo.toJson().toString()));
            return;
        }
        // In this branch the source, not the serialized PopupInfo, goes into the popup info field
        // of the report.
        if (AppUtils.isTeenageMode()) {
            CommercialReporter.report(FissionEventBuilder.obtain()
                    .setActionType("9").setPopupInfo(source).setErrorMsg("open teenage mode"));
            return;
        }
        // Each call builds a new instance, so no state carries over between popups.
        new WelfarePopupView(source, popupInfo, pageName, statusCallback)
                .showPopup(activity);
    }

    @Override
    public void onClick(View v) {
        // Taps that ViewUtils2 counts as a fast double click are dropped, so a quick second tap
        // cannot dismiss twice or send a second request.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        if (v == closeView) {
            if (popup != null) {
                popup.dismiss();
            }
            return;
        }
        if (v == actionView && popupInfo != null && popupInfo.buttonInfo != null) {
            // The button branches run only when buttonInfo is present, so a tap on a popup
            // without button info does nothing. The branches are
            // keyed on the pair linkType/linkUrl: 1 with "fission", 8 alone, and 12 with "token".
            if (popupInfo.buttonInfo.linkType == 1 && "fission".equals(popupInfo.buttonInfo.linkUrl)) {
                // Without a ready KRN component the popup is only dismissed and no page opens.
                KrnComponent krnComponent = ComponentManager.getComponent(KrnComponent.class);
                if (krnComponent == null || !krnComponent.isKrnReady()) {
                    if (popup != null) {
                        popup.dismiss();
                    }
                    return;
                }

                // If the host KRN service is missing, this branch does nothing: the popup stays
                // open and no page opens.
                if (ServiceProvider.getService(IHostKRNService.class) != null) {
                    if (popup != null) {
                        popup.dismiss();
                    }
                    // Each theme flag is passed as the string "true" or "false", because the
                    // parameter map only takes strings.
                    final HashMap<String, String> param = new HashMap<>();
                    param.put("isNewRecStyle", String.valueOf(ThemeUtils.isNewRecStyle()));
                    param.put("isNewAdStyle", String.valueOf(ThemeUtils.isNewAdStyle()));
                    param.put("isNewWelfareStyle", String.valueOf(ThemeUtils.isNewWelfareStyle()));
                    // The page opens on the activity that LifecycleManager reports as current,
                    // which need not be the one the popup was shown on.
                    ServiceProvider.getService(IHostKRNService.class)
                            .showRNActivityWithParam(LifecycleManager.getInstance().getCurrentActivity(),
                                    "CommercialXifanShareFission", "CommercialXifanShareFission",
                                    param);
                }
            } else if (popupInfo.buttonInfo.linkType == 8) {
                // Requires a logged-in user; the request is sent once login succeeds
                final boolean loggedIn = LoginManager.getInstance().isLoggedIn();
                // When the user is not logged in, the popup stays open while the login page shows,
                // and loginListener waits for the result. The dismiss listener unregisters it, so
                // a login after dismissal sends no request.
                if (!loggedIn) {
                    ComponentManager.getComponent(LoginComponent.class).openLoginPage(LifecycleManager.getInstance().getCurrentActivity());
                    LoginManager.getInstance().addLoginListener(loginListener);
                } else {
                    // This path sends the request even when shareText is empty; only the login
                    // path checks it first.
                    requestAssistance();
                }
            } else if (popupInfo.buttonInfo.linkType == 12 && "token".equals(popupInfo.buttonInfo.linkUrl)) {
                // userFission(1) is called only if the task component exists, but the popup is
                // dismissed either way.
                final TaskComponent taskComponent = ComponentManager.getComponent(TaskComponent.class);
                if (taskComponent != null) {
                    taskComponent.userFission(1);
                }

                if (popup != null) {
                    popup.dismiss();
                }
            }
        }
    }

    /**
     * Registered only from the linkType 8 branch of onClick. A failed login and a logout are
     * ignored, so the popup stays open in both cases.
     */
    public final LoginManager.LoginStateListener loginListener = new LoginManager.LoginStateListener() {
        @Override
        public void onLoginSuccess() {
            // Unlike the already-logged-in path in onClick, this path checks shareText and
            // dismisses instead of sending a request with empty text.
            if (popupInfo == null || StringUtils2.isEmpty(popupInfo.shareText)) {
                if (popup != null) {
                    popup.dismiss();
                }
                return;
            }
            requestAssistance();
        }

        @Override
        public void onLoginFailure(String msg) {
        }

        @Override
        public void onLogout() {
        }
    };

    /**
     * Each text is set only when its field is non-empty; an empty field leaves the text that the
     * layout already shows. Views must already be bound by initViews, since this dereferences them
     * without checks.
     */
    public final void bindPopupData() {
        if (popupInfo == null) {
            if (popup != null) {
                popup.dismiss();
            }
            return;
        }
        // The button background is loaded only when buttonInfo gives an image; otherwise the
        // layout's own image stays.
        if (popupInfo.buttonInfo != null && !StringUtils2.isEmpty(popupInfo.buttonInfo.bgImg)) {
            Glide.with(actionView.getContext())
                    .load(popupInfo.buttonInfo.bgImg)
                    .into(actionView);
        }
        if (!StringUtils2.isEmpty(popupInfo.mainTitle)) {
            mainTitleView.setText(popupInfo.mainTitle);
        }
        if (!StringUtils2.isEmpty(popupInfo.title)) {
            titleView.setText(popupInfo.title);
        }
        // The title's top margin depends on the subtitle. With a subtitle it is 20 dp, because the
        // subtitle takes up space above it. Without one the subtitle is GONE and the margin grows
        // to 32 dp. The cast assumes the title sits in a ConstraintLayout.
        if (!StringUtils2.isEmpty(popupInfo.subtitle)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(popupInfo.subtitle);
            final ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.topMargin = ViewUtils2.dp2px(titleView.getContext(), 20f);
            titleView.setLayoutParams(titleParams);
        } else {
            subtitleView.setVisibility(View.GONE);
            final ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.topMargin = ViewUtils2.dp2px(titleView.getContext(), 32f);
            titleView.setLayoutParams(titleParams);
        }
        if (!StringUtils2.isEmpty(popupInfo.amountDisplay)) {
            amountView.setText(popupInfo.amountDisplay);
        }
        if (!StringUtils2.isEmpty(popupInfo.unit)) {
            unitView.setText(popupInfo.unit);
        }
        if (!StringUtils2.isEmpty(popupInfo.tip)) {
            tipView.setText(popupInfo.tip);
        }

        // Endless pulsing of the action button
        scaleAnimation = new ScaleAnimation(
                1, 0.92f, 1.0f, 0.92f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f
        );
        // Each leg lasts 500 ms. With REVERSE the button shrinks to 92% around its center, then
        // grows back, so one full pulse takes 1000 ms.
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        actionView.startAnimation(scaleAnimation);
    }

    /**
     * Called from onViewCreated with the inflated layout. The view lookups must come before
     * bindPopupData, which reads these fields.
     */
    public final void initViews(@NonNull View root) {
        ((LinearLayout) root.findViewById(WelfareViewIds.popupContainer)).setClickable(false);
        closeView = root.findViewById(WelfareViewIds.popupClose);
        actionView = root.findViewById(WelfareViewIds.popupAction);
        mainTitleView = root.findViewById(WelfareViewIds.popupMainTitle);
        subtitleView = root.findViewById(WelfareViewIds.popupSubtitle);
        titleView = root.findViewById(WelfareViewIds.popupTitle);
        amountView = root.findViewById(WelfareViewIds.popupAmount);
        unitView = root.findViewById(WelfareViewIds.popupUnit);
        tipView = root.findViewById(WelfareViewIds.popupTip);

        // Only the close and action views get this listener, so onClick only ever sees these two
        // views.
        ViewUtils2.setClickListeners(this, closeView, actionView);

        bindPopupData();
    }

    /**
     * shareText falls back to an empty string when popupInfo is null, and action 14 is reported
     * before the request. Every callback outcome dismisses with type 3. A toast is shown and
     * reported as action 16. A result with an empty id or empty data is reported as action 16.
     * Otherwise the dialog is queued and reported as action 15. An error only dismisses, without a
     * report.
     */
    public final void requestAssistance() {
        String shareText = "";
        if (popupInfo != null) {
            shareText = popupInfo.shareText;
        }
        CommercialReporter.report(FissionEventBuilder.obtain()
                .setActionType("14").setShareText(shareText));
        UserAssistanceRequester.INSTANCE.requestUserAssistance(
                shareText,
                new UserAssistanceCallback() {
                    @Override
                    public void onSuccess(@NonNull UserAssistanceResultData result) {
                        // A toast takes priority: a result that has a toast and also dialog data
                        // shows only the toast, and no dialog is queued.
                        if (!StringUtils2.isEmpty(result.getToast())) {
                            ToastUtils.showToast(result.getToast());
                            if (popup != null) {
                                popup.dismissWithType(3);
                            }
                            CommercialReporter.report(FissionEventBuilder.obtain()
                                    .setActionType("16").setErrorMsg(result.getToast()));
                            return;
                        }
                        if (StringUtils2.isEmpty(result.getId()) || StringUtils2.isEmpty(result.getPopData())) {
                            if (popup != null) {
                                popup.dismissWithType(3);
                            }
                            CommercialReporter.report(FissionEventBuilder.obtain()
                                    .setActionType("16").setErrorMsg("popup id or data is empty -> popupId: " + result.getId() + " - popupInfo: " + result.getPopData()));
                            return;
                        }
                        // The new dialog's id and data are copied from the result and handed to
                        // HomeDialogPopupManager, which decides when it appears.
                        final HomeDialogInfo homeDialogInfo = new HomeDialogInfo();
                        homeDialogInfo.id = result.getId();
                        homeDialogInfo.data = result.getPopData();
                        HomeDialogPopupManager.INSTANCE.addDialogInfo(homeDialogInfo);
                        if (popup != null) {
                            popup.dismissWithType(3);
                        }
                        CommercialReporter.report(FissionEventBuilder.obtain()
                                .setActionType("15").setPopupInfo(homeDialogInfo.toString()));
                    }

                    @Override
                    public void onError(int errorCode, @Nullable String errorMsg) {
                        // The error code and message are not reported or shown; the popup just
                        // closes.
                        if (popup != null) {
                            popup.dismissWithType(3);
                        }
                    }
                }
        );
    }

    /**
     * The backdrop color #D9000000 is black with alpha 0xD9 (217 of 255), about 85% opaque. Action
     * 8 is reported after show() returns and carries the serialized PopupInfo, or "null".
     */
    public final void showPopup(Activity activity) {
        popup =
                new PopupBuilder(activity, source)
                        .setViewListener(new PopupViewListener() {
                            @Override
                            public int getLayoutId() {
                                return WelfareLayoutIds.welfarePopup;
                            }

                            @Override
                            public void onViewCreated(@NonNull PopupController popup, @NonNull View contentView) {
                                super.onViewCreated(popup, contentView);
                                // This call is what binds the views and data. Without it the click
                                // listener and texts are never set up.
                                initViews(contentView);
                            }
                        })
                        .setPopupListener(new PopupListener() {
                            @Override
                            public void onDismiss(@NonNull PopupController popup, int reason) {
                                // After the defaults run, cleanup follows: the pulse stops, the
                                // animation reference is dropped, and loginListener is removed so
                                // a later login does not send a request. Then result 1001 with an
                                // empty message goes to the callback for every dismissal, whatever
                                // the reason.
                                PopupListenerDefaults.onDismiss(this, popup, reason);
                                actionView.clearAnimation();
                                scaleAnimation = null;
                                LoginManager.getInstance().removeLoginListener(loginListener);
                                if (taskCallback != null) {
                                    taskCallback.onTaskResult(1001, "");
                                }
                            }

                            @Override
                            public void onShow(@NonNull PopupController popup) {
                                // Show events are reported only for these three sources; any other
                                // source reports nothing here. Unlike the other callbacks, this
                                // one does not call PopupListenerDefaults.
                                if ("inviteSucc".equals(source) || "inviteWatchTubeSucc".equals(source)) {
                                    ConanReporter.reportShow(ShowMetaData.obtain()
                                            .setPageName("TUBE_NEW_ACTIVITY_LANDING")
                                            .setElementName("TUBE_NEW_ACTIVITY_INVITE_SUCCESS_POPUP")
                                            .setElementParams(ConanRequestParams.create()
                                                    .setSceneId(source)
                                                    .toJsonString())
                                    );
                                } else if ("assistanceSucc".equals(source)) {
                                    ConanReporter.reportShow(ShowMetaData.obtain()
                                            .setPageName(pageName)
                                            .setElementName("TUBE_HELP_FRIEND_SUCCESS_POPUP")
                                    );
                                }
                            }

                            @Override
                            public void onPending(PopupController popup) {
                                // The remaining lifecycle callbacks forward to
                                // PopupListenerDefaults unchanged.
                                PopupListenerDefaults.onPending(this ,popup);
                            }
                            @Override
                            public void onDiscard(PopupController popup) {
                                PopupListenerDefaults.onDiscard(this ,popup);
                            }
                            @Override
                            public void onRestore(PopupController popup) {
                                PopupListenerDefaults.onRestore(this ,popup);
                            }
                            @Override
                            public void onCancel(PopupController popup, int reason) {
                                PopupListenerDefaults.onCancel(this ,popup, reason);
                            }
                        })
                        .setBackground(new ColorDrawable(Color.parseColor("#D9000000")))
                        .show();
        CommercialReporter.report(FissionEventBuilder.obtain()
                .setActionType("8").setPopupInfo(popupInfo == null ? "null" : popupInfo.toJson().toString()));
    }
    
    
    /**
     * These class-level callbacks only forward to PopupListenerDefaults and add no behavior of
     * their own.
     */
    @Override
    public void onDismiss(PopupController popup, int reason) {
        PopupListenerDefaults.onDismiss(this, popup, reason);
    }

    @Override
    public void onShow(PopupController popup) {
        PopupListenerDefaults.onShow(this, popup);
    }

    @Override
    public void onPending(PopupController popup) {
        PopupListenerDefaults.onPending(this, popup);
    }

    @Override
    public void onDiscard(PopupController popup) {
        PopupListenerDefaults.onDiscard(this, popup);
    }

    @Override
    public void onRestore(PopupController popup) {
        PopupListenerDefaults.onRestore(this, popup);
    }

    @Override
    public void onCancel(PopupController popup, int reason) {
        PopupListenerDefaults.onCancel(this, popup, reason);
    }
}
