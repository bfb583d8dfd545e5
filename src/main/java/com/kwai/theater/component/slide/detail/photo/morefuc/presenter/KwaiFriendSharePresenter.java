/*
 * Share-panel button that sends the current episode to Kwai friends as a link card: title, play
 * and like counts, share URL and cover all come from mAdTemplate. A tap first checks that the Kwai
 * app is installed and then hands the card to ShareComponent. Once that check passes, a click
 * event is logged. On success, the panel listener is notified and a share task event is logged.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.presenter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.kwai.theater.component.api.share.ShareCallBack;
import com.kwai.theater.component.api.share.ShareComponent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.photo.morefuc.PanelFuncButtonVertical;
import com.kwai.theater.component.slide.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

public class KwaiFriendSharePresenter extends AbsFuncButtonPresenter {
  private static final String TAG = "KwaiFriendSharePresenter";

  /**
   * Element id KUAISHOU tells this button's clicks apart from the other share buttons, which log
   * under the same element name.
   */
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
                    .build()));
  }

  /**
   * Called only from the success callback, with the share id tagged KUAISHOU as both entry source
   * and share type.
   */
  private void logTask() {
    ConanLogReporter.logTaskEvent(
        TaskMetaData.obtain(mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
            .setElementName("TUBE_SHARE_TASK")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setCtAdTemplate(mAdTemplate)
                    .setShareId(CtAdTemplateHelper.getShareId(mAdTemplate))
                    .setEntrySource("KUAISHOU")
                    .setShareType("KUAISHOU")
                    .build()));
  }

  private void shareToKwai() {
    ShareComponent shareComponent = ComponentsManager.get(ShareComponent.class);
    if (shareComponent != null) {
      String title =
          CtPhotoInfoHelper.getTubeEpisodeCaption(CtAdTemplateHelper.getPhotoInfo(mAdTemplate));
      String playCountDesc = CtAdTemplateHelper.getPlayCountDesc(mAdTemplate);
      // Each line is added only when its count is present, e.g. plays 1.2万 and likes 300 give
      // 播放量：1.2万\n点赞量：300. With only likes there is no leading newline, and with neither the
      // content is empty.
      StringBuilder contentBuilder = new StringBuilder();
      if (!TextUtils.isEmpty(playCountDesc)) {
        contentBuilder.append("播放量：");
        contentBuilder.append(playCountDesc);
        contentBuilder.append("\n");
      }
      String likeCountDesc = CtAdTemplateHelper.getLikeCountDesc(mAdTemplate);
      if (!TextUtils.isEmpty(likeCountDesc)) {
        contentBuilder.append("点赞量：");
        contentBuilder.append(likeCountDesc);
      }
      String content = contentBuilder.toString();
      String shareUrl =
          CtAdTemplateHelper.getShareUrl(mAdTemplate, "KUAISHOU");
      String shareCoverUrl = CtAdTemplateHelper.getCoverUrl(mAdTemplate);
      // Passes the Activity rather than the Context, unlike the WeChat presenters.
      shareComponent.shareKwai(
          getActivity(),
          title,
          content,
          shareUrl,
          shareCoverUrl,
          new ShareCallBack() {
            @Override
            public void onFail(Throwable reason) {
              AppToastUtil.showToast(getContext(), "分享失败，请稍后再试");
            }

            @Override
            public void onSuccess(byte[] thumbBytes) {
              // The panel listener receives this presenter before the task event is logged; if no
              // listener is set, only the log happens.
              if (mFuncButtonClickListener != null) {
                mFuncButtonClickListener.onFuncButtonClick(KwaiFriendSharePresenter.this);
              }
              logTask();
            }
          });
    }

    // Runs right after the share is handed off, before its callback, and even when no
    // ShareComponent is registered.
    logClick();
  }

  @Override
  public void onBind() {
    super.onBind();
  }

  @Override
  public void onFuncButtonClick() {
    // Without the Kwai app, the user only sees a toast and no click event is logged.
    if (!PackageUtil.isPkgInstalledKwai(getContext())) {
      AppToastUtil.showToast(getContext(), "您当前没下载快手");
      return;
    }
    shareToKwai();
  }

  @Override
  public LinearLayout createButtonView() {
    PanelFuncButtonVertical panelFuncButtonVertical = new PanelFuncButtonVertical(getContext());
    panelFuncButtonVertical.setButtonImageResource(R.drawable.kwai_share_icon);
    panelFuncButtonVertical.setButtonText("快手好友");
    return panelFuncButtonVertical;
  }

  @Override
  public boolean isShareFunction() {
    return true;
  }
}
