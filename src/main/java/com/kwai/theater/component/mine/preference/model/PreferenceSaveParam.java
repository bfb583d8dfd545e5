/*
 * Carries a name and a list of selected integers as a JSON-mapped, serializable parameter object.
 */
package com.kwai.theater.component.mine.preference.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@KsJson
public class PreferenceSaveParam extends BaseJsonParse implements Serializable {

	private static final long serialVersionUID = -2811565074261115910L;

	public String name;

	/**
	 * Starts empty, not null, so values can be added at once.
	 */
	public List<Integer> selected = new ArrayList<>();
}
