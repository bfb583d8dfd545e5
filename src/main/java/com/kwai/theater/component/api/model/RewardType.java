/*
 * Int constants telling whether a reward comes from an ad or from content.
 */
package com.kwai.theater.component.api.model;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention drops the annotation at compile time, so it only guides lint checks on
 * parameters and methods.
 */
@IntDef({RewardType.REWARD_TYPE_AD,
        RewardType.REWARD_TYPE_CONTENT
})
@Target({ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface RewardType {
    int REWARD_TYPE_AD = 1;
    int REWARD_TYPE_CONTENT = 2;
}
