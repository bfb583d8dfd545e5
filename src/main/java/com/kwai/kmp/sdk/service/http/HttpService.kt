package com.kwai.kmp.sdk.service.http

import com.kwai.kmp.sdk.service.KmpService

/**
 * Http 服务。
 */
interface HttpService : KmpService
