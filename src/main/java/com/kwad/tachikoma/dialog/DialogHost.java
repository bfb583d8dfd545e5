package com.kwad.tachikoma.dialog;

import com.kwad.tachikoma.jsbridge.JsCallback;

/**
 * Contract for a script-driven dialog. The getters supply its template, view key, animation type
 * and backdrop color. callTKBridge and callbackPageStatus report back to script, and
 * registerBridge attaches a JsCallback.
 */
public interface DialogHost {

    /**
     * @return dialog 样式
     */
    int getDialogStyle();

    /*-------------------------------- 当前宿主内容相关 ----------------------*/

    /**
     * @param jsString 脚本
     */
    void callTKBridge(String jsString);

    /**
     *
     * @param status 状态
     * @param message 消息
     */
    void callbackPageStatus(boolean status, String message);

    /**
     * 取消 dialog
     */
    void dismiss();

    /**
     *
     * @return dialog 是否正在显示
     */
    boolean isShowing();

    /**
     * @return dialog 是否可取消
     */
    boolean isCancelable();

    /*-------------------------------- 宿主内容获取相关 ----------------------*/

    /**
     *
     * @return template string
     */
    String getTemplateString();

    /**
     *
     * @return view key
     */
    String getViewKey();

    /**
     * 进出动画样式
     */
    int getAnimationType();

    /**
     *
     * @return - 触摸空白地方颜色
     */
    String getBackgroundColor();

    /*-------------------------------- jsbridge相关 ----------------------*/

    /**
     * 注册 bridge
     */
    void registerBridge(JsCallback jsCallback);

}
