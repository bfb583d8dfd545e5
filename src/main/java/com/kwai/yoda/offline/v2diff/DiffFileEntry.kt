package com.kwai.yoda.offline.v2diff

import com.google.gson.annotations.SerializedName

internal class DiffFileEntry {

    @SerializedName("oldFile")
    var oldFile: String? = null

    @SerializedName("newFile")
    var newFile: String? = null

    @SerializedName("patchedFile")
    var patchedFile: String? = null

    @SerializedName("operation")
    lateinit var operation: OperationType

    @SerializedName("md5")
    var md5: String? = null

    /**
     * Validation before execute any operation
     */
    @Throws(Exception::class)
    fun validate() {
        when (operation) {
            // if Add operation, then newFile, patchedFile, md5 should NOT be null
            OperationType.ADD -> {
                if (patchedFile == null) {
                    throw Exception("Add but there is no patchedFile")
                }
                if (newFile == null) {
                    throw Exception("Add but there is no newFile")
                }
                if (md5 == null) {
                    throw Exception("Add but there is no md5")
                }
            }
            // if MOVE operation, then oldFile, newFile, md5 should NOT be null
            OperationType.MOVE -> {
                if (oldFile == null) {
                    throw Exception("Move but there is no oldFile")
                }
                if (newFile == null) {
                    throw Exception("Move but there is no newFile")
                }
                if (md5 == null) {
                    throw Exception("Move but there is no md5")
                }
            }
            // if REMOVE operation, then oldFile should NOT be null
            OperationType.REMOVE -> {
                if (oldFile == null) {
                    throw Exception("Remove but there is no oldFile")
                }
            }
            // if PATCH operation, then patchedFile, oldFile, newFile, md5 should NOT be null
            OperationType.PATCH -> {
                if (patchedFile == null) {
                    throw Exception("Patch but there is no patchedFile")
                }
                if (oldFile == null) {
                    throw Exception("Patch but there is no oldFile")
                }
                if (newFile == null) {
                    throw Exception("Patch but there is no newFile")
                }
                if (md5 == null) {
                    throw Exception("Patch but there is no md5")
                }
            }
            else -> {
                throw Exception("Invalid operation type: $operation")
            }
        }
    }
}
