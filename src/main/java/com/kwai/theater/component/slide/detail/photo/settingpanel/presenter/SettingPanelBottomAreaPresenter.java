/*
 * Wires the share, dislike and report items at the bottom of the setting panel. onCreate finds the
 * three item views and hides share when the config turns it off. onBind needs those views and
 * attaches the click handlers. Each handler closes the setting panel, opens its follow-up dialog
 * and logs the click. While a follow-up dialog is visible it disables pager swiping and sets
 * mGuideShowDisable, and it undoes both on dismiss.
 */
package com.kwai.theater.component.slide.detail.photo.settingpanel.presenter;

import android.view.View;

import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.photo.morefuc.DetailMoreFuncPanelConfig;
import com.kwai.theater.component.slide.detail.photo.morefuc.DetailMoreFuncPanelDialog;
import com.kwai.theater.component.slide.detail.photo.morefuc.dislike.DislikeDialogListener;
import com.kwai.theater.component.slide.detail.photo.morefuc.dislike.PhotoDislikeDialog;
import com.kwai.theater.component.slide.detail.photo.morefuc.listener.MoreFunctionDialogListenerAdapter;
import com.kwai.theater.component.slide.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;
import com.kwai.theater.component.slide.detail.photo.morefuc.report.PhotoReportDialog;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.framework.base.compact.BaseDialogListener;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

public class SettingPanelBottomAreaPresenter extends SettingPanelBasePresenter {
    private View mDislike;
    /**
     * Kept so that a second open while the dialog is visible does not stack another one. A fresh
     * instance replaces it on each new open.
     */
    private PhotoDislikeDialog mMoreDislikePanelDialog;

    private PhotoReportDialog mMoreReportPanelDialog;
    private DetailMoreFuncPanelDialog mShareDialog;
    private View mReport;
    private View mShare;

    /**
     * Builds a new dislike dialog unless the current one is still showing, in which case the call
     * does nothing.
     */
    private void showMoreDislikePanelDialog() {
        if (mMoreDislikePanelDialog == null || !mMoreDislikePanelDialog.isShowing()) {
            mMoreDislikePanelDialog =
                    new PhotoDislikeDialog(mCallerContext.mActivity, mCallerContext.mDetailCallerContext.mAdTemplate);
            mMoreDislikePanelDialog.setDialogListener(new DislikeDialogListener() {
                @Override
                public void onConfirm() {
                    // Confirming a dislike moves the pager on to the next item.
                    mCallerContext.mDetailCallerContext.mViewPager.playNext(true);
                }

                // 影响vp滑动
                @Override
                public void onDismiss() {
                    mCallerContext.mDetailCallerContext.mGuideShowDisable = false;
                    // Mirrors onShow with the same flag 3, turning swiping back on and clearing
                    // mGuideShowDisable.
                    mCallerContext.mDetailCallerContext.mViewPager.setEnabledWithFlag(true, 3);

                }

                // 影响vp滑动
                @Override
                public void onShow() {
                    mCallerContext.mDetailCallerContext.mGuideShowDisable = true;
                    mCallerContext.mDetailCallerContext.mViewPager.setEnabledWithFlag(false, 3);
                }
            });
            mMoreDislikePanelDialog.show();
        }
    }

    /**
     * Follows the same reuse rule as the dislike dialog. Report has no confirm callback here, so
     * only show and dismiss are handled.
     */
    private void showMoreReportPanelDialog() {
        if (mMoreReportPanelDialog == null || !mMoreReportPanelDialog.isShowing()) {
            mMoreReportPanelDialog =
                    new PhotoReportDialog(mCallerContext.mActivity, mCallerContext.mDetailCallerContext.mAdTemplate);
            mMoreReportPanelDialog.setDialogListener(new BaseDialogListener() {
                // 影响vp滑动
                @Override
                public void onDismiss() {
                    mCallerContext.mDetailCallerContext.mGuideShowDisable = false;
                    mCallerContext.mDetailCallerContext.mViewPager.setEnabledWithFlag(true, 3);
                }

                // 影响vp滑动
                @Override
                public void onShow() {
                    mCallerContext.mDetailCallerContext.mGuideShowDisable = true;
                    mCallerContext.mDetailCallerContext.mViewPager.setEnabledWithFlag(false, 3);
                }
            });
            mMoreReportPanelDialog.show();
        }
    }

    /**
     * Opens the more-function dialog configured from the current template. The share targets come
     * from the template's support checks, while poster, dislike and report are always enabled.
     */
    private void showShareDialog() {
        if (mShareDialog == null || !mShareDialog.isShowing()) {
            // Danmaku entry example: mSlidePage "EPISODE_SLIDE" with isShowDanmaku true enables
            // it, and "REC_SLIDE" depends on isHotTabShowDanmaku instead. Any other page, or a
            // null one, leaves it off, since the literal-first equals does not throw on null.
            mShareDialog = new DetailMoreFuncPanelDialog(
                    mCallerContext.mActivity,
                    DetailMoreFuncPanelConfig.obtain(mCallerContext.mDetailCallerContext.mAdTemplate)
                            .setLogEnterAction(SlideLogHelper.getEnterAction(mCallerContext.mDetailCallerContext))
                            .setWechatFriendEnabled(
                                    CtAdTemplateHelper.supportShareWechatFriend(
                                            mCallerContext.mDetailCallerContext.mAdTemplate
                                    )
                            )
                            .setWechatMomentsEnabled(
                                    CtAdTemplateHelper.supportShareWechatMoments(
                                            mCallerContext.mDetailCallerContext.mAdTemplate
                                    )
                            )
                            .setKwaiShareEnabled(
                                    CtAdTemplateHelper.supportShareKwaiFriend(
                                            mCallerContext.mDetailCallerContext.mAdTemplate
                                    )
                            )
                            .setDanmakuEnabled(
                                    ("EPISODE_SLIDE".equals(mCallerContext.mDetailCallerContext.mSlidePage)
                                            && AppConfig.isShowDanmaku())
                                            || ("REC_SLIDE".equals(mCallerContext.mDetailCallerContext.mSlidePage)
                                            && AppConfig.isHotTabShowDanmaku())
                            )
                            .setPosterShareEnabled(true)
                            .setDislikeEnabled(true)
                            .setReportEnabled(true)
            );

            // Apart from the same pager and mGuideShowDisable toggling as the other dialogs, this
            // listener passes dismiss and button clicks on to the adapter's own handling.
            mShareDialog.setMoreDialogListener(
                    new MoreFunctionDialogListenerAdapter() {
                        @Override
                        public void onDismiss() {
                            super.onDismiss();
                            mCallerContext.mDetailCallerContext.mGuideShowDisable = false;
                            mCallerContext.mDetailCallerContext.mViewPager.setEnabledWithFlag(true, 3);
                        }

                        @Override
                        public void onFuncButtonClick(AbsFuncButtonPresenter funcPresenter) {
                            super.onFuncButtonClick(funcPresenter);
                        }

                        @Override
                        public void onShow() {
                            mCallerContext.mDetailCallerContext.mGuideShowDisable = true;
                            mCallerContext.mDetailCallerContext.mViewPager.setEnabledWithFlag(false, 3);
                        }
                    }
            );
            mShareDialog.show();
        }
    }

    @Override
    public void onBind() {
        super.onBind();

        // The setting panel is dismissed before the next dialog is shown, so the two are not on
        // screen together. The log call comes last and reads the same template the dialog was
        // built from.
        mShare.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                mCallerContext.mBuilder.getDialog().dismiss();
                showShareDialog();
                logClick("SHARE");
            }
        });

        mDislike.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                mCallerContext.mBuilder.getDialog().dismiss();
                showMoreDislikePanelDialog();
                logClick("DISLIKE");
            }
        });

        // Report follows the same sequence as share and dislike and logs REPORT.
        mReport.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                mCallerContext.mBuilder.getDialog().dismiss();
                showMoreReportPanelDialog();
                logClick("REPORT");
            }
        });
    }

    /**
     * Must run before onBind, which calls setOnClickListener on these views. Share is hidden with
     * GONE rather than removed, so its listener is still attached, but a GONE view receives no
     * taps.
     */
    @Override
    public void onCreate() {
        mShare = findViewById(R.id.share_item);
        mDislike = findViewById(R.id.dislike_item);
        mReport = findViewById(R.id.report_item);

        mShare.setVisibility(ConfigManagerSingle.Companion.getInstance().enableShare() ? View.VISIBLE : View.GONE);
    }
}
