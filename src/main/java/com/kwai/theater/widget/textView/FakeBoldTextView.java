/*
 * TextView whose two setTypeface overrides pass the request through a FakeBoldDelegate. They then
 * apply the returned typeface and switch the paint's fake bold on or off. Bold therefore comes
 * from emboldening a non-bold face rather than from a bold font. The delegate is created on
 * demand, which also covers calls made from TextView's constructor before this class's own setup
 * runs.
 */
package com.kwai.theater.widget.textView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;

@SuppressLint("AppCompatCustomView")
public class FakeBoldTextView extends TextView {
    /**
     * Helper with no state, made on the first setTypeface call.
     */
    private FakeBoldDelegate mFakeBoldDelegate;

    public FakeBoldTextView(Context context) {
        super(context);
    }

    @Override
    public void setTypeface(@Nullable Typeface typeface) {
        if (PatchProxy.applyVoidOneRefs(typeface, this, FakeBoldTextView.class, "1")) {
            return;
        }
        if (this.mFakeBoldDelegate == null) {
            this.mFakeBoldDelegate = new FakeBoldDelegate();
        }
        FakeBoldDelegate.BoldData boldData = this.mFakeBoldDelegate.setTypeface(typeface);
        boolean fakeBold = false;
        // A null result keeps the requested typeface and turns fake bold off.
        if (boldData != null) {
            typeface = boldData.tf;
            fakeBold = boldData.bold;
        }
        super.setTypeface(typeface);
        // Set after super so this flag decides the paint's final fake-bold state.
        getPaint().setFakeBoldText(fakeBold);
    }

    public FakeBoldTextView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FakeBoldTextView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * The four-argument TextView constructor exists from API 21.
     */
    @TargetApi(21)
    public FakeBoldTextView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override // android.widget.TextView
    public void setTypeface(@Nullable Typeface typeface, int style) {
        if (PatchProxy.applyVoidObjectInt(FakeBoldTextView.class, "2", this, typeface, style)) {
            return;
        }
        if (this.mFakeBoldDelegate == null) {
            this.mFakeBoldDelegate = new FakeBoldDelegate();
        }
        FakeBoldDelegate.BoldData boldData = this.mFakeBoldDelegate.setTypeface(typeface, style);
        boolean fakeBold = false;
        // A null result leaves the requested typeface in place with fake bold off.
        if (boldData != null) {
            typeface = boldData.tf;
            fakeBold = boldData.bold;
        }
        // Only the italic bit reaches TextView, so it never synthesizes bold on its own.
        // TextView's two-argument setTypeface also resets fake bold and calls the one-argument
        // override above.
        super.setTypeface(typeface, style & Typeface.ITALIC);
        // Runs last, so the delegate's flag wins over the resets made inside super.
        getPaint().setFakeBoldText(fakeBold);
    }
}
