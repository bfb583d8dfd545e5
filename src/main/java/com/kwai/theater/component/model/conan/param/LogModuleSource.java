package com.kwai.theater.component.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 模块事件对应来源分类
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LogModuleSource {
    /**
     * 联想内容（给用户）
     */
    String SUGGESTION = "SUGGESTION";

    /**
     * 历史搜索
     */
    String HISTORY = "HISTORY";

    /**
     * 热播榜
     */
    String TRENDING = "TRENDING";

    /**
     * 自定义输入
     */
    String USER_INPUT_BAR = "USER_INPUT_BAR";

    /**
     * 点击搜索框上的预置词
     */
    String PRESET_INPUT_BAR = "PRESET_INPUT_BAR";
}
