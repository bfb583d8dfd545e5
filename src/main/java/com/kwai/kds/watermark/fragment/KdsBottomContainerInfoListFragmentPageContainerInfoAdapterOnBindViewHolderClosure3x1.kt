/*
 * Click handler that sends the typed tag and session data as JSON in a custom log event, then
 * closes the dialog.
 */
package com.kwai.kds.watermark.fragment

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.google.gson.Gson
import com.kuaishou.krn.KrnManager

internal class KdsBottomContainerInfoListFragmentPageContainerInfoAdapterOnBindViewHolderClosure3x1(
  private val listener: KdsBottomContainerInfoListFragmentPageContainerInfoAdapterOnBindViewHolderClosure3,
  private val faradayEditText: EditText,
  private val dialog: Dialog
) : View.OnClickListener {
  override fun onClick(v: View?) {
    // If the launch params or their SessionId entry are null, the session id becomes the text
    // "null".
    val reportInfo = mapOf(
      "commonParams" to listener.adapter.mCommonParams,
      "containerSessionId" to listener.adapter.mLaunchParams?.get("SessionId").toString(),
      "faradayTag" to faradayEditText.text.toString(),
      "clientTimeStamp" to System.currentTimeMillis()
    )
    val jsonStr = Gson().toJson(reportInfo)
    KrnManager.get().krnInitParams.handleLogCustomEvent(
      "krn_faraday_identifier_tag",
      jsonStr
    )
    // Reached only after logging succeeds; an exception there leaves the dialog open.
    dialog.dismiss()
  }
}
