package com.kwai.bridge.exception

/**
 * 错误码
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ErrorCode {
    /**
     * Codes are grouped by hundreds: 1xx for bad input, 2xx for lookup and permission, 3xx for
     * invoke and loading failures; UN_KNOWN is used for global exceptions.
     */
    companion object {
        const val UN_KNOWN = -1 // 未定义模块错误
        const val PARAMS_ERROR = 100 // 错误参数
        const val BRIDGE_NOT_FIND = 200 // bridge 不存在
        const val NO_PERMISSION = 201 // 无权限
        const val BRIDGE_NOT_CAN_USE = 202 // bridge 当前不可用
        const val INVOKE_ERROR = 300 // invoke时抛异常
        const val LAZY_BRIDGE_MODULE_LOAD_ERROR = 301 // 模块加载失败
        const val LAZY_BRIDGE_LOAD_ERROR = 302 // Bridge加载失败
    }
}
