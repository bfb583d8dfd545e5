/*
 * Restricts annotated String fields and parameters to the three coin style values declared here,
 * checked by lint at compile time only.
 */
package com.kwai.theater.component.welfare.scheme.model;

import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@StringDef({
        WelfareCoinStyleType.BASE,
        WelfareCoinStyleType.EXP1_STYLE,
        WelfareCoinStyleType.EXP2_STYLE,
})
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface WelfareCoinStyleType {
    String BASE = "base";
    String EXP1_STYLE = "exp1";
    String EXP2_STYLE = "exp2";
}
