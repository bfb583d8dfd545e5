/*
 * Restricts annotated String fields and parameters to the three link values declared here, so lint
 * can flag any other literal.
 */
package com.kwai.theater.component.welfare.scheme.model;

import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention keeps this check at compile time only; at runtime the values are plain strings.
 */
@StringDef({
        ButtonInfoLinkType.HOT_TAB,
        ButtonInfoLinkType.WITH_DRAW,
        ButtonInfoLinkType.WELFARE,
})
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface ButtonInfoLinkType {
    String WITH_DRAW = "withdraw";
    String WELFARE = "welfare";
    String HOT_TAB = "hotTab";
}
