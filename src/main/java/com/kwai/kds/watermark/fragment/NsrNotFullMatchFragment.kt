/*
 * A bottom sheet is filled from the constructor map, and all of that map is read in onViewCreated.
 * The counts under not_match_reason are joined into one summary line, and the type, childCount and
 * size entries under details fill three wrapping text fields. Each field copies its own text when
 * tapped through its own listener object. onStart only clears the sheet container's background.
 * The sheet's height comes from the root layout params set at the end of onViewCreated, not from
 * the sheet behavior as in LaunchParamsFragment.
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
import com.kuaishou.krn.debug.fragments.KdsBaseBottomSheetDialogFragment
import com.kwai.kds.watermark.R
import com.velbeno.utility.ViewUtil

/**
 * Bottom sheet listing why a match was not full. It expects "not_match_reason" (counts per
 * category) and "details" (per-category text) maps. A null map, or missing keys, leave the fields
 * empty. The null default gives the no-argument constructor the system needs to re-create the
 * sheet; a re-created one shows empty fields.
 */
class NsrNotFullMatchFragment(private val nsrNotFullMatchInfo: Map<String, Map<*, *>>? = null)
    : KdsBaseBottomSheetDialogFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.kds_nsr_not_full_match_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        // No height or peek is set here. The transparent container lets the background color set
        // on the root below show through.
        dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            bottomSheet.background = ColorDrawable(Color.TRANSPARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back control only closes the sheet.
        view.`findViewById`<TextView>(R.id.back_button).`setOnClickListener`(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })

        // One part is appended per present count, in the order type, child count, size. For
        // example, type_not_match=2 and size_not_match=1 give "2 type not match; 1 size not
        // match;". With no counts the summary stays empty.
        var typeNotMatchMessage = ""
        val notMatchReason = nsrNotFullMatchInfo?.get("not_match_reason")
        val type_not_match = notMatchReason?.get("type_not_match")
        val child_count_not_match = notMatchReason?.get("child_count_not_match")
        val size_not_match = notMatchReason?.get("size_not_match")
        // Each count must be an Int, and any other numeric type fails the cast.
        if (type_not_match != null) {
            typeNotMatchMessage += "${type_not_match as Int} type not match; "
        }
        if (child_count_not_match != null) {
            typeNotMatchMessage += "${child_count_not_match as Int} child count not match; "
        }
        if (size_not_match != null) {
            typeNotMatchMessage += "${size_not_match as Int} size not match;"
        }

        val id_reason_not_match = view.findViewById<TextView>(R.id.nsr_not_full_match_info)
        id_reason_not_match.text = typeNotMatchMessage
        // Tapping the summary copies the text built above.
        id_reason_not_match.setOnClickListener(NotFullMatchInfoCopyListener)

        // toString accepts any value type. A missing details map or key yields null, which the
        // TextView shows as empty.
        val match_details_type = nsrNotFullMatchInfo?.get("details")?.get("type")?.toString()
        val id_type = view.findViewById<TextView>(R.id.kds_nsr_not_full_match_details_type)
        // 让文本完整换行显示，不截断
        id_type.ellipsize = null
        // This lets the text wrap onto more lines instead of scrolling sideways.
        id_type.setHorizontallyScrolling(false)
        id_type.text = match_details_type
        id_type.setOnClickListener(MatchDetailsTypeCopyListener)

        // The details map is looked up again for each of the three fields, with the same null
        // handling as for type.
        val match_details_child_count = nsrNotFullMatchInfo?.get("details")?.get("childCount")?.toString()
        val id_child_count = view.findViewById<TextView>(R.id.kds_nsr_not_full_match_details_count)
        // 让文本完整换行显示，不截断
        id_child_count.ellipsize = null
        id_child_count.setHorizontallyScrolling(false)
        id_child_count.text = match_details_child_count
        id_child_count.setOnClickListener(MatchDetailsCountCopyListener)

        val match_details_size = nsrNotFullMatchInfo?.get("details")?.get("size")?.toString()
        val id_size = view.findViewById<TextView>(R.id.kds_nsr_not_full_match_details_size)
        // 让文本完整换行显示，不截断
        id_size.ellipsize = null
        id_size.setHorizontallyScrolling(false)
        id_size.text = match_details_size
        // Tapping the field copies whatever size text is shown.
        id_size.setOnClickListener(MatchDetailsSizeCopyListener)

        // This replaces the root's layout params with full screen height. The parent is the
        // bottom sheet's FrameLayout, which needs FrameLayout params when it measures.
        view.layoutParams =
                FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewUtil.getScreenHeight(context)
                )
        view.setBackgroundResource(R.color.kds_debug_log_center_page_color)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
