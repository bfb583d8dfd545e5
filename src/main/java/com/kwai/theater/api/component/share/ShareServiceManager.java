/*
 * Exposes WeChat and Kwai sharing to the host as one IHostShareService singleton. setUp registers
 * the instance with HostServiceManager, and initService then builds the WeChat client and the Kwai
 * open API client once, guarded by mHasInit. Each share method builds a request from its arguments
 * and sends it through one of those clients. The share methods read api or mKwaiOpenAPI directly,
 * so initService must have run before any of them. Each one reports success to its listener right
 * after sending, without waiting for a reply from the other app.
 */
package com.kwai.theater.api.component.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.model.socialshare.KwaiMediaMessage;
import com.kwai.opensdk.sdk.model.socialshare.KwaiWebpageObject;
import com.kwai.opensdk.sdk.model.socialshare.ShareMessage;
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.share.IHostShareService;
import com.kwai.theater.api.host.share.IShareListener;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.api.service.HostServiceManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.atomic.AtomicBoolean;

public class ShareServiceManager implements IHostShareService {
    private IKwaiOpenAPI mKwaiOpenAPI;
    private IWXAPI api;
    /**
     * Becomes true on the first initService call, so the clients are built at most once even when
     * several threads call it.
     */
    private AtomicBoolean mHasInit;

    /**
     * PatchProxy is asked first; a result other than PatchProxyResult.class means a patch handled
     * the call, and that value is returned in place of the normal body. Otherwise the lazily
     * created Holder instance is returned.
     */
    public static ShareServiceManager getInstance() {
        Object result = PatchProxy.apply(null, ShareServiceManager.class, "3");
        if (result != PatchProxyResult.class) {
            return (ShareServiceManager) result;
        }
        return Holder.sInstance;
    }

    private ShareServiceManager() {
        if (PatchProxy.applyVoid(this, ShareServiceManager.class, "1")) {
            return;
        }
        this.mHasInit = new AtomicBoolean();
    }

    /**
     * Runs from HostServiceManager's initHostService and registers the singleton under
     * IHostShareService; it does not call initService itself.
     */
    @InvokeBy(invokerClass = HostServiceManager.class, methodId = "initHostService")
    public static void setUp() {
        if (PatchProxy.applyVoid(null, ShareServiceManager.class, "2")) {
            return;
        }
        HostServiceManager.setUpService(IHostShareService.class, getInstance());
    }

    @Override
    public void initService() {
        if (!PatchProxy.applyVoid(this, ShareServiceManager.class, "4")) {
            // getAndSet returns the old value, so only the first caller sees false and builds the
            // clients, with WeChat set up before Kwai.
            if (!this.mHasInit.getAndSet(true)) {
                this.initWechatShare();
                this.initKwaiShare();
            }
        }
    }

    private void initKwaiShare() {
        if (PatchProxy.applyVoid(this, ShareServiceManager.class, "5")) {
            return;
        }
        this.mKwaiOpenAPI = new KwaiOpenAPI(HostServerProvider.getApplication());
        // Makes the Kwai SDK send users to an app market when the app is missing or too old,
        // launch with new-task and clear-task flags, and show its default loading view.
        OpenSdkConfig config = (new OpenSdkConfig.Builder()).setGoToMargetAppNotInstall(true).setGoToMargetAppVersionNotSupport(true).setSetNewTaskFlag(true).setSetClearTaskFlag(true).setShowDefaultLoading(true).build();
        this.mKwaiOpenAPI.setOpenSdkConfig(config);
    }

    private void initWechatShare() {
        if (!PatchProxy.applyVoid(this, ShareServiceManager.class, "6")) {
            // The WeChat app id comes from the plugin data service; the same id is read again on
            // each refresh broadcast below.
            this.api = WXAPIFactory.createWXAPI(HostServerProvider.getApplication(), HostServerProvider.getPluginDataService().getWechatAppId(), false);
            this.api.registerApp(HostServerProvider.getPluginDataService().getWechatAppId());
            // Register again whenever WeChat broadcasts a refresh request.
            HostServerProvider.getApplication().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (!PatchProxy.applyVoidTwoRefs(context, intent, this, getClass(), "1")) {
                        ShareServiceManager.this.api.registerApp(HostServerProvider.getPluginDataService().getWechatAppId());
                    }
                }
            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        }
    }

    @Override
    public void shareWechatWebPage(Context context, String title, String description, String webpageUrl, byte[] thumbData, int fromTimeline, @Nullable IShareListener listener) {
        // isSupport is checked first, so the argument array is allocated only when patching is
        // possible.
        if (PatchProxy.isSupport(ShareServiceManager.class) && PatchProxy.applyVoid(new Object[]{context, title, description, webpageUrl, thumbData, fromTimeline, listener}, this, ShareServiceManager.class, "7")) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds as text, for example a clock of
        // 1234 gives "1234"; two shares in the same millisecond get the same id.
        req.transaction = System.currentTimeMillis() + "";
        req.message = msg;
        // fromTimeline 1 picks scene 1, the WeChat timeline, and any other value, such as 0 or 2,
        // picks scene 0, a chat.
        if (fromTimeline == 1) {
            req.scene = 1;
        } else {
            req.scene = 0;
        }

        // The return value of sendReq is not checked, and the listener gets onSuccess as soon as
        // the call returns.
        this.api.sendReq(req);
        if (listener != null) {
            listener.onSuccess();
        }

    }

    @Override
    public void shareWechatPic(Context context, byte[] imgData, byte[] thumbData, int fromTimeline, @Nullable IShareListener listener) {
        if (PatchProxy.isSupport(ShareServiceManager.class) && PatchProxy.applyVoid(new Object[]{context, imgData, thumbData, fromTimeline, listener}, this, ShareServiceManager.class, "8")) {
            return;
        }
        // The image bytes travel inside the message itself; the variable named webpage holds a
        // WXImageObject.
        WXImageObject webpage = new WXImageObject(imgData);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = System.currentTimeMillis() + "";
        req.message = msg;
        if (fromTimeline == 1) {
            req.scene = 1;
        } else {
            req.scene = 0;
        }

        this.api.sendReq(req);
        if (listener != null) {
            listener.onSuccess();
        }

    }

    @Override
    public void shareKwai(Activity activity, String title, String description, String webpageUrl, byte[] thumbData, @Nullable IShareListener listener) {
        if (PatchProxy.isSupport(ShareServiceManager.class) && PatchProxy.applyVoid(new Object[]{activity, title, description, webpageUrl, thumbData, listener}, this, ShareServiceManager.class, "9")) {
            return;
        }
        ShareMessage.Req req = new ShareMessage.Req();
        // The session id comes from the client built in initKwaiShare, so mKwaiOpenAPI must exist
        // before this runs.
        req.sessionId = this.mKwaiOpenAPI.getOpenAPISessionId();
        req.transaction = System.currentTimeMillis() + "";
        // Both platform ids are offered on every request.
        String[] platform = new String[]{"kwai_app", "nebula_app"};
        req.setPlatformArray(platform);
        KwaiMediaMessage msg = new KwaiMediaMessage();
        KwaiWebpageObject webpage = new KwaiWebpageObject();
        webpage.webpageUrl = webpageUrl;
        msg.title = title;
        msg.description = description;
        msg.mediaObject = webpage;
        req.message = msg;
        // thumbData is set after msg is attached to req, and req holds a reference to msg, so the
        // thumbnail still goes out with the request.
        msg.thumbData = thumbData;
        this.mKwaiOpenAPI.sendReq(req, activity);
        if (listener != null) {
            listener.onSuccess();
        }

    }

    /**
     * The JVM creates sInstance only when Holder is first used, in getInstance, and class
     * initialization makes that creation happen exactly once.
     */
    public static final class Holder {
        private static final ShareServiceManager sInstance = new ShareServiceManager();

        private Holder() {
        }
    }
}
