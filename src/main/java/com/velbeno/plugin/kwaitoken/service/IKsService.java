/*
 * Host-side services the token SDK relies on. They cover the session id, per-host API routing,
 * whether callbacks run on the main thread, logging, token encryption, and yes/no decisions about
 * dialogs, clipboard tokens, start state and night mode. The @WorkerThread methods may be called
 * off the UI thread and may block.
 */
package com.velbeno.plugin.kwaitoken.service;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.gson.JsonObject;
import com.kwai.middleware.azeroth.network.IApiRouter;
import com.velbeno.plugin.kwaitoken.model.ReportKTInfo;

public interface IKsService {
    /**
     * Id of the current SDK session. The request helpers send a sessionId only when it is
     * non-empty.
     */
    String getSessionId();

    /**
     * May return null. The request helpers treat a null router from KwaiToken's same-named method
     * as "post to the host directly".
     */
    IApiRouter getIApiRouter(String host);

    /**
     * Returning false lets response callbacks arrive off the main thread.
     */
    boolean isCallbackOnMain();
    /**
     * 上报日志
     *
     * @param kpn 口令应用short name
     * @param sessionId 会话id
     * @param shareMessage 口令
     * @param params 口令额外信息
     */
    void reportLogIfFirstCodeStart(String kpn, String sessionId, String shareMessage, JsonObject params);

    /**
     * 口令加密
     */
    String encryptKey(@NonNull ReportKTInfo reportInfo, String extTransientParams);


    /** 在请求showAny之前提供口令处理入口 */
    @WorkerThread
    void beforeRequestShowAny(int from, String enterMethod, String containerTokenData);

    /** 回调有口令 */
    void callBackHasTokenInClipboard(String enterMethod);

    /** 是否满足拉弹窗的条件 */
    boolean isAllowShowDialog(int from, String enterMethod);

    /** 是否当天首次启动 */
    boolean isFirstStartOneDay();

    /** 是否冷启动 */
    boolean isAppColdStart();

    /** 是否展示弹窗 */
    boolean showDialogByText(int popupType, String fixedText, String enterMethod);

    /** 剪切板内容是否和当前剪切板内容相同 */
    boolean isSameClipboardBlock();

    /** 是否是夜间模式 */
    boolean isNightMode();

    /** 是否被app处理 */
    @WorkerThread
    boolean isHandleTokenByApp(int from, String enterMethod, String containerTokenData);
}
