/*
 * Declares a hook through which a call receives the Rx observer, the disposable and the expected
 * response type.
 */
package com.velbeno.retrofit.rxjava2

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.lang.reflect.Type
import retrofit2.Response

/**
 * 基于Call的Rxjava disposable, 直接设置
 */
interface IChunkResponseDelegate<T> {
  fun setupChunkRxjava2Call(observer: Observer<in Response<T>>,
      disposable: Disposable, type: Type)
}
