/*
 * Tells whether an error is one of the library's own exception types, and whether it asks for
 * upgrade handling.
 */
package com.kwai.kop.utils

import com.kwai.kop.pecan.model.KskException
import com.kwai.kxb.update.log.KxbException

internal fun isKopException(error: Throwable?) = error is KxbException || error is KskException

/**
 * Each exception type signals an upgrade in its own way; null and any other type give false.
 */
internal fun shouldHandleUpgrade(error: Throwable?) = if (error is KxbException) {
    error.rawResponse?.result == 1 && error.rawResponse?.data?.shouldHandleUpgrade == true
} else if (error is KskException) {
    error.code == 30000 && error.subCode == 31000
} else {
    false
}
