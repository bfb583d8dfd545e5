package com.kwai.theater.framework.core.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

/**
 * The ad's matrix (template-rendered) parts: the templates it may render and the blocks that
 * name one of them. Members are those the callers in the build use.
 */
@KsJson
public class AdMatrixInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    /** A block of the ad drawn by the template of {@link #templateId}. */
    @KsJson
    public static class BaseMatrixTemplate extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public String templateId;
        public int renderType;
    }

    /** A template that can be downloaded and rendered: its id, version, url and checksum. */
    @KsJson
    public static class MatrixTemplate extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public String templateId;
        public String templateUrl;
        public String templateVersion;
        public int templateVersionCode;
        public String templateMd5;
    }
}
