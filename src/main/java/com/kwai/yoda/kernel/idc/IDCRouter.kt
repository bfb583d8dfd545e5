/*
 * Contract for looking up the current host for a main host and path, and for switching hosts with
 * the request's scene, status code, resource type and exception.
 */
package com.kwai.yoda.kernel.idc

interface IDCRouter {
    fun getCurrentHostWithMainHost(mainHost: String?, path: String?): String?

    fun switchHostWithMainHost(
        mainHost: String?,
        path: String,
        isPage: Boolean,
        scene: String?,
        statusCode: Int,
        resourceType: Int,
        exception: Exception?
    )
}
