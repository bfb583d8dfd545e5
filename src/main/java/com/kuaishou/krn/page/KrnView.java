package com.kuaishou.krn.page;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kuaishou.krn.delegate.KrnDelegate;

/**
 * What shows a KRN page (a KrnFragment, a KrnReactContainerView): the delegate that loads the page
 * into it, and the activity it is shown in.
 */
public interface KrnView {
    @Nullable
    KrnDelegate getKrnDelegate();

    @Nullable
    Activity getActivity();
}
