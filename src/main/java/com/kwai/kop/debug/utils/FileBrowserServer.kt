/*
 * Runs a NanoHTTPD server on a fixed port that lets a browser walk the app's data directory. serve
 * maps each request path onto that directory. It answers folders with an HTML link list and files
 * with their bytes, and refuses missing paths and paths outside the root. ROOT_DIR is read from
 * the Kop context when the object is first used, so Kop must be initialized before startService
 * runs. startService starts the server once and reports the outcome through toasts on the UI
 * thread.
 */
package com.kwai.kop.debug.utils

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import com.kwai.kop.Kop
import com.velbeno.utility.Utils
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.FileInputStream
import java.io.IOException

private const val FILE_BROWSER_HTTP_PORT = 12389

/**
 * 支持KOP包存储内容的文件浏览服务，映射到12389端口
 *
 * 请注意，该服务会获取Kop.kopConfig.context，请确保在调用启动功能前将Kop框架初始化完成。
 */
@SuppressLint("StaticFieldLeak")
object FileBrowserServer : NanoHTTPD(FILE_BROWSER_HTTP_PORT) {
    private val mContext: Context = Kop.kopConfig.context
    /**
     * Uses the parent of filesDir, so the folders next to filesDir can be browsed as well.
     */
    private val ROOT_DIR = mContext.filesDir.parent!!

    /**
     * Links use the bare name, relative to the current page, and folders get a trailing slash so
     * their links resolve inside them; if listFiles returns null, the list is empty.
     */
    private fun listDirectory(directory: File): Response = """
      <html>
        <body>
          <h3>${directory.absolutePath}</h3>
          <ul>
            <li><a href="/">返回根目录</a></li>
            ${
                buildString {
                    directory.listFiles()?.forEach { file ->
                        val suffix = if (file.isDirectory) "/" else ""
                        append("""<li><a href="${file.name}$suffix">${file.name}$suffix</a></li>""")
                    }
                }
            }
          </ul>
        </body>
      </html>
      
      """.trimIndent().let {
        return newFixedLengthResponse(Response.Status.OK, "text/html", it.toString())
    }

    private fun serveFile(file: File): Response {
        return try {
            val fis = FileInputStream(file)
            newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.name), fis, file.length())
        } catch (e: IOException) {
            newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "Internal Error")
        }
    }

    private fun showToast(message: String) {
        Utils.runOnUiThread {
            Toast.makeText(Kop.kopConfig.context, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun serve(session: IHTTPSession): Response {
        val uri = session.uri
        // The URI is appended as a string, e.g. root "/data/data/pkg" plus "/files/a.txt" gives
        // "/data/data/pkg/files/a.txt".
        val file = File(ROOT_DIR.plus(uri))
        // normalize folds ".." before the prefix check, e.g. "/data/data/pkg/../x" becomes
        // "/data/data/x" and gets Not Found.
        return when {
            // 只允许访问根目录内的文件
            file.exists().not() || !file.normalize().startsWith(File(ROOT_DIR)) ->
                newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found")
            file.isDirectory -> listDirectory(file)
            else -> serveFile(file)
        }
    }

    fun startService() {
        // Calls after a successful start do nothing; if start throws, e.g. because the port is
        // taken, only the failure toast is shown.
        if (this.wasStarted()) return
        try {
            start()
            showToast("KOP文件浏览服务启动，端口为$FILE_BROWSER_HTTP_PORT")
        } catch (t: Throwable) {
            showToast("开启http服务失败")
        }
    }
}
