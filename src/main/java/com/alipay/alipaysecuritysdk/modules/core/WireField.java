/*
 * Runtime-visible annotation for message fields that gives each field its wire tag, label, value
 * type and redaction flag; by default the field is an optional message field that is not redacted.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface WireField {

    int tag();

    Message2.FieldLabel label() default Message2.FieldLabel.OPTIONAL;

    Message2.FieldType type() default Message2.FieldType.MESSAGE;

    boolean redacted() default false;
}
