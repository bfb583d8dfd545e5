/*
 * Supplies the CtTubeComponents screens: it hands back newly built fragments for home, mine,
 * history, welfare and panel pages, and it launches the matching activities. Most methods pass
 * straight to another class's factory or launch method. Login, phone binding, Yoda web pages and
 * home navigation go through other components fetched from ComponentsManager. Several methods read
 * the current activity from ActivityContext to decide whether, or from where, to launch.
 */
package com.kwai.theater.component.tube;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.host.uploader.PugcEpisodeInfo;
import com.kwai.theater.api.host.yoda.YodaWebParam;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.slide.DetailPagePanelParam;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.chase.ChaseHomeFragment;
import com.kwai.theater.component.history.novel.NovelHistoryDetailFragment;
import com.kwai.theater.component.history.tube.MineBuyActivity;
import com.kwai.theater.component.history.tube.MineCollectionActivity;
import com.kwai.theater.component.history.tube.MineDownloadActivity;
import com.kwai.theater.component.history.tube.MineFavoriteActivity;
import com.kwai.theater.component.history.tube.TubeHistoryDetailFragment;
import com.kwai.theater.component.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.model.conan.param.HistoryPageEnterSource;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.newmine.chase.MineChaseFragment;
import com.kwai.theater.component.newmine.download.ChaseNovelDownloadDetailFragment;
import com.kwai.theater.component.newmine.history.MineHistoryFragment;
import com.kwai.theater.component.newmine.like.LikeFragment;
import com.kwai.theater.component.newmine.purchased.PurchasedDetailFragment;
import com.kwai.theater.component.panel.DetailPagePaneActivity;
import com.kwai.theater.component.panel.DetailPagePanelHomeFragment;
import com.kwai.theater.component.preview.PreviewEpisodeHomeActivity;
import com.kwai.theater.component.preview.PugcEpisodeInfoHelper;
import com.kwai.theater.component.recfeed.RecFeedTabFragment;
import com.kwai.theater.component.recfeed.novel.NovelRecoFragmentNew;
import com.kwai.theater.component.recfeed.teenagemode.TeenageModeRecoFragment;
import com.kwai.theater.component.slide.detail.request.TubeDataCacheManager;
import com.kwai.theater.component.tube.slide.TubeEpisodeHomeActivity;
import com.kwai.theater.component.webview.WebViewContainerActivity;
import com.kwai.theater.component.webview.logoff.LogoffsActivityImpl;
import com.kwai.theater.component.welfare.WelfareActivityImpl;
import com.kwai.theater.component.welfare.WelfareFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.event.ThirdLoginModel;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;

import java.util.List;
import java.util.Objects;

/**
 * Has no fields, so each method works only from its arguments and from shared singletons such as
 * ActivityContext, TubeDataCacheManager and ComponentsManager.
 */
public class CtTubeComponentsImpl extends DefaultComponents implements CtTubeComponents {
    public KSFragment getCollectHomeFragment() {
        return ChaseHomeFragment.newInstance();
    }

    public BaseKSFragment getMineChaseHomeFragment() {
        return MineChaseFragment.newInstance();
    }

    public BaseKSFragment getMineDownloadFragment() {
        return ChaseNovelDownloadDetailFragment.newInstance();
    }

    public BaseKSFragment getMinePurchasedFragment() {
        return PurchasedDetailFragment.newInstance();
    }

    public BaseKSFragment getMineLikeFragment() {
        return LikeFragment.newInstance();
    }

    public KSFragment getWelfareFragment() {
        // Unlike launchWelfareActivity, every argument here is fixed, and "home_page" is passed as
        // the last one whatever the caller is.
        return WelfareFragment.newInstance(true, false, "home_page");
    }

    public BaseKSFragment getMineHistoryHomeFragment() {
        return MineHistoryFragment.newInstance();
    }

    public BaseKSFragment getNovelHomeFragment() {
        return NovelRecoFragmentNew.newInstance();
    }

    public KSFragment getRecFeedFragment() {
        return RecFeedTabFragment.newInstance();
    }

    public BaseKSFragment getTeenageModeChannelFragment() {
        return TeenageModeRecoFragment.newInstance();
    }

    /**
     * The flag is true only when the current optimize activity is a TubeEpisodeHomeActivityProxy.
     * A null current activity gives false, because instanceof on null is false.
     */
    public void launchWelfareActivity(Context context, String source) {
        // Tells the welfare page whether it was opened from the episode player
        WelfareActivityImpl.launch(context, ActivityContext.getInstance().getCurrentOptimizeActivity() instanceof ProxyFragmentActivity.TubeEpisodeHomeActivityProxy, source);
    }

    public void gotoLogoffs(Activity activity) {
        LogoffsActivityImpl.launch(activity);
    }

    public void gotoMineDownloadActivity(Context context) {
        MineDownloadActivity.launch(context);
    }

    public void gotoBindPhone(Context context) {
        // If no LoginComponent is found, the request is dropped without any error or fallback.
        LoginComponent loginComponent = (LoginComponent) ComponentsManager.get(LoginComponent.class);
        if (loginComponent != null) {
            loginComponent.gotoBindPhone(context);
        }
    }

    public void gotoLogin(Activity activity) {
        // In tube visitor mode the login flow is replaced by the visitor edit dialog. That branch
        // uses requireNonNull, so a missing HomeComponent throws NullPointerException, while a
        // missing LoginComponent in the other branch is just skipped.
        if (KvUtils.isTubeVisitorMode(activity)) {
            ((HomeComponent) Objects.requireNonNull((HomeComponent) ComponentsManager.get(HomeComponent.class))).showVisitorEditDialog(activity);
        } else {
            LoginComponent loginComponent = (LoginComponent) ComponentsManager.get(LoginComponent.class);
            if (loginComponent != null) {
                loginComponent.goLogin(activity);
            }
        }
    }

    public void gotoMineCollectionActivity(Context context) {
        MineCollectionActivity.launch(context);
    }

    public void gotoMineFavoriteActivity(Context context) {
        MineFavoriteActivity.launch(context);
    }

    public void gotoMineBuyActivity(Context context) {
        MineBuyActivity.launch(context);
    }

    public void showLoginDialog(Activity activity, boolean option) {
        // Uses the same visitor-mode check as gotoLogin. The early return stops the login guide
        // dialog from also showing over the visitor dialog.
        if (KvUtils.isTubeVisitorMode(activity)) {
            ((HomeComponent) Objects.requireNonNull((HomeComponent) ComponentsManager.get(HomeComponent.class))).showVisitorEditDialog(activity);
            return;
        }
        LoginComponent loginComponent = (LoginComponent) ComponentsManager.get(LoginComponent.class);
        if (loginComponent != null) {
            // The option flag is passed through unchanged to the login guide dialog.
            loginComponent.showLoginGuideDialog(activity, option);
        }
    }

    public void gotoPhoneLogin(Context context, ThirdLoginModel thirdLoginModel) {
    }

    public void gotoWebViewContainer(Context context, WebViewContainerParam webViewContainerParam) {
        // The Yoda path needs the context to resolve to an activity that is a FragmentActivity, or
        // the cast throws. Only the url is copied into YodaWebParam; the other fields of
        // webViewContainerParam are not passed on. A missing WebComponent throws
        // NullPointerException through requireNonNull.
        if (webViewContainerParam.useYodaWebView) {
            ((WebComponent) Objects.requireNonNull((WebComponent) ComponentsManager.get(WebComponent.class))).openKwaiWebPage((FragmentActivity) WrapperUtils.getActivityFromContext(context), YodaWebParam.obtain().setUrl(webViewContainerParam.url));
            return;
        }
        // Non-Yoda requests open the built-in container activity with the full parameter object.
        WebViewContainerActivity.launch(context, webViewContainerParam);
    }

    public boolean isPreviewActivityResumed() {
        // getActivityProxy unwraps the current optimize activity, so the check matches its proxy
        // rather than the host activity. It returns true only when that proxy is a
        // PreviewEpisodeHomeActivity.
        if (!(WrapperUtils.getActivityProxy(ActivityContext.getInstance().getCurrentOptimizeActivity()) instanceof PreviewEpisodeHomeActivity)) {
            return false;
        }
        return true;
    }

    public void openPreviewSlidePage(SlideHomeParam slideHomeParam, String primary, String secondary, List<PugcEpisodeInfo> list) {
        // The primary and secondary strings go into the conversion together with the episode list
        // and yield the ad template list that the preview page works on.
        List<CtAdTemplate> convertPugcEpisodeListToAdList = PugcEpisodeInfoHelper.convertPugcEpisodeListToAdList(primary, secondary, list);
        // The list is stored in the shared TubeDataCacheManager before the launch check. It
        // therefore replaces any earlier preview list even when no page opens below.
        TubeDataCacheManager.getInstance().setPreviewDataList(convertPugcEpisodeListToAdList);
        Activity currentOptimizeActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
        // Launches only from an activity that is still alive. If the current activity is null,
        // finishing or destroyed, the call does nothing apart from the cache update above.
        if (currentOptimizeActivity != null && !currentOptimizeActivity.isFinishing() && !currentOptimizeActivity.isDestroyed()) {
            PreviewEpisodeHomeActivity.launch(currentOptimizeActivity, slideHomeParam);
        }
    }

    public void openTubeDetailPanelPage(FragmentActivity fragmentActivity, DetailPagePanelParam detailPagePanelParam) {
        DetailPagePaneActivity.show(fragmentActivity, detailPagePanelParam);
    }

    public void openTubeSlidePage(Activity activity, SlideHomeParam slideHomeParam) {
        // Unlike openPreviewSlidePage, this launches from the caller's activity and runs no
        // liveness check.
        TubeEpisodeHomeActivity.launch(activity, slideHomeParam);
    }

    public String getMineCollectionTitle() {
        return CollectChaseTextHelper.getMineCollectionTitle();
    }

    /**
     * Wraps enterSource, which is limited to HistoryPageEnterSource values, in a new
     * TubeHistoryDetailParam. enterSource is the only field set.
     */
    public BaseKSFragment getTubeHistoryFragment(@HistoryPageEnterSource String enterSource) {
        TubeHistoryDetailParam tubeHistoryDetailParam = new TubeHistoryDetailParam();
        tubeHistoryDetailParam.enterSource = enterSource;
        return TubeHistoryDetailFragment.newInstance(tubeHistoryDetailParam);
    }

    public BaseKSFragment getNovelHistoryFragment(@HistoryPageEnterSource String enterSource) {
        TubeHistoryDetailParam tubeHistoryDetailParam = new TubeHistoryDetailParam();
        tubeHistoryDetailParam.enterSource = enterSource;
        // The novel history page takes the same TubeHistoryDetailParam type as the tube history
        // page and gets only enterSource as well.
        return NovelHistoryDetailFragment.newInstance(tubeHistoryDetailParam);
    }

    public BaseKSFragment getTubeDetailPanelFragment(DetailPagePanelParam detailPagePanelParam) {
        return DetailPagePanelHomeFragment.newInstance(detailPagePanelParam);
    }

    /**
     * Returns the interface class, not this implementation class.
     */
    public Class<CtTubeComponents> getComponentsType() {
        return CtTubeComponents.class;
    }

    /**
     * No setup is done here, so every method works without init having been called first.
     */
    public void init(Context context) {
    }

    public void updateSelectedTab(int tab) {
        // The tab value is never read. When HomeComponent is found, the method always calls
        // gotoHomePage with "2". When it is absent, nothing happens.
        HomeComponent homeComponent = (HomeComponent) ComponentsManager.get(HomeComponent.class);
        if (homeComponent != null) {
            homeComponent.gotoHomePage("2");
        }
    }
}
