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

    /** The full-screen ad's block: its interaction (read by FullScreenInfoHolder). */
    @KsJson
    public static class FullScreenInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public AdInteractionInfo interactionInfo;
    }

    /** The interstitial card's block: its interaction and cycling aggregation (read by InterstitialCardInfoJsonHolder). */
    @KsJson
    public static class InterstitialCardInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public AdInteractionInfo interactionInfo;
        public CycleAggregateInfo cycleAggregateInfo;
    }

    /**
     * A block's interaction, which the full-screen and interstitial holders create and parse; no
     * caller reads a field of it, so it holds none.
     */
    @KsJson
    public static class AdInteractionInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    /**
     * The interstitial card's cycling aggregation, which its holder creates and parses; no caller
     * reads a field of it, so it holds none.
     */
    @KsJson
    public static class CycleAggregateInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    /** The aggregation card's timing: how often it changes and how many times a day (read by AggregationCardInfoJsonHolder). */
    @KsJson
    public static class AggregationCardInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public int changeTime;
        public long intervalTime = 1200L;
        public int maxTimesPerDay;
    }

    /** The splash play card's TK render timeout in ms (read by SplashPlayCardTKInfoJsonHolder). */
    @KsJson
    public static class SplashPlayCardTKInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public int tkTimeout = 1000;
    }

    /** How the pre-landing page shows (read by PreLandingPageTKInfoHolder). */
    @KsJson
    public static class PreLandingPageTKInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public int preLandingPageShowType = 1;
    }

    /** A block's style title (read by StyleInfoHolder). */
    @KsJson
    public static class StyleInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
    }

    /** The shake block: its texts, the acceleration that triggers it, whether clicks are off (read by ShakeInfoHolder). */
    @KsJson
    public static class ShakeInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String subtitle;
        public int acceleration;
        public boolean clickDisabled;
        public int componentIndex;
    }
}
