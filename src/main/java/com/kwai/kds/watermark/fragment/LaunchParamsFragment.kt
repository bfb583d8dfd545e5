/*
 * A bottom sheet shows the scheme URI and the other launch parameters of the current page, and a
 * tap on either text copies it. onViewCreated reads the constructor Bundle once. It moves the
 * krnUri entry into schemeMessage, removes that key and formats the remaining entries into
 * launchParamsText. Those two fields hold the raw texts that the decode button swaps out and later
 * restores. onStart stretches the sheet container to full height and sets a peek of 70% of the
 * screen.
 */
package com.kwai.kds.watermark.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.kuaishou.krn.debug.fragments.KdsBaseBottomSheetDialogFragment
import com.kwai.kds.watermark.R
import com.velbeno.utility.ViewUtil

class LaunchParamsFragment(private val mLaunchParams: Bundle = Bundle()) : KdsBaseBottomSheetDialogFragment() {

    /**
     * These fallback texts stay in place when the Bundle has no krnUri entry or has no other
     * entries.
     */
    private var schemeMessage: String = "当前页面非 KDS Scheme 方式打开"
    private var launchParamsText: String = "当前启动参数为空"

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.kds_launch_params_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        // This works on the Material sheet container. For example, 0.7 × a 2000 px screen gives a
        // 1400 px peek.
        dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            bottomSheet.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            BottomSheetBehavior.from(bottomSheet)?.let { behavior ->
                behavior.setPeekHeight((ViewUtil.getScreenHeight(context) * 0.7).toInt())
            }
            bottomSheet.background = ColorDrawable(Color.TRANSPARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (mLaunchParams.containsKey(KRN_URI)) {
            // The value must be a String, or the cast throws. Removing the key keeps the URI out
            // of the parameter list, and schemeMessage still holds it if the view is rebuilt.
            schemeMessage = mLaunchParams[KRN_URI] as String
            mLaunchParams.remove(KRN_URI)
        }

        val launchParamsOriginal = mLaunchParams.toString()
        if (!mLaunchParams.isEmpty()) {
            // This relies on Bundle.toString giving Bundle[{k=v, ...}]. The substring drops the
            // 8-char prefix and the 2-char suffix, so Bundle[{a=1, b=2}] becomes a=1, b=2, then
            // a=1 with b=2 on the next line. The leading space stays, and commas inside values
            // also break lines.
            launchParamsText = launchParamsOriginal.substring(8, launchParamsOriginal.length - 2).replace(",", "\n")
        }

        view.`findViewById`<TextView>(R.id.back_button).`setOnClickListener`(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })

        val id_launch_scheme = view.`findViewById`<TextView>(R.id.scheme_textview)
        id_launch_scheme.text = schemeMessage
        id_launch_scheme.setOnClickListener(SchemeCopyListener)

        val id_launch_params = view.findViewById<TextView>(R.id.launch_params)
        // 让文本完整换行显示，不截断
        id_launch_params.ellipsize = null
        id_launch_params.setHorizontallyScrolling(false)
        id_launch_params.text = launchParamsText
        id_launch_params.setOnClickListener(LaunchParamsCopyListener)

        val id_urlencode = view.findViewById<Button>(R.id.scheme_decode_or_back)
        id_urlencode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The button label is the only record of which form is shown. The copy listeners
                // copy whatever text is displayed at the time, decoded or raw.
                if (id_urlencode.text == getString(R.string.kds_launch_params_urlencode)) {
                    id_launch_scheme.text = Uri.decode(schemeMessage)
                    id_launch_params.text = Uri.decode(launchParamsText)
                    id_urlencode.text = getString(R.string.kds_launch_params_urldecode)
                } else {
                    id_launch_scheme.text = schemeMessage
                    id_launch_params.text = launchParamsText
                    id_urlencode.text = getString(R.string.kds_launch_params_urlencode)
                }
            }
        })

        view.setBackgroundResource(R.color.kds_debug_log_center_page_color)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val KRN_URI = "krnUri"
    }
}
