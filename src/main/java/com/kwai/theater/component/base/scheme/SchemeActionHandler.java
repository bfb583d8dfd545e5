/*
 * Turns a ClickAction into navigation inside the app: it may show a toast, or it parses the
 * action's scheme URI into a query-parameter map and routes on the scheme type and page type to
 * TK, KRN, web, detail, search, login or home screens. handleScheme does all the routing, reads
 * the foreground activity from LifecycleManager and looks up feature components through
 * ComponentManager. openHomePage is the shared fallback for several page types and brings
 * HomeActivity to the front on the UI thread. logSchemeResult reports the start of each call and
 * each unrecognized or failed scheme through CommercialReporter, using SchemeLogInfo as the
 * payload.
 */
package com.kwai.theater.component.base.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;

import com.kwai.adclient.kscommerciallogger.model.BusinessType;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.api.host.yoda.YodaWebParam;
import com.kwai.theater.component.api.detail.DetailPanelApi;
import com.kwai.theater.component.api.detail.EpisodeHelper;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.LoginErrorCode;
import com.kwai.theater.component.api.login.LoginResultListener;
import com.kwai.theater.component.api.mine.MineComponent;
import com.kwai.theater.component.api.recslide.RecSlideComponent;
import com.kwai.theater.component.api.search.SearchComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.api.web.WebApi;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.core.webview.tachikoma.TKUtils;
import com.kwai.theater.component.base.event.OpenSearchResultEvent;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.CommercialLogBuilder;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.CommercialBaseInfo;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.encrypt.EncryptManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SchemeActionHandler {

  /**
   * scheme 跳转
   */
  @UiThread
  public static boolean handleScheme(ClickAction clickAction) {
    try {
      // Every call is reported as a start before any validation, so the start count includes null
      // and rejected actions.
      logSchemeResult(true, "");
      if (clickAction == null) {
        return false;
      }
      // A non-empty toast takes priority over the scheme: the scheme is not parsed at all and the
      // call counts as handled.
      if (StringUtils2.isNotEmpty(clickAction.showToast)) {
        ToastUtils.show(clickAction.showToast);
        return true;
      }

      if (StringUtils2.isEmpty(clickAction.scheme)) {
        return false;
      }

      Uri uri = Uri.parse(clickAction.scheme);
      Set<String> paramKeys = uri.getQueryParameterNames();

      // A scheme with no query string cannot carry a schemeType, so it is rejected early.
      if (paramKeys == null || paramKeys.isEmpty()) {
        return false;
      }

      // Copies every query parameter into a mutable map so later branches can add keys (as the KRN
      // branch does) and look them up uniformly. If a key repeats in the URI, getQueryParameter
      // keeps only its first value.
      HashMap<String, String> params = new HashMap<>();
      for (String key : paramKeys) {
        params.put(key, uri.getQueryParameter(key));
      }

      // 初期化是否需要登录判断
      boolean needLogin = false;
      // Boolean.parseBoolean is lenient: any value other than a case-insensitive "true" means no
      // login is required.
      if (params.containsKey(SchemeParam.NEED_LOGIN)) {
        needLogin = Boolean.parseBoolean(params.get(SchemeParam.NEED_LOGIN));
      }
      // 需要登录，但是未登录的话，先登录
      if (needLogin && !LoginManager.getInstance().isLoggedIn()) {
        LoginComponent api = ComponentManager.getComponent(LoginComponent.class);
        if (api != null) {
          api.openLoginPage(LifecycleManager.getInstance().getCurrentActivity());
        }
        return true;
      }
      // The cast runs before the scheme type is checked. If the foreground activity is not a
      // FragmentActivity, a ClassCastException is thrown and the outer catch returns false.
      final FragmentActivity activity = (FragmentActivity) LifecycleManager.getInstance().getCurrentActivity();
      String schemeType = params.get(SchemeParam.SCHEME_TYPE);
      if (SchemeType.TO_PAGE.equals(schemeType)) {
        String toPageType = params.get(SchemeParam.PAGE_TYPE);
        if (toPageType == null) {
          return false;
        }

        String bundleId = params.get(SchemeParam.BUNDLE_ID);
        String url = params.get(SchemeParam.URL);
        // The url parameter arrives encrypted. The decrypted bytes are turned into a String with
        // the platform default charset before any branch uses them.
        if (StringUtils2.isNotEmpty(url)) {
          url = new String(EncryptManager.getInstance().decrypt(url));
        }

        // -1 marks an absent jump source or episode number. A present but non-numeric value throws
        // NumberFormatException, which the outer catch turns into false.
        int jumpSource = -1;
        if (params.containsKey(SchemeParam.FEED_JUMP_SOURCE)) {
          jumpSource = Integer.parseInt(params.get(SchemeParam.FEED_JUMP_SOURCE));
        }
        int fromEpisodeNum = -1;
        if (params.containsKey(SchemeParam.FROM_EPISODE_NUM)) {
          fromEpisodeNum = Integer.parseInt(params.get(SchemeParam.FROM_EPISODE_NUM));
        }
        final WebApi webApi = ComponentManager.getComponent(WebApi.class);
        MineComponent mineComponent = ComponentManager.getComponent(MineComponent.class);
        switch (toPageType) {
          case DeepLinkLandingPageType.TK_PAGE_TYPE: {
            // The TK page receives every parameter except the bundle id, which is passed
            // separately.
            if (TextUtils.isEmpty(bundleId)) {
              return false;
            }
            Map<String, String> resultParams = new HashMap<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
              if (!entry.getKey().equals(SchemeParam.BUNDLE_ID)) {
                resultParams.put(entry.getKey(), entry.getValue());
              }
            }
            TKUtils.openTKPage(bundleId, resultParams);
            break;
          }
          case DeepLinkLandingPageType.KRN_PAGE_TYPE: {
            // KRN 页面
            if (TextUtils.isEmpty(bundleId) || TextUtils.isEmpty(params.get(SchemeParam.COMPONENT_NAME))) {
              return false;
            }

            // Adds the current theme flags to the map as "true"/"false" strings. The KRN page then
            // receives them along with every original parameter, including the bundle id and
            // component name.
            params.put("isNewRecStyle", String.valueOf(ThemeUtils.isNewRecStyle()));
            params.put("isNewAdStyle", String.valueOf(ThemeUtils.isNewAdStyle()));
            params.put("isNewWelfareStyle", String.valueOf(ThemeUtils.isNewWelfareStyle()));
            IHostKRNService service = ServiceProvider.get(IHostKRNService.class);
            if (service != null) {
              service.showRNActivityWithParam(LifecycleManager.getInstance().getCurrentActivity(), bundleId, params.get(SchemeParam.COMPONENT_NAME), params);
            }
            break;
          }
          case DeepLinkLandingPageType.NOVEL_HOME: {
            openHomePage("");
            break;
          }
          // Both of these page types need MineComponent; without it the scheme is rejected instead
          // of falling back to home.
          case DeepLinkLandingPageType.PREFERENCE_PAGE:
            if (mineComponent == null) {
              return false;
            }
            mineComponent.showChasePage(LifecycleManager.getInstance().getCurrentActivity());
            break;
          case DeepLinkLandingPageType.SETTINGS:
            if (mineComponent == null) {
              return false;
            }
            mineComponent.showHistoryPage(LifecycleManager.getInstance().getCurrentActivity());
            break;
          case DeepLinkLandingPageType.H5_PAGE: {
            // H5
            if (webApi == null || StringUtils2.isEmpty(url)) {
              return false;
            }

            // 默认使用yoda
            boolean useYodaWebview = true;
            if (params.containsKey(SchemeParam.USE_YODA_WEBVIEW)) {
              useYodaWebview = Boolean.parseBoolean(params.get(SchemeParam.USE_YODA_WEBVIEW));
            }
            String pageTitle = "";
            if (params.containsKey(SchemeParam.TITLE)) {
              pageTitle = params.get(SchemeParam.TITLE);
            }
            String pageName = "";
            if (params.containsKey(SchemeParam.PAGE_NAME)) {
              pageName = params.get(SchemeParam.PAGE_NAME);
            }
            if (useYodaWebview) {
              webApi.openKwaiWebPage(
                      (FragmentActivity) LifecycleManager.getInstance().getCurrentActivity(),
                      YodaWebParam.obtain().setUrl(url)
              );
            } else {
              WebViewContainerParam webViewContainerParam = new WebViewContainerParam();
              webViewContainerParam.url = url;
              webViewContainerParam.title = pageTitle;
              webViewContainerParam.pageName = pageName;
              webApi.openWebViewContainer(LifecycleManager.getInstance().getCurrentActivity(), webViewContainerParam);
            }
            break;
          }
          case DeepLinkLandingPageType.TUBE_PHOTO_DETAIL: {
            // 视频
            String tubeId = params.get(SchemeParam.TUBE_ID);
            if (tubeId == null) {
              return false;
            }
            // Episode resolution: with no episode key, the default for the tube is used. For
            // example, "3" gives 3, while "0", "-2" or "abc" fall back to EpisodeHelper's default
            // for that tube. A key whose value is null gives 1.
            int episodeNum;
            if (params.containsKey(SchemeParam.EPISODE_NUM)) {
              String episodeNumString = params.get(SchemeParam.EPISODE_NUM);
              if (episodeNumString != null) {
                try {
                  episodeNum = Integer.parseInt(episodeNumString);
                  if (episodeNum < 1) {
                    episodeNum = EpisodeHelper.INSTANCE.getDefaultEpisodeNum(tubeId);
                  }
                } catch (Throwable ignore) {
                  episodeNum = EpisodeHelper.INSTANCE.getDefaultEpisodeNum(tubeId);
                }
              } else {
                episodeNum = 1;
              }

            } else {
              episodeNum = EpisodeHelper.INSTANCE.getDefaultEpisodeNum(tubeId);
            }

            // 添加广告参数
            String callBackParams = params.get(SchemeParam.CALLBACK_PARAM);
            boolean isIaaAd = false;
            if (params.containsKey(SchemeParam.IS_FROM_IAA)) {
              isIaaAd = Boolean.parseBoolean(params.get(SchemeParam.IS_FROM_IAA));
            }

            int selectSourceType = -1;
            if (params.containsKey(SchemeParam.SELECT_SOURCE_TYPE)) {
              selectSourceType = Integer.parseInt(params.get(SchemeParam.SELECT_SOURCE_TYPE));
            }

            // The panel is primed with the tube and episode first, then the detail page opens at
            // the same episode with ad context built from the IAA flag and callback parameters.
            DetailPanelApi detailBusinessHelper = ComponentManager.getComponent(DetailPanelApi.class);
            detailBusinessHelper.showDetailPagePanel(tubeId, episodeNum);
            detailBusinessHelper.openDetailPage(
                    LifecycleManager.getInstance().getCurrentActivity(),
                    SlideHomeParam.obtain()
                            .setJumpSource(jumpSource)
                            .setFirstShowEpisodeNum(episodeNum)
                            .setTubeId(tubeId)
                            .setFromNotification(false)
                            .setFromWidget(false)
                            .setFromEpisodeNum(fromEpisodeNum)
                            .setSelectSourceType(selectSourceType)
                            .setSlideAdParam(SlideAdParam.obtain()
                                    .setFormIAAAd(isIaaAd)
                                    .setCallbackParam(callBackParams)
                                    .setBizContext(null)));
            break;
          }
          case DeepLinkLandingPageType.REC_FEED:
          case DeepLinkLandingPageType.WELFARE:
          case DeepLinkLandingPageType.REC_SLIDE: {
            openHomePage("");
            break;
          }
          case DeepLinkLandingPageType.DRAMA_LIST_PLAY_PAGE: {
            // 0 stands for a missing id, so an absent drama list id and an explicit "0" are both
            // rejected.
            long dramaListId = 0;
            if (params.containsKey(SchemeParam.DRAMA_LIST_ID)) {
              dramaListId = Long.parseLong(params.get(SchemeParam.DRAMA_LIST_ID));
            }
            if (dramaListId == 0) {
              return false;
            }

            final RecSlideComponent api = ComponentManager.getComponent(RecSlideComponent.class);
            if (api == null) {
              return false;
            }
            // Opens the slide home for the given drama list, tagged with the drama-list-feed click
            // source.
            api.openSlideHome(activity, SlideHomeParam.obtain().setDramaListId(dramaListId).setClickSource(ClickSource.DRAMA_LIST_FEED));
            break;
          }
          case DeepLinkLandingPageType.PROFILE_EDIT: {
            // Unlike the two MineComponent branches above, this one does not check mineComponent
            // for null first; it returns true directly.
            mineComponent.showLikePage(activity);
            return true;
          }
          case DeepLinkLandingPageType.SEARCH_TAG: {
            String keywords = "";
            if (params.containsKey(SchemeParam.KEY_WORDS)) {
              keywords = params.get(SchemeParam.KEY_WORDS);
            }
            final SearchComponent api = ComponentManager.getComponent(SearchComponent.class);
            if (api != null) {
              // Searches with the fixed "THEATER_TUBE" type. If no keywords are given, the empty
              // string is searched, and if SearchComponent is missing nothing opens but the call
              // still returns true.
              api.openSearchResult(activity, "THEATER_TUBE", keywords);
            }
            break;
          }
          case DeepLinkLandingPageType.CHASE: {
            openHomePage("");
            return true;
          }
          case DeepLinkLandingPageType.HISTORY: {
            openHomePage("");
            return true;
          }
          case DeepLinkLandingPageType.MERCHANT_PAGE: {
            LoginComponent api = ComponentManager.getComponent(LoginComponent.class);
            // The merchant page needs a login component, an activity, a decrypted url and WebApi.
            // If any of them is missing, nothing is attempted.
            if (api == null || activity == null || StringUtils2.isEmpty(url) || webApi == null) {
              return false;
            }
            // The url variable is reassigned after decryption, so it is copied to a final local
            // that the anonymous listener can capture.
            final String finalUrl = url;
            api.quickLogin(activity, new LoginResultListener() {
              @Override
              public void onSuccess() {
                webApi.openKwaiWebPage(activity, YodaWebParam.obtain().setUrl(finalUrl).setOpenMerchant(true));
              }

              @Override
              public void onFailure(LoginErrorCode errorCode) {
                // After a failed quick login, a user who is still logged out is sent to the full
                // login flow, and a logged-in user sees the error message. This lookup is not
                // null-checked, unlike the one above.
                if (!LoginManager.getInstance().isLoggedIn()) {
                  ComponentManager.getComponent(LoginComponent.class).startLogin(activity, false);
                } else {
                  ToastUtils.show(errorCode.getErrorMessage(""));
                }
              }
            });
            break;
          }
          case DeepLinkLandingPageType.LIKE: {
            openHomePage("");
            break;
          }
          case DeepLinkLandingPageType.SEARCH_RESULT: {
            if (params.containsKey(SchemeParam.KEY_WORDS)) {
              String title = params.get(SchemeParam.KEY_WORDS);
              if (!TextUtils.isEmpty(title)) {
                // Here the scheme only posts an event; opening the result screen is left to
                // whatever EventBus subscriber handles OpenSearchResultEvent.
                EventBus.getDefault().post(new OpenSearchResultEvent(title));
              }
            }
            break;
          }
          default: {
            // Unknown page types are reported as unrecognized, but the break leads to the final
            // return, so the method still returns true.
            logSchemeResult(false, clickAction.scheme);
            break;
          }
        }
      } else {
        // Any scheme type other than the to-page type is declined without being reported as
        // unrecognized.
        return false;
      }

    } catch (Throwable e) {
      Logger2.printStackTrace(e);
      logSchemeResult(false, clickAction.scheme);
      return false;
    }

    return true;
  }

  /**
   * Posts to the UI thread so it can be called from any thread. Every caller in this method passes
   * "", which leaves the pageType query value empty.
   */
  public static void openHomePage(String pageType) {
    ThreadUtils.runOnUiThread(new TaskRunnable() {
      @Override
      public void doTask() {
        try {
          // Any failure, including a null current activity, is swallowed silently, so the caller
          // gets no signal that home was not opened.
          Activity mCurActivity = LifecycleManager.getInstance().getCurrentActivity();
          // 设置待跳转的Activity:HomeActivity
          Intent gotoIntent = new Intent(mCurActivity, HomeActivity.class);
          // SINGLE_TOP together with CLEAR_TOP reuses an existing HomeActivity and closes the
          // activities stacked above it, instead of pushing a second home.
          gotoIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          // The data URI carries schemeType=2 and the given pageType, so HomeActivity can read the
          // target from the intent.
          gotoIntent.setData(Uri.parse("xifan://theater/home?schemeType=2&pageType=" + pageType));
          mCurActivity.startActivity(gotoIntent);
        } catch (Throwable ignore) {
        }
      }
    });
  }

  /**
   * 记录 scheme 处理结果
   */
  public static void logSchemeResult(boolean successful, String scheme) {
    // The sample rate of 1.0 reports every call. The flag only picks the event name: true gives
    // "scheme_action_start" and false gives "scheme_action_unrecognized".
    try {
      CommercialReporter.report(CommercialLogBuilder.create()
              .setCategory(CommercialAction.Category.ad_client_error_log)
              .setSampleRate(1.0)
              .setBusinessType(BusinessType.OTHER)
              .setEventName(successful ? "scheme_action_start" : "scheme_action_unrecognized")
              .setInfo(new SchemeLogInfo().setScheme(scheme)));

    } catch (Throwable e) {
      // Reporting failures are logged and swallowed, so logging can never break or change the
      // outcome of scheme handling.
      Logger2.printStackTrace(e);
    }

  }

  /**
   * Log payload holding the scheme string; the start event passes "", while failure reports pass
   * the full scheme.
   */
  public static class SchemeLogInfo extends CommercialBaseInfo {
    public String scheme;

    /**
     * Returns this so the payload can be built and set inline within the log builder chain.
     */
    public SchemeLogInfo setScheme(String schemeDescription) {
      this.scheme = schemeDescription;
      return this;
    }
  }
}
