package com.kwai.kmp.napi.generator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

/**
 * 给类的构造函数增加 KNapiBindTsProxyConstruct 注解来指定绑定构造函数
 * 注意只有动态继承其他语言接口的类可以加，请不要用在其他类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.CONSTRUCTOR)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.CONSTRUCTOR)
public @interface KNapiBindTsProxyConstruct {
}
