package com.kwai.kxb.update.remote

import com.kwai.kxb.update.UpdateStepContext
import com.kwai.kxb.update.remote.api.ApiPassport
import io.reactivex.functions.Consumer

internal class RemoteUpdateManagerGetUpdateListClosure2(private val requestStepContext: UpdateStepContext) :
  Consumer<ApiPassport> {
  /**
   * Parse start and end are recorded back to back here, so the parse step spans almost no time.
   */
  override fun accept(passport: ApiPassport) {
    requestStepContext.interfaceEnd()
    // the parse step is recorded right after the interface step ends
    requestStepContext.parseStart()
    requestStepContext.parseEnd()
  }
}
