/*
 * Unchecked exception for diff failures, built from a message or cause.
 */
package com.kwai.yoda.offline.v2diff

internal class V2DiffException : RuntimeException {

    constructor(msg: String) : super(msg)

    constructor(cause: Exception) : super(cause)
}
