package com.velbeno.gifshow.util.swip;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retained int constants, checked through IntDef, that name the swipe direction: NONE 0,
 * DOWN 1, RIGHT 2.
 */
@IntDef({SwipeType.NONE, SwipeType.DOWN, SwipeType.RIGHT})
@Retention(RetentionPolicy.SOURCE)
public  @interface SwipeType {
    public static final int NONE = 0;
    public static final int DOWN = 1;
    public static final int RIGHT = 2;

}
