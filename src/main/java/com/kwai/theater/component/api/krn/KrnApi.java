/*
 * Component that reports whether its initialization has completed.
 */
package com.kwai.theater.component.api.krn;

import com.kwai.theater.framework.core.components.Component;

public interface KrnApi extends Component {

    /**
     * 是否初始化完成
     */
    boolean isKrnReady();
}
