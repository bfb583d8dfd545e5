package com.kwai.theater.component.kmp.http

import android.app.Application
import com.kwai.kmp.sdk.service.http.HttpResult
import com.kwai.theater.NoAccountHost
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KMPHttpServiceTest {

    private lateinit var server: HttpServer
    private var seen = ""

    @Before
    fun setUp() {
        NoAccountHost.install()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            seen = exchange.requestMethod + " " + exchange.requestHeaders.getFirst("cookie")
            val answer = "missing".toByteArray()
            exchange.sendResponseHeaders(404, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    /** A GET without common params goes out as a GET and hands KMP the answer's code and body. */
    @Test
    fun customRequestHandsOnCodeAndBody() {
        val request = KMPHttpService().createHttpRequest()
        request.setUrl("http://127.0.0.1:" + server.address.port + "/page")
        request.setMethod("GET")
        request.setCookies(mapOf("a" to "1"))
        val done = CountDownLatch(1)
        var result: HttpResult? = null
        request.request {
            result = it
            done.countDown()
        }
        done.await(10, TimeUnit.SECONDS)
        assertNotNull(result)
        assertEquals(404, result!!.responseCode)
        assertEquals("missing", result!!.body)
        assertEquals("GET a=1;", seen)
    }

    /** A POST without common params and without params still goes out. */
    @Test
    fun customPostWithoutParamsIsSent() {
        val request = KMPHttpService().createHttpRequest()
        request.setUrl("http://127.0.0.1:" + server.address.port + "/page")
        val done = CountDownLatch(1)
        var result: HttpResult? = null
        request.request {
            result = it
            done.countDown()
        }
        done.await(10, TimeUnit.SECONDS)
        assertEquals(404, result!!.responseCode)
        assertEquals("POST", seen.substringBefore(" "))
    }

    /** String and boolean params go into the body beside the numbers. */
    @Test
    fun stringAndBooleanParamsGoIntoTheBody() {
        val request = KMPCommonRequest()
        request.setParams(mapOf("name" to "tube", "free" to true, "count" to 3))
        val body = request.body!!
        assertEquals("tube", body.optString("name"))
        assertEquals(true, body.optBoolean("free"))
        assertEquals(3, body.optInt("count"))
    }
}
