package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import java.io.Serializable;

/**
 * Statistics of a creator's (PUGC) tube; read and written by PugcTubeStatisticHolder.
 */
@KsJson
public class PugcTubeStatistic extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public int total;
    public int auditFailNum;
}

