/*
 * Holds ad block settings, feed ad gap settings and lists of detail info keyed by id, each created
 * empty so none starts null.
 */
package com.kwai.theater.component.model.response.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdConfigSet {
    public AdBlockConfig adBlockConfig = new AdBlockConfig();
    public FeedAdGapConfig feedAdGapConfig = new FeedAdGapConfig();
    public Map<Long, List<DetailInfo>> detailInfoMap = new HashMap();
}
