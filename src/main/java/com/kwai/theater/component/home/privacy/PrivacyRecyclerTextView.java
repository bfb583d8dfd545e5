/*
 * Provides a RecyclerView that gives itself a vertical LinearLayoutManager while it is
 * constructed, so a caller only has to supply an adapter such as PrivacyRecyclerTextAdapter. All
 * constructors funnel into the three-argument one, which runs init after the superclass is built.
 */
package com.kwai.theater.component.home.privacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;

@SuppressLint({"AppCompatCustomView"})
public class PrivacyRecyclerTextView extends RecyclerView {
    public PrivacyRecyclerTextView(Context context) {
        this(context, null);
    }

    @SuppressLint({"CustomViewStyleable"})
    private void init(Context context, AttributeSet attributeSet) {
        if (PatchProxy.applyVoidTwoRefs(context, attributeSet, this, PrivacyRecyclerTextView.class, "2")) {
            return;
        }
        // attributeSet is accepted but not read; LinearLayoutManager(context) lays rows out
        // vertically from the top.
        setLayoutManager(new LinearLayoutManager(context));
    }

    public PrivacyRecyclerTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PrivacyRecyclerTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(PrivacyRecyclerTextView.class, "1", this, context, attributeSet, defStyleAttr)) {
            return;
        }
        init(context, attributeSet);
    }
}
