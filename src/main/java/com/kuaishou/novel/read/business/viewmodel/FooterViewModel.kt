/*
 * Holds a book id for the footer. When the ViewModel is cleared, the id is passed to
 * FooterDataHelper.onCleared and then dropped.
 */
package com.kuaishou.novel.read.business.viewmodel

import androidx.lifecycle.ViewModel
import com.kuaishou.novel.read.business.footer.FooterDataHelper

class FooterViewModel : ViewModel() {
    companion object {
        const val TAG = "FooterViewModel"
    }

    private var bookId: String? = null

    override fun onCleared() {
        super.onCleared()
        bookId?.let {
            FooterDataHelper.onCleared(it)
        }
        bookId = null
    }
}
