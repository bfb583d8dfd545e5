package com.kwad.sdk.core.report;

import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * Stand-in for the ad SDK's union client ad-log extra data (no registry serves the ad SDK): the
 * flow source and serial id that UnionClientAdLogExtDataHolder reads and writes.
 */
public class UnionClientAdLogExtData extends BaseJsonParse {
    public int flowSource;
    public String serialId;
}
