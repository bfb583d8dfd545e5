/*
 * TextView that sets a typeface loaded from the app's assets as soon as it is constructed. Each
 * constructor calls super and then init, and the PatchProxy check can skip init when it returns
 * true. If the font cannot be created, the error is logged and the view falls back to whatever
 * typeface super applied.
 */
package com.kwai.theater.widget.textView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;

@SuppressLint("AppCompatCustomView")
public class DINTextView extends TextView {
    public DINTextView(Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this, DINTextView.class, "1")) {
            return;
        }
        init();
    }

    private void init() {
        if (PatchProxy.applyVoid(this, DINTextView.class, "5")) {
            return;
        }
        try {
            // The path is relative to assets. A missing or broken file throws, and the catch below
            // keeps construction from failing.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/din.ttf"));
        } catch (Throwable t) {
            Logger.printStackTrace(t);
        }
    }

    public DINTextView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.applyVoidTwoRefs(context, attributeSet, this, DINTextView.class, "2")) {
            return;
        }
        init();
    }

    public DINTextView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(DINTextView.class, "3", this, context, attributeSet, defStyleAttr)) {
            return;
        }
        init();
    }

    public DINTextView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        // This super constructor exists from API 21. The patch check asks isSupport first and then
        // boxes both int arguments.
        if (PatchProxy.isSupport(DINTextView.class) && PatchProxy.applyVoidFourRefs(context, attributeSet, Integer.valueOf(defStyleAttr), Integer.valueOf(defStyleRes), this, DINTextView.class, "4")) {
            return;
        }
        init();
    }
}
