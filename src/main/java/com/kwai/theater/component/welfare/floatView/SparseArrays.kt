package com.kwai.theater.component.welfare.floatView

import android.util.SparseArray

/** True when the array is null or holds no entry. */
fun <T> SparseArray<T>?.isNullOrSizeEmpty(): Boolean = this == null || this.size() == 0

/** True when the array is not null and holds at least one entry. */
fun <T> SparseArray<T>?.isNotNullOrSizePos(): Boolean = this != null && this.size() > 0
