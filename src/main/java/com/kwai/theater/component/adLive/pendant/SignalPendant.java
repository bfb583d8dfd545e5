package com.kwai.theater.component.adLive.pendant;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * A pendant of a live room's {@link SignalData}: SignalDataHolder creates and parses one for each
 * entry of its list; no caller reads a field of it, so it holds none.
 */
@KsJson
public class SignalPendant extends BaseJsonParse {
}
