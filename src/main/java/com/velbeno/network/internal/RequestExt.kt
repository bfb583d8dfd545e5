/*
 * Extension functions on OkHttp's Request that turn cookies, query parameters, urlencoded form
 * fields and multipart text fields into string maps, and that test the body's content type. Form
 * fields come from the FormBody accessors when the body is a FormBody; any other body with the
 * form content type is written into an okio Buffer, split apart and passed through the two
 * percentDecode helpers. Multipart parsing uses a caller-supplied predicate to skip file parts and
 * the NAME marker to cut each field name out of its header. Form maps keep the first value of a
 * repeated key, while the cookie and multipart maps keep the last.
 */
package com.velbeno.network.internal

import java.io.IOException
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.internal.Util
import okio.Buffer

private fun Request.getContentType() = body()?.contentType()?.toString()

fun Request.getCookieMap(): Map<String, String> = LinkedHashMap<String, String>().apply {
  header("Cookie")?.split(";")?.forEach { cookie ->
    cookie.trimStart().split("=", limit = 2).let { keyValue ->
      keyValue.firstOrNull()?.also {
        // A later cookie with the same name overwrites the earlier one. The space that follows
        // each ';' is dropped from names.
        put(it, keyValue.getOrNull(1).orEmpty())
      }
    }
  }
}

fun Request.getFormBodyMap(): Map<String, String> {
  return if (!isFormBody()) emptyMap()
  else when (val sub = body() as? FormBody) {
    // Form content type but not a FormBody instance: parse the raw body instead
    null -> getFormBodyMapByBuffer()
    else -> LinkedHashMap<String, String>().also { map ->
      val count = sub.size()
      // Only the first value of a repeated field name is kept, so a=1&a=2 gives a=1.
      for (i in 0 until count) {
        if (!map.containsKey(sub.name(i))) {
          map[sub.name(i)] = sub.value(i)
        }
      }
    }
  }
}

private fun Request.getFormBodyMapByBuffer(): Map<String, String> {
  var map: Map<String, String>? = null
  body()?.apply {
    val buffer = Buffer()
    try {
      writeTo(buffer)
      map = LinkedHashMap<String, String>().also { form ->
        for (parts in buffer.readUtf8().split("&")) {
          // There is no split limit, so a pair with no '=' or with several '=' (such as a=b=c)
          // gives a size other than 2 and is dropped.
          val kv: List<String> = parts.split("=")
          if (kv.isNotEmpty() && kv.size == 2) {
            val key: String = kv[0].let { it.percentDecode(it.length) }
            val value: String = kv[1].let { it.percentDecode(it.length) }
            if (!form.containsKey(key)) {
              form[key] = value
            }
          }
        }
      }
    } catch (e: IOException) {
      // A failed body write gives an empty map rather than a partial one.
      map = emptyMap()
    } finally {
      buffer.close()
    }
  }
  return map ?: emptyMap()
}

fun Request.getMultipartBodyFormMap(multipartFileIdentifier: (RequestBody) -> Boolean): Map<String, String> {
  val subBody = (body() as? MultipartBody)
  return if (subBody != null) {
    subBody.parts()
      .map { part ->
        val headers: Headers? = part.headers()
        val partBody: RequestBody = part.body()
        // A part is skipped when the caller's predicate marks its body as a file or when it has no
        // headers.
        if (multipartFileIdentifier(partBody) || headers == null) {
          null
        } else {
          // The first header is expected to be the Content-Disposition carrying name="..."
          headers[headers.name(0)]?.takeIf {
            it.isNotEmpty()
          }?.let { disposition ->
            val buffer = Buffer()
            try {
              // For form-data; name="user", start lands just after name=" and end is just before
              // the closing quote, so the key is user.
              val start = disposition.indexOf(NAME) + NAME.length
              var pair: Pair<String, String>? = null
              val end = disposition.length - 1
              disposition.substring(start, end).let {
                part.body().writeTo(buffer)
                pair = it to buffer.readUtf8()
              }
              pair
            } catch (e: Exception) {
              null
            } finally {
              buffer.close()
            }
          }
        }
      }
      .mapNotNull { it }
      .toMap()
  } else {
    emptyMap()
  }
}

fun Request.getQueryMap(): Map<String, String> {
  val parameterNames = url().queryParameterNames()
  val set = parameterNames
  return LinkedHashMap<String, String>(set.size.coerceAtLeast(16)).also {
    for (name in parameterNames) {
      // For a name that occurs more than once, queryParameter returns its first value; a parameter
      // with no value is stored as "".
      it[name] = url().queryParameter(name).orEmpty()
    }
  }
}

fun Request.isFormBody(): Boolean {
  return getContentType()?.contains("application/x-www-form-urlencoded") == true
}

fun Request.isJsonBody(): Boolean {
  return getContentType()?.contains("application/json") == true
}

fun Request.isStreamBody(): Boolean {
  return getContentType()?.contains("application/octet-stream") == true
}

private fun String.percentDecode(limit: Int): String {
  var i = 0
  while (i < limit) {
    val c = this[i]
    // A string with no '%' or '+' is returned without a Buffer copy.
    if (c == '%' || c == '+') {
      val out = Buffer().also {
        it.writeUtf8(this, 0, i)
      }
      out.percentDecode(this, i, limit)
      return out.readUtf8()
    }
    i++
  }
  return substring(0, limit)
}

// Decodes %XX escapes and '+' (as space) from pos up to limit into this buffer
private fun Buffer.percentDecode(encoded: String, pos: Int, limit: Int) {
  var i = pos
  while (i < limit) {
    val codePoint = encoded.codePointAt(i)
    // With "%41" and limit 3, i + 2 = 2 < 3, so byte 0x41 ('A') is written. Raw bytes let %C3%A9
    // join into one UTF-8 character when the buffer is read.
    if (codePoint == '%'.code && i + 2 < limit) {
      val d1 = Util.decodeHexDigit(encoded[i + 1])
      val d2 = Util.decodeHexDigit(encoded[i + 2])
      if (d1 != -1 && d2 != -1) {
        writeByte((d1 shl 4) + d2)
        i += 2
        i += Character.charCount(codePoint)
        continue
      }
      // With a bad hex digit, the '%' is written as-is and the following characters are decoded
      // normally.
      writeUtf8CodePoint(codePoint)
    } else if (codePoint == '+'.code) {
      writeByte(' '.code)
    } else {
      writeUtf8CodePoint(codePoint)
    }
    i += Character.charCount(codePoint)
  }
}

/**
 * Marker that locates the field name inside a multipart part's header value.
 */
const val NAME: String = "name=\""
