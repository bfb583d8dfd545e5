/*
 * Defines three ad kinds, each paired with a fixed integer code returned by getType.
 */
package com.kuaishou.novel.read.ad.model;

public enum AdType {
	COUNTDOWN(1),
	FREE(2),
	COIN(3);

	private final int type;

	private AdType(int type) {
		this.type = type;
	}

	public final int getType() {
		return this.type;
	}
}
