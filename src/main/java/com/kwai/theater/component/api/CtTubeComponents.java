/*
 * Declares one component contract, extending Components, that gathers the app's entry points. Some
 * methods start pages from an Activity or Context, others return fragments for the caller to host,
 * and the rest cover login, account and tab selection. The interface holds no state and sets no
 * call order; each implementation decides how a page is built.
 */
package com.kwai.theater.component.api;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.host.uploader.PugcEpisodeInfo;
import com.kwai.theater.component.api.slide.DetailPagePanelParam;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.ct.model.conan.param.HistoryPageEnterSource;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.event.ThirdLoginModel;

import java.util.List;

public interface CtTubeComponents extends Components {

  void openTubeSlidePage(Activity activity, SlideHomeParam param);

  /**
   * Takes no Activity argument. The series name, content id and episode list are passed beside the
   * shared SlideHomeParam.
   */
  void openPreviewSlidePage(
      SlideHomeParam param, String seriesName, String contentId, List<PugcEpisodeInfo> episodes);

  boolean isPreviewActivityResumed();

  /**
   * Returns the detail panel as a fragment for the caller to embed. openTubeDetailPanelPage
   * instead shows such a panel inside a FragmentActivity.
   */
  BaseKSFragment getTubeDetailPanelFragment(DetailPagePanelParam param);

  void openTubeDetailPanelPage(FragmentActivity activity, DetailPagePanelParam param);

  /**
   * enterSource is limited to values allowed by the HistoryPageEnterSource annotation. The novel
   * history getter takes the same kind of value.
   */
  BaseKSFragment getTubeHistoryFragment(@HistoryPageEnterSource String enterSource);

  void gotoLogoffs(Activity activity);

  void gotoPhoneLogin(Context context, ThirdLoginModel model);

  void gotoBindPhone(Context context);

  void gotoLogin(Activity activity);

  void showLoginDialog(Activity context, boolean isEcom);

  BaseKSFragment getTeenageModeChannelFragment();

  BaseKSFragment getMineChaseHomeFragment();

  BaseKSFragment getMineLikeFragment();

  BaseKSFragment getMineDownloadFragment();

  BaseKSFragment getMineHistoryHomeFragment();

  BaseKSFragment getMinePurchasedFragment();

  void gotoMineDownloadActivity(Context context);

  void gotoMineFavoriteActivity(Context context);

  void gotoMineBuyActivity(Context context);

  /**
   * Only returns a title string. The page itself is opened by gotoMineCollectionActivity.
   */
  String getMineCollectionTitle();

  void gotoMineCollectionActivity(Context context);

  BaseKSFragment getNovelHomeFragment();

  BaseKSFragment getNovelHistoryFragment(@HistoryPageEnterSource String enterSource);

  void launchWelfareActivity(Context context, String fromTabTag);

  void gotoWebViewContainer(Context context, WebViewContainerParam param);

  void updateSelectedTab(int tabId);

  /**
   * These three getters return KSFragment rather than the BaseKSFragment type used by the other
   * fragment getters.
   */
  KSFragment getCollectHomeFragment();

  KSFragment getWelfareFragment();

  KSFragment getRecFeedFragment();
}
