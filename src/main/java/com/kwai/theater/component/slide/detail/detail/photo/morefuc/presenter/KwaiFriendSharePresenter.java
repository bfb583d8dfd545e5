/*
 * Builds the panel button that shares the current episode to the app checked by
 * isPkgInstalledKwai, and handles its click. A click first checks that the app is installed, then
 * gathers caption, play and like counts, share link and cover URL from mAdTemplate and hands them
 * to ShareComponent. Success notifies mFuncButtonClickListener and logs a share task event,
 * failure shows a toast, and a click event is logged for each attempt that passes the install
 * check.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.kwai.theater.component.api.share.ShareCallBack;
import com.kwai.theater.component.api.share.ShareComponent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.PanelFuncButtonVertical;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

/**
 * 快手好友分享
 */
public class KwaiFriendSharePresenter extends AbsFuncButtonPresenter {

    private static final String TAG = "KwaiFriendSharePresenter";

    @Override
    public void onBind() {
        super.onBind();
    }

    @Override
    public void onFuncButtonClick() {
        // Without the target app installed, the user gets a toast and neither sharing nor click
        // logging happens.
        if (!PackageUtil.isPkgInstalledKwai(getContext())) {
            AppToastUtil.showToast(getContext(), "您当前没下载快手");
            return;
        }
        shareToKwai();
    }

    @Override
    public LinearLayout createButtonView() {
        // The landscape flag from the panel config sets both the button layout and which icon
        // variant is used.
        PanelFuncButtonVertical buttonVertical = new PanelFuncButtonVertical(getContext(),
                mCallerContext.mMoreButtonPanelConfigData.mIsLandscape);
        buttonVertical.setButtonImageResource(mCallerContext.mMoreButtonPanelConfigData.mIsLandscape ? R.drawable
                .kwai_share_icon_hor : R.drawable.kwai_share_icon);
        buttonVertical.setButtonText("快手好友");
        return buttonVertical;
    }

    private void shareToKwai() {
        ShareComponent shareComponent = ComponentsManager.get(ShareComponent.class);

        // If no ShareComponent is registered, nothing is shared, but the click is still logged
        // below.
        if (shareComponent != null) {
            String title = CtPhotoInfoHelper.getTubeEpisodeCaption(DetailInfoHelper.getPhotoInfo(mAdTemplate));

            String views = DetailInfoHelper.getPlayCountDesc(mAdTemplate);
            // Each count appears only when its text is non-empty: with views "12" and likes "3"
            // the description is two lines; with only views it ends in a trailing newline; with
            // neither it is empty.
            StringBuilder des = new StringBuilder();
            if (!TextUtils.isEmpty(views)) {
                des.append("播放量：").append(views).append("\n");
            }
            String likes = DetailInfoHelper.getLikeCountDesc(mAdTemplate);
            if (!TextUtils.isEmpty(likes)) {
                des.append("点赞量：").append(likes);
            }
            String description = des.toString();
            // The share link and the log events below all use the same channel identifier, so they
            // stay consistent with one another.
            String shareUrl = DetailInfoHelper.getShareUrl(mAdTemplate, "KUAISHOU");
            String imgUrl = DetailInfoHelper.getCoverUrl(mAdTemplate);
            shareComponent.shareKwai(getActivity(), title, description, shareUrl, imgUrl, new ShareCallBack() {
                @Override
                public void onSuccess(byte[] bytes) {
                    // The listener is told about this presenter only after a successful share, so
                    // failed shares do not trigger its follow-up handling.
                    if (mFuncButtonClickListener != null) {
                        mFuncButtonClickListener.onFuncButtonClick(KwaiFriendSharePresenter.this);
                    }
                    // The share task event is logged only on success, unlike the click event,
                    // which is logged per attempt.
                    logTask();
                }

                @Override
                public void onFail(Throwable throwable) {
                    AppToastUtil.showToast(getContext(), "分享失败，请稍后再试");
                }
            });
        }
        // Runs right after shareKwai is called, without waiting for its callback.
        logClick();
    }

    private void logClick() {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                        .setElementName("TUBE_MORE_POPUP_BUTTON")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setCtAdTemplate(mAdTemplate)
                                        .setEnterAction(mData.mLogEnterAction)
                                        .setElementId("KUAISHOU")
                                        .build()
                        )
        );
    }

    private void logTask() {
        ConanLogReporter.logTaskEvent(
                TaskMetaData.obtain(mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                        .setElementName("TUBE_SHARE_TASK")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setCtAdTemplate(mAdTemplate)
                                        .setShareId(DetailInfoHelper.getShareId(mAdTemplate))
                                        .setEntrySource("KUAISHOU")
                                        .setShareType("KUAISHOU")
                                        .build()
                        )
        );
    }

    @Override
    public boolean isShareFunction() {
        return true;
    }

}
