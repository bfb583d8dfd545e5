/*
 * Shows a bottom-sheet debug page explaining why an NSR render did not fully match. The map given
 * to the constructor is kept in a field. onViewCreated turns its "not_match_reason" entry into one
 * summary line and its "details" entry into three text rows, and tapping any row copies that row's
 * text. onStart clears the sheet container's background so that the page's own drawable, set at
 * the end of onViewCreated, is what shows.
 */
package com.kwai.kds.watermark.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.kuaishou.krn.debug.copy
import com.kuaishou.krn.debug.fragments.KdsBaseBottomSheetDialogFragment
import com.kwai.kds.watermark.R
import com.velbeno.utility.ViewUtil

class KdsDebugNsrInfoDialogFragment(nsrNotFullMatchInfo: Map<String, Map<*, *>>? = null) :
    KdsBaseBottomSheetDialogFragment() {
    /**
     * Stays null when no argument is passed; every read below uses a safe call, so the rows then
     * stay empty and the summary is an empty string.
     */
    private var nsrNotFullMatchInfo: Map<String, Map<*, *>>? = null
    init{
        this.nsrNotFullMatchInfo = nsrNotFullMatchInfo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.krn_debug_container_info_nsr_page, container, false)
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        val window = dialog?.window
        // design_bottom_sheet is the container that the Material bottom sheet dialog wraps the
        // content in; by onStart the dialog and its window exist.
        val bottomSheet =
            if (dialog != null && window != null) window.findViewById<FrameLayout>(R.id.design_bottom_sheet) else null
        // With the container transparent, only the page's own background drawable is visible.
        bottomSheet?.background = ColorDrawable(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 返回
        view.findViewById<TextView>(R.id.back_button).setOnClickListener {
            dismiss()
        }

        // Built from the three counts under not_match_reason, each added only when present:
        // type_not_match 2 and size_not_match 1 give "2 type not match; 1 size not match;".
        var nsrNotFull1stReason = ""

        this.nsrNotFullMatchInfo?.let {
            val typeNotMatch = it["not_match_reason"]?.get("type_not_match")
            val childCountNotMatch =
                it["not_match_reason"]?.get("child_count_not_match")
            val sizeNotMatch = it["not_match_reason"]?.get("size_not_match")

            // Each count must be an Int; the cast, then toString(), gives its decimal text.
            if(typeNotMatch != null) {
                nsrNotFull1stReason += "${
                    (typeNotMatch as Int).toString()
                } type not match; "
            }
            if(childCountNotMatch != null) {
                nsrNotFull1stReason += "${(childCountNotMatch as Int).toString()} child count not match; "
            }
            if(sizeNotMatch != null) {
                nsrNotFull1stReason += "${(sizeNotMatch as Int).toString()} size not match;"
            }
        }

        val nsrNotFullMatchInfo = view.findViewById<TextView>(R.id.nsr_not_full_match_info)
        nsrNotFullMatchInfo.text = nsrNotFull1stReason
        // Tapping copies the shown summary through the copy extension on Context.
        nsrNotFullMatchInfo.setOnClickListener{
            it.context.copy((it as TextView).text as String)
        }

        val krnNsrNotFullMatchDetailsType =
            this.nsrNotFullMatchInfo?.get("details")?.get("type")?.toString()
        view.findViewById<TextView>(R.id.krn_nsr_not_full_match_details_type).apply{
            // Without ellipsizing or horizontal scrolling, long detail text wraps over several
            // lines instead of being cut off.
            ellipsize = null
            setHorizontallyScrolling(false)
            text = krnNsrNotFullMatchDetailsType
            setOnClickListener{
                context.copy((it as TextView).text as String)
            }
        }

        val krnNsrNotFullMatchDetailsCount =
            this.nsrNotFullMatchInfo?.get("details")?.get("childCount")?.toString()
        view.findViewById<TextView>(R.id.krn_nsr_not_full_match_details_count).apply{
            ellipsize = null
            setHorizontallyScrolling(false)
            text = krnNsrNotFullMatchDetailsCount
            setOnClickListener{
                context.copy((it as TextView).text as String)
            }
        }

        val krnNsrNotFullMatchDetailsSize =
            this.nsrNotFullMatchInfo?.get("details")?.get("size")?.toString()
        view.findViewById<TextView>(R.id.krn_nsr_not_full_match_details_size).apply{
            ellipsize = null
            setHorizontallyScrolling(false)
            text = krnNsrNotFullMatchDetailsSize
            setOnClickListener{
                context.copy((it as TextView).text as String)
            }
        }

        // Page takes the full screen height; the parent is the bottom sheet's FrameLayout.
        view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewUtil.getScreenHeight(context))
        // This pairs with the transparent container set in onStart.
        view.setBackgroundResource(R.drawable.krn_debug_container_info_scheme_background)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
