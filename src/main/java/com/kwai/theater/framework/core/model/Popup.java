/*
 * Serializable JSON model wrapping a single ToastInfo in the field toastWithIconStyle.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

import java.io.Serializable;

@KsJson
public class Popup extends JsonModel implements Serializable {

    private static final long serialVersionUID = 4621287880743427944L;
    public ToastInfo toastWithIconStyle;
}
