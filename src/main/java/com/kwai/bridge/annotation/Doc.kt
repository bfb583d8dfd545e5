/*
 * Runtime-retained annotation holding a callback bean class name.
 */
package com.kwai.bridge.annotation

@Retention(AnnotationRetention.RUNTIME)
annotation class Doc(val callbackBeanClass: String)
