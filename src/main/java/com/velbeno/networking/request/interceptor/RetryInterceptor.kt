/*
 * Sends a request down the rest of the chain and repeats it when the response code is 420 to 499
 * or when an IOException is judged retryable, sleeping longer before each new attempt. The retry
 * count and delay multiplier come from request headers first, then a Retry annotation, then this
 * interceptor's fields. The control headers are stripped before sending. Every attempt checks the
 * chain's RetryAndFollowUpInterceptor for cancellation, tags the request with its zero-based index
 * and closes the previous response.
 */
package com.velbeno.networking.request.interceptor

import com.kwai.framework.network.expose.NetworkExporter
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.networking.request.annotations.Retry
import com.velbeno.networking.utils.AnnotationUtils
import com.velbeno.retrofit.utils.RequestTagUtils
import com.velbeno.utility.toIntSafe

import java.io.IOException
import java.io.InterruptedIOException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.security.cert.CertificateException

import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RouteException
import okhttp3.internal.http.RetryAndFollowUpInterceptor
import okhttp3.internal.http.UnrepeatableRequestBody
import okhttp3.internal.http2.ConnectionShutdownException

/**
 * 对可重试的失败请求进行重试, 重试间隔随重试次数线性增长
 */
class RetryInterceptor : Interceptor {
    /**
     * Retries allowed after the first attempt, so 1 means at most two sends in total.
     */
    var maxNumRetries = 0

    /**
     * Milliseconds multiplied by the attempt number to get the sleep before each retry.
     */
    var backoffMultiplier = 0

    constructor() {
        if (PatchProxy.applyVoid(this, RetryInterceptor::class.java, "1")) {
            return
        }
        maxNumRetries = DEFAULT_MAX_NUM_RETRIES
        backoffMultiplier = DEFAULT_BACKOFF_MULTIPLIER
    }

    constructor(retryCount: Int, backoffMulti: Int) : this() {
        if (PatchProxy.applyVoidIntInt(RetryInterceptor::class.java, "2", this, retryCount, backoffMulti)) {
            return
        }
        this.maxNumRetries = retryCount
        this.backoffMultiplier = backoffMulti
    }

    override fun intercept(chain: Interceptor.Chain): Response? {
        val patchResult = PatchProxy.applyOneRefs(chain, this, RetryInterceptor::class.java, "3")
        if (patchResult !== PatchProxyResult::class.java) {
            return patchResult as Response?
        }
        val request = chain.request()
        // The list is searched from its end, so the last RetryAndFollowUpInterceptor in it is the
        // one whose cancel flag is checked on each attempt. If none is found, cancellation is not
        // checked.
        val interceptors = NetworkExporter.getInstance().getField(chain, "interceptors") as List<Interceptor>
        val iter = interceptors.listIterator(interceptors.size)
        var retryAndFollowUpInterceptor: RetryAndFollowUpInterceptor? = null
        while (iter.hasPrevious()) {
            val interceptor = iter.previous()
            if (interceptor is RetryAndFollowUpInterceptor) {
                retryAndFollowUpInterceptor = interceptor
                break
            }
        }
        val ann = AnnotationUtils.getAnnotation(request, Retry::class.java)
        var retryTimes = request.header("retryTimes")
        // When the header is absent the annotation is used, and when both are missing the field is
        // used. For example, with no headers, @Retry(reties = 2, multi = 500) gives two retries
        // with sleeps of 500 and 1000 ms.
        val numRetries = retryTimes?.toIntSafe(maxNumRetries)
                ?: ann?.reties ?: maxNumRetries
        var multi = request.header(HEADER_RETRY_MULTIPLIER)
        val backoffMulti = multi?.toIntSafe(backoffMultiplier)
                ?: ann?.multi ?: backoffMultiplier
        // Strip the retry control headers before sending.
        var headersRequest = request.newBuilder()
                .removeHeader("retryTimes")
                .removeHeader(HEADER_RETRY_MULTIPLIER)
                .build()
        var response: Response? = null
        var responseOk = false
        var tryCount = 0
        var exception: IOException? = null
        do {
            if (retryAndFollowUpInterceptor?.isCanceled == true) {
                throw IOException("Canceled")
            }
            // 替换请求, 主要是为了替换重试的次数
            headersRequest = RequestTagUtils.setTag(headersRequest, "retryTimes", tryCount)
            response?.close()
            response = null
            exception = null
            try {
                response = chain.proceed(headersRequest)
                responseOk = !shouldRetry(response!!)
            } catch (e: RouteException) {
                // For route failures, the last connect exception is the one judged and, once
                // retries run out, the one thrown.
                exception = e.lastConnectException
                responseOk = !shouldRetry(e.lastConnectException, headersRequest)
            } catch (e: IOException) {
                exception = e
                responseOk = !shouldRetry(e, headersRequest)
            }

            if (!responseOk) {
                // With two retries and a 1000 ms multiplier, failures set tryCount to 1 and then 2
                // with sleeps of 1000 and 2000 ms. A third failure makes it 3, which is more than
                // 2, so the loop ends.
                tryCount++
                if (tryCount <= numRetries) {
                    // Sleep for a while in proportion to the attempt count.
                    Thread.sleep(backoffMulti.toLong() * tryCount)
                } else {
                    // Once retries are exhausted, the last attempt's exception is thrown; if it
                    // recorded none, the last response is returned as is.
                    if (exception != null) {
                        throw exception
                    } else {
                        break
                    }
                }
            }
        } while (!responseOk)
        // This handles an exception judged not retryable: the loop ends with responseOk true but
        // no response, so the exception is thrown here.
        if (null == response && null != exception) {
            throw exception
        }
        return response
    }

    private fun shouldRetry(response: Response): Boolean {
        val patchResult = PatchProxy.applyOneRefs(response, this, RetryInterceptor::class.java, "5")
        if (patchResult !== PatchProxyResult::class.java) {
            return patchResult as Boolean
        }
        val status = response.code()
        // Codes 420 through 499 are retried, while 404, 500 and successful codes are not.
        if (status == 420 || (status in 421..499))
            return true
        return false
    }

    /**
     * 判断发生异常的请求是否可以重试
     */
    private fun shouldRetry(e: IOException, userRequest: Request): Boolean {
        val patchResult = PatchProxy.applyTwoRefs(e, userRequest, this, RetryInterceptor::class.java, "4")
        if (patchResult !== PatchProxyResult::class.java) {
            return patchResult as Boolean
        }
        // Only a ConnectionShutdownException counts as the request not yet having been sent.
        val requestSendStarted = e !is ConnectionShutdownException

        //注意不能重试不安全的方法, 判断请求体是否是UnrepeatableRequestBody
        //如果是，则不允许重试
        if (requestSendStarted && userRequest.body() is UnrepeatableRequestBody) return false

        when {
            e is ProtocolException -> return false
            // requestSendStarted is false only for a ConnectionShutdownException, which is never a
            // SocketTimeoutException, so this branch returns false for every
            // InterruptedIOException.
            e is InterruptedIOException -> return e is SocketTimeoutException && !requestSendStarted
            // A handshake failure without a CertificateException cause falls through to the
            // cancellation check and is retried unless its message starts with "Canceled".
            e is SSLHandshakeException -> {
                // If the handshake fails because of an untrusted certificate
                // return false
                if (e.cause is CertificateException) return false
                // If the handshake failed with another reason then it's
                // worth retrying.
            }
            e is SSLPeerUnverifiedException -> return false
        }

        // 请求被取消的情况下，不允许重试
        return if (e.message?.startsWith("Canceled") ?: false) {
            false
        } else true
    }

    companion object {
        const val DEFAULT_MAX_NUM_RETRIES = 1  //最大重试次数
        const val DEFAULT_BACKOFF_MULTIPLIER = 1000  //重试最低毫秒数
        const val HEADER_RETRY_COUNT = "op_retries"
        const val HEADER_RETRY_MULTIPLIER = "op_retry_multi"
    }

}
