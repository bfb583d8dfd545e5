/*
 * Text view that routes every typeface change through a FakeBoldHelper. The helper may swap the
 * typeface and decides whether the paint draws synthetic bold. Both setTypeface overloads apply
 * the helper's result. When the helper returns null, they use the given typeface with fake bold
 * turned off.
 */
package com.kwai.theater.framework.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class FakeBoldTextView extends TextView {

	@Nullable
	public FakeBoldHelper fakeBoldHelper;

	public FakeBoldTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setTypeface(@Nullable Typeface tf) {
		// The helper is created on first use because TextView's own constructor can call
		// setTypeface before this subclass's constructor body runs.
		if (fakeBoldHelper == null) {
			fakeBoldHelper = new FakeBoldHelper();
		}

		FakeBoldHelper.FakeBoldResult fakeBoldResult = fakeBoldHelper.resolve(tf);
		boolean fakeBold = false;
		if (fakeBoldResult != null) {
			tf = fakeBoldResult.typeface;
			fakeBold = fakeBoldResult.fakeBold;
		}

		super.setTypeface(tf);

		getPaint().setFakeBoldText(fakeBold);
	}

	@Override
	public void setTypeface(@Nullable Typeface tf, int style) {
		if (fakeBoldHelper == null) {
			fakeBoldHelper = new FakeBoldHelper();
		}
		FakeBoldHelper.FakeBoldResult fakeBoldResult = fakeBoldHelper.resolve(tf, style);
		boolean fakeBold = false;

		if (fakeBoldResult != null) {
			tf = fakeBoldResult.typeface;
			fakeBold = fakeBoldResult.fakeBold;
		}

		// Bold is applied only through the helper's result; super receives the italic part of the
		// style.
		super.setTypeface(tf, style & Typeface.ITALIC);

		// This line must come after the super call, because TextView's two-argument setTypeface
		// also writes the paint's fake-bold flag and would otherwise overwrite the helper's
		// decision.
		getPaint().setFakeBoldText(fakeBold);
	}
}
