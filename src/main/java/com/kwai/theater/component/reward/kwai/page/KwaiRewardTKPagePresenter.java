/*
 * Hosts the TK-rendered reward page inside the reward fragment and bridges it to native callbacks.
 * onCreate builds the lifecycle helper and a TKLoadController, and onBind depends on both: it
 * registers the helper with the page dispatcher, binds the controller to the ad data and adds a
 * back handler, and onUnbind reverses each step. Script handlers registered on the web card turn
 * reward, close, see-one-more and video events into calls on the shared listener helper or into
 * closing the activity. Load success reports an impression; load failure shows a toast and closes
 * the page.
 */
package com.kwai.theater.component.reward.kwai.page;

import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.kwad.sdk.components.k_2;
import com.kwad.sdk.core.webview.jshandler.listener.SeeOneMoreListener;
import com.kwad.sdk.core.webview.jshandler.model.AdClickData;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
import com.kwai.theater.component.base.core.webview.jshandler.RewardGetSeeAgainHandler;
import com.kwai.theater.component.base.core.webview.jshandler.VideoPlayStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSeeOneMoreHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadController;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadInterface;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerGetTubeRewardInfoHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.RegisterBackPressedHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus;
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.VideoPlayStatus;
import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.bridge.JsHandlerCloseVideo;
import com.kwai.theater.component.reward.bridge.JsHandlerHasReward;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;
import com.kwai.theater.utility.ViewUtils;

public class KwaiRewardTKPagePresenter extends Presenter
        implements TKLoadInterface {

    /**
     * Set in onBind; every callback that reads it assumes onBind has already run.
     */
    private KwaiRewardCallerContext mCallerContext;

    private KwaiRewardTKPageLifecycle mKSRewardTkPageLifecycleHelper;
    private KwaiRewardListenerHelper mRewardListenerHelper;

    /**
     * Created in onCreate and bound in onBind, so onCreate has to run first or bind hits a null
     * controller.
     */
    private TKLoadController mTKLoadController;

    private static final String TAG = "TkRewardPagePresenter";
    /**
     * Found by getContainerId in onCreate, returned by getTKContainer and measured in
     * onGetContainerLimited.
     */
    private FrameLayout mTKViewContainer;

    /**
     * Stays null until onRegisterWebCardHandler runs, and until then this presenter does not
     * consume back presses.
     */
    private RegisterBackPressedHandler mRegisterBackPressedHandler;

    @Override
    public FrameLayout getTKContainer() {
        return mTKViewContainer;
    }


    private final BackPressable mBackPressable = new BackPressable() {

        @Override
        public boolean onBackPressed() {
            // With a handler registered, the press is forwarded to the page and true reports it as
            // handled. Otherwise false leaves it to the fragment's other handling.
            if (mRegisterBackPressedHandler != null) {
                mRegisterBackPressedHandler.sendBackPressed();
                return true;
            }
            return false;
        }

    };

    @Override
    public String getTKReaderScene() {
        return "tk_kwai_reward";
    }

    @Override
    public String getTkTemplateId() {
        // 模板Id 来自广告数据下发
        return AdResultDataHelper.getDefaultKwaiAdInfo(mCallerContext.mAdResultData).adMatrixInfo.adDataV2.rewardTopBarInfo.templateId;
    }

    @IdRes
    public int getContainerId() {
        return R.id.ks_reward_tk_container;
    }

    @Override
    public TouchCoordsHelper getTouchCoordsView() {
        return null;
    }

    @Override
    public void onAdClicked(@Nullable AdClickData actionData) {
        Logger.d(TAG, "onAdClicked actionData: " + actionData);
        mRewardListenerHelper.onAdClicked();
    }

    @Override
    public void onBind() {
        super.onBind();

        mCallerContext = (KwaiRewardCallerContext) getCallerContext();
        mRewardListenerHelper = mCallerContext.mRewardListenerHelper;

        // The helper is registered first; its TK handler is attached later through
        // onRegisterLifecycleListener.
        mCallerContext.mPageLife.addRewardPageLifeListener(mKSRewardTkPageLifecycleHelper);
        // This presenter is passed as the TKLoadInterface that receives the container, handler
        // registration and load result callbacks.
        mTKLoadController.bind(null, mCallerContext.mAdResultData, this);
        mCallerContext.mRewardFragment.addBackPressable(mBackPressable);
    }

    @Override
    public void onCloseTKDialogClick() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mKSRewardTkPageLifecycleHelper = new KwaiRewardTKPageLifecycle();
        mTKLoadController = new TKLoadController(getContext());
        mTKViewContainer = (FrameLayout) findViewById(getContainerId());

    }

    @Override
    public void onOutCallback(AdOutCallbackHandler.AdOutCallbackData data) {
    }

    @Override
    public void onGetContainerLimited(WebCardGetContainerLimitHandler.ContainerLimit containerLimit) {
        // Converts the container's pixel size to density-independent units, truncating. For
        // example, a 1080×1920 px container at density 3.0 gives 360×640. Before layout, getWidth
        // and getHeight are 0, so the limits are 0 too.
        float density = ViewUtils.getDensity(getContext());
        containerLimit.width = (int) (getTKContainer().getWidth() / density);
        containerLimit.height = (int) (getTKContainer().getHeight() / density);
    }

    @Override
    public void onRegisterLifecycleListener(WebCardRegisterLifecycleListenerHandler handler) {
        // Visibility notices reach the page only after this call, so resumes that came earlier
        // sent nothing.
        if (mKSRewardTkPageLifecycleHelper != null) {
            mKSRewardTkPageLifecycleHelper.setTKLifeCycleHandler(handler);

        }
    }

    @Override
    public void onRegisterVideoMuteStateListener(JsHandlerRegisterVideoMuteStateHandler handler) {

    }

    @Override
    public void onRegisterVideoProgressListener(JsHandlerRegisterVideoProgressListener videoProgressListener, VideoPlayStateListener videoPlayStateListener) {

    }

    @Override
    public void onRegisterWebCardHandler(k_2 webCard, com.kwad.sdk.core.webview.a_2 interceptor) {
        // Both reward-info handlers share the caller context's TubeRewardInfo object.
        webCard.j(new JsHandlerGetTubeRewardInfoHandler(mCallerContext.mTubeRewardInfo));
        webCard.j(new RewardGetSeeAgainHandler(mCallerContext.mTubeRewardInfo));

        webCard.j(new WebCardSeeOneMoreHandler(new SeeOneMoreListener() {
            @Override
            public void onSeeOneMore(boolean isOpen) {
                mRewardListenerHelper.onClickSeeOneMore(isOpen);
            }
        }));

        // js 奖励
        webCard.j(new JsHandlerHasReward(new JsHandlerHasReward.CallBackListener() {
            // None of the three is used; any callback counts as a verified reward.
            @Override
            public void onCallBack(int severCheckResult, String extInfo, String bidInfo) {
                Logger.d(TAG, "jsHandlerHasReward onCallBack");
                mRewardListenerHelper.onRewardVerify();
            }
        }));

        // js 关闭视频页
        webCard.j(new JsHandlerCloseVideo() {
            @Override
            public void callBack(boolean successFetchReward) {
                // Runs the base callBack first, then finishes the activity whatever the fetch
                // result was.
                super.callBack(successFetchReward);

                Logger.d(TAG, "jsHandlerCloseVideo onCallBack ");
                mCallerContext.finishActivity();
            }
        });

        // 视频播放回调
        webCard.j(new VideoPlayStatusListenerHandler() {

            @Override
            public void onVideoPlayEnd(VideoPlayStatus videoPlayStatus) {
                super.onVideoPlayEnd(videoPlayStatus);
                mRewardListenerHelper.onVideoPlayEnd();
            }

            @Override
            public void onVideoPlayError(VideoPlayStatus videoPlayStatus) {
                super.onVideoPlayError(videoPlayStatus);

                mRewardListenerHelper.onVideoPlayError(videoPlayStatus.errorCode, videoPlayStatus.getExtra());
            }

            @Override
            public void onVideoPlayProgress(VideoPlayStatus videoPlayStatus) {
                // Progress goes only to the base handler; no listener event is raised for it.
                super.onVideoPlayProgress(videoPlayStatus);
            }

            @Override
            public void onVideoPlayStart(VideoPlayStatus videoPlayStatus) {
                super.onVideoPlayStart(videoPlayStatus);
                mRewardListenerHelper.onVideoPlayStart();
            }
        });

        // Kept in a field so mBackPressable can forward back presses to it; each handler
        // registration replaces it.
        mRegisterBackPressedHandler = new RegisterBackPressedHandler();
        webCard.j(mRegisterBackPressedHandler);

    }

    @Override
    public void onRegisterWelfarePopupStatusListener(WelfarePopupStatusListenerHandler handler) {

    }

    @Override
    public void onSkipClick(SkipVideoData skipVideoData) {

    }

    @Override
    public void onTkLoadFailed(TKRenderFailReason tkRenderFailReason) {
        // 完全无法处理的错误，关闭页面
        Logger.d(TAG, "onTkLoadFailed");
        // Hide events reach the page's lifecycle handler before the toast and the activity finish.
        if (mKSRewardTkPageLifecycleHelper != null) {
            mKSRewardTkPageLifecycleHelper.onTkLoadFailed();
        }
        // User-facing text saying the ad failed to load and to retry later.
        AppToastUtil.showToast("广告加载失败，请稍后重试");
        mCallerContext.finishActivity();
    }

    @Override
    public void onTkLoadSuccess() {
        // The impression is reported only when the helper exists, right after the first visibility
        // notice is attempted.
        if (mKSRewardTkPageLifecycleHelper != null) {
            mKSRewardTkPageLifecycleHelper.onTkLoadSuccess();
            mRewardListenerHelper.onAdImpression();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        // Hide events go out before the helper is unregistered. The back handler is then removed
        // and the controller unbound, reversing onBind.
        mKSRewardTkPageLifecycleHelper.release();
        mCallerContext.mPageLife.removeRewardPageLifeListener(mKSRewardTkPageLifecycleHelper);
        mCallerContext.mRewardFragment.removeBackPressable(mBackPressable);
        mTKLoadController.unBind();
    }

    @Override
    public void onUpdateMuteStatus(MuteStatus muteStatus) {

    }

    @Override
    public void pageClose(WebCloseStatus status) {

    }


}
