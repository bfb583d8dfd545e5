/*
 * Declares the token plugin's entry points. A caller initialises the plugin with a context, a
 * service register and KwaiTokenParams. It can then run clipboard, album or plain-text token
 * tasks, report logs by result code, and read or write the clipboard. TaskTypes gives the three
 * task kinds their int ids.
 */
package com.velbeno.plugin.kwaitoken;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velbeno.plugin.kwaitoken.service.IServiceRegister;
import com.velbeno.plugin.kwaitoken.service.ITokenTaskCallback;
import com.velbeno.plugin.kwaitoken.service.ITokenTaskWithoutDialogCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Implementations also answer isKwaiTokenInit and getKwaiTokenParams, which expose the state set
 * by initKwaiToken.
 */
public interface IKwaiToken {
    /**
     * Source retention means the annotation is gone after compiling, but its int fields stay
     * usable as plain constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TaskTypes {
        /**
         * Album scanning is task kind 2.
         */
        int ALBUM_TASK = 2;
        /**
         * Clipboard scanning is task kind 1.
         */
        int CLIPBOARD_TASK = 1;
        /**
         * Tokens passed in directly as text are task kind 3.
         */
        int TOKEN_TEXT_TASK = 3;
    }

    /**
     * 初始化程口令
     * @param tokenParams 程口令参数
     */
    void initKwaiToken(@NonNull Context context, @NonNull IServiceRegister iKsService, @NonNull KwaiTokenParams tokenParams);

    /**
     * 是否初始化了程口令
     * */
    boolean isKwaiTokenInit();

    /**
     * 获取程口令初始化的参数
     * */
    KwaiTokenParams getKwaiTokenParams();

    /**
     * 记录已处理过的相册图片文件名
     * */
    void addAlbumFileNameInCatched(String shareId);

    /**
     * 更新口令正则配置表
     * */
    void updateTokenMatchRegex();

    /**
     * 是否字符串匹配token正则配置表
     * */
    boolean isTokenMatchRegex(String text);

    /**
     * 获取监听的剪切板中的token
     */
    CharSequence getPrimaryClipText();

    /**
     * 将token写入程口令并上报
     * @param showDialog 是否显示口令弹窗
     */
    void runTokenTextTask(
            @Nullable String source,
            @NonNull String tokenText,
            boolean isReport,
            boolean showDialog,
            @Nullable ITokenTaskCallback detectCallback);

    /**
     * 将token写入程口令并上报-无弹窗版本
     */
    void runTokenTextWithoutDialogTask(
            @Nullable String source,
            @NonNull String tokenText,
            boolean showDialog,
            @Nullable ITokenTaskWithoutDialogCallback detectCallback);

    /**
     * 跑剪切板任务
     * */
    void runClipboardTask();

    /**
     * 跑剪切板在线任务
     * */
    void runClipboardOnlineTask();

    /**
     * 跑相册任务
     * */
    void runAlbumTask();

    /**
     * 根据任务结果码上报日志
     * */
    void reportLogByTextResult(int resultCode,
                               String source,
                               boolean isUseCache,
                               @Nullable String sId);

    /**
     * 判断剪切板内容是否为用户复制
     * */
    boolean isClipboardContentCopiedByUser(CharSequence clipboardContent);

    /**
     * 设置剪切板文本
     * */
    boolean setPrimaryClipText(CharSequence text);

    /**
     * 取消任务
     */
    void cancelKwaiTokenTask();
}
