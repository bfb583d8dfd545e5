/*
 * One preference group with a name, title, two integer settings and its list of PreferenceOption
 * entries, which starts empty when no options are parsed.
 */
package com.kwai.theater.component.mine.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@KsJson
public class UserPreferenceInfo extends BaseJsonParse implements Serializable {

    private static final long serialVersionUID = 1108370952106348801L;
    public String name;
    public int max;
    public int cols;
    public String title;
    public List<PreferenceOption> options = new ArrayList<>();
}
