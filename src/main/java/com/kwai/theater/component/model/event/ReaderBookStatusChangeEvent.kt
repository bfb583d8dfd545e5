/*
 * Serializable event pairing a book id with an integer status.
 */
package com.kwai.theater.component.model.event

import java.io.Serializable

/**
 * 阅读器内书籍状态变化事件
 */
data class ReaderBookStatusChangeEvent(val bookId: String, val status: Int) : Serializable {
    companion object {
        /**
         * Java serialization checks this fixed id when reading instances back.
         */
        private const val serialVersionUID = (-76).toLong()
    }
}
