package com.kwai.theater.component.model.conan.param;

/**
 * 领用品展示状态
 */
public @interface PendantStatusType {
    /**
     * 入口可见
     */
    String VISIBLE = "VISIBLE";

    /**
     * 入口不可见
     */
    String INVISIBLE = "INVISIBLE";


}
