/*
 * Tests a Throwable's type and codes; null or any other type gives false in both checks.
 */
package com.kwai.kop.utils

import com.kwai.kop.pecan.model.KskException
import com.kwai.kxb.network.model.NetworkResponse
import com.kwai.kxb.update.log.KxbException

/**
 * 判断错误是否为Kxb/数据错误
 */
fun isKxbOrKskError(error: Throwable?): Boolean {
    return error is KxbException || error is KskException
}

/**
 * 判断是否为数据错误
 */
fun isEmptyResponseError(error: Throwable?): Boolean {
    return if (error is KxbException) {
        // A null rawResponse or data makes the safe calls yield null, which is not true, so the
        // result is false.
        error.rawResponse?.code == 1 && error.rawResponse?.data?.isEmpty() == true
    } else if (error is KskException) {
        error.code == 30000 && error.subCode == 31000
    } else {
        false
    }
}
