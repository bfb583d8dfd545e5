/*
 * Marks a field that WsdReportDataSerializer leaves out of its JSON.
 */
package com.kwai.sdk.wsd.serialize

@Target(AnnotationTarget.FIELD)
@Retention
annotation class Exclude
