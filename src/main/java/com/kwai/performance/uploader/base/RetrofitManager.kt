/*
 * Builds the Retrofit instance that the uploader uses: an OkHttp client with the configured
 * timeouts, a TLS socket factory backed by the platform's default trust manager, a lenient Gson
 * converter and an RxJava 2 call adapter. Each TLS step catches and logs its own errors, so a
 * failure leaves OkHttp's default socket factory in place instead of aborting client creation.
 * Every call to getRetrofit builds a fresh client.
 */
package com.kwai.performance.uploader.base

import com.google.gson.GsonBuilder
import com.kwai.performance.monitor.base.MonitorLog
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object RetrofitManager {

    private const val TAG = "RetrofitManager"

    private fun createOkHttpClientBuilder(config: UploaderConfig): OkHttpClient.Builder {
        val okHttpClientBuilder = OkHttpClient.Builder()
                .connectTimeout(config.timeoutSecond, TimeUnit.SECONDS)
                .readTimeout(config.timeoutSecond, TimeUnit.SECONDS)
                .writeTimeout(config.timeoutSecond, TimeUnit.SECONDS)

        kotlin.runCatching {
            createSSLSocketFactory()?.run {
                okHttpClientBuilder.sslSocketFactory(this)
            }
        }.onFailure { MonitorLog.e(TAG, "createOkHttpClientBuilder FAIL $it") }

        // Runs after the defaults, so the caller's hook can override the timeouts or the socket
        // factory set above.
        config.okHttpClientBuilderInvoker?.invoke(okHttpClientBuilder)

        return okHttpClientBuilder
    }

    private fun createSSLSocketFactory(): SSLSocketFactory? {
        var sslSocketFactory: SSLSocketFactory? = null

        kotlin.runCatching {
            val trustManagers =
                    createTrustManager()?.run {
                        arrayOf<TrustManager>(this)
                    } ?: arrayOf()
            SSLContext.getInstance("TLS").apply {
                init(null, trustManagers, SecureRandom())
            }.run {
                sslSocketFactory = socketFactory
            }
        }.onFailure { MonitorLog.e(TAG, "createSSLSocketFactory FAIL $it") }

        return sslSocketFactory
    }

    private fun createTrustManager(): X509TrustManager? {
        var trustManager: X509TrustManager? = null
        try {
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
                // A null KeyStore makes the factory load the platform's default trusted
                // certificates.
                init(null as KeyStore?)
            }.run {
                // Takes the first X509TrustManager; trustManager stays null if the factory returns
                // none.
                for (tm in trustManagers) {
                    if (tm is X509TrustManager) {
                        trustManager = tm
                        break
                    }
                }
            }
        } catch (ignore: Exception) {
            MonitorLog.e(TAG, "createTrustManager FAIL $ignore")
        }

        return trustManager
    }

    fun getRetrofit(config: UploaderConfig): Retrofit {
        val gson = GsonBuilder()
                .setLenient()
                .create()

        return Retrofit.Builder()
                .client(createOkHttpClientBuilder(config).build())
                .baseUrl(config.host)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
    }
}
