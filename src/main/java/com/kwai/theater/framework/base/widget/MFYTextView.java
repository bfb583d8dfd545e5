/*
 * Text view that creates a typeface from a bundled .otf font asset and applies it in either
 * constructor. Loading errors are logged and leave the default typeface in place.
 */
package com.kwai.theater.framework.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.KsLogger;

@SuppressLint("AppCompatCustomView")
public class MFYTextView extends TextView {

	public MFYTextView(Context context) {
		super(context);
		// Both constructors apply the font, so views created in code look the same as views
		// inflated from layouts.
		applyMfTypeface();
	}

	public MFYTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		applyMfTypeface();
	}

	public final void applyMfTypeface() {
		try {
			Typeface typeface =
					Typeface.createFromAsset(getContext().getAssets(),
							"fonts/MFYuanHei_Noncommercial-Regular.otf");
			setTypeface(typeface);
		} catch (Throwable e) {
			KsLogger.printError(e);
		}
	}
}
