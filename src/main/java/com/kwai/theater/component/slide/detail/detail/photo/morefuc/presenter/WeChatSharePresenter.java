/*
 * Offers a button that shares the current detail to a WeChat chat. A tap reaches notifyListener,
 * which checks for the "com.tencent.mm" package and either shows a toast or calls doShare. doShare
 * builds the title from the episode name and the description from the play and like counts, then
 * calls shareMedia with the flag false. onImageReady notifies actionListener and logs the share,
 * onFail shows a toast, and the click is logged after shareMedia returns.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.kwai.theater.component.api.share.ShareCallback;
import com.kwai.theater.component.api.share.ShareComponent;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.LogEventBuilder2;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.EpisodeHelper;
import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.MoreFuncButton;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.MoreButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.utils.ApkInstaller;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;

public class WeChatSharePresenter extends MoreButtonPresenter {

    /**
     * Returns true, like the other share buttons here.
     */
    @Override
    public boolean useLeftContainer() {
        return true;
    }

    @Override
    public void notifyListener() {
        // A missing package only produces a toast, so no click or share event is logged.
        if (!ApkInstaller.isInstalled(getContext(), "com.tencent.mm")) {
            ToastUtils.showToast(getContext(), "您当前没下载微信");
        } else {
            doShare();
        }
    }

    @Override
    public LinearLayout R() {
        MoreFuncButton button = new MoreFuncButton(getContext());
        button.setButtonImageResource(DetailDrawables.wechatShareIcon);
        button.setButtonText("微信");
        return button;
    }

    /**
     * Logs the tap with browse key "WECHAT" and reads pageModel.coverUrl, so pageModel must be
     * bound.
     */
    public final void reportButtonClick() {
        ConanReporter.reportClick(
                ClickMetaData.obtain(detailInfo)
                        .setPageName(SlideLogHelper.getPageName(detailInfo))
                        .setElementName("TUBE_MORE_POPUP_BUTTON")
                        .setElementParams(
                                ConanRequestParams.create()
                                        .setDetailInfo(detailInfo)
                                        .setCoverUrl(pageModel.coverUrl)
                                        .setBrowseKey("WECHAT")
                                        .toJsonString()
                        )
        );
    }

    /**
     * Logs the share task with item id and jump action "WECHAT", and is called only from
     * onImageReady.
     */
    public final void reportShare() {
        ConanReporter.reportCustomEvent(LogEventBuilder2.fromDetailInfo(detailInfo)
                .setPage2(SlideLogHelper.getPageName(detailInfo))
                .setAction2("TUBE_SHARE_TASK")
                .setElementParams(
                        ConanRequestParams.create()
                                .setDetailInfo(detailInfo)
                                .setPageKey2(DetailInfoHelper.getPageKey(detailInfo))
                                .setItemId("WECHAT")
                                .setJumpAction("WECHAT")
                                .toJsonString()
                )
        );
    }

    public final void doShare() {
        ShareComponent shareComponent = ComponentManager.getComponent(ShareComponent.class);
        // A missing ShareComponent skips the share silently, but the click is still logged below.
        if (shareComponent != null) {
            String title = EpisodeHelper.getEpisodeName(DetailInfoHelper.getEpisode(detailInfo));
            String playCount = DetailInfoHelper.getPlayCountText(detailInfo);
            // Each stat is appended only when non-empty. Example: play count "500" with empty
            // likes gives "播放量：500\n", and both empty give "".
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(playCount)) {
                builder.append("播放量：").append(playCount).append("\n");
            }
            String likes = DetailInfoHelper.getLikeCountText(detailInfo);
            if (!TextUtils.isEmpty(likes)) {
                builder.append("点赞量：").append(likes);
            }
            String description = builder.toString();
            String webUrl = DetailInfoHelper.getShareUrl(detailInfo, "WECHAT");
            String imageUrl = DetailInfoHelper.getCoverUrl(detailInfo);

            // Passes false where MomentsSharePresenter passes true, and uses getContext rather
            // than the Activity that the Kuaishou share passes.
            shareComponent.shareMedia(getContext(), title, description, webUrl, imageUrl, false, new ShareCallback() {
                @Override
                public void onImageReady(byte[] bytes) {
                    // actionListener may be null, so the presenter is passed on only when one is
                    // set.
                    if (actionListener != null) {
                        actionListener.onAction(WeChatSharePresenter.this);
                    }
                    reportShare();
                }

                @Override
                public void onFail(Throwable throwable) {
                    // On failure, only a toast is shown, and neither the listener nor the share
                    // log runs.
                    ToastUtils.showToast(getContext(), "分享失败，请稍后再试");
                }
            });
        }
        // Runs after the share call returns, whether or not a ShareComponent was found.
        reportButtonClick();
    }
}
