package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import java.io.Serializable;
import java.util.List;

/**
 * A filter of the tube library: its name, its default tag and its tags; read and written by
 * SelectInfoHolder.
 */
@KsJson
public class SelectInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String selectName;
    public String defaultTagName;
    public List<TagInfo> tagInfoList;
}

