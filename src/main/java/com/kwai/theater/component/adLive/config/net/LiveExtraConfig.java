/*
 * JSON model holding a single LiveUrlInfo, which is initialized so it is not null by default.
 */
package com.kwai.theater.component.adLive.config.net;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

@KsJson
public class LiveExtraConfig extends JsonModel {
	public LiveUrlInfo urlInfo = new LiveUrlInfo();
}
