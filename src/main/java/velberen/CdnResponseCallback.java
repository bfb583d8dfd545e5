/*
 * Handles the result of the CDN request for grade and config info. When the request begins, a
 * 500/250 CdnInitTimer is started at most once per manager. A failure, or a response that cannot
 * be parsed, is logged and reported, goes to handleCdnFailure, and completes the request callback.
 * A parsed response is checked by its signature: a valid one is parsed into config and then saved
 * after completion, and an invalid one triggers Turing SDK initialisation and the failure path.
 */
package velberen;

import android.content.Context;

import com.tencent.cloud.huiyansdkface.facelight.net.GetCdnGradeInfo;
import com.tencent.cloud.huiyansdkface.wehttp2.WeReq;

import dm.EventReporter2;
import qm.Logger2;
import tn.JsonParser;

import java.io.IOException;

public class CdnResponseCallback implements WeReq.a_2<String> {
    public final VelbeRenManager manager;
    public final Context context;
    public final String configName;
    public final RequestCallback callback;

    public CdnResponseCallback(final VelbeRenManager manager, final Context context, final String configName, final RequestCallback callback) {
        this.manager = manager;
        this.context = context;
        this.configName = configName;
        this.callback = callback;
    }

    @Override
    public void a(WeReq request) {
        // 计时器尚未启动时启动计时器
        if (VelbeRenManager.getSdkConfig(manager) == null) {
            VelbeRenManager.setSdkConfig(manager, new CdnInitTimer(this, 500, 250).start());
            Logger2.info("GetCdnInfo", "init turing cdt start");
        }
    }

    @Override
    public void onFinish() {
    }

    /**
     * The failure path logs and reports the error type, code and message, hands off to
     * handleCdnFailure, and completes the callback. The exception argument itself is not used.
     */
    @Override
    public void b(WeReq request, WeReq.ErrType errType, int errCode, String errMsg, final IOException exception) {
        Logger2.error("GetCdnInfo", "cdn拉取设置信息失败:" + errType + ",code=" + errCode + "; msg=" + errMsg);
        EventReporter2.getInstance().reportEvent(context, "faceservice_cdn_response_failed", "type=" + errType + ",code=" + errCode + ",msg=" + errMsg, null);
        manager.handleCdnFailure(context, configName);
        callback.onComplete();
    }

    @Override
    public void c(final WeReq request, final String responseStr) {
        Logger2.info("GetCdnInfo", "cdn拉取设置信息 onSuccess");
        GetCdnGradeInfo.GetGradeInfoResponse configResponse;
        try {
            configResponse = new JsonParser().fromJson(responseStr, GetCdnGradeInfo.GetGradeInfoResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("GetCdnInfo", "cdn读取配置失败：" + e.toString());
            EventReporter2.getInstance().reportEvent(context, "faceservice_cdn_response_failed", "cdn读取配置失败：" + e.toString(), null);
            manager.handleCdnFailure(context, configName);
            callback.onComplete();
            return;
        }
        // The signature check uses both the raw response text and the parsed object.
        boolean signatureValid = VelbeRenManager.callVerifySignature(manager, responseStr, configResponse);
        if (signatureValid) {
            VelbeRenManager.callParseConfig(manager, context, configName, configResponse);
        } else {
            Logger2.error("GetCdnInfo", "checkCdnSignature failed");
            // With an invalid signature, the Turing SDK is initialised here directly instead of
            // waiting for the timer.
            VelbeRenManager.callInitTuringSdk(manager, context);
            manager.handleCdnFailure(context, configName);
        }
        // Reported after both signature branches, so a response with a bad signature still counts
        // as a success event.
        EventReporter2.getInstance().reportEvent(context, "faceservice_cdn_response_success", null, null);
        callback.onComplete();
        // Saving happens only for a verified response, and only after the requester has already
        // been told the request is complete.
        if (signatureValid) {
            VelbeRenManager.callSaveGradeInfo(manager, context, configResponse);
        }
    }
}
