/*
 * Offers a button that shares the current detail as a link into the Kuaishou app. A tap reaches
 * notifyListener, which shows a toast when the app is missing and otherwise calls doShare. doShare
 * builds the title, a stats description, the share URL and the cover from the inherited
 * detailInfo, passes them to the ShareComponent, and then logs the click. The share log and the
 * actionListener call happen only in the component's onImageReady callback, so they depend on the
 * share getting that far.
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

public class KuaishouSharePresenter extends MoreButtonPresenter {

    @Override
    public void onBind() {
        super.onBind();
    }

    /**
     * Returns true, as every button presenter in this package does.
     */
    @Override
    public boolean useLeftContainer() {
        return true;
    }

    @Override
    public void notifyListener() {
        // Only an installed Kuaishou app leads to doShare, and a missing app only produces a
        // toast, so neither share nor click is logged in that case.
        if (!ApkInstaller.isKwaiInstalled(getContext())) {
            ToastUtils.showToast(getContext(), "您当前没下载快手");
        } else {
            doShare();
        }
    }

    @Override
    public LinearLayout R() {
        MoreFuncButton button = new MoreFuncButton(getContext());
        button.setButtonImageResource(DetailDrawables.kuaishouShareIcon);
        button.setButtonText("快手好友");
        return button;
    }

    /**
     * Logs the tap with browse key "KUAISHOU" and reads pageModel.coverUrl, so pageModel must be
     * set before a tap.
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
                                        .setBrowseKey("KUAISHOU")
                                        .toJsonString()
                        )
        );
    }

    /**
     * Logs the completed share task with item id and jump action "KUAISHOU", and is called only
     * from onImageReady.
     */
    public final void reportShare() {
        ConanReporter.reportCustomEvent(LogEventBuilder2.fromDetailInfo(detailInfo)
                .setPage2(SlideLogHelper.getPageName(detailInfo))
                .setAction2("TUBE_SHARE_TASK")
                .setElementParams(
                        ConanRequestParams.create()
                                .setDetailInfo(detailInfo)
                                .setPageKey2(DetailInfoHelper.getPageKey(detailInfo))
                                .setItemId("KUAISHOU")
                                .setJumpAction("KUAISHOU")
                                .toJsonString()
                )
        );
    }

    public final void doShare() {
        ShareComponent shareComponent = ComponentManager.getComponent(ShareComponent.class);
        // With no ShareComponent registered, nothing is shared and no toast appears, but the click
        // is still logged below.
        if (shareComponent != null) {
            String title = EpisodeHelper.getEpisodeName(DetailInfoHelper.getEpisode(detailInfo));
            String playCount = DetailInfoHelper.getPlayCountText(detailInfo);
            // Example: play count "1.2万" and likes "300" give "播放量：1.2万\n点赞量：300". Likes alone
            // give only the second part, play count alone keeps its trailing newline, and both
            // empty give "".
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(playCount)) {
                builder.append("播放量：").append(playCount).append("\n");
            }
            String likes = DetailInfoHelper.getLikeCountText(detailInfo);
            if (!TextUtils.isEmpty(likes)) {
                builder.append("点赞量：").append(likes);
            }
            String description = builder.toString();
            String webUrl = DetailInfoHelper.getShareUrl(detailInfo, "KUAISHOU");
            String imageUrl = DetailInfoHelper.getCoverUrl(detailInfo);

            // Unlike the other share presenters, this one passes the Activity rather than the
            // Context and uses shareLink instead of shareMedia.
            shareComponent.shareLink(getActivity(), title, description, webUrl, imageUrl, new ShareCallback() {
                @Override
                public void onImageReady(byte[] bytes) {
                    // onImageReady is treated as the success path, and actionListener may be null,
                    // so it is checked before use.
                    if (actionListener != null) {
                        actionListener.onAction(KuaishouSharePresenter.this);
                    }
                    reportShare();
                }

                @Override
                public void onFail(Throwable throwable) {
                    ToastUtils.showToast(getContext(), "分享失败，请稍后再试");
                }
            });
        }
        // Runs once shareLink returns, whether or not a ShareComponent was found.
        reportButtonClick();
    }
}
