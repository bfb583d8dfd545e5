/*
 * Source-retained annotation that marks Int values naming the container kind. The companion
 * defines 1 and 2, and the annotation adds no runtime check.
 */
package com.kwai.yoda.session.logger.webviewload

/**
 * ActivityContainerType
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE)
annotation class ContainerType {
    companion object {
        /**
         * 通用Yoda 容器
         */
        const val TYPE_YODA = 1

        /**
         * 批量开屏容器
         */
        const val TYPE_APP_BATCH = 2
    }
}
