/*
 * Holds one preference option as a JSON-mapped, serializable record: its numeric id, name, normal
 * and selected icons, colour strings and a selection flag.
 */
package com.kwai.theater.component.mine.preference.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class PreferenceOption extends BaseJsonParse implements Serializable {
	private static final long serialVersionUID = -4086109030144345354L;
	public int id;
	public String name;
	public String icon;
	public String selectedIcon;
	public String bgColor;
	public String textColor;
	public boolean selected;
}
