/*
 * Callbacks the host app implements for the token flow. The androidx annotations split them by
 * thread: deciding and preparing token tasks, clipboard content, QR readiness and album decoding
 * run on worker threads. Results, dialogs, target-url clicks and failure reasons run on the UI
 * thread. Implementations must not touch views from the worker-thread methods.
 */
package com.velbeno.plugin.kwaitoken.service;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.google.gson.JsonObject;
import com.velbeno.plugin.kwaitoken.model.BaseDialogInfo;

import java.io.File;

public interface IServiceRegister {
    /** 拉起 口令 */
    @WorkerThread
    boolean isRunTokenTask(int tokenType, @Nullable String param);
    /** 准备口令任务 */
    @WorkerThread
    String prepareTokenTask(int tokenType, @Nullable String param);
    /** 口令任务结果 回调 */
    @UiThread
    void callbackTokenTaskResult(int code, int tokenType, String params);
    /** 由app拉弹窗 */
    @UiThread
    boolean showDialogByApp(int tokenType, String token, @Nullable BaseDialogInfo baseDialogInfo);
    /** 剪切板内容 回调 */
    @WorkerThread
    void callbackClipboardContent(@NonNull String jsonStr);

    /** 点击目标地址 */
    @UiThread
    boolean onClickTargetUrl(@NonNull String
                                     sjumpinfoStr, boolean fromDialog, @Nullable JsonObject params);

    /** 二维码是否就绪且未尝试 */
    @WorkerThread
    boolean isQrCodeReadyAndNotTry();
    /**
     * Runs on a worker thread, so file reading and decoding here need not be moved elsewhere. The
     * String result's format is set by the implementation.
     */
    @WorkerThread
    String decodeAlbumImageFile(File imageFile);

    /**
     * Delivered on the UI thread. extraMsg may be null, so implementations must check it before
     * use.
     */
    @UiThread
    void callbackReasonResult(int tokenType, int errorStatus, @Nullable String extraMsg);

    /**
     * Has no thread annotation and may be called from any thread.
     */
    Activity getCurrentActivity();

    /**
     * Has no thread annotation. The version is passed as a String, so any comparison is up to the
     * implementation.
     */
    boolean isTachBundleValid(String bundleName, String versionCode);
}
