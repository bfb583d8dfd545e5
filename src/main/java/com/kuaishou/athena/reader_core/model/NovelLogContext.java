/*
 * Holds two strings that Gson reads from stExParams and stidContainer; Book keeps one under
 * feedLogCtx.
 */
package com.kuaishou.athena.reader_core.model;

import com.google.gson.annotations.SerializedName;

public class NovelLogContext {
	@SerializedName("stExParams")
	public String stExParams;

	@SerializedName("stidContainer")
	public String stidContainer;
}
