/*
 * Shows a bottom-sheet debug page with the page's scheme and its remaining launch parameters, each
 * of which can be copied by tapping it and toggled between raw and URL-decoded text. The launch
 * bundle given to the constructor is read and changed in onViewCreated, which fills mScheme and
 * mLaunchParamsString before the views are bound. onStart then stretches the sheet to full height
 * and sets its first visible height.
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
import com.kuaishou.krn.debug.copy
import com.kuaishou.krn.debug.fragments.KdsBaseBottomSheetDialogFragment
import com.kwai.kds.watermark.R
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.ViewUtil

public class KdsDebugContainerInfoSchemeDialogFragment(
    private val mLaunchParams: Bundle = Bundle()
) : KdsBaseBottomSheetDialogFragment() {

    /**
     * Placeholder text, kept when the bundle has no "krnUri" key.
     */
    private var mScheme = "当前页面非 KDS Scheme 方式打开"
    /**
     * Placeholder text, kept when the bundle is empty after "krnUri" is taken out.
     */
    private var mLaunchParamsString = "当前启动参数为空"

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When PatchProxy returns anything other than the PatchProxyResult class marker, that
        // value is used as the view and nothing is inflated.
        val patchResult = PatchProxy.applyThreeRefs(inflater, container, savedInstanceState, this, KdsDebugContainerInfoSchemeDialogFragment::class.java, "1")
        if (patchResult != PatchProxyResult::class.java) return patchResult as View?
        return inflater.inflate(R.layout.krn_debug_container_info_scheme_page, container, false)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, KdsDebugContainerInfoSchemeDialogFragment::class.java, "2")) return
        super.onViewCreated(view, savedInstanceState)

        if (mLaunchParams.containsKey("krnUri")) {
            mScheme = mLaunchParams["krnUri"] as String;
            // Removed here so the scheme is not listed again among the launch parameters built
            // below.
            mLaunchParams.remove("krnUri")
        }
        if (!mLaunchParams.isEmpty()) {
            // Bundle.toString() gives "Bundle[{a=1, b=2}]", so cutting the 8-character "Bundle[{"
            // and the closing "}]" leaves "a=1, b=2".
            mLaunchParamsString = mLaunchParams.toString().subSequence(SCHEME_PREFIX_LENGTH, mLaunchParams.toString().length - 2) as String
        }
        // Puts each entry on its own line, e.g. "a=1, b=2" becomes "a=1" and " b=2". A comma
        // inside a value is split the same way.
        mLaunchParamsString = mLaunchParamsString.replace(",", "\n")

        view.findViewById<TextView>(R.id.back_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) return
                dismiss()
            }
        })

        val schemeTextView = view.findViewById<TextView>(R.id.scheme_textview).apply {
            text = mScheme
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) return
                    // Copies whatever the view shows at the moment, which is the decoded text if
                    // decoding is on.
                    v.context.copy((v as TextView).text as String)
                }
            })
        }

        val launchParamsTextView = view.findViewById<TextView>(R.id.launch_params).apply {
            ellipsize = null
            setHorizontallyScrolling(false)
            text = mLaunchParamsString
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) return
                    v.context.copy((v as TextView).text as String)
                }
            })
        }

        view.findViewById<Button>(R.id.scheme_decode_or_back).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) return
                    // The button's own label holds the toggle state. While it reads url_decode, a
                    // tap shows decoded text; otherwise a tap restores the raw fields. Both fields
                    // keep their raw values.
                    if (text == getString(R.string.url_decode)) {
                        schemeTextView.text = Uri.decode(mScheme)
                        launchParamsTextView.text = Uri.decode(mLaunchParamsString)
                        text = getString(R.string.url_back)
                    } else {
                        schemeTextView.text = mScheme
                        launchParamsTextView.text = mLaunchParamsString
                        text = getString(R.string.url_decode)
                    }
                }
            })
        }
        // Gives the page its own background, which shows because onStart makes the sheet container
        // transparent.
        view.setBackgroundResource(R.drawable.krn_debug_container_info_scheme_background)
    }

    override fun onStart() {
        if (PatchProxy.applyVoid(this, KdsDebugContainerInfoSchemeDialogFragment::class.java, "3")) return
        super.onStart()
        // 强制设置为 match_parent 和初始化比例
        dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.apply {
            // Makes the sheet container fill the height so it can be dragged open fully.
            layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            val behavior = BottomSheetBehavior.from(this)
            // On a screen 2400 px high, the sheet first opens at 2400 × 0.7 = 1680 px.
            behavior?.peekHeight = (ViewUtil.getScreenHeight(this@KdsDebugContainerInfoSchemeDialogFragment.context) * PAGE_INIT_HEIGHT_RATE).toInt()
            background = ColorDrawable(Color.TRANSPARENT)
        }
    }

    companion object {
        // 初始化的高度位置，相对于屏幕高度的占比
        const val PAGE_INIT_HEIGHT_RATE = 0.7

        // mLaunchParams.toString() 中需截掉的前缀长度
        const val SCHEME_PREFIX_LENGTH = 8
    }
}
