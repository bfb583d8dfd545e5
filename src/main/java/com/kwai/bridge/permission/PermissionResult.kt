/*
 * Outcome of a permission check; errorCode defaults to 201 when omitted.
 */
package com.kwai.bridge.permission

class PermissionResult(val havePermission: Boolean, val errorCode: Int = 201, val errorMsg: String? = null)
