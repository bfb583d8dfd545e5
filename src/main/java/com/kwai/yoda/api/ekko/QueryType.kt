/*
 * Source-retained annotation whose companion holds TIMESTAMP_BASED, a string constant for query
 * type fields.
 */
package com.kwai.yoda.api.ekko

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class QueryType() {

    companion object {
        const val TIMESTAMP_BASED = "TIMESTAMP_BASED"
    }
}
