/*
 * Source-retained annotation whose constants give the step codes: success 1, fail 0, cancel 2.
 */
package com.kuaishou.krn.log.model

/**
 * 步骤目前包含成功、失败、取消三种状态
 */
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
annotation class StepResult {
    companion object {
        const val SUCCESS = 1

        const val FAIL = 0

        const val CANCEL = 2
    }
}
