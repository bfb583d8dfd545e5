package com.kwai.kmp.napi.generator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

/**
 * 导出上层的type到typescript
 * module 是js里包名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.CLASS)
public @interface KNapiBindTsClass {
    /**
     * 小写，使用下划线分隔
     */
    String module();

    /**
     * 不要写名字，类名就是这里的名字
     */
    String path();
}
