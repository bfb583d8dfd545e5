/*
 * JSON model for one entry: an active flag, a title and content text.
 */
package com.kwai.theater.component.adLive.config.net;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

@KsJson
public class LiveItem extends JsonModel {
    public boolean active;
    public String title;
    public String content;
}
