/*
 * One entry of a toast, as text plus an icon reference, mapped from JSON and serializable.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class ToastContent extends BaseJsonParse implements Serializable {


    private static final long serialVersionUID = -814204981447884019L;
    public String text;
    public String icon;


}
