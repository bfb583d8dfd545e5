/*
 * Wires the bottom row of the settings panel: the Share, Dislike and Report items. onCreate finds
 * the three views. onBind shows Share only when some share channel is both supported by the detail
 * template and backed by an installed app, and gives each item a click handler that dismisses the
 * settings panel, opens a follow-up dialog and logs the tap through logClick. The onShow and
 * onDismiss callbacks of each follow-up dialog toggle the same shared state on the detail caller
 * context: mGuideShowDisable, the view pager's enabled flag and, in landscape only, a
 * HideOperationBarEvent posted on the default EventBus.
 */
package com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter;

import android.content.Context;
import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.DetailMoreFuncPanelConfig;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.DetailMoreFuncPanelDialog;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike.DislikeDialogListener;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike.PhotoDislikeDialog;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener.MoreFunctionDialogListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.PhotoReportDialog;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.SettingPanelCallerContext;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.event.HideOperationBarEvent;
import com.kwai.theater.framework.base.compact.BaseDialogListener;
import com.kwai.theater.framework.core.utils.PackageUtil;

import org.greenrobot.eventbus.EventBus;

public class SettingPanelBottomAreaPresenter extends SettingPanelBasePresenter {
    private View mDislike;
    /**
     * Created on the first dislike tap and then kept; nothing in this class clears it.
     */
    private PhotoDislikeDialog mMoreDislikePanelDialog;
    /**
     * Replaced by a new dialog on each report tap while the previous one is not showing.
     */
    private PhotoReportDialog mMoreReportPanelDialog;
    private View mReport;
    private View mShare;
    /**
     * Created on the first share tap and then kept; nothing in this class clears it.
     */
    private DetailMoreFuncPanelDialog mShareDialog;

    /**
     * True if any of three channels works: friend sharing with the package behind wechatInstalled
     * present, moments sharing with that same package present, or Kwai friend sharing with
     * isPkgInstalledKwai true. Example: friend sharing is unsupported, moments sharing is
     * supported but the package is missing, and Kwai friend sharing is supported and installed;
     * this falls through to the last check and returns true.
     */
    private boolean hasShareFunction() {
        // A PatchProxy result other than the PatchProxyResult.class sentinel replaces the whole
        // computation.
        Object result = PatchProxy.apply(this, SettingPanelBottomAreaPresenter.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        DetailInfo detailInfo = this.mCallerContext.mDetailCallerContext.mAdTemplate;
        Context context = getContext();
        // Without a context or a template no channel can be checked, so Share ends up hidden.
        if (context == null || detailInfo == null) {
            return false;
        }
        // Checked once and reused by both the friend and the moments test.
        boolean wechatInstalled = PackageUtil.isPkgInstalled(context, "com.tencent.mm");
        if (!DetailInfoHelper.supportShareWechatFriend(detailInfo) || !wechatInstalled) {
            if (!DetailInfoHelper.supportShareWechatMoments(detailInfo) || !wechatInstalled) {
                return DetailInfoHelper.supportShareKwaiFriend(detailInfo) && PackageUtil.isPkgInstalledKwai(context);
            }
            return true;
        }
        return true;
    }

    /**
     * Builds the dislike dialog through PhotoDislikeDialog.showDialog only while
     * mMoreDislikePanelDialog is still null. Once the field is stored, later calls return without
     * doing anything.
     */
    private void showMoreDislikePanelDialog() {
        if (PatchProxy.applyVoid(this, SettingPanelBottomAreaPresenter.class, "5")) {
            return;
        }
        if (this.mMoreDislikePanelDialog == null) {
            SettingPanelCallerContext settingPanelCallerContext = this.mCallerContext;
            this.mMoreDislikePanelDialog = PhotoDislikeDialog.showDialog(settingPanelCallerContext.mActivity, settingPanelCallerContext.mDetailCallerContext.mAdTemplate,
                    settingPanelCallerContext.mIsLandscape,
                    new DislikeDialogListener() {
                        @Override
                        public void onConfirm() {
                            if (PatchProxy.applyVoid(this, getClass(), "2")) {
                                return;
                            }
                            // Confirming a dislike moves the pager on through playNext(true).
                            SettingPanelBottomAreaPresenter.this.mCallerContext.mDetailCallerContext.mViewPager.playNext(true);
                        }

                        @Override
                        public void onDismiss() {
                            if (PatchProxy.applyVoid(this, getClass(), "3")) {
                                return;
                            }
                            // Undoes onShow. It allows guides again and re-enables the pager under
                            // flag 21, the same flag used to disable it. In landscape it posts the
                            // matching HideOperationBarEvent with false.
                            SettingPanelBottomAreaPresenter.this.mCallerContext.mDetailCallerContext.mGuideShowDisable = false;
                            SettingPanelBottomAreaPresenter.this.mCallerContext.mDetailCallerContext.mViewPager.setEnabledWithFlag(true, 21);
                            if (SettingPanelBottomAreaPresenter.this.mCallerContext.mIsLandscape) {
                                EventBus.getDefault().post(new HideOperationBarEvent(false, 4));
                            }
                        }

                        @Override
                        public void onShow() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            // While the dialog is up, guides are suppressed and pager swiping is
                            // disabled under flag 21. In landscape a hide event tagged 4 is
                            // posted, which onDismiss reverses.
                            SettingPanelBottomAreaPresenter.this.mCallerContext.mDetailCallerContext.mGuideShowDisable = true;
                            SettingPanelBottomAreaPresenter.this.mCallerContext.mDetailCallerContext.mViewPager.setEnabledWithFlag(false, 21);
                            if (SettingPanelBottomAreaPresenter.this.mCallerContext.mIsLandscape) {
                                EventBus.getDefault().post(new HideOperationBarEvent(true, 4));
                            }
                        }
                    });
        }
    }

    /**
     * Opens a fresh PhotoReportDialog unless the stored one is still on screen, so repeated taps
     * while it shows do not stack a second dialog. The listener is attached before show() is
     * called, so it is in place when the dialog appears.
     */
    private void showMoreReportPanelDialog() {
        if (PatchProxy.applyVoid(this, SettingPanelBottomAreaPresenter.class, "6")) {
            return;
        }
        PhotoReportDialog photoReportDialog = this.mMoreReportPanelDialog;
        if (photoReportDialog == null || !photoReportDialog.isShowing()) {
            SettingPanelCallerContext settingPanelCallerContext = this.mCallerContext;
            PhotoReportDialog newReportDialog = new PhotoReportDialog(settingPanelCallerContext.mActivity, settingPanelCallerContext.mDetailCallerContext.mAdTemplate, settingPanelCallerContext.mIsLandscape);
            this.mMoreReportPanelDialog = newReportDialog;
            newReportDialog.setDialogListener(new BaseDialogListener() {
                @Override
                public void onDismiss() {
                    if (PatchProxy.applyVoid(this, getClass(), "2")) {
                        return;
                    }
                    // Mirrors onShow with flag 23 and landscape tag 3. Each dialog in this class
                    // pairs its enable and disable calls under its own flag: 20 for share, 21 for
                    // dislike, 23 for report.
                    SettingPanelBottomAreaPresenter.this.mCallerContext.mDetailCallerContext.mGuideShowDisable = false;
                    SettingPanelBottomAreaPresenter.this.mCallerContext.mDetailCallerContext.mViewPager.setEnabledWithFlag(true, 23);
                    if (SettingPanelBottomAreaPresenter.this.mCallerContext.mIsLandscape) {
                        EventBus.getDefault().post(new HideOperationBarEvent(false, 3));
                    }
                }

                @Override
                public void onShow() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    SettingPanelBottomAreaPresenter.this.mCallerContext.mDetailCallerContext.mGuideShowDisable = true;
                    SettingPanelBottomAreaPresenter.this.mCallerContext.mDetailCallerContext.mViewPager.setEnabledWithFlag(false, 23);
                    if (SettingPanelBottomAreaPresenter.this.mCallerContext.mIsLandscape) {
                        EventBus.getDefault().post(new HideOperationBarEvent(true, 3));
                    }
                }
            });
            this.mMoreReportPanelDialog.show();
        }
    }

    /**
     * Creates the more-functions dialog only while mShareDialog is null. The friend, moments and
     * Kwai share buttons follow the template's support flags. Danmaku is enabled only on the
     * EPISODE_SLIDE page and only when AppConfig.isShowDanmaku() is true. Poster share, dislike
     * and report are always on.
     */
    private void showShareDialog() {
        if (PatchProxy.applyVoid(this, SettingPanelBottomAreaPresenter.class, "4")) {
            return;
        }
        if (this.mShareDialog == null) {
            this.mShareDialog = DetailMoreFuncPanelDialog.showDialog(this.mCallerContext.mActivity, DetailMoreFuncPanelConfig.obtain(this.mCallerContext.mDetailCallerContext.mAdTemplate).setLogEnterAction(SlideLogHelper.getEnterAction(this.mCallerContext.mDetailCallerContext)).setWechatFriendEnabled(DetailInfoHelper.supportShareWechatFriend(this.mCallerContext.mDetailCallerContext.mAdTemplate)).setWechatMomentsEnabled(DetailInfoHelper.supportShareWechatMoments(this.mCallerContext.mDetailCallerContext.mAdTemplate)).setKwaiShareEnabled(DetailInfoHelper.supportShareKwaiFriend(this.mCallerContext.mDetailCallerContext.mAdTemplate)).setDanmakuEnabled("EPISODE_SLIDE".equals(this.mCallerContext.mDetailCallerContext.mSlidePage) && AppConfig.isShowDanmaku()).setIsLandscape(this.mCallerContext.mIsLandscape).setPosterShareEnabled(true).setDislikeEnabled(true).setReportEnabled(true), new MoreFunctionDialogListenerAdapter() {
                @Override
                public void onDismiss() {
                    if (PatchProxy.applyVoid(this, getClass(), "2")) {
                        return;
                    }
                    super.onDismiss();
                    // super.onDismiss runs first. Then the state set in onShow is reverted with
                    // flag 20 and landscape tag 5.
                    SettingPanelBottomAreaPresenter.this.mCallerContext.mDetailCallerContext.mGuideShowDisable = false;
                    SettingPanelBottomAreaPresenter.this.mCallerContext.mDetailCallerContext.mViewPager.setEnabledWithFlag(true, 20);
                    if (SettingPanelBottomAreaPresenter.this.mCallerContext.mIsLandscape) {
                        EventBus.getDefault().post(new HideOperationBarEvent(false, 5));
                    }
                }

                @Override
                public void onFuncButtonClick(AbsFuncButtonPresenter absFuncButtonPresenter) {
                    if (PatchProxy.applyVoidOneRefs(absFuncButtonPresenter, this, getClass(), "3")) {
                        return;
                    }
                    super.onFuncButtonClick(absFuncButtonPresenter);
                }

                @Override
                public void onShow() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    SettingPanelBottomAreaPresenter.this.mCallerContext.mDetailCallerContext.mGuideShowDisable = true;
                    SettingPanelBottomAreaPresenter.this.mCallerContext.mDetailCallerContext.mViewPager.setEnabledWithFlag(false, 20);
                    if (SettingPanelBottomAreaPresenter.this.mCallerContext.mIsLandscape) {
                        EventBus.getDefault().post(new HideOperationBarEvent(true, 5));
                    }
                }
            });
        }
    }

    @Override
    public void onBind() {
        // super.onBind must run first because every handler below reads mCallerContext. The views
        // used here come from onCreate, so onCreate has to run before binding.
        if (PatchProxy.applyVoid(this, SettingPanelBottomAreaPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Share is set to GONE, taking no space, when hasShareFunction finds no usable channel.
        // Dislike and Report keep their layout visibility.
        this.mShare.setVisibility(hasShareFunction() ? View.VISIBLE : View.GONE);
        this.mShare.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingPanelBottomAreaPresenter settingPanelBottomAreaPresenter = SettingPanelBottomAreaPresenter.this;
                // The settings panel is dismissed before the follow-up dialog opens, and the tap
                // is logged as SHARE afterwards. The Dislike and Report handlers below use the
                // same order.
                settingPanelBottomAreaPresenter.mCallerContext.mBuilder.getDialog().dismiss();
                settingPanelBottomAreaPresenter.showShareDialog();
                settingPanelBottomAreaPresenter.logClick("SHARE");
            }
        }));
        this.mDislike.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingPanelBottomAreaPresenter settingPanelBottomAreaPresenter = SettingPanelBottomAreaPresenter.this;
                settingPanelBottomAreaPresenter.mCallerContext.mBuilder.getDialog().dismiss();
                settingPanelBottomAreaPresenter.showMoreDislikePanelDialog();
                settingPanelBottomAreaPresenter.logClick("DISLIKE");
            }
        }));
        this.mReport.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingPanelBottomAreaPresenter settingPanelBottomAreaPresenter = SettingPanelBottomAreaPresenter.this;
                settingPanelBottomAreaPresenter.mCallerContext.mBuilder.getDialog().dismiss();
                settingPanelBottomAreaPresenter.showMoreReportPanelDialog();
                settingPanelBottomAreaPresenter.logClick("REPORT");
            }
        }));
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SettingPanelBottomAreaPresenter.class, "1")) {
            return;
        }
        // The three item views are looked up once here and used without null checks in onBind.
        this.mShare = findViewById(R.id.share_item);
        this.mDislike = findViewById(R.id.dislike_item);
        this.mReport = findViewById(R.id.report_item);
    }
}
