package com.kwai.theater.component.adLive.pendant;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.util.List;

/**
 * The JSON model of {@link com.kwai.theater.framework.core.json.holder.SignalDataHolder}: a live
 * room's signal for its pendants: the seller, the live stream and the pendants (written from its
 * holder's fields).
 */
@KsJson
public class SignalData extends BaseJsonParse {
    public String sellerId;
    public String liveStreamId;
    public List<SignalPendant> pendantInfoList;
}
