/*
 * Looks up "__launch_options__" through a UriParamsParser built from the model's url, parses that
 * value as JSON into a second LaunchModel, and hands both models to
 * LaunchModelHelper.parseLaunchOptions with the constant 50. A null model, an empty url, an empty
 * value, or a value that fails both parse attempts leaves the model untouched. The same instance
 * that came in is always returned.
 */
package com.kwai.yoda.interceptor

import com.google.gson.JsonSyntaxException
import com.kwai.middleware.skywalker.utils.TextUtils
import com.kwai.yoda.intercept.Interceptor
import com.kwai.yoda.model.LaunchModel
import com.kwai.yoda.model.LaunchModelHelper
import com.kwai.yoda.kernel.helper.GsonHelper
import com.kwai.yoda.kernel.debug.YodaLogcat

class LaunchOptionConfigInterceptor : Interceptor<LaunchModel> {
  override fun proceed(launchModel: LaunchModel?): LaunchModel? {
    if (launchModel == null || TextUtils.isEmpty(launchModel!!.url)) {
      return launchModel
    }
    val url = launchModel!!.url
    val parser: UriParamsParser = UriParamsParser(url)
    try {
      val launchOptions: String? = parser["__launch_options__"]
      if (!TextUtils.isEmpty(launchOptions)) {
        var temp: LaunchModel?
        temp = try {
          GsonHelper.fromJson(launchOptions, LaunchModel::class.java)
        } catch (e: JsonSyntaxException) {
          YodaLogcat.e(
            e.message
              .toString() + " url has a not encoded launch_options: " + url
          )
          // Only a JsonSyntaxException leads to this single retry, which parses the value from
          // parser.getFallback for the same key. If the retry throws anything, temp becomes null
          // and no options are applied.
          try {
            GsonHelper.fromJson(
              parser.getFallback("__launch_options__"),
              LaunchModel::class.java
            )
          } catch (e1: Exception) {
            YodaLogcat.e(
              e1.message
                .toString() + " url has a not encoded failback launch_options: " + url
            )
            null
          }
        }
        if (null != temp) {
          LaunchModelHelper.parseLaunchOptions(temp, launchModel, 50)
        }
      }
    } catch (e: Exception) {
      // Any other exception inside the try is logged here instead of being thrown to the caller.
      // This includes a non-syntax failure of the first parse.
      YodaLogcat.e(
        e.message
          .toString() + " params parser get options fail " + url
      )
    }
    return launchModel
  }
}
