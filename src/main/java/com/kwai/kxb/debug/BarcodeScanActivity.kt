package com.kwai.kxb.debug

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.update.log.KxbException
import com.kwai.kxb.update.log.KxbExceptionCode
import com.google.zxing.integration.android.IntentIntegrator

class BarcodeScanActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val integrator = IntentIntegrator(this)
    integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
    integrator.setPrompt("扫描Bundle打包二维码")
    integrator.setCameraId(0) // Use a specific camera of the device
    integrator.setBeepEnabled(false)
    integrator.setBarcodeImageEnabled(false)
    integrator.setOrientationLocked(false)
    // The activity has no layout of its own; it exists to launch the scanner and receive its
    // result.
    integrator.initiateScan()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    val result =
      IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
    if (result != null) {
      //如果不匹配，返回为null
      result.contents?.let {
        parseUriAndTryJump(this, it)
      }
    }
    // Runs on every return from the scanner, including a cancelled scan or an empty result, so the
    // empty activity never stays on screen.
    finish()
  }

  private fun parseData(uri: Uri): JsonObject? {
    val gson = Gson()
    val data: String? = uri.getQueryParameter("data")
    try {
      // Gson returns null for a null or empty string, so a missing data parameter falls through to
      // the fallback below instead of returning.
      gson.fromJson(data, JsonObject::class.java)?.let { return it }
    } catch (t: Exception) {
      kxbLog.w("error when parse data", t)
    }

    // This fallback is reached when the decoded parameter is missing or fails to parse. It takes the
    // raw query after the first '=', so the query data={"a":"b"} gives {"a":"b"}. With no '=',
    // indexOf gives -1 and the whole query is parsed.
    return uri.query?.let {
      return try {
        val json = it.substring(it.indexOf("=", 0, false) + 1)
        gson.fromJson(json, JsonObject::class.java)
      } catch (t: Exception) {
        kxbLog.w("error when parse data", t)
        null
      }
    }
  }

  /**
   * 解析二维码数据，并尝试Uri跳转
   */
  private fun parseUriAndTryJump(
    context: Context,
    uriStr: String
  ) {
    val kwaiUri = try {
      transformToKdsScheme(uriStr)
    } catch (t: Throwable) {
      Toast.makeText(this, t.localizedMessage, Toast.LENGTH_SHORT).show()
      return
    }
    val intent = Intent(Intent.ACTION_VIEW, kwaiUri).apply {
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      setPackage(context.packageName)
    }
    try {
      context.startActivity(intent)
    } catch (t: Throwable) {
      Toast.makeText(context, "跳转出错了", Toast.LENGTH_SHORT).show()
      kxbLog.w("跳转出错了", t)
    }
  }

  /**
   * 将KDS二维码中的Uri转换为kxb://update形式的跳转Uri
   *
   * 二维码Uri格式：xxx://kds?data={"bundleId":"xxx","fullUrl":"xxx"}
   * krn_download的Uri转换后路径为/download/react，其余沿用原路径，data中的字段作为query参数
   */
  private fun transformToKdsScheme(uriStr: String): Uri {
    val oldUri = Uri.parse(uriStr)
    val authority = oldUri.authority
    if (authority != "krn_download" && authority != "kds") {
      throw KxbException(KxbExceptionCode.UNKNOWN, "不是有效的KDS二维码")
    }
    val dataJson = parseData(oldUri)
    dataJson ?: throw KxbException(KxbExceptionCode.UNKNOWN, "解析data字段出错")

    val builder = Uri.Builder().scheme("kxb").authority("update")
    builder.path(if (authority == "krn_download") "/download/react" else oldUri.path)
    dataJson.entrySet().forEach {
      // Null JSON values are skipped. A nested object or array value makes asString throw, which
      // parseUriAndTryJump turns into a toast.
      if (it.value !is JsonNull) {
        builder.appendQueryParameter(it.key, it.value.asString)
      }
    }
    return builder.build()
  }

  companion object {
    fun start(context: Context) {
      context.startActivity(Intent(context, BarcodeScanActivity::class.java))
    }
  }
}
