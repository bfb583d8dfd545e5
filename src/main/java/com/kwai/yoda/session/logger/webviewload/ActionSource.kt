/*
 * Source-retained annotation that marks String properties, parameters and types taking an
 * action-source value. The compiler drops it, so it adds no runtime check.
 */
package com.kwai.yoda.session.logger.webviewload

/**
 * action的来源，显式声明
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE)
annotation class ActionSource {
    /**
     * Every value is a const val, so it is inlined where used. Editing a string changes the logged
     * value at every call site. The last two constants are end reasons, not start sources.
     */
    companion object {
        /**
         * H5触发 action.source
         */
        const val ACTION_H5 = "h5_navigation"
        /**
         * 私有API触发
         */
        const val ACTION_NATIVE = "native"
        /**
         * 重新Reload触发
         */
        const val ACTION_RELOAD = "reload"
        /**
         * 连续加载启动的
         */
        const val ACTION_START_LOAD_AGAIN = "load_again"
        /**
         * 返回按钮
         */
        const val ACTION_BACK = "back"
        /**
         * 创建
         */
        const val ACTION_CREATE_NEW_SESSION = "create_session"

        /**
         * 结束原因：WebView销毁
         */
        const val ACTION_END_DESTROY = "destroy"
        /**
         * 结束原因：用户主动取消
         */
        const val ACTION_END_USER_CANCEL = "user_cancel"
    }
}
