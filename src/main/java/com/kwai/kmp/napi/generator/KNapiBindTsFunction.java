/*
 * Runtime-retained annotation on functions; a use must set two strings, the JavaScript module and
 * a path that leaves out the function's own name.
 */
package com.kwai.kmp.napi.generator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

/**
 * 导出上层的函数到typescript
 * module 是js里包名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.FUNCTION)
public @interface KNapiBindTsFunction {
    /**
     * No default is declared, so omitting module (or path) is a compile error at each use.
     */
    String module();

    /**
     * 不要写名字，函数名就是这里的名字
     */
    String path();
}
