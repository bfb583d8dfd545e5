/*
 * String constants for the tab position, home or hot, each equal to its own name.
 */
package com.kwai.theater.component.ct.model.conan.param;

public @interface LogTabPosition {



    /**
     * 首页tab
     * "首页"
     */
    String HOME = "HOME";

    /**
     * 热点tab
     * "热点"
     */
    String HOT = "HOT";
}
