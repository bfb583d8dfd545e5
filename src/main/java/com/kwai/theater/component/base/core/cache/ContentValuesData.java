/*
 * Contract for objects that can produce their own ContentValues row.
 */
package com.kwai.theater.component.base.core.cache;

import android.content.ContentValues;

public interface ContentValuesData {
	ContentValues createContentValues();
}
