package com.kwai.kmp.napi.generator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

/**
 * 给 TypeAlias 增加注解绑定为同名 jsonType
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.TYPEALIAS)
public @interface KNapiBindTypeAlias {
}
