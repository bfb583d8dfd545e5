/*
 * Builds the WeChat chat share button for the more-functions panel and, on click, shares the
 * current episode to a WeChat chat as a web page. A click first checks that the WeChat package is
 * installed and stops with a toast if it is not. Otherwise shareToWechat collects the title,
 * description, share URL and cover from mAdTemplate and hands them to the ShareComponent. A click
 * event is logged on every attempt that passes the install check, while the listener call and the
 * share-task log wait for the share callback to report success.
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

public class WechatFriendSharePresenter extends AbsFuncButtonPresenter {

    private static final String TAG = "WXShareButtonPresenter";

    @Override
    public LinearLayout createButtonView() {
        // The landscape flag from the panel config picks both the button layout and, below, the
        // horizontal or vertical icon.
        PanelFuncButtonVertical panelFuncButtonVertical = new PanelFuncButtonVertical(getContext(),
                mCallerContext.mMoreButtonPanelConfigData.mIsLandscape);
        panelFuncButtonVertical.setButtonImageResource(mCallerContext.mMoreButtonPanelConfigData.mIsLandscape
                ? R.drawable.slide_detail_more_func_share_icon_hor
                : R.drawable.slide_detail_more_func_share_icon);
        panelFuncButtonVertical.setButtonText("微信");
        return panelFuncButtonVertical;
    }

    @Override
    public void onFuncButtonClick() {
        // Without the WeChat package nothing is shared or logged, and the user only sees a toast.
        if (!PackageUtil.isPkgInstalled(getContext(), "com.tencent.mm")) {
            AppToastUtil.showToast(getContext(), "您当前没下载微信");
            return;
        }
        shareToWechat();
    }

    private void shareToWechat() {
        // If no ShareComponent is registered the share is skipped silently, but logClick below
        // still runs.
        final ShareComponent component = ComponentsManager.get(ShareComponent.class);
        if (component != null) {
            String title = CtPhotoInfoHelper.getTubeEpisodeCaption(DetailInfoHelper.getPhotoInfo(mAdTemplate));
            String playCount = DetailInfoHelper.getPlayCountDesc(mAdTemplate);
            // The description holds up to two lines: the play count with a trailing newline, then
            // the like count. Either line is left out when its text is empty, so with both empty
            // desc is the empty string.
            StringBuilder descBuilder = new StringBuilder();

            if (!TextUtils.isEmpty(playCount)) {
                descBuilder.append("播放量：").append(playCount).append("\n");
            }

            String likeCount = DetailInfoHelper.getLikeCountDesc(mAdTemplate);
            if (!TextUtils.isEmpty(likeCount)) {
                descBuilder.append("点赞量：").append(likeCount);
            }
            String desc = descBuilder.toString();
            String webUrl = DetailInfoHelper.getShareUrl(mAdTemplate, "WECHAT");
            String thumbUrl = DetailInfoHelper.getCoverUrl(mAdTemplate);
            // Passes false here, whereas WechatMomentsSharePresenter passes true to the same call
            // with the same callback shape.
            component.shareWechatWebPage(getContext(), title, desc, webUrl, thumbUrl, false, new ShareCallBack() {
                @Override
                public void onSuccess(byte[] bytes) {
                    // On success the panel listener is told which presenter fired, and only then
                    // is the share task logged. A failure shows a toast and logs nothing.
                    if (mFuncButtonClickListener != null) {
                        mFuncButtonClickListener.onFuncButtonClick(WechatFriendSharePresenter.this);
                    }
                    logTask();
                }

                @Override
                public void onFail(Throwable e) {
                    AppToastUtil.showToast(getContext(), "分享失败，请稍后再试");
                }
            });
        }

        // Runs right after the share is handed off rather than inside its callback, so the click
        // is logged whether the share later succeeds or fails.
        logClick();
    }

    private void logClick() {
        // The click event is tagged with element id WECHAT and carries the entry action from
        // mData, which sets this button apart from the popup's other buttons.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(
                mAdTemplate).setPageName(SlideLogHelper.getPageName(mAdTemplate)).setElementName(
                "TUBE_MORE_POPUP_BUTTON").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(
                mAdTemplate).setEnterAction(mData.mLogEnterAction).setElementId("WECHAT").build()));
    }

    private void logTask() {
        // The task event records the template's share id and uses WECHAT as both entry source and
        // share type.
        ConanLogReporter.logTaskEvent(TaskMetaData.obtain(
                mAdTemplate).setPageName(SlideLogHelper.getPageName(mAdTemplate)).setElementName(
                "TUBE_SHARE_TASK").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(
                mAdTemplate).setShareId(DetailInfoHelper.getShareId(mAdTemplate))
                .setEntrySource("WECHAT").setShareType("WECHAT").build()));
    }

    @Override
    public boolean isShareFunction() {
        // Returns true so callers can treat this button as a share action.
        return true;
    }
}
