package com.kwai.kmp.sdk.service

/**
 * The name the KMP service interfaces (HttpService, LoggerService, ConfigService, ConanLogService)
 * give the SDK's base service, IBaseService.
 */
typealias KmpService = IBaseService
