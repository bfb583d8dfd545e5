@file:JvmName("IBaseNativeAdKt")

package com.kwai.kmp.sdk.business.ad.feed

/**
 * 应用名称
 */
const val APP_NAME = "appName"

/**
 * 应用版本
 */
const val APP_VERSION = "appVersion"

/**
 * 开发者名称
 */
const val APP_DEVELOPER = "appDeveloper"

/**
 * 应用隐私url
 */
const val APP_PRIVACY_URL = "appPrivacyUrl"

/**
 * 应用权限url
 */
const val APP_PERMISSION_URL = "appPermissionUrl"

/**
 * 应用介绍url
 */
const val APP_INTRODUCTION_URL = "appIntroductionUrl"

/**
 * 应用包名
 */
const val APP_PACKAGE_NAME = "appPackageName"

/**
 * 应用大小
 */
const val APP_SIZE = "appSize"
