package com.kwai.theater.framework.core.response.model;

import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

/**
 * An ad's state as the pages follow it: the template keeps it ({@link AdTemplate#mAdStatusInfo}),
 * and TrackAdStatusHandler answers the page with it and with each change its observers are told.
 */
public class AdStatusInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;
}
