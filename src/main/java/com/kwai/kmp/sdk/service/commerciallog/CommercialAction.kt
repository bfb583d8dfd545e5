/*
 * Groups the category names under which commercial log reports are routed.
 */
package com.kwai.kmp.sdk.service.commerciallog

class CommercialAction {

    /**
     * 商业化埋点-日志分发的Category.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Category {
        /**
         * The annotation marks String parameters and fields but does not restrict their values, so
         * any string compiles.
         */
        companion object {
            /** 业务日志上报  */
            const val ad_client_apm_log: String = "ad_client_apm_log"

            /** 商业化全局error上报  */
            const val ad_client_error_log: String = "ad_client_error_log"
        }
    }
}
