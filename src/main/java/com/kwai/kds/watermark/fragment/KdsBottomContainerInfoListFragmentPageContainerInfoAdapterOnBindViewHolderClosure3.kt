/*
 * A click opens a dialog that asks for a tag. Confirming sends a custom log event, built from the
 * adapter page's parameters and the typed text, and then closes the dialog. The outer listener
 * builds and shows the dialog. The confirm button's listener reads the EditText only when it is
 * clicked, so the latest input is sent.
 */
package com.kwai.kds.watermark.fragment

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.kuaishou.krn.KrnManager
import com.kwai.robust.PatchProxy

class KdsBottomContainerInfoListFragmentPageContainerInfoAdapterOnBindViewHolderClosure3(val adapter: KdsBottomContainerInfoListFragmentPage.ContainerInfoAdapter) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if(PatchProxy.applyVoidOneRefs(
                v, this, KdsBottomContainerInfoListFragmentPageContainerInfoAdapterOnBindViewHolderClosure3::class.java, "1"))
            return
        val context: Context = v.getContext()
        val dialog = Dialog(context)
        dialog.setContentView(com.kwai.kds.watermark.R.layout.krn_debug_faraday_report_dialog_layout)
        val titleView: TextView =
            dialog.findViewById(com.kwai.kds.watermark.R.id.krn_faraday_report_tag_dialog_title)
        titleView.setText("请输入标签（实时数据中的标签）")
        val editText: EditText =
            dialog.findViewById(com.kwai.kds.watermark.R.id.krn_faraday_report_tag_dialog_id_edittext)
        val confirmButton: Button =
            dialog.findViewById(com.kwai.kds.watermark.R.id.krn_faraday_report_tag_dialog_confirm_button)
        confirmButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if(PatchProxy.applyVoidOneRefs(v, this, javaClass, "1"))
                    return
                // LinkedHashMap keeps insertion order, so the Gson JSON lists commonParams,
                // containerSessionId, faradayTag and clientTimeStamp in that order.
                val params: MutableMap<String, Any?> = LinkedHashMap()
                params.put("commonParams", adapter.page.mCommonParams)
                // If mLaunchParams is null or has no SessionId, calling toString on the null gives
                // the string "null" and does not throw.
                params.put(
                    "containerSessionId",
                    adapter.page.mLaunchParams?.get("SessionId").toString()
                )
                params.put("faradayTag", editText.getText().toString())
                // Milliseconds since the epoch, taken at the moment of confirmation.
                params.put("clientTimeStamp", System.currentTimeMillis())
                KrnManager.get().getKrnInitParams()
                    .handleLogCustomEvent("krn_faraday_identifier_tag", Gson().toJson(params))
                dialog.dismiss()
            }
        })
        dialog.show()
    }
}
