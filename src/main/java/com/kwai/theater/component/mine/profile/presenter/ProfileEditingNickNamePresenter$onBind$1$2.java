/*
 * Caps nickname input at 15 characters. Whenever the base LengthFilter has to cut or reject typed
 * text, it posts a toast stating the limit. The nickname presenter installs it second in the
 * filter chain, after the character filter.
 */
package com.kwai.theater.component.mine.profile.presenter;

import android.text.InputFilter;
import android.text.Spanned;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.Utils;

import org.jetbrains.annotations.Nullable;

public final class ProfileEditingNickNamePresenter$onBind$1$2 extends InputFilter.LengthFilter {

    public ProfileEditingNickNamePresenter$onBind$1$2() {
        // This limit must stay equal to the "/15" shown by the nickname presenter's counter.
        super(15);
    }

    private static final void showLengthToast() {
        if (PatchProxy.applyVoidWithListener(null, ProfileEditingNickNamePresenter$onBind$1$2.class, "2")) {
            return;
        }

        AppToastUtil.showToast("最多支持15个字");
        PatchProxy.onMethodExit(ProfileEditingNickNamePresenter$onBind$1$2.class, "2");
    }

    @Override
    @Nullable
    public CharSequence filter(@Nullable CharSequence source, int start, int end, @Nullable Spanned spanned, int dstart, int dend) {
        if (PatchProxy.isSupport(ProfileEditingNickNamePresenter$onBind$1$2.class)) {
            Object patchResult = PatchProxy.apply(new Object[]{source, Integer.valueOf(start), Integer.valueOf(end), spanned, Integer.valueOf(dstart), Integer.valueOf(dend)}, this, ProfileEditingNickNamePresenter$onBind$1$2.class, "1");
            // PatchProxyResult.class is the marker for no patch result, so normal filtering runs
            // in that case.
            if (patchResult != PatchProxyResult.class) {
                return (CharSequence) patchResult;
            }
        }

        CharSequence result = super.filter(source, start, end, spanned, dstart, dend);
        // A non-null result means the input was cut to the length limit
        if (result != null) {
            // For example, with 14 characters present, pasting "abc" keeps only "a" and triggers
            // the toast. At 15 characters any insertion returns "" and also toasts. Posting to the
            // UI thread keeps the toast out of the filter call itself.
            Utils.postOnUiThread(() -> showLengthToast());
        }

        return result;
    }
}
