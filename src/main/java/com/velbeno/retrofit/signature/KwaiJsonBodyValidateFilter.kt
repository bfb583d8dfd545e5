/*
 * Decides for each request whether JSON-body signing applies; implementations supply the rule.
 */
package com.velbeno.retrofit.signature

import okhttp3.Request

/**
 * 定义请求是否结合JsonBody计算sig的过滤器
 * */
interface KwaiJsonBodyValidateFilter {
  fun shouldValidateJsonBody(request: Request): Boolean
}
