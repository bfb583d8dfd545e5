/*
 * Fetches a source-map URL for a bundle id and version from an HTTP endpoint and appends it to a
 * copy of the loaded JS bundle file, but only while the debug-release-bundle flag in
 * KrnDebugStorage is on. requestSourceMapSync and requestSourceMapAsync first check the shared
 * bundleToSourceMap table under sourceMapLock. They then build a JSON POST with
 * buildJsonPostRequest and pass the reply to HttpCallback, whose listener writes the parsed URL
 * back into the table. onJsBundleLoaded later reads that table, so a request for the same bundle
 * must already have succeeded, or the original path comes back unchanged. Each outcome is reported
 * through toastMessage, and each method first asks PatchProxy, which can return a substituted
 * result early.
 */
package com.kuaishou.krn.load

import android.content.Context
import android.widget.Toast
import androidx.annotation.Keep
import com.google.common.collect.HashBasedTable
import com.google.common.collect.Table
import com.google.gson.annotations.SerializedName
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.async.Async
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.Utils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

/**
 * Singleton reached through get(); the instance owns only the HTTP client, while the source-map
 * table and its lock live in the companion and are shared process-wide.
 */
@Keep // not-confusable
class DebuggableReleaseBundleTools private constructor() {
    private var mOkHttpClient: OkHttpClient? = null

    /**
     * Blocks the calling thread until the reply is handled, so on success the table holds the URL
     * by the time this returns; exceptions from execute are passed to handleFailure instead of
     * being thrown. Nothing is sent when the flag is off, a URL is already cached, or
     * buildJsonPostRequest returns null.
     */
    fun requestSourceMapSync(context: Context, bundleId: String, version: Int) {
        if (PatchProxy.applyVoidObjectObjectInt(DebuggableReleaseBundleTools::class.java, "1", this, context, bundleId, version)) {
            return
        }
        if (!KrnDebugStorage.get().isDebugReleaseBundleEnabled) {
            return
        }
        // Only the cache check is locked, and the lock is released before the network call, so
        // concurrent callers that both miss each send a request and the last put wins.
        synchronized(sourceMapLock) {
            val sourceMapUrl = bundleToSourceMap[bundleId, version]
            // A blank cached value counts as missing and leads to a new request.
            if (!sourceMapUrl.isNullOrBlank()) {
                KrnLog.i("KdsDevtoolsManager-BundleFile already has sourceMapUrl")
                return
            }
        }
        // 发起网络请求
        val request = buildJsonPostRequest(context, bundleId, version) ?: return
        val httpClient = getClient()
        // The write uses the same lock as every reader, because HashBasedTable itself is not
        // synchronized.
        val sourceMapListener = object : HttpCallback.SourceMapListener {
            override fun onSourceMapUrlParsed(sourceMapUrl: String) {
                synchronized(sourceMapLock) {
                    bundleToSourceMap.put(bundleId, version, sourceMapUrl)
                }
            }
        }
        val callback = HttpCallback(context, sourceMapListener)

        try {
            val response = httpClient.newCall(request).execute()
            // call is null here because the handle methods use it only for the PatchProxy check.
            callback.handleResponse(null, response)
        } catch (tr: Throwable) {
            callback.handleFailure(null, tr)
        }
    }

    /**
     * Returns at once: the cache check runs on an Async worker, and the HTTP call is then enqueued
     * on OkHttp's dispatcher, so the table is filled at some later, unspecified time.
     */
    fun requestSourceMapAsync(context: Context, bundleId: String, version: Int) {
        if (PatchProxy.applyVoidObjectObjectInt(DebuggableReleaseBundleTools::class.java, "2", this, context, bundleId, version)) {
            return
        }
        if (!KrnDebugStorage.get().isDebugReleaseBundleEnabled) {
            return
        }
        Async.execute(object : Runnable {
            override fun run() {
                // Inside this anonymous Runnable, this is the Runnable, not the tools instance.
                if (PatchProxy.applyVoid(this, this.javaClass, "1")) {
                    return
                }
                synchronized(sourceMapLock) {
                    val sourceMapUrl = bundleToSourceMap[bundleId, version]
                    if (!sourceMapUrl.isNullOrBlank()) {
                        KrnLog.i("KdsDevtoolsManager-BundleFile already has sourceMapUrl")
                        // synchronized is inline, so this return leaves run() and skips the
                        // request entirely.
                        return
                    }
                }
                doRequestSourceMapAsync(context, bundleId, version)
            }
        })
    }

    /**
     * When buildJsonPostRequest returns null, nothing is enqueued; the unsupported-app toast has
     * already been shown there.
     */
    private fun doRequestSourceMapAsync(context: Context, bundleId: String, version: Int) {
        if (PatchProxy.applyVoidObjectObjectInt(DebuggableReleaseBundleTools::class.java, "4", this, context, bundleId, version)) {
            return
        }
        // 发起网络请求
        val httpClient = getClient()
        val request = buildJsonPostRequest(context, bundleId, version)
        if (request != null) {
            val sourceMapListener = object : HttpCallback.SourceMapListener {
                override fun onSourceMapUrlParsed(sourceMapUrl: String) {
                    synchronized(sourceMapLock) {
                        bundleToSourceMap.put(bundleId, version, sourceMapUrl)
                    }
                }
            }
            httpClient.newCall(request).enqueue(HttpCallback(context, sourceMapListener))
        }
    }

    /**
     * Returns null only when the host's productName has no entry in pidMap; otherwise it builds a
     * POST of the serialized Params to URL.
     */
    private fun buildJsonPostRequest(context: Context, bundleId: String, version: Int): Request? {
        val proxyResult = PatchProxy.applyObjectObjectInt(DebuggableReleaseBundleTools::class.java, "5", this, context, bundleId, version)
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as Request?
        }
        val commonParams = KrnManager.get().commonParams
        val productName = commonParams.productName
        // The return inside run exits buildJsonPostRequest itself, not just the lambda.
        val pid: Int = pidMap[productName] ?: run {
            toastMessage(context, "Not Supported App:$productName!")
            return null
        }
        val requestJson: String = with(KrnManager.get().commonParams) {
            // Params computes data when it is constructed, so the timestamp is this request's
            // build time in whole seconds, e.g. 12345678 ms becomes 12345.
            gson.toJson(Params(pid, bundleId, version))
        }
        val requestBody = RequestBody.create(MediaType.parse(MEDIA_TYPE), requestJson)
        // The body is copied into a separate Buffer only for logging; a string-created RequestBody
        // can be written again, so the same body is still posted below.
        val b = Buffer()
        requestBody.writeTo(b)
        KrnLog.i("请求URL：$URL, body=${b.readUtf8()}")

        return Request.Builder()
            .url(URL)
            .post(requestBody).build()
    }

    /**
     * Lazily creates one client for all requests; synchronization stops two threads from each
     * creating one at the same time.
     */
    @Synchronized
    private fun getClient(): OkHttpClient {
        val proxyResult = PatchProxy.apply(this, DebuggableReleaseBundleTools::class.java, "3")
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as OkHttpClient
        }
        if (mOkHttpClient == null) {
            val client = OkHttpClient()
            client.newBuilder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            mOkHttpClient = client
        }
        return mOkHttpClient!!
    }

    /**
     * Returns the path to load: either a sibling file devtools_<bundleId>_<version>.tex ending in
     * source-map directives, or the original bundleFilePath when no URL is cached, the path has no
     * separator, or copying fails. Example: /a/b/index.bundle with id foo and version 3 yields
     * /a/b/devtools_foo_3.tex.
     */
    fun onJsBundleLoaded(context: Context, bundleId: String?, version: Int, bundleFilePath: String): String {
        if (PatchProxy.isSupport(DebuggableReleaseBundleTools::class.java)) {
            val proxyResult = PatchProxy.applyFourRefs(context, bundleId, version, bundleFilePath, this, DebuggableReleaseBundleTools::class.java, "6")
            if (proxyResult != PatchProxyResult::class.java) {
                return proxyResult as String
            }
        }
        // bundleId may be null; HashBasedTable.get returns null for a null key, so that case takes
        // the no-URL branch.
        val sourceMapUrl = synchronized(sourceMapLock) { bundleToSourceMap[bundleId, version] }
        if (sourceMapUrl == null) {
            toastMessage(context, "KdsDevtoolsManager-BundleFile onJsBundleLoaded: no sourceMapUrl for $bundleId $version")
            return bundleFilePath
        }
        var reader: BufferedReader? = null
        var writer: BufferedWriter? = null
        var partialBundle: File? = null
        try {
            val indexOf = bundleFilePath.lastIndexOf(File.separator)
            if (indexOf < 0 || indexOf >= bundleFilePath.length) {
                toastMessage(context, "KdsDevtoolsManager-BundleFile onJsBundleLoaded: bundleFilePath not regular, path=$bundleFilePath")
                return bundleFilePath
            }
            val dir = bundleFilePath.substring(0, indexOf)
            val tempBundle = File(dir, "devtools_${bundleId}_$version.tex")
            // An existing copy is reused without checking its contents, so a later change to the
            // cached URL is ignored until that file is removed.
            if (tempBundle.isFile && tempBundle.exists()) {
                toastMessage(context, "KdsDevtoolsManager-BundleFile file with SourceMap has got ready!")
                return tempBundle.absolutePath
            }
            reader = BufferedReader(InputStreamReader(FileInputStream(bundleFilePath)))
            // partialBundle is set before the output file is opened and cleared only after flush,
            // so the catch block deletes a half-written copy but keeps a finished one.
            partialBundle = tempBundle
            writer = BufferedWriter(OutputStreamWriter(FileOutputStream(tempBundle)))
            // Copies line by line and writes newLine after each line, so line endings become the
            // platform separator and the copy ends with a newline even if the source did not.
            var line = reader.readLine()
            while (line != null) {
                writer.write(line)
                writer.newLine()
                line = reader.readLine()
            }
            // sourceMappingURL and sourceURL directives are read as trailing comments of a script,
            // so they are appended after all copied lines; both carry the same source-map URL.
            writer.write("//# sourceMappingURL=${sourceMapUrl}")
            writer.newLine()
            writer.write("//# sourceURL=${sourceMapUrl}")
            writer.flush()
            partialBundle = null
            toastMessage(context, "KdsDevtoolsManager-BundleFile: add SourceMapURL Success!")
            return tempBundle.absolutePath
        } catch (e: Throwable) {
            // After this the method falls through to return the original path, once finally has
            // closed both streams.
            partialBundle?.delete()
            toastMessage(context, "KdsDevtoolsManager-BundleFile onJsBundleLoaded: got error: ${e.localizedMessage}")
        } finally {
            // Runs on success too, closing the writer before the reader; close failures are only
            // toasted, so they never change the returned path.
            writer?.runCatching {
                close()
            }?.onFailure {
                toastMessage(context, "KdsDevtoolsManager-BundleFile onJsBundleLoaded：关闭文件输出流异常 for:" + it.localizedMessage)
            }
            reader?.runCatching {
                close()
            }?.onFailure {
                toastMessage(context, "KdsDevtoolsManager-BundleFile onJsBundleLoaded：关闭文件读取流异常 for:" + it.localizedMessage)
            }
        }
        // 发生异常，返回原始文件
        return bundleFilePath
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.apply(this, DebuggableReleaseBundleTools::class.java, "7")
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as String
        }
        // Gson serializes this instance's fields, which here means only the client reference.
        return KrnManager.get().gson.toJson(this)
    }

    @Synchronized
    fun unregisterJsBundleLoadListener() {
        // Only drops the client; cached source-map URLs stay, and the next request creates a fresh
        // client.
        mOkHttpClient = null
    }

    /**
     * pid, bundleId and version are plain constructor parameters rather than properties, so Gson
     * emits only path, method and data.
     */
    class Params(pid: Int, bundleId: String, version: Int, @SerializedName(
        PARAM_KEY_PATH
    ) val path: String = PATH, @SerializedName(PARAM_KEY_METHOD) val method: String = METHOD) {
        /**
         * Query-string payload with platform fixed to android and rn_type to krn; the seconds
         * timestamp comes from dividing currentTimeMillis by ONE_SECOND_IN_MILLS.
         */
        @SerializedName(PARAM_KEY_DATA)
        val data =
            "pid=$pid&platform=android&rn_type=krn&bundle_id=$bundleId&version_code=$version&token=YOUR_TOKEN&timestamp=${System.currentTimeMillis() / ONE_SECOND_IN_MILLS}"

        override fun toString(): String {
            val proxyResult = PatchProxy.apply(this, Params::class.java, "1")
            if (proxyResult != PatchProxyResult::class.java) {
                return proxyResult as String
            }
            return KrnManager.get().gson.toJson(this)
        }
    }

    /**
     * Shape of the server reply: errno 0 means success, and data.sourcemap then holds the URL.
     */
    class Result(@SerializedName("errno") val errno: Int, @SerializedName("errmsg") val errmsg: String, @SerializedName("data") val data: ResultData?)

    class ResultData(@SerializedName("sourcemap") val sourcemap: String)

    class HttpCallback(context: Context, private val mSourceMapListener: SourceMapListener) :
        Callback {
        /**
         * The Context is held weakly so a pending callback does not keep it alive; once it has
         * been collected, toasts are replaced by a warning log.
         */
        private val mContextRef = WeakReference<Context?>(context)

        interface SourceMapListener {
            fun onSourceMapUrlParsed(sourceMapUrl: String)
        }

        /**
         * OkHttp calls onFailure and onResponse on its own thread for enqueued calls; both
         * delegate to the handle methods that the sync path calls directly.
         */
        override fun onFailure(call: Call, e: IOException) {
            if (PatchProxy.applyVoidTwoRefs(call, e, this, HttpCallback::class.java, "1")) {
                return
            }
            handleFailure(call, e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            if (PatchProxy.applyVoidTwoRefs(call, response, this, HttpCallback::class.java, "2")) {
                return
            }
            handleResponse(call, response)
        }

        fun handleFailure(call: Call?, e: Throwable) {
            if (PatchProxy.applyVoidTwoRefs(call, e, this, HttpCallback::class.java, "3")) {
                return
            }
            toastMessage("KdsDevtoolsManager-BundleFile onFailure: for ${e.localizedMessage}")
        }

        @Throws(IOException::class)
        fun handleResponse(call: Call?, response: Response) {
            if (PatchProxy.applyVoidTwoRefs(call, response, this, HttpCallback::class.java, "4")) {
                return
            }
            // string() reads and closes the body, so it is read once and the result is reused for
            // both logging and parsing.
            val result = response.body()?.string()
            KrnLog.i("KdsDevtoolsManager-BundleFile onResponse:succeed=${response.isSuccessful} result=${result}")
            // A non-2xx status skips parsing even when a body was returned.
            if (response.isSuccessful) {
                if (result == null) {
                    toastMessage("KdsDevtoolsManager-BundleFile onResponse: Unexpected empty result")
                } else {
                    handleResponseResult(result)
                }
            } else {
                toastMessage("KdsDevtoolsManager-BundleFile onResponse: Not Success，查看客户端日志获取更多信息")
            }
        }

        private fun handleResponseResult(result: String) {
            if (PatchProxy.applyVoidOneRefs(result, this, HttpCallback::class.java, "5")) {
                return
            }
            try {
                // Gson ignores Kotlin nullability, so a reply without data leaves data null, which
                // is checked below; an empty body makes fromJson return null, and the resulting
                // exception lands in the catch.
                val parsed = KrnManager.get().gson.fromJson(result, Result::class.java)
                if (parsed.errno == 0) {
                    if (parsed.data == null) {
                        toastMessage("KdsDevtoolsManager-BundleFile onResponse: Unexpected remote result.data, result: $parsed")
                    } else {
                        // The listener stores the URL before the success toast, so a caller of the
                        // sync path sees the table filled when that toast appears.
                        mSourceMapListener.onSourceMapUrlParsed(parsed.data.sourcemap)
                        toastMessage("KdsDevtoolsManager-BundleFile: onResponse getSourceMap Success!")
                    }
                } else {
                    toastMessage("KdsDevtoolsManager-BundleFile onResponse：remote return error: ${parsed.errmsg} code:${parsed.errno}")
                }
            } catch (e: Throwable) {
                toastMessage("KdsDevtoolsManager-BundleFile onResponse: parse result failed for: ${e.localizedMessage}")
            }
        }

        private fun toastMessage(message: String) {
            if (PatchProxy.applyVoidOneRefs(message, this, HttpCallback::class.java, "6")) {
                return
            }
            DebuggableReleaseBundleTools.toastMessage(mContextRef.get(), message)
        }
    }

    object SingletonInstanceHolder {
        val holder = DebuggableReleaseBundleTools()
    }

    companion object {
        private const val TAG = "KdsDevtoolsManager-BundleFile"
        private const val URL = "https://devtools-monitor.example/rest/kds/monitor/common/httpCall"

        private const val PATH = "/api/package/krn/get_source_map"
        private const val METHOD = "get"
        private const val MEDIA_TYPE = "application/json;charset=UTF-8"
        private const val TIMEOUT = 10L //in second
        private const val PARAM_KEY_DATA = "data"
        private const val PARAM_KEY_PATH = "path"
        private const val PARAM_KEY_METHOD = "method"
        private const val ONE_SECOND_IN_MILLS = 1000L
        /**
         * Logs at warning level and then posts a short Toast on the UI thread, so worker and
         * OkHttp threads can call it; a null context only logs a warning.
         */
        private fun toastMessage(context: Context?, msg: String) {
            if (PatchProxy.applyVoidTwoRefs(context, msg, this, Companion::class.java, "2")) {
                return
            }
            if (context == null) {
                KrnLog.w("KdsDevtoolsManager-BundleFile toastMessage: context has bee release!")
                return
            }
            KrnLog.w(msg)
            Utils.runOnUiThread(object : Runnable {
                override fun run() {
                    if (PatchProxy.applyVoid(this, this.javaClass, "1")) {
                        return
                    }
                    Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
                }
            })
        }

        /**
         * Every read and write of bundleToSourceMap in this class happens inside synchronized on
         * this object.
         */
        val sourceMapLock = Any()
        /**
         * Row key is the bundle id, column key the version, and the value the source-map URL;
         * entries are never removed here.
         */
        val bundleToSourceMap: Table<String, Int, String> = HashBasedTable.create()

        /**
         * Maps the host product name to the pid sent in the request; a product not listed cannot
         * request source maps.
         */
        private val pidMap = mapOf("KUAISHOU" to 1, "NEBULA" to 32, "KUAISHOU_VIDEO_EDITOR" to 48)

        /**
         * Eager singleton taken from the holder object, which is created when the companion is
         * initialized.
         */
        private val instance: DebuggableReleaseBundleTools = SingletonInstanceHolder.holder

        @JvmStatic
        fun get(): DebuggableReleaseBundleTools {
            // A patched result replaces the instance; otherwise the same shared instance is
            // returned every time.
            val proxyResult = PatchProxy.apply(this, Companion::class.java, "1")
            if (proxyResult != PatchProxyResult::class.java) {
                return proxyResult as DebuggableReleaseBundleTools
            }
            return instance
        }
    }
}
