/*
 * String constants naming where the hot board was entered from, home or hot.
 */
package com.kwai.theater.component.ct.model.conan.param;

public @interface HotBoardEnterSource {

    /**
     * 首页端内入口
     */
    String HOME = "HOME";
    /**
     * 端外下游聚合入口
     */
    String HOT= "HOT";
}
