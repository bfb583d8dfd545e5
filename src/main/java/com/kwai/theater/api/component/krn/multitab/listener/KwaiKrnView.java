package com.kwai.theater.api.component.krn.multitab.listener;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * A fragment that hosts one KRN page (KwaiRnFragment): KrnViewUtil finds it as the parent of the
 * page's KrnFragment, and the page's views through it.
 */
public interface KwaiKrnView {
    @Nullable
    View findViewById(int id);
}
