/*
 * A toast built from a title and an ordered list of ToastContent entries, mapped from JSON and
 * serializable.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.List;

@KsJson
public class ToastInfo extends BaseJsonParse implements Serializable {

    private static final long serialVersionUID = 3168155635081995517L;
    /**
     * toast抬头
     */
    public String title;

    /**
     * toast信息
     */
    public List<ToastContent> toastContents;
}
