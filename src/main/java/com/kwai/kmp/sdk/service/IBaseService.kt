package com.kwai.kmp.sdk.service

/**
 * 基础服务
 */
interface IBaseService {
}
