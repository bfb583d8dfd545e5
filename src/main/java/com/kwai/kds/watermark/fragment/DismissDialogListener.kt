/*
 * Shared stateless click listener that closes whichever dialog reported the button click.
 */
package com.kwai.kds.watermark.fragment

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
