package com.kwai.kmp.napi.generator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

/**
 * 给类的函数增加 KNapiBindMethod 注解指定绑定函数 接口只支持 open 的函数加这个注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.FUNCTION)
public @interface KNapiBindMethod {
}
