package com.kwai.theater.component.model.conan.param;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/** The few fields of a tube that a log event names it by (the tubes a card shows). */
@KsJson
public class LiteTubeInfo extends BaseJsonParse {
    public String tubeId;
    public String tubeName;
}
