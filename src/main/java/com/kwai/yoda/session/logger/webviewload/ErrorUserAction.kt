/*
 * Source-retained annotation that marks String values recording how the user responded to an
 * error. The companion's six lowercase constants are the allowed values.
 */
package com.kwai.yoda.session.logger.webviewload

/**
 * 用户处理动作
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE)
annotation class ErrorUserAction {
    companion object {
        const val ACTION_CONTINUE = "continue"
        const val ACTION_REFUSE = "refuse"
        const val ACTION_APPEAL = "appeal"
        const val ACTION_RETRY = "retry"
        const val ACTION_CANCEL = "cancel"
        const val ACTION_ACCEPT = "accept"
    }
}
