package com.kwai.kmp.sdk.service.conanlog

import com.kwai.kmp.sdk.service.KmpService

/**
 * Conan 日志服务。
 */
interface ConanLogService : KmpService
