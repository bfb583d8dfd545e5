/*
 * Four splash skip-control codes, oval or circle, each in big and small sizes, numbered 0 to 3.
 * Lint checks them on annotated ints.
 */
package com.kwai.theater.framework.core.annotaion;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        SplashSkipType.OVAL_BIG,
        SplashSkipType.OVAL_SMALL,
        SplashSkipType.CIRCLE_BIG,
        SplashSkipType.CIRCLE_SMALL
})

@Retention(RetentionPolicy.SOURCE)
public @interface SplashSkipType {
    int OVAL_BIG = 0;
    int OVAL_SMALL = 1;
    int CIRCLE_BIG = 2;
    int CIRCLE_SMALL = 3;
}
