/*
 * Text view that creates a typeface from the asset fonts/din.ttf when it is constructed and
 * applies it. Any failure is logged, and the view keeps its default typeface.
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
public class DINTextView extends TextView {

	public DINTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		applyDinTypeface();
	}

	public final void applyDinTypeface() {
		try {
			// Each view instance creates its own Typeface from the asset.
			Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/din.ttf");
			setTypeface(typeface);
		} catch (Throwable e) {
			KsLogger.printError(e);
		}
	}
}
