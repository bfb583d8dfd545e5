/*
 * Dialog button listener that dismisses the dialog it is attached to, unless PatchProxy takes the
 * call first.
 */
package com.kwai.kds.watermark.fragment

import android.content.DialogInterface

import com.kwai.robust.PatchProxy

object KdsDebugStorageDialogFragmentOnViewCreatedAlrtDialogClosure5x1 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // True means PatchProxy handled the click, so dismiss is skipped.
        if (PatchProxy.applyVoidObjectInt(
                KdsDebugStorageDialogFragmentOnViewCreatedAlrtDialogClosure5x1::class.java,
                "1",
                this,
                dialog,
                which
            )
        ) {
            return
        }
        dialog.dismiss()
    }
}
