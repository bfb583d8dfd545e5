/*
 * Component interface for token handling: callers start a clipboard or token-text parse task that
 * reports back through a KwaiTokenCallBack, can cancel it, and can refresh or test the matching
 * regular expression.
 */
package com.kwai.theater.component.api.token;

import com.kwai.theater.framework.core.components.Components;

public interface KwaiTokenComponent extends Components {
    /**
     * 剪切板中提取到口令
     */
    void runClipboardTask(KwaiTokenCallBack callBack);

    /**
     * 解析口令
     */
    void runTokenTextTask(
            String tokenText,
            String resType,
            boolean autoOpenDetail,
            boolean isSlidePlay,
            KwaiTokenCallBack callBack);

    void cancelKwaiTokenTask();

    boolean isTokenMatchRegex(String text);

    /**
     * 更新口令通道匹配正则表达
     */
    void updateTokenMatchRegex();

    /**
     * 判断是否开启口令
     */
    boolean enableKwaiToken();
}
