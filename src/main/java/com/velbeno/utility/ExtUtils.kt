/*
 * Small Kotlin extensions. They cover null-tolerant parsing of strings into numbers and Uris with
 * fallbacks, null-or-empty checks for collections and arrays, scope-style helpers, a lazy delegate
 * without synchronization, and a fire-and-forget background runner built on AsyncTask.
 */
package com.velbeno.utility

import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import kotlin.LazyThreadSafetyMode

/**
 * 扩展一些常用的文件
 * 1.基本类型转换
 * 2.Collection的用法
 */


//===========基本类型的处理===========
fun String.toUri() = try{
  Uri.parse(this)
}catch (e: Exception){
  null
}

/** 如果需要的是字符串的默认类型则可以采取该种方式拿到 */
fun String?.toLongSafe(defaultValue: Long = 0L)= try{
  // A null receiver yields the default, and so does unparsable text such as "12a", whose
  // NumberFormatException is caught.
  this?.toLong() ?: defaultValue
}catch (e: Exception) {
  defaultValue
}

fun String?.toIntSafe(defaultValue: Int = 0)= try{
  this?.toInt() ?: defaultValue
}catch (e: Exception){
  defaultValue
}

fun String?.toFloatSafe(defaultValue: Float = 0.0f)= try{
  this?.toFloat() ?: defaultValue
}catch (e: Exception){
  defaultValue
}

//===========基本类型的处理 end===========


 //===========Collection的处理===========

 //这边扩展了Collection的集合进行处理。
fun <T> Collection<T>?.isNullOrEmpty() = this == null || isEmpty()


 //===========Collection的处理 end===========


//===========内联函数的使用===========
inline fun <T, R> T.trans(action: (T) -> R): R {
  return action(this)
}

inline fun <T> T.transform(action: (T) -> T): T {
  return action(this)
}
//===========内联函数的使用===========


 //===========代理的使用===========
/**
 * lazy除了支持线程安全，单线程，单初始化的情况，同时也支持自行定义的来提高性能，所以进行扩展
 */
fun <T> lazyNoSafe(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
 //===========代理的使用 end===========

 //===========匿名函数的使用===========
fun async(runner: () -> Unit) {
  object : AsyncTask<Void, Void, Void>() {
    /**
     * The runner's exceptions are logged here and never reach the caller, which gets no result or
     * completion signal.
     */
    public override fun doInBackground(vararg params: Void): Void? {
      try {
        runner()
      } catch (e: Exception) {
        Log.e("AsyncTask", "Crash while doInBackground", e)
      }

      return null
    }
  }.execute()
}
 //===========匿名函数的使用 end===========
/**
 * 支持原先的比较原始的方式，采用以前的方式直接扩展，不需要采用新的方式进行
 */
fun <T, P> T.maps(action: T.() -> P): P {
  return action()
}
fun Uri.getQueryParameterSafe(key: String): String? {
  return try {
    // getQueryParameter throws on opaque URIs such as "mailto:x", so those give null instead.
    getQueryParameter(key)
  } catch (e: Exception) {
    null
  }

}
 //===========maps的使用[01] and end===========


 //数组判空
 fun <T> Array<T>?.isNullOrEmpty() = this == null || this.isEmpty()

 //判不为空
 fun <T> T.isNotNull(): Boolean {
  return this != null
 }

 //判为空
 fun <T> T.isNull(): Boolean {
  return this == null
 }

 //判空的处理
fun <T> T?.nullOr(value: T): T {
  // The result is non-null only when the receiver or the fallback is non-null.
  return this ?: value
 }
