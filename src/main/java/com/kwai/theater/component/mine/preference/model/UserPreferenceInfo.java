/*
 * Describes one preference group as a JSON-mapped, serializable record: its name, title, the cols
 * and max integers, and its list of options.
 */
package com.kwai.theater.component.mine.preference.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@KsJson
public class UserPreferenceInfo extends BaseJsonParse implements Serializable {
	private static final long serialVersionUID = 1108370952106348801L;
	public String name;
	public String title;
	public int cols;
	public int max;
	/**
	 * Starts as an empty list rather than null.
	 */
	public List<PreferenceOption> options = new ArrayList<>();
}
