package com.kwai.theater.component.model.conan.param;

/**
 * 入口样式
 */
public @interface PendantStyleType {
    /**
     * 普通样式 - 带放大动画
     */
    String NORMAL = "NORMAL_STYLE";
    /**
     * 弱化样式 - 金额+问号
     */
    String WEAK = "WEAK_STYLE";
}
