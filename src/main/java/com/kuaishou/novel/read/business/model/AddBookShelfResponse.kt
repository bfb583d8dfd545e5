/*
 * Serializable response carrying an optional toast message, with a fixed serialVersionUID.
 */
package com.kuaishou.novel.read.business.model

import java.io.Serializable

data class AddBookShelfResponse(
    val toast: String? = null,
): Serializable {
    companion object {
        private const val serialVersionUID = -124L
    }
}
