package com.kwai.theater.component.base.core.webview.tachikoma;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.kwad.components.offline.api.tk.model.StyleTemplate;
import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwad.sdk.core.webview.jsbridge.TKBridgeHandler;
import com.kwai.theater.component.base.core.offline.api.tk.TachikomaComponents;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
import com.kwai.theater.component.base.core.webview.jshandler.ConvertJsHandler;
import com.kwai.theater.component.base.core.webview.jshandler.RegisterCloseEventHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardInitKsAdFrameHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterProgressListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterThirdAdClickCallback;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener;
import com.kwai.theater.component.base.core.webview.zalnedex.data.PlayStateData;
import com.kwai.theater.component.base.core.webview.zalnedex.helper.TkLoadStatusHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a TK (Tachikoma) card into a page's container. {@link #bind} registers the card's handlers
 * (handing each to the page through its {@link TKLoadInterface}), then, on the main thread after
 * the caller's {@link #addCustomEnv} calls, asks the TK engine for the template's view and puts it
 * into the container. The page hears {@code onTkLoadSuccess}, or {@code onTkLoadFailed} with the
 * reason (no engine, no container or template, no view, or the timeout passed); each outcome is
 * also told to {@link TkLoadStatusHelper}. {@link #unBind} drops the card; a controller may be
 * bound again.
 */
public class TKLoadController {
    private static final String TAG = "TKLoadController";

    private final Context mContext;
    /** Milliseconds the card may take to show; 0 waits for the engine's answer alone. */
    private final long mTimeoutMs;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> mCustomEnv = new LinkedHashMap<>();

    protected TKLoadInterface mTKLoadInterface;
    private Activity mActivity;
    private AdResultData mAdResultData;
    private StyleTemplate mStyleTemplate;
    private HandlerRegistry mRegistry;
    private WebCardRegisterProgressListenerHandler mProgressListenerHandler;
    private RegisterCloseEventHandler mRegisterCloseEventHandler;
    private JsHandlerRegisterThirdAdClickCallback mThirdAdClickCallback;
    private TKBridgeHandler mTKBridgeHandler;
    private View mCardView;
    private boolean mBound;
    private boolean mFinished;
    private long mBindTime;

    private final Runnable mLoadRunnable = this::load;
    private final Runnable mTimeoutRunnable = () -> fail(TKRenderFailReason.TIMEOUT);

    public TKLoadController(Context context) {
        this(context, 0, 0);
    }

    /** {@code retryCount} is not used: every caller gives 0, and a failed render is not tried again. */
    public TKLoadController(Context context, int timeoutMs, int retryCount) {
        mContext = context;
        mTimeoutMs = timeoutMs;
    }

    /** The template to show, where the page has it at hand rather than naming it. */
    public void setStyleTemplate(StyleTemplate styleTemplate) {
        mStyleTemplate = styleTemplate;
    }

    /** Takes the card's messages for the native side that opened its page (a TK page's scheduler). */
    public void setTKBridgeHandler(TKBridgeHandler tkBridgeHandler) {
        mTKBridgeHandler = tkBridgeHandler;
    }

    /** A value the template reads from its environment; kept across binds. */
    public void addCustomEnv(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mCustomEnv.put(key, value);
    }

    /** The card's download progress listener, to tell it how the ad's app download goes. */
    public WebCardRegisterProgressListenerHandler getProgressListenerHandler() {
        return mProgressListenerHandler;
    }

    /** The card's "registerCloseEvent" handler: the host tells the card it was closed. */
    public RegisterCloseEventHandler getRegisterCloseEventHandler() {
        return mRegisterCloseEventHandler;
    }

    /** The card's union ad click callback, to tell it the ad's SDK saw a click. */
    public JsHandlerRegisterThirdAdClickCallback getJsHandlerRegisterThirdAdClickCallback() {
        return mThirdAdClickCallback;
    }

    public void bind(Activity activity, AdResultData adResultData, @NonNull TKLoadInterface tkLoadInterface) {
        unBind();
        mActivity = activity;
        mAdResultData = adResultData;
        mTKLoadInterface = tkLoadInterface;
        mBound = true;
        mFinished = false;
        mBindTime = SystemClock.elapsedRealtime();
        registerHandlers();
        // Posted, so that the env values the caller adds right after bind reach the template.
        mMainHandler.post(mLoadRunnable);
        if (mTimeoutMs > 0) {
            mMainHandler.postDelayed(mTimeoutRunnable, mTimeoutMs);
        }
    }

    public void unBind() {
        mMainHandler.removeCallbacks(mLoadRunnable);
        mMainHandler.removeCallbacks(mTimeoutRunnable);
        if (mRegistry != null) {
            mRegistry.release();
            mRegistry = null;
        }
        if (mCardView != null && mCardView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCardView.getParent()).removeView(mCardView);
        }
        mCardView = null;
        mProgressListenerHandler = null;
        mRegisterCloseEventHandler = null;
        mThirdAdClickCallback = null;
        mBound = false;
    }

    /**
     * The card laid itself out at the given size (dp): the container takes it. A page may
     * override this to place the card otherwise.
     */
    public void onFrameValid(WebCardInitKsAdFrameHandler.AdFrameParam adFrameParam) {
        FrameLayout container = mTKLoadInterface != null ? mTKLoadInterface.getTKContainer() : null;
        if (container == null || adFrameParam == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (adFrameParam.width > 0) {
            layoutParams.width = ViewUtils.dip2px(container.getContext(), adFrameParam.width);
        }
        if (adFrameParam.height > 0) {
            layoutParams.height = ViewUtils.dip2px(container.getContext(), adFrameParam.height);
        }
        container.setLayoutParams(layoutParams);
    }

    private void registerHandlers() {
        final TKLoadInterface tkLoadInterface = mTKLoadInterface;
        mRegistry = new HandlerRegistry();
        mRegistry.registerHandler(new WebCardGetContainerLimitHandler(tkLoadInterface::onGetContainerLimited));
        mRegistry.registerHandler(new WebCardInitKsAdFrameHandler(this::onFrameValid));
        mRegistry.registerHandler(new AdOutCallbackHandler(tkLoadInterface::onOutCallback));
        mProgressListenerHandler = new WebCardRegisterProgressListenerHandler();
        mRegistry.registerHandler(mProgressListenerHandler);
        mRegisterCloseEventHandler = new RegisterCloseEventHandler();
        mRegistry.registerHandler(mRegisterCloseEventHandler);
        mThirdAdClickCallback = new JsHandlerRegisterThirdAdClickCallback();
        mRegistry.registerHandler(mThirdAdClickCallback);

        WebCardRegisterLifecycleListenerHandler lifecycleHandler = new WebCardRegisterLifecycleListenerHandler();
        mRegistry.registerHandler(lifecycleHandler);
        tkLoadInterface.onRegisterLifecycleListener(lifecycleHandler);

        WebCardHorizontalSwipeHandler swipeHandler = new WebCardHorizontalSwipeHandler();
        mRegistry.registerHandler(swipeHandler);
        tkLoadInterface.onRegisterSwipeListener(swipeHandler);

        JsHandlerRegisterVideoMuteStateHandler muteStateHandler = new JsHandlerRegisterVideoMuteStateHandler();
        mRegistry.registerHandler(muteStateHandler);
        tkLoadInterface.onRegisterVideoMuteStateListener(muteStateHandler);

        JsHandlerRegisterVideoProgressListener progressHandler = new JsHandlerRegisterVideoProgressListener();
        mRegistry.registerHandler(progressHandler);
        tkLoadInterface.onRegisterVideoProgressListener(progressHandler, new VideoProgressFeeder(progressHandler));

        WelfarePopupStatusListenerHandler popupHandler = new WelfarePopupStatusListenerHandler();
        mRegistry.registerHandler(popupHandler);
        tkLoadInterface.onRegisterWelfarePopupStatusListener(popupHandler);

        WebCardInfo webCardInfo = new WebCardInfo();
        webCardInfo.setAdResultData(mAdResultData);
        mRegistry.registerHandler(new ConvertJsHandler(webCardInfo, null, tkLoadInterface::onAdClicked));
        tkLoadInterface.onRegisterWebCardHandler(mRegistry, webCardInfo);
    }

    private String getTemplateId() {
        if (mStyleTemplate != null && !TextUtils.isEmpty(mStyleTemplate.templateId)) {
            return mStyleTemplate.templateId;
        }
        return mTKLoadInterface.getTkTemplateId();
    }

    private void load() {
        if (!mBound || mFinished) {
            return;
        }
        TachikomaComponents tkComponents = ComponentsManager.get(TachikomaComponents.class);
        if (tkComponents == null) {
            fail(TKRenderFailReason.NO_TK_ENGINE);
            return;
        }
        FrameLayout container = mTKLoadInterface.getTKContainer();
        if (container == null) {
            fail(TKRenderFailReason.NO_CONTAINER);
            return;
        }
        String templateId = getTemplateId();
        if (TextUtils.isEmpty(templateId)) {
            fail(TKRenderFailReason.NO_TEMPLATE);
            return;
        }
        Context context = mActivity != null ? mActivity : mContext;
        View view = null;
        try {
            view = tkComponents.createView(context, templateId, new HashMap<>(mCustomEnv), mRegistry);
        } catch (Throwable throwable) {
            Logger.e(TAG, "render " + templateId + " failed", throwable);
        }
        if (view == null) {
            fail(TKRenderFailReason.RENDER_FAILED);
            return;
        }
        mCardView = view;
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFinished = true;
        mMainHandler.removeCallbacks(mTimeoutRunnable);
        TkLoadStatusHelper.getInstance().notifyAdTkSuccess(templateId, 0, 0,
                SystemClock.elapsedRealtime() - mBindTime);
        mTKLoadInterface.onTkLoadSuccess();
    }

    private void fail(TKRenderFailReason reason) {
        if (!mBound || mFinished) {
            return;
        }
        mFinished = true;
        mMainHandler.removeCallbacks(mLoadRunnable);
        mMainHandler.removeCallbacks(mTimeoutRunnable);
        String templateId = getTemplateId();
        Logger.w(TAG, "tk load failed: " + reason + " " + templateId);
        TkLoadStatusHelper.getInstance().notifyAdTkFailed(templateId, mTKLoadInterface.getTKReaderScene());
        mTKLoadInterface.onTkLoadFailed(reason);
    }

    /** The card's handlers by key, which the engine calls; each is destroyed on unbind. */
    private static final class HandlerRegistry implements WebCardHandlerRegistry {
        private final Map<String, Object> mHandlers = new LinkedHashMap<>();

        @Override
        public void registerHandler(JsBridgeHandler handler) {
            mHandlers.put(handler.getKey(), handler);
        }

        @Override
        public void registerHandler(JsHandler handler) {
            mHandlers.put(handler.getKey(), handler);
        }

        @Override
        public void registerJsHandler(JsBridgeHandler handler) {
            registerHandler(handler);
        }

        @Override
        public void release() {
            List<Object> handlers = new ArrayList<>(mHandlers.values());
            mHandlers.clear();
            for (Object handler : handlers) {
                if (handler instanceof JsBridgeHandler) {
                    ((JsBridgeHandler) handler).onDestroy();
                } else {
                    ((JsHandler) handler).onDestroy();
                }
            }
        }
    }

    /** Tells the card's video progress listener how far (whole seconds) the page's player has played, and its end. */
    private static final class VideoProgressFeeder extends VideoPlayStateListenerAdapter {
        private final JsHandlerRegisterVideoProgressListener mHandler;

        VideoProgressFeeder(JsHandlerRegisterVideoProgressListener handler) {
            mHandler = handler;
        }

        @Override
        public void onMediaPlayProgress(long duration, long position) {
            PlayStateData data = new PlayStateData();
            data.index = (int) (position / 1000f);
            data.total = (int) (duration / 1000f);
            mHandler.onVideoProgress(data);
        }

        @Override
        public void onMediaPlayCompleted() {
            PlayStateData data = new PlayStateData();
            data.isFinished = true;
            mHandler.onVideoProgress(data);
        }
    }
}
