package com.kwai.theater.component.api.token;

import com.kwai.theater.framework.core.components.Component;

/**
 *  @brief token 相关的组件内提供的能力
 */
public interface TokenApi extends Component {

    /**
     * Checked on its own; isTokenMatchRegex makes no use of this result.
     */
    boolean isTokenValid();

    /**
     * 当前的 token  是否属于  正则表达式字符串对应的  key
     */
    boolean isTokenMatchRegex(String regex);

    /**
     * 更新 token 对应的匹配key 正则表达式集合
     */
    void updateTokenMatchRegex();
}
