/*
 * TextView that loads a font from the app's assets and uses it as its typeface when constructed.
 * Each of the four constructors calls super first and then init, unless the PatchProxy check
 * returns true, in which case init is skipped. If the asset cannot be loaded, the error is logged
 * and the view keeps the typeface it got from super.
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
public class ANBITextView extends TextView {
    public ANBITextView(Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this, ANBITextView.class, "1")) {
            return;
        }
        init();
    }

    private void init() {
        if (PatchProxy.applyVoid(this, ANBITextView.class, "5")) {
            return;
        }
        try {
            // The path is relative to the assets folder. A missing or unreadable file throws, and
            // the throw is caught below so construction still succeeds.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/AvenirNext-Boldltalic.ttf"));
        } catch (Throwable t) {
            Logger.printStackTrace(t);
        }
    }

    public ANBITextView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.applyVoidTwoRefs(context, attributeSet, this, ANBITextView.class, "2")) {
            return;
        }
        init();
    }

    public ANBITextView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(ANBITextView.class, "3", this, context, attributeSet, defStyleAttr)) {
            return;
        }
        init();
    }

    public ANBITextView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        // This TextView constructor exists from API 21. The patch check here first asks isSupport,
        // then boxes both ints before passing them along.
        if (PatchProxy.isSupport(ANBITextView.class) && PatchProxy.applyVoidFourRefs(context, attributeSet, Integer.valueOf(defStyleAttr), Integer.valueOf(defStyleRes), this, ANBITextView.class, "4")) {
            return;
        }
        init();
    }
}
