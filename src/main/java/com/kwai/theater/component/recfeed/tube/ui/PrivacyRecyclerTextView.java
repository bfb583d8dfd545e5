/*
 * A RecyclerView that installs a vertical LinearLayoutManager while it is built, so views inflated
 * from XML need no further layout setup.
 */
package com.kwai.theater.component.recfeed.tube.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

@SuppressLint("AppCompatCustomView")
public class PrivacyRecyclerTextView extends RecyclerView {
    public PrivacyRecyclerTextView(Context context, AttributeSet attrs) {
        // Zero means no default style attribute, and both constructors end in the three-argument
        // one.
        this(context, attrs, 0);
    }

    public PrivacyRecyclerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayoutManager(context, attrs);
    }

    /**
     * Final, so the constructor cannot call a subclass override.
     */
    @SuppressLint("CustomViewStyleable")
    public final void initLayoutManager(Context context, AttributeSet attrs) {
        LayoutManager layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
    }
}
