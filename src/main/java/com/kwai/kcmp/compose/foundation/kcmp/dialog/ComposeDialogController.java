/*
 * Holds an optional KCMPDialog and forwards alert, confirm, custom and dismiss requests to it.
 * Each forwarding call does nothing until setDialogRef has stored a dialog. Every public method
 * first offers the call to PatchProxy and returns early when PatchProxy reports that it handled
 * it.
 */
package com.kwai.kcmp.compose.foundation.kcmp.dialog;

import androidx.compose.runtime.Stable;

import com.kwai.kcmp.core.views.kcmp.dialog.KCMPDialog;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Stable
public final class ComposeDialogController {
    public static final int $stable = 0;

    /**
     * Null until setDialogRef runs, and the latest call replaces any earlier dialog.
     */
    @Nullable
    private KCMPDialog dialogRef;

    public final void setDialogRef(@NotNull KCMPDialog dialog) {
        if (PatchProxy.applyVoidOneRefs(dialog, this, ComposeDialogController.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialogRef = dialog;
    }

    public final void showAlert() {
        if (PatchProxy.applyVoid(this, ComposeDialogController.class, "2")) {
            return;
        }
        // Read into a local once so the null check and the call use the same reference.
        KCMPDialog dialogRef = this.dialogRef;
        if (dialogRef != null) {
            dialogRef.alert();
        }
    }

    public final void showConfirm() {
        if (PatchProxy.applyVoid(this, ComposeDialogController.class, "3")) {
            return;
        }
        KCMPDialog dialogRef = this.dialogRef;
        if (dialogRef != null) {
            dialogRef.confirm();
        }
    }

    public final void showCustom() {
        if (PatchProxy.applyVoid(this, ComposeDialogController.class, "4")) {
            return;
        }
        KCMPDialog dialogRef = this.dialogRef;
        if (dialogRef != null) {
            dialogRef.custom();
        }
    }

    public final void dismiss() {
        if (PatchProxy.applyVoid(this, ComposeDialogController.class, "5")) {
            return;
        }
        KCMPDialog dialogRef = this.dialogRef;
        if (dialogRef != null) {
            dialogRef.dismiss();
        }
    }
}
