package com.kwai.theater.framework.core.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad's matrix (template-rendered) parts: the templates it may render and the blocks that
 * name one of them. Members are those the callers in the build use.
 */
@KsJson
public class AdMatrixInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public AdDataV2 adDataV2 = new AdDataV2();
    public Styles styles = new Styles();

    /** The ad's blocks that a template draws; a block without a template id is not shown. */
    @KsJson
    public static class AdDataV2 extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        /** The landing page, the card after the video, the compliance and the download-confirm dialogs. */
        public BaseMatrixTemplate landingPageInfo = new BaseMatrixTemplate();
        public BaseMatrixTemplate endCardInfo = new BaseMatrixTemplate();
        public BaseMatrixTemplate complianceCardInfo = new BaseMatrixTemplate();
        public BaseMatrixTemplate downloadConfirmCardInfo = new BaseMatrixTemplate();
    }

    /** The templates that the blocks name. */
    @KsJson
    public static class Styles extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<MatrixTemplate> templateList = new ArrayList<>();
    }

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
