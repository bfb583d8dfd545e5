/*
 * Gives storage code a Context through IContextProvider by returning the context held in the
 * KskConfig passed at construction.
 */
package com.kwai.kop.pecan

import android.content.Context
import com.kwai.kxb.storage.IContextProvider

/**
 * 功能：上下文提供者实现类，返回KskConfig中的Context
 */
internal class KskManagerInitClosure(private val config: KskConfig) : IContextProvider {
  override fun get(): Context {
    return config.context
  }
}
