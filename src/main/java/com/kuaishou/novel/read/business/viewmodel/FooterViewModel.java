/*
 * Holds an optional book id. When the view model is cleared, it tells FooterDataHelper to release
 * whatever that helper keeps for the book.
 */
package com.kuaishou.novel.read.business.viewmodel;

import androidx.lifecycle.ViewModel;

import com.kuaishou.novel.read.business.footer.FooterDataHelper;
import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FooterViewModel extends ViewModel {

    @NotNull
    public static final String TAG = "FooterViewModel";

    @NotNull
    public static final Companion Companion = new Companion();

    @Nullable
    private String bookId;

    @Override
    public void onCleared() {
        if (PatchProxy.applyVoid(this, FooterViewModel.class, "1")) {
            return;
        }
        super.onCleared();
        String str = this.bookId;
        // A null id means no book was tracked, so the helper is not called at all.
        if (str != null) {
            FooterDataHelper.INSTANCE.onCleared(str);
        }
        // Resetting the id keeps a repeated clear from releasing the same book twice.
        this.bookId = null;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
