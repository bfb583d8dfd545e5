/*
 * Carries one permission check's outcome plus an error code and optional message.
 */
package com.kwai.bridge.permission

class PermissionCheckResult(
    val havePermission: Boolean,
    val errorCode: Int = 201,
    val errorMsg: String? = null
)
