/*
 * Shows a popup of share or action buttons for one detail item and forwards the action the user
 * picks. show() creates the dialog and calls showPopup. Once the popup view exists,
 * PanelViewListener hands it to setupPanel, which builds and binds one child presenter per enabled
 * button, reports the exposure and sets the title. A button press returns through
 * presenterListener to the caller's listener. When the view is destroyed, the presenter tree is
 * destroyed and the context is released.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.share.ShareComponent;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.config.ConfigLists;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSettingPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSwitchPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike.DislikeButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener.MoreActionListener;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener.MoreEventListener;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.KuaishouSharePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.MomentsSharePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.WeChatSharePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.MoreButtonContext;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.MoreButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.ApkInstaller;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupDefaults;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.widget.EmptyClickListener;

public class MoreFuncDialog implements View.OnClickListener {
    /**
     * Root presenter holding one child per visible button; it is non-null only between setupPanel
     * and view destruction.
     */
    public Presenter actionPresenter;
    /**
     * Taken from the popup view in setupPanel because buildPresenters needs it for its
     * availability checks; it is cleared on view destruction.
     */
    public Context context;
    /**
     * Total number of buttons added, share buttons included; it is handed to the child presenters
     * as itemCount.
     */
    public int moreItemCount;
    public View panelView;
    public final MoreFuncBuilder params;
    public PopupController popup;
    /**
     * Number of share buttons added; a nonzero value puts the panel in share mode, picks the title
     * and is handed on as layoutType.
     */
    public int shareItemCount;
    public TextView titleView;

    /**
     * Connects the popup's view lifecycle to this dialog: it chooses the layout by theme, sets up
     * the panel when the view is created and tears the presenters down when the view is destroyed.
     */
    public class PanelViewListener extends PopupViewListener {
        public final Activity activity;

        public PanelViewListener(final Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onViewDestroyed(@NonNull PopupController popupController) {
            super.onViewDestroyed(popupController);
            // This is null if the view is destroyed before setupPanel ran or after an earlier
            // destroy; clearing it keeps the teardown to a single call.
            if (actionPresenter != null) {
                actionPresenter.destroy();
                actionPresenter = null;
            }
            context = null;
        }

        @Override
        public int getLayoutId() {
            if (ThemeUtils.isNewStyle()) {
                return SlideDetailLayouts.moreFuncDialogNew;
            }
            return SlideDetailLayouts.moreFuncDialog;
        }

        @Override
        public void onViewCreated(@NonNull PopupController popupController, @NonNull View view) {
            super.onViewCreated(popupController, view);
            MoreFuncDialog.this.setupPanel(this.activity, view);
        }
    }

    /**
     * Every button presenter receives this as its click listener; it closes the panel first and
     * then passes the pressed presenter on.
     */
    public final MoreActionListener presenterListener =
            new MoreActionListener() {
                @Override
                public void onAction(MoreButtonPresenter moreButtonPresenter) {
                    MoreFuncDialog.this.dismiss();
                    MoreFuncDialog.this.listener.onAction(moreButtonPresenter);
                }
            };
    public MoreEventListener listener;

    public MoreFuncDialog(@NonNull MoreFuncBuilder moreFuncBuilder, MoreEventListener
            moreEventListener) {
        this.params = moreFuncBuilder;
        this.listener = moreEventListener;
    }

    public static MoreFuncDialog show(final Activity activity,
                                      @NonNull MoreFuncBuilder moreFuncBuilder,
                                      MoreEventListener moreEventListener) {
        // Nothing is shown for a null or finishing activity, and the caller gets null.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // Any failure while building or showing the dialog is logged and returned to the caller as
        // a null dialog rather than thrown.
        try {
            MoreFuncDialog moreFuncDialog = new MoreFuncDialog(moreFuncBuilder, moreEventListener);
            moreFuncDialog.showPopup(activity);
            return moreFuncDialog;
        } catch (Throwable e) {
            Logger2.e("DetailMoreFuncPanelDialog", e.toString());
            return null;
        }
    }

    /**
     * Does nothing when no popup exists or it is already hidden; otherwise it closes the popup and
     * drops the reference, so a later showPopup builds a new one.
     */
    public void dismiss() {
        PopupController popupController = this.popup;
        if (popupController == null || !popupController.isShowing()) {
            return;
        }
        this.popup.dismiss();
        this.popup = null;
    }

    /**
     * buildPresenters must run before buildPresenterParams because it fills the two counters that
     * the params copy; create receives the panel view before bind receives the params.
     */
    public final void initPresenters() {
        this.actionPresenter = buildPresenters(this.params);
        this.actionPresenter.create(this.panelView);
        this.actionPresenter.bind(buildPresenterParams());
    }

    public boolean isShowing() {
        PopupController popupController = this.popup;
        return popupController != null && popupController.isShowing();
    }

    public final void reportShow() {
        DetailInfo detailInfo = this.params.detailInfo;
        ConanReporter.reportShow(ShowMetaData.obtain(detailInfo).setPageName(SlideLogHelper.getPageName(detailInfo)).setElementName("TUBE_MORE_POPUP").setElementParams(ConanRequestParams.create().setDetailInfo(detailInfo).setCoverUrl(this.params.sourceTag).toJsonString()));
    }

    /**
     * Carries the builder, the shared click listener and both counters to every button presenter;
     * layoutType receives the share count and itemCount receives the total.
     */
    public final MoreButtonContext buildPresenterParams() {
        MoreButtonContext moreButtonContext = new MoreButtonContext();
        moreButtonContext.pageModel = this.params;
        moreButtonContext.clickListener = this.presenterListener;
        moreButtonContext.layoutType = this.shareItemCount;
        moreButtonContext.itemCount = this.moreItemCount;
        return moreButtonContext;
    }

    /**
     * Share buttons come first, and each needs its flag and an available target:
     * WeChatSharePresenter and MomentsSharePresenter need the checked package installed, and
     * KuaishouSharePresenter needs system sharing available. Past the early return, dislike and
     * report each need a non-empty config reason list, the danmaku switch needs only its flag, and
     * the settings button also needs danmaku to be on. Example: the friend and moments flags with
     * the package installed, plus showDislike, give shareItemCount 2, moreItemCount 2 and no
     * dislike button.
     */
    public final Presenter buildPresenters(@NonNull MoreFuncBuilder moreFuncBuilder) {
        Presenter presenter = new Presenter();
        boolean weChatInstalled = ApkInstaller.isAppInstalled(this.context, "com.tencent.mm");
        ShareComponent shareComponent = ComponentManager.getComponent(ShareComponent.class);
        if (moreFuncBuilder.showWeChatFriend && weChatInstalled) {
            this.shareItemCount++;
            this.moreItemCount++;
            presenter.addPresenter(new WeChatSharePresenter());
        }
        if (moreFuncBuilder.showWeChatMoments && weChatInstalled) {
            this.shareItemCount++;
            this.moreItemCount++;
            presenter.addPresenter(new MomentsSharePresenter());
        }
        if (moreFuncBuilder.showSystemShare && ApkInstaller.isShareAvailable(this.context)) {
            this.shareItemCount++;
            this.moreItemCount++;
            presenter.addPresenter(new KuaishouSharePresenter());
        }
        // When any share entry is present, the panel shows only share entries
        if (this.shareItemCount > 0) {
            return presenter;
        }
        if (moreFuncBuilder.showDislike && !CollectionUtils3.isEmpty(ConfigLists.getReasonList())) {
            this.moreItemCount++;
            presenter.addPresenter(new DislikeButtonPresenter());
        }
        if (moreFuncBuilder.showReport && !CollectionUtils3.isEmpty(ConfigLists.getReasonList())) {
            this.moreItemCount++;
            presenter.addPresenter(new ReportButtonPresenter());
        }
        if (moreFuncBuilder.showDanmaku) {
            this.moreItemCount++;
            presenter.addPresenter(new DanmakuSwitchPresenter());
        }
        if (moreFuncBuilder.showDanmaku && AppUtils.isDanmakuOpen()) {
            this.moreItemCount++;
            presenter.addPresenter(new DanmakuSettingPresenter());
        }
        return presenter;
    }

    /**
     * Runs from onViewCreated each time the popup view is built; the counters are zeroed here
     * because buildPresenters only increments them.
     */
    public final void setupPanel(Activity activity, View view) {
        // Set before initPresenters, whose availability checks read this field.
        this.context = view.getContext();
        // As an ARGB int, -1 is opaque white; onDismiss sets the bar back to -16777216, which is
        // opaque black.
        activity.getWindow().setNavigationBarColor(-1);
        this.panelView = view.findViewById(SlideDetailResourceIds.moreFuncPanel);
        this.titleView = (TextView) view.findViewById(SlideDetailResourceIds.moreFuncTitle);
        // A bottom padding equal to the navigation bar height keeps the buttons clear of the bar.
        this.panelView.setPadding(0, 0, 0, ViewUtils2.getNavigationBarHeight(activity));
        // The panel consumes taps on its own body, so only taps outside it reach the root view's
        // listener, which dismisses.
        this.panelView.setOnClickListener(new EmptyClickListener());
        ((ImageView) view.findViewById(SlideDetailResourceIds.moreFuncClose)).setOnClickListener(this);
        // The root view shares this dialog's onClick with the close icon, so a click on either one
        // dismisses.
        view.setOnClickListener(this);
        this.shareItemCount = 0;
        this.moreItemCount = 0;
        initPresenters();
        reportShow();
        if (ThemeUtils.isNewStyle()) {
            this.titleView.setTextColor(Color.parseColor("#09090B"));
        } else {
            this.titleView.setTextColor(Color.parseColor("#222222"));
        }
        // Read after initPresenters, because only buildPresenters sets the share count; share mode
        // gets the invite-friends title, and any other case gets the generic title.
        if (this.shareItemCount > 0) {
            this.titleView.setText("邀请好友一起追剧");
        } else {
            this.titleView.setText("更多");
        }
    }

    /**
     * Returns early while a popup is already showing, so repeated calls do not stack panels. The
     * popup itself does not cancel on outside touches; the root view's click listener handles
     * them. The backdrop is half-transparent black in the new style and fully transparent
     * otherwise.
     */
    public void showPopup(final Activity activity) {
        PopupController popupController = this.popup;
        if (popupController != null && popupController.isShowing()) {
            return;
        }
        this.popup = new PopupBuilder(activity, "moreFunctionDialog")
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setPopupListener(new PopupListener() {
                    @Override
                    public void onDismiss(@NonNull PopupController
                                          popupController, int reason) {
                        PopupListener.DefaultImpls.onDismiss(this, popupController, reason);
                        if (MoreFuncDialog.this.listener != null) {
                            MoreFuncDialog.this.listener.onDismiss();
                        }
                        // Restores the navigation bar color that setupPanel changed to white.
                        activity.getWindow().setNavigationBarColor(-16777216);
                    }

                    @Override
                    public void onShow(@NonNull PopupController
                                          popupController) {
                        PopupListener.DefaultImpls.onShow(this, popupController);
                        if (MoreFuncDialog.this.listener != null) {
                            MoreFuncDialog.this.listener.onShow();
                        }
                    }

                    @Override
                    public void onPending(PopupController popupController) {
                        PopupListener.DefaultImpls.onPending(this, popupController);
                    }

                    @Override
                    public void onDiscard(PopupController popupController) {
                        PopupListener.DefaultImpls.onDiscard(this, popupController);
                    }

                    @Override
                    public void onCancel(PopupController popupController) {
                        PopupListener.DefaultImpls.onCancel(this, popupController);
                    }

                    @Override
                    public void onPreDismiss(PopupController popupController, int reason) {
                        PopupListener.DefaultImpls.onPreDismiss(this, popupController, reason);
                    }
                })
                .setAnimatorProvider(PopupDefaults::defaultAnimator)
                .setViewListener(new PanelViewListener(activity))
                .setBackground(new ColorDrawable(Color.parseColor(ThemeUtils.isNewStyle() ? "#80000000" : "#00000000")))
                .show();
    }

    /**
     * Any click that arrives here closes the popup through dismiss, which is a no-op when it is
     * already hidden.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }
}
