/*
 * Shows a TK-rendered pay panel over a locked episode on the slide detail page, and unlocks
 * playback when the panel delivers a play manifest. onBind registers attach and page-visibility
 * listeners only for episodes whose free field equals 2 and that isTubeIap accepts. An attach then
 * creates a TKLoadController bound to this presenter; as the TKLoadInterface, the presenter
 * receives the bridge registrations, supplies the container and gets the load result. The
 * registered JS handlers feed the panel its init data, route login or authorization requests, and
 * hand back a manifest that hides the panel and restarts the player. Show, hide and visibility
 * events go through mTKLifeCycleHandler, and one visible event is held back if it arrives before
 * that handler exists.
 */
package com.kwai.theater.component.pay.slide;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jshandler.model.AdClickData;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadController;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadInterface;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.GetPayPanelInitDataHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener;
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus;
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.pay.R;
import com.kwai.theater.component.pay.TubeBuyStatusManager;
import com.kwai.theater.component.pay.js.JsHandlerGoToLoginOrGrant;
import com.kwai.theater.component.pay.js.JsHandlerGoToPay;
import com.kwai.theater.component.pay.js.JsHandlerIapClientLog;
import com.kwai.theater.component.pay.js.JsHandlerPlayManifest;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.listener.TubeUnLockOrPaySuccessNotifier;
import com.kwai.theater.component.slide.detail.detail.photo.authorize.AuthonrizeDialogListener;
import com.kwai.theater.component.slide.detail.detail.photo.authorize.PhotoAuthorizeDialog;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;

import org.json.JSONObject;

public class PhotoDetailPayPanelPresenter extends DetailBasePresenter implements TKLoadInterface {
  private View mClearScreenBtnContainer;
  /**
   * Kept from onRegisterWebCardHandler so hideTKPayPanelView can release every handler registered
   * on it.
   */
  private WebCardHandlerRegistry mJsInterface;
  /**
   * Kept so the login and authorize-dialog callbacks can tell this handler that login or grant is
   * now done.
   */
  private JsHandlerGoToLoginOrGrant mJsHandlerGoToLoginOrGrant;
  private PhotoInfo mPhotoInfo;
  private TubeEpisode mTubeEpisode;
  private TubeInfo mTubeInfo;
  /**
   * Null until onRegisterLifecycleListener runs, so every use below is null-checked.
   */
  private WebCardRegisterLifecycleListenerHandler mTKLifeCycleHandler;
  private FrameLayout mPayPanelContainer;
  /**
   * Null means no panel is loaded; handleAttachEvent builds one only while it is null, and
   * hideTKPayPanelView sets it back to null.
   */
  private TKLoadController mPayPanelLoadController;
  private View mSpeedControlContainer;
  private boolean hasPageVisibleBeforeTKSuccess = false;

  /**
   * Registered in onBind only for pay-panel episodes: selecting the page may start a load, and
   * leaving it tears the panel down.
   */
  private AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {

    @Override
    public void becomesAttachedOnPageSelected() {
      super.becomesAttachedOnPageSelected();
      handleAttachEvent();
    }

    @Override
    public void becomesDetachedOnPageSelected() {
      super.becomesDetachedOnPageSelected();
      hideTKPayPanelView();
    }
  };

  /**
   * Only onConfirm acts: once the user confirms authorization, the JS side is told the grant
   * exists.
   */
  private AuthonrizeDialogListener mAuthonrizeDialogListener = new AuthonrizeDialogListener() {
    @Override
    public void onShow() {

    }

    @Override
    public void onConfirm() {
      if (mJsHandlerGoToLoginOrGrant != null) {
        mJsHandlerGoToLoginOrGrant.notifyHasGrant();
      }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
  };

  /**
   * Registered in the login-or-grant callback only when the user is not logged in; a successful
   * login is then passed on to the JS handler.
   */
  private LoginManager.OnLoginListener mOnLoginListener = new LoginManager.OnLoginListener() {
    @Override
    public void onLoginSuccess() {
      if (mJsHandlerGoToLoginOrGrant != null) {
        mJsHandlerGoToLoginOrGrant.notifyHasLogin();
      }
    }

    @Override
    public void onLoginFailure(String msg) {

    }

    @Override
    public void onLogout() {

    }
  };


  /**
   * Forwards fragment visibility to the panel's lifecycle handler.
   */
  private PageVisibleListener mPageVisibleListener = new PageVisibleListener() {
    @Override
    public void onPageVisible() {
      if (mTKLifeCycleHandler != null) {
        mTKLifeCycleHandler.onPageVisiable();
      } else {
        // Remembered so onTkLoadSuccess can replay the visible event once the handler exists. The
        // flag is cleared on hide and after the replay, so later loads do not replay it.
        hasPageVisibleBeforeTKSuccess = true;
      }
    }

    @Override
    public void onPageInvisible() {
      if (mTKLifeCycleHandler != null) {
        mTKLifeCycleHandler.onPageInvisiable();
      }
      hasPageVisibleBeforeTKSuccess = false;
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onBind() {
    super.onBind();

    initView();

    mPhotoInfo = DetailInfoHelper.getPhotoInfo(mCallerContext.mAdTemplate);
    mTubeEpisode = mPhotoInfo.tubeEpisode;
    mTubeInfo = DetailInfoHelper.getTubeInfo(mCallerContext.mAdTemplate);
    // For other episodes no listener is added, so the panel is never loaded for them. The empty
    // click listener keeps taps on the panel container from reaching the views beneath it.
    if (2 == mTubeEpisode.free && DetailInfoHelper.isTubeIap(mCallerContext.mAdTemplate)) {
      mPayPanelContainer.setOnClickListener(new EmptyClickListener());
      mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
      mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.registerListener(mPageVisibleListener);
    }
  }

  /**
   * Sends hide events, hides the container, unbinds the controller and releases the bridge.
   * Clearing the controller lets the next attach build a new one. The speed and clear-screen
   * buttons that handleAttachEvent may have hidden are then restored.
   */
  private void hideTKPayPanelView() {
    if (mTKLifeCycleHandler != null) {
      mTKLifeCycleHandler.onHideStart();
      mTKLifeCycleHandler.onHideEnd();
    }
    mPayPanelContainer.setVisibility(View.GONE);
    if (mPayPanelLoadController != null) {
      mPayPanelLoadController.unBind();
    }
    if (mJsInterface != null) mJsInterface.release();
    mPayPanelLoadController = null;
    mSpeedControlContainer.setVisibility(View.VISIBLE);
    mClearScreenBtnContainer.setVisibility(View.VISIBLE);
  }

  /**
   * Starts a load only when no controller exists and isNoVideUrl holds for the template. A
   * controller left over from a failed load blocks a new one until a detach clears it.
   */
  private void handleAttachEvent() {
    if (mPayPanelLoadController == null) {
      if (DetailInfoHelper.isNoVideUrl(mCallerContext.mAdTemplate)) {
        // The controller is given 15 * 1000 (15000) and 0 as arguments. Binding with this
        // presenter as the interface sends the bridge and load callbacks below back here.
        mPayPanelLoadController = new TKLoadController(getActivity(), 15 * 1000, 0);
        mPayPanelLoadController.bind(getActivity(), null, this);
        // Login state is read once, when the controller is built; later changes reach the panel
        // only through the login-or-grant handler.
        mPayPanelLoadController.addCustomEnv("isLogin", LoginManager.getInstance().isLogin());
      }
    }

    // mIsPlayAuthSuccess is set by playManifestAndUnlock, so these buttons stay visible on
    // episodes that were already unlocked.
    if (2 == mTubeEpisode.free && !mPhotoInfo.mIsPlayAuthSuccess) {
      // 获取不到播放权限,隐藏倍速和清屏按钮
      mSpeedControlContainer.setVisibility(View.INVISIBLE);
      mClearScreenBtnContainer.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    if (2 == mTubeEpisode.free && DetailInfoHelper.isTubeIap(mCallerContext.mAdTemplate)) {
      mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
      LoginManager.getInstance().unregisterLoginListener(mOnLoginListener);
      mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.unRegisterListener(mPageVisibleListener);
    }
  }


  @Override
  public void onRegisterWebCardHandler(WebCardHandlerRegistry jsInterface, WebCardInfo webCardContext) {
    mJsInterface = jsInterface;

    // TK返回上下文给 TK 侧
    jsInterface.registerHandler(new GetPayPanelInitDataHandler() {
      @Override
      public PayPanelInitData getInitData() {
        PayPanelInitData initData = new PayPanelInitData();
        initData.hostApi = ApiHost.getIapTubeHostForStaging();
        initData.isStagingEnv = false;
        initData.tubeIdOrigin = mTubeInfo.tubeIdOrigin;
        // episodeIdOrigin must hold a decimal number, since Long.parseLong throws
        // NumberFormatException on anything else.
        initData.episodeIdOrigin = Long.parseLong(mTubeEpisode.episodeIdOrigin);
        initData.episodePhotoId = mTubeEpisode.episodePhotoId;
        initData.episodeNumber = mTubeEpisode.episodeNumber;
        initData.name = mTubeInfo.name;
        SlideHomeParam episodeHomeParam = mCallerContext.mHomePageHelper.mEpisodeHomeParam;
        // Maps the click source: REC_FEED gives 1, REC_DRAW_BOTTOM_BAR or REC_DRAW gives 2, and
        // any other source gives 0.
        initData.channelSource = episodeHomeParam.mClickSource == ClickSource.REC_FEED ? 1 :
            (episodeHomeParam.mClickSource == ClickSource.REC_DRAW_BOTTOM_BAR ||
                episodeHomeParam.mClickSource == ClickSource.REC_DRAW ? 2 : 0);
        SlideAdParam slideAdParam = episodeHomeParam.mSlideAdParam;
        // With no ad param, callback, templateId and paymentMode keep their PayPanelInitData
        // defaults.
        if (slideAdParam != null) {
          initData.callback = slideAdParam.callbackParam;
          if (!TextUtils.isEmpty(slideAdParam.bizContext)) {
            initData.templateId = getAdTemplateId(episodeHomeParam.mSlideAdParam.bizContext);
            initData.paymentMode = getAdPaymentMode(episodeHomeParam.mSlideAdParam.bizContext);
          }
        }
        return initData;
      }
    });

    // The handler is assigned to the field inside the call so the login and dialog listeners can
    // notify the same instance later.
    jsInterface.registerHandler(mJsHandlerGoToLoginOrGrant = new JsHandlerGoToLoginOrGrant(new JsHandlerGoToLoginOrGrant.CallBackListener() {
      @Override
      public void onCallBack() {
        if (LoginManager.getInstance().isLogin()) {
          // 已登录，到授权页
          PhotoAuthorizeDialog.showDialog(getActivity(), mCallerContext.mAdTemplate, mAuthonrizeDialogListener);
        } else {
          // 未登录，到登录页
          LoginManager.getInstance().registerLoginListener(mOnLoginListener);
          ComponentsManager.get(LoginComponent.class).goLoginPage(getActivity());
        }
      }
    }));

    jsInterface.registerHandler(new JsHandlerGoToPay(getActivity()));
    jsInterface.registerHandler(new JsHandlerPlayManifest(new JsHandlerPlayManifest.CallBackListener() {
      @Override
      public void onCallBack(JsHandlerPlayManifest.PlayManifest manifest) {
        // Listeners are told of the unlock first. The panel is then torn down and its buttons
        // restored, playback restarts with the manifest, and buy-status listeners are notified
        // last.
        TubeUnLockOrPaySuccessNotifier.getInstance().notifyUnLockOrPaySuccess();
        hideTKPayPanelView();

        // 下发 manifest 给客户端,客户端接收后交给 PlayModule 进行播放
        playManifestAndUnlock(manifest.manifestJson);
        TubeBuyStatusManager.getInstance().notifyBuyStatusUpdateListener(mCallerContext.mAdTemplate);
      }
    }));

    jsInterface.registerHandler(new JsHandlerIapClientLog(mCallerContext.mAdTemplate, mTubeInfo, mTubeEpisode, mPhotoInfo));
  }


  @Override
  public void onRegisterLifecycleListener(WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler) {
    mTKLifeCycleHandler = webCardRegisterLifecycleListenerHandler;
  }


  @Override
  public void onGetContainerLimited(WebCardGetContainerLimitHandler.ContainerLimit containerLimit) {
    float density = ViewUtils.getDensity(getContext());
    float screenHeight = ViewUtils.getScreenHeight(getContext());
    containerLimit.width = (int) (ViewUtils.getScreenWidth(getContext()) / density + 0.5f);
    containerLimit.height = (int) (screenHeight / density + 0.5f);
  }

  @Override
  public void onRegisterSwipeListener(WebCardHorizontalSwipeHandler webCardHorizontalSwipeHandler) {

  }

  @Override
  public void onRegisterVideoProgressListener(JsHandlerRegisterVideoProgressListener jsHandlerRegisterVideoProgressListener, @Nullable VideoPlayStateListener videoPlayStateListener) {

  }

  @Override
  public void onRegisterWelfarePopupStatusListener(WelfarePopupStatusListenerHandler welfarePopupStatusListenerHandler) {

  }

  @Override
  public void onRegisterVideoMuteStateListener(JsHandlerRegisterVideoMuteStateHandler jsHandlerRegisterVideoMuteStateHandler) {

  }

  @Override
  public void onUpdateMuteStatus(MuteStatus muteStatus) {

  }

  @Override
  public void pageClose(WebCloseStatus webCloseStatus) {

  }

  @Nullable
  @Override
  public TouchCoordsHelper getTouchCoordsView() {
    return null;
  }

  @Override
  public void onCloseTKDialogClick() {

  }

  @Override
  public void onAdClicked(@Nullable AdClickData adClickInfo) {

  }

  @Override
  public FrameLayout getTKContainer() {
    // Set in initView, so this is null if requested before onBind.
    return mPayPanelContainer;
  }

  @Override
  public String getTKReaderScene() {
    return "tk_tube_serial_pay";
  }

  @Override
  public void onTkLoadSuccess() {
    if (mTKLifeCycleHandler != null) {
      mTKLifeCycleHandler.onShowStart();
      mTKLifeCycleHandler.onShowEnd();
    }
    if (hasPageVisibleBeforeTKSuccess) {
      if (mTKLifeCycleHandler != null) {
        mTKLifeCycleHandler.onPageVisiable();
        hasPageVisibleBeforeTKSuccess = false;
      }
    }
    mPayPanelContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public void onTkLoadFailed(TKRenderFailReason failReason) {
    if (mTKLifeCycleHandler != null) {
      mTKLifeCycleHandler.onHideStart();
      mTKLifeCycleHandler.onHideEnd();
    }
    mPayPanelContainer.setVisibility(View.GONE);
  }

  @Override
  public void onOutCallback(AdOutCallbackHandler.AdOutCallbackData outCallbackData) {

  }

  @Override
  public void onSkipClick(SkipVideoData skipVideoData) {

  }


  @Override
  public String getTkTemplateId() {
    return "CommercialXifanTubeSerialPay";
  }

  private void initView() {
    // The pay container is part of this presenter's view, while the two button containers are
    // looked up in the shared home top title bar.
    mPayPanelContainer = (FrameLayout) findViewById(R.id.tube_pay_panel_container);
    ViewGroup homeTopTitleContainer = mCallerContext.mHomePageHelper.mHomeTopTitleContainer;
    mSpeedControlContainer = homeTopTitleContainer.findViewById(R.id.slide_detail_speed_icon_container);
    mClearScreenBtnContainer = homeTopTitleContainer.findViewById(R.id.new_clear_screen_btn_container);
  }

  private void playManifestAndUnlock(String manifest) {
    // Marks the photo as authorized and unlocked and stores the manifest on its video info before
    // resetAndPlay restarts the player with it.
    mPhotoInfo.mIsPlayAuthSuccess = true;
    CtPhotoInfoHelper.updateLockStatus(mPhotoInfo, false);
    mPhotoInfo.videoInfo.manifest = manifest;
    mCallerContext.mDetailPlayModule.resetAndPlay(manifest);
  }

  /**
   * 获取 广告类型的 templateId
   */
  private int getAdTemplateId(String bizCtx) {
    // For example, "{\"templateId\":7}" gives 7; a missing key gives 0 through optInt, and
    // unparsable JSON is swallowed, leaving 0.
    int templateId = 0;
    if (!TextUtils.isEmpty(bizCtx)) {
      try {
        JSONObject rootJsonObject = new JSONObject(bizCtx);
        templateId = rootJsonObject.optInt("templateId");
      } catch (Throwable ignore) {
      }
    }
    return templateId;
  }

  /**
   * 获取 广告类型的 paymentMode
   */
  private int getAdPaymentMode(String bizCtx) {
    // Works like getAdTemplateId but reads "paymentMode"; an empty string, a missing key or bad
    // JSON all give 0.
    int paymentMode = 0;
    if (!TextUtils.isEmpty(bizCtx)) {
      try {
        JSONObject rootJsonObject = new JSONObject(bizCtx);
        paymentMode = rootJsonObject.optInt("paymentMode");
      } catch (Throwable ignore) {
      }
    }
    return paymentMode;
  }

}
