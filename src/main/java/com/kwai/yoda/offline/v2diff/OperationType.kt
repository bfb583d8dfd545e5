/*
 * Kinds of file change a diff entry can describe.
 */
package com.kwai.yoda.offline.v2diff

enum class OperationType {
    ADD, PATCH, MOVE, REMOVE
}
