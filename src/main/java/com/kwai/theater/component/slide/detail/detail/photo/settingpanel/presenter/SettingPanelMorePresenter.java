/*
 * Handles the share, dislike and report buttons in the setting panel. Each click first dismisses
 * the setting popup, then opens a follow-up dialog and reports the click under a button name.
 * Every follow-up dialog sets hasInit to true and turns view pager paging off while it shows, and
 * reverses both on dismiss. Views are found in onCreate and listeners attached in onBind, so
 * create has to run before bind, as SettingPanel.setupViews does.
 */
package com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter;

import android.view.View;

import com.kwai.theater.component.base.config.ComponentConfig;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.MoreFuncBuilder;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.MoreFuncDialog;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike.DislikeDialogListener;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike.PhotoDislikeDialog;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener.EmptyMoreListener;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.MoreButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportPanel;
import com.kwai.theater.component.slide.detail.detail.photo.utils.PhotoPageUtils;
import com.kwai.theater.framework.base.compact.DialogCallback;

public class SettingPanelMorePresenter extends SettingPanelBasePresenter {

    public View dislikeView;
    public View reportView;
    public View shareView;
    /**
     * A non-null moreDialog or dislikeDialog blocks a second one from opening, while reportPanel
     * is replaced once it is no longer showing.
     */
    public MoreFuncDialog moreDialog;
    public PhotoDislikeDialog dislikeDialog;
    public ReportPanel reportPanel;

    /**
     * Each handler closes the setting panel before opening the next dialog, and the string passed
     * to reportButtonClick names the button.
     */
    private void onShareClick(View view) {
        model.popupBuilder.getPopup().dismiss();
        showMoreDialog();
        reportButtonClick("SHARE");
    }

    private void onDislikeClick(View view) {
        model.popupBuilder.getPopup().dismiss();
        showDislikePanel();
        reportButtonClick("DISLIKE");
    }

    private void onReportClick(View view) {
        model.popupBuilder.getPopup().dismiss();
        showReportPanel();
        reportButtonClick("REPORT");
    }

    @Override
    public void onBind() {
        super.onBind();
        // Listeners are attached here because the handlers read model, which bind supplies.
        shareView.setOnClickListener(new SafeClickListener(v -> onShareClick(v)));
        dislikeView.setOnClickListener(new SafeClickListener(v -> onDislikeClick(v)));
        reportView.setOnClickListener(new SafeClickListener(v -> onReportClick(v)));
    }

    @Override
    public void onCreate() {
        shareView = findView(SlideDetailResourceIds.share_button);
        dislikeView = findView(SlideDetailResourceIds.dislike_button);
        reportView = findView(SlideDetailResourceIds.report_button);
        // The share button is made visible whatever the layout sets.
        shareView.setVisibility(View.VISIBLE);
    }

    /**
     * A new dialog is created when none is open; the field is cleared when the dialog is
     * dismissed. Its show and dismiss callbacks lock and unlock paging and toggle
     * hasInit.
     */
    public final void showDislikePanel() {
        if (dislikeDialog == null) {
            dislikeDialog =
                    PhotoDislikeDialog.showDialog(
                            model.activity,
                            model.pageModel.detailInfo,
                            false,
                            new DislikeDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirming passes true to handleDislike on the page's view
                                    // pager.
                                    model.pageModel.viewPager.handleDislike(true);
                                }

                                @Override
                                public void onDismiss() {
                                    dislikeDialog = null;
                                    model.pageModel.hasInit = false;
                                    model.pageModel.viewPager.setSlideEnabled(true, 3);
                                }

                                @Override
                                public void onShow() {
                                    model.pageModel.hasInit = true;
                                    model.pageModel.viewPager.setSlideEnabled(false, 3);
                                }
                            });
        }
    }

    /**
     * Unlike the other two dialogs, this field is never cleared. A new ReportPanel is built when
     * there is none yet or the last one is no longer showing, so a repeat click while one is open
     * does nothing. The callback is set before show() is called.
     */
    public final void showReportPanel() {
        if (reportPanel == null || !reportPanel.isShowing()) {
            reportPanel = new ReportPanel(model.activity, model.pageModel.detailInfo);
            reportPanel.setDismissCallback(
                    new DialogCallback() {

                        @Override
                        public void onDismiss() {
                            model.pageModel.hasInit = false;
                            model.pageModel.viewPager.setSlideEnabled(true, 3);
                        }

                        @Override
                        public void onShow() {
                            model.pageModel.hasInit = true;
                            model.pageModel.viewPager.setSlideEnabled(false, 3);
                        }
                    });
            reportPanel.show();
        }
    }

    /**
     * Like the dislike dialog, it is built when none is open and cleared on dismiss. Danmaku shows on episode slides or
     * recommended slides only when the matching config flag is on.
     */
    public final void showMoreDialog() {
        if (moreDialog == null) {
            MoreFuncBuilder moreFuncBuilder =
                    MoreFuncBuilder.create(model.pageModel.detailInfo)
                            .setSourceTag(PhotoPageUtils.getSourceTag(model.pageModel))
                            .setShowWeChatFriend(
                                    DetailInfoHelper.canShareToWeChatFriend(model.pageModel.detailInfo))
                            .setShowWeChatMoments(
                                    DetailInfoHelper.canShareToWeChatMoments(model.pageModel.detailInfo))
                            .setShowSystemShare(
                                    DetailInfoHelper.canShareBySystem(model.pageModel.detailInfo))
                            .setShowDanmaku(
                                    ("EPISODE_SLIDE".equals(
                                            model.pageModel.slidePageType)
                                            && ComponentConfig.isEpisodeDanmakuEnabled())
                                            || ("REC_SLIDE".equals(
                                            model.pageModel.slidePageType)
                                            && ComponentConfig.isRecDanmakuEnabled()))
                            .setShowDownload(true)
                            .setShowDislike(true)
                            .setShowReport(true);

            EmptyMoreListener emptyMoreListener =
                    new EmptyMoreListener() {
                        @Override
                        public void onAction(MoreButtonPresenter button) {
                            // Button actions are left to EmptyMoreListener.
                            super.onAction(button);
                        }

                        @Override
                        public void onDismiss() {
                            super.onDismiss();
                            moreDialog = null;
                            model.pageModel.hasInit = false;
                            model.pageModel.viewPager.setSlideEnabled(true, 3);
                        }

                        @Override
                        public void onShow() {
                            model.pageModel.hasInit = true;
                            model.pageModel.viewPager.setSlideEnabled(false, 3);
                        }
                    };

            // The returned dialog is stored, so later share clicks do nothing until onDismiss
            // clears it.
            moreDialog = MoreFuncDialog.show(model.activity, moreFuncBuilder, emptyMoreListener);
        }
    }
}
