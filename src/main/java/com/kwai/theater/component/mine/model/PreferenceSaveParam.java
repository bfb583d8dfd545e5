/*
 * Holds a preference name and a list of selected integer values, starting empty, mapped to JSON
 * and serializable with a fixed version id.
 */
package com.kwai.theater.component.mine.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@KsJson
public class PreferenceSaveParam extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -2811565074261115910L;

    public String name;
    public List<Integer> selected = new ArrayList<>();
}
