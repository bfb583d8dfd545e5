/*
 * Shows one debug storage entry as a full-height bottom sheet. onCreateView inflates the detail
 * layout. onViewCreated fills in the key, value and source and wires up the buttons. onStart then
 * resizes the sheet container of the shown dialog. Tapping the key or value copies it through a
 * shared listener object. Delete asks the list dialog to remove the entry and then closes this
 * sheet. Each override first offers the call to PatchProxy and returns early when the proxy
 * handles it.
 */
package com.kwai.kds.watermark.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.kuaishou.krn.debug.fragments.KdsBaseBottomSheetDialogFragment
import com.kwai.kds.watermark.KrnDebugStorageInfo
import com.kwai.kds.watermark.KrnStorageSourceType
import com.kwai.kds.watermark.R
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.lang.ref.WeakReference

/**
 * The delegate is held weakly so this dialog does not keep the storage list dialog alive. Once it
 * is cleared, delete only dismisses. The defaults give the no-argument constructor the system
 * needs to re-create the dialog; a re-created one shows an empty entry and has no delegate.
 */
class KdsDebugStorageDetailDialogFragment constructor(private var mStorageData: KrnDebugStorageInfo = KrnDebugStorageInfo("", "", KrnStorageSourceType.INNER_MEMORY, ""), private var mStorageDelegate : WeakReference<KdsDebugStorageDialogFragment>? = null) : KdsBaseBottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If the proxy returns anything other than the PatchProxyResult class itself, that value
        // is returned as the view and the layout is not inflated.
        val proxyResult = PatchProxy.applyThreeRefs(inflater, container, savedInstanceState, this, KdsDebugStorageDetailDialogFragment::class.java, "1")
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as View?
        }
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.krn_debug_storage_page_detail, container, false)
    }

    override fun onStart() {
        // A true result means the proxy handled the call, so the sizing below is skipped.
        if (PatchProxy.applyVoid(this, KdsDebugStorageDetailDialogFragment::class.java, "3")) {
            return
        }
        // super.onStart shows the dialog, so the sheet container lookup below comes after it.
        super.onStart()
        val window: Window? = dialog?.getWindow()
        val findViewById: FrameLayout? = window?.findViewById(R.id.design_bottom_sheet)
        val layoutParams: ViewGroup.LayoutParams? = findViewById?.getLayoutParams()
        if (layoutParams != null) {
            // -1 is MATCH_PARENT, so the sheet fills the window height instead of wrapping its
            // content.
            layoutParams.height = -1
        }
        // A transparent container lets the background drawable set on the content view in
        // onViewCreated show through.
        findViewById?.background = ColorDrawable(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, KdsDebugStorageDetailDialogFragment::class.java, "2")) {
            return
        }
        super.onViewCreated(view, savedInstanceState)

        // Back only dismisses this sheet and leaves the list dialog as it was.
        view.findViewById<View>(R.id.storage_detail_back_button).let {
            (it as TextView).setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) {
                        return
                    }
                    dismiss()
                }
            })
        }

        view.findViewById<TextView>(R.id.key_detail).apply {
            setText(mStorageData.storageKey)
            setOnClickListener(KeyCopyClickListener)
        }

        view.findViewById<TextView>(R.id.value_detail).apply {
            setText(mStorageData.storageValue)
            setOnClickListener(ValueCopyClickListener)
        }
        view.findViewById<TextView>(R.id.source_detail).apply {
            // Any source other than INNER_MEMORY is labelled Disk.
            if (mStorageData.storageSource == KrnStorageSourceType.INNER_MEMORY) {
                text = "Memory"
            } else {
                text = "Disk"
            }
        }

        view.findViewById<Button>(R.id.delete_button).apply {
            setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) {
                        return
                    }
                    // The key, namespace and source together pick the entry to remove. If the weak
                    // reference was cleared, get() yields null and nothing is removed. The sheet
                    // is still dismissed below.
                    mStorageDelegate?.get()?.removeStorageKey(
                        mStorageData.storageKey,
                        mStorageData.storageNamespace,
                        mStorageData.storageSource,
                        true
                    )
                    dismiss()
                }
            })
        }
        view.setBackgroundResource(R.drawable.krn_debug_container_info_scheme_background)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
