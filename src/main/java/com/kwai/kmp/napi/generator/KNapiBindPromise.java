package com.kwai.kmp.napi.generator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

/**
 * 给方法的最后一个参数方式时候，必须带这个注解
 * 方法必须是 suspend 的
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.VALUE_PARAMETER)
public @interface KNapiBindPromise {
}
