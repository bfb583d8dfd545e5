package com.kwad.framework.zalnedex;

/**
 * Holds the single layout id in this package; the value is a compile-time constant inlined by
 * callers.
 */
public final class R$layout {
	/** Layout resource id. */
	public static final int layoutResId = 0x7f0d0140;
}
