/*
 * Shows one storage entry in a full-height bottom sheet, with its key, its value, and whether it
 * lives in memory or on disk. It also offers tap-to-copy on the key and value, a back button, and
 * a delete button. onCreateView inflates the layout, onStart stretches the sheet container and
 * clears its background, and onViewCreated binds the fields and click handlers. Delete passes the
 * entry's key, namespace and source to the list fragment through the weak delegate, then dismisses
 * the sheet. If that fragment is gone, or no delegate was given, the sheet is only dismissed.
 */
package com.kwai.kds.watermark.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.kuaishou.krn.debug.copy
import com.kuaishou.krn.debug.fragments.KdsBaseBottomSheetDialogFragment
import com.kwai.kds.watermark.ColorRes2
import com.kwai.kds.watermark.IdRes
import com.kwai.kds.watermark.KrnStorageEntry
import com.kwai.kds.watermark.KrnStorageSourceType
import com.kwai.kds.watermark.LayoutRes
import java.lang.ref.WeakReference

/**
 * The sheet holds its delegate weakly, so an open detail dialog does not keep the storage list
 * fragment alive. The defaults give the no-argument constructor the system needs to re-create the
 * dialog; a re-created one shows an empty entry and has no delegate.
 */
class StorageDetailDialogFragment(
    private val mStorageData: KrnStorageEntry = KrnStorageEntry("", "", KrnStorageSourceType.INNER_MEMORY, ""),
    private val mStorageDelegate: WeakReference<StorageDebugBottomSheetFragment>? = null,
) : KdsBaseBottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes.storage_detail_dialog, container, false)
    }

    /**
     * Both lookups are null-safe. If the dialog has no window, or the window has no such
     * container, the sheet keeps its default height and background.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.findViewById<FrameLayout>(IdRes.bottom_sheet_container)?.let {
            it.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.setBackground(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(IdRes.storage_detail_back_button).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
        }


        view.findViewById<TextView>(IdRes.storage_detail_key).apply {
            text = mStorageData.key
            setOnClickListener(CopyKeyClickListener)
        }

        view.findViewById<TextView>(IdRes.storage_detail_value).apply {
            text = mStorageData.value
            setOnClickListener(CopyValueClickListener)
        }

        view.findViewById<TextView>(IdRes.storage_detail_source).apply {
            // Only INNER_MEMORY is labelled Memory; every other source type shows as Disk.
            if (mStorageData.source == KrnStorageSourceType.INNER_MEMORY) {
                text = "Memory"
            } else {
                text = "Disk"
            }
        }

        view.findViewById<Button>(IdRes.storage_detail_delete_button).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // get() returns null once the list fragment has been collected. The removal is
                    // then skipped, but the dialog still closes.
                    mStorageDelegate?.get()?.removeStorageEntry(
                        mStorageData.key,
                        mStorageData.namespace,
                        mStorageData.source,
                        true
                    )
                    dismiss()
                }
            })
        }

        // The sheet container was made transparent in onStart, so this color on the root view is
        // what shows behind the content.
        view.setBackgroundResource(ColorRes2.storage_detail_background)
    }

    /**
     * A stateless singleton that reads the text from the clicked view, so one object serves every
     * dialog. The clicked view must be a TextView whose text is a plain String, as set from
     * mStorageData above.
     */
    object CopyKeyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            copy(v.context, (v as TextView).text as String)
        }
    }

    /**
     * Behaves exactly like the key listener, but is attached to the value view.
     */
    object CopyValueClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            copy(v.context, (v as TextView).text as String)
        }
    }
}
