/*
 * Fills a LaunchModel's loading appearance from a stored config looked up by the model's loading
 * type. A null model, or a null or empty type, is returned as is. The same instance is always
 * returned.
 */
package com.kwai.yoda.interceptor

import com.kwai.yoda.intercept.Interceptor
import com.kwai.yoda.kernel.loading.YodaLoading
import com.kwai.yoda.kernel.store.db.loading.LoadingConfigInfoDB
import com.kwai.yoda.model.LaunchModel

class LoadingConfigInterceptor : Interceptor<LaunchModel> {
  override fun proceed(model: LaunchModel?): LaunchModel? {
    if (model == null) {
      return model
    }
    val loadingType: String? = model!!.getLoadingType()
    if (loadingType == null || loadingType.length == 0) {
      return model
    }
    val info: LoadingConfigInfoDB? = YodaLoading.getLoadingConfigInfo(loadingType)
    // When no config is stored for this type, the model stays as it was. Otherwise all seven
    // loading fields are overwritten, and each setter gets the same constant 30 as its second
    // argument.
    if (info != null) {
      model!!.setLoadingText(info.loadingText, 30)
      model!!.setLoadingTextColor(info.loadingTextColor, 30)
      model!!.setLoadingBgColor(info.bgColor, 30)
      model!!.setLoadingTimeout(info.timeout, 30)
      model!!.setLoadingWidth(info.width, 30)
      model!!.setLoadingHeight(info.height, 30)
      model!!.setLoadingOffsetTop(info.offsetTop, 30)
    }
    return model
  }
}
