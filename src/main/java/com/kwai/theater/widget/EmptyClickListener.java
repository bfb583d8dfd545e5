/*
 * Implements View.OnClickListener with an empty onClick, so a click delivered to it does nothing.
 */
package com.kwai.theater.widget;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {

	}
}
