package com.kuaishou.krn.utils

/**
 * 版本非法异常
 */
class KrnUnSupportAppVersionException : RuntimeException()
