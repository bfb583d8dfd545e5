/*
 * Models one ad parsed from JSON, with nested sections for base info, conversion, material,
 * tracking, styling, matrix templates, live, relation and privacy data. The constructors fill most
 * nested objects and lists with empty defaults. The afterParseJson hooks then adjust values after
 * the generic parse: string ids become longs, a live play-info object is kept as JSON text, and a
 * download id is computed from the download URL. createAdResultData converts the ad into an
 * AdResultData holding one AdTemplate with one AdInfo. toKwaiJson serialises it back with the ids
 * written as strings.
 */
package com.kwai.theater.framework.core.response.ad;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.model.AdDownloadStatus;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.utility.Md5Util;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

@KsJson
public class KwaiAdInfo extends BaseJsonParse implements Serializable {
  private static final long serialVersionUID = 4286728521283062590L;

  /**
   * Raw JSON text of this ad as it appeared in FeedAd's adInfoList array. It is set by
   * FeedAd.afterParseJson and passed on unchanged by createAdResultData.
   */
  public String originString;
  public boolean hasUsed;
  /**
   * Random UUID string generated in the constructor, so each constructed instance gets its own
   * value regardless of the parsed content.
   */
  public String mUniqueId;
  public AdBaseInfo2 adBaseInfo;
  public AdConversionInfo2 adConversionInfo;
  public AdMaterialInfo2 adMaterialInfo;
  public List<AdTrackInfo2> adTrackInfoList;
  public AdNativeMixBar adNativeMixBar;
  public XifanStyleInfo xifanStyleInfo;
  public AdConfigInfo2 adConfigInfo;
  public Map<String, String> adExt;
  public AdDownloadStatus adDownloadStatus;
  /**
   * Defaults to 1 in the constructor; toKwaiJson writes it back into the output JSON.
   */
  public double discountFactor;
  public PhotoLikeInfo photoLikeInfo;
  public AdLiveInfo adLiveInfo;
  public AdMatrixInfo2 adMatrixInfo;
  public RelationInfo relationInfo;
  public AdPrivacyOption adPrivacyOption;
  public int initVoiceStatus;

  /**
   * Pre-fills every nested section, list and map with an empty instance. This lets code such as
   * createAdResultData dereference adBaseInfo, adConversionInfo and the material lists without
   * null checks. The exception is when PatchProxy handles the call: the constructor then returns
   * before any default is set.
   */
  public KwaiAdInfo() {
    if (PatchProxy.applyVoid(this, KwaiAdInfo.class, "1")) {
      return;
    }
    discountFactor = 1;
    adBaseInfo = new AdBaseInfo2();
    adConversionInfo = new AdConversionInfo2();
    adMaterialInfo = new AdMaterialInfo2();
    adTrackInfoList = new ArrayList<>();
    adNativeMixBar = new AdNativeMixBar();
    xifanStyleInfo = new XifanStyleInfo();
    adConfigInfo = new AdConfigInfo2();
    adDownloadStatus = new AdDownloadStatus();
    adPrivacyOption = new AdPrivacyOption();
    adMatrixInfo = new AdMatrixInfo2();
    photoLikeInfo = new PhotoLikeInfo();
    adLiveInfo = new AdLiveInfo();
    relationInfo = new RelationInfo();
    hasUsed = false;
    mUniqueId = String.valueOf(UUID.randomUUID());
    adExt = new HashMap<>();
  }

  @Override
  public void afterParseJson(@Nullable JSONObject jsonObject) {
    if (PatchProxy.applyVoidOneRefs(jsonObject, this, KwaiAdInfo.class, "4")) {
      return;
    }
    super.afterParseJson(jsonObject);
    // Re-creates the status object if it is null at this point, so the downloadId assignment below
    // cannot throw.
    if (adDownloadStatus == null) {
      adDownloadStatus = new AdDownloadStatus();
    }
    // download id is derived from the download url
    adDownloadStatus.downloadId = Md5Util.md5(AdInfo2Helper.getDownloadUrl(this));
  }

  @KsJson
  public static class AdBaseInfo2 extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -4343644939573739204L;

    /**
     * Accepts photoId and llsid sent as JSON strings. A String value is parsed to a long, so "123"
     * becomes 123, while other value types keep whatever the base parse set.
     */
    @Override
    public void afterParseJson(@Nullable JSONObject jsonObject) {
      if (PatchProxy.applyVoidOneRefs(jsonObject, this, AdBaseInfo2.class, "1")) {
        return;
      }
      super.afterParseJson(jsonObject);
      // Each id has its own try block. A non-numeric photoId string throws NumberFormatException
      // here, leaves photoId as it was, and does not stop llsid from being handled.
      try {
        if (jsonObject != null && jsonObject.has("photoId") && jsonObject.opt("photoId") instanceof String) {
          photoId = Long.parseLong(jsonObject.optString("photoId"));
        }
      } catch (Throwable t) {

      }
      try {
        if (jsonObject != null && jsonObject.has("llsid") && jsonObject.opt("llsid") instanceof String) {
          llsid = Long.parseLong(jsonObject.optString("llsid"));
        }
      } catch (Throwable t) {

      }
    }

    public String adTitle;
    public String adDescription;
    public String adActionDescription;
    public long creativeId;
    public int adType;
    public long ecpm;
    public String productName;
    public String productIconUrl;
    public String convUrl;
    public String chargeInfo;
    public String chargeInfoVisitorId;
    public int sourceType;
    public long photoId;
    public int campaignType;
    public long pageId;
    public long subPageId;
    public String naturePhotoId;
    public long llsid;
    public long posId;
    public long expireTimeMs;
    public String respId;
  }

  @KsJson
  public static class AdConversionInfo2 extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 898402659634093525L;

    public int conversionType;
    public String downloadUrl;
    public String deeplink;
    public String h5Url;
    public String appPackageName;
    public String appName;
    public String appIcon;
    public String smallAppOriginId;
    public String smallAppJumpUrl;
    public String marketUrl;
  }

  @KsJson
  public static class AdMaterialInfo2 extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1414987033332650882L;
    public List<AdCoverInfo2> adCoverInfoList;
    public List<AdVideoInfo2> adVideoInfoList;
    public int materialType;
    public List<AdUrlInfo> adLiveThumbnailUrls;

    /**
     * Empty lists let createAdResultData call size() on them without a null check.
     */
    public AdMaterialInfo2() {
      if (PatchProxy.applyVoid(this, AdMaterialInfo2.class, "1")) {
        return;
      }
      adCoverInfoList = new ArrayList<>();
      adVideoInfoList = new ArrayList<>();
      adLiveThumbnailUrls = new ArrayList<>();
    }
  }


  @KsJson
  public static class AdTrackInfo2 extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 4286728521283062590L;

    public int adActionType;
    public String trackUrl;
    public int urlOperationType;
  }

  @KsJson
  public static class AdCoverInfo2 extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 5479755086992155915L;
    public List<AdUrlInfo> coverUrls;
    public int width;
    public int height;

    /**
     * The empty URL list lets createAdResultData test size() before reading the first cover URL.
     */
    public AdCoverInfo2() {
      if (PatchProxy.applyVoid(this, AdCoverInfo2.class, "1")) {
        return;
      }
      coverUrls = new ArrayList<>();
    }
  }

  @KsJson
  public static class AdVideoInfo2 extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 4141092773345772669L;
    public int width;
    public int height;
    public long videoDurationMs;
    public List<AdUrlInfo> videoUrls;
    public List<AdUrlInfo> firstFrameUrls;

    /**
     * Empty URL lists let createAdResultData test size() before reading the first video URL.
     */
    public AdVideoInfo2() {
      if (PatchProxy.applyVoid(this, AdVideoInfo2.class, "1")) {
        return;
      }
      videoUrls = new ArrayList<>();
      firstFrameUrls = new ArrayList<>();
    }
  }

  @KsJson
  public static class AdUrlInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 4012633879888996643L;
    public String cdn;
    public String url;
  }

  @KsJson
  public static class AdNativeMixBar extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -3067095237030187698L;
    public String actionbarType;
    public String title;
    public String description;
    public String iconUrl;
    public String actionbarText;
    public String actionbarBgColor;
    public long cardShowTime;
    public long actionbarColorChangeTime;

    public AdNativeMixBar() {
      if (PatchProxy.applyVoid(this, AdNativeMixBar.class, "1")) {
        return;
      }
      // These defaults hold until parsing sets the keys. The colour is a six-digit hex string
      // stored without a leading #.
      actionbarBgColor = "FE3666";
      actionbarColorChangeTime = 4700;
      cardShowTime = 10000;
    }
  }

  @KsJson
  public static class XifanStyleInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -2524895844387834138L;
    public int sceneType;
    public boolean showFeedAdBottomArea;
    public XifanMixBarInfo xifanMixBarInfo;
    public XifanBottomBannerInfo xifanBottomBannerInfo;
  }

  @KsJson
  public static class XifanMixBarInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -8791898601562716253L;
    public CardStyleInfo cardStyleInfo;
    public WeakStyleInfo weakStyleInfo;
    public DefaultStyleInfo defaultStyleInfo;
    public StrongStyleInfo strongStyleInfo;
    public int actionbarType;
  }

  @KsJson
  public static class CardStyleInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 7515874032990392395L;

    public String buttonColor;
    public String topBgColor;
    public String topTitle;
    public String iconUrl;
    public String bottomText;
    public String actionbarText;
    public String title;
    public List<String> subLabels;
    public boolean isFestivalStyle;
  }

  @KsJson
  public static class WeakStyleInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -2243302663519347043L;
    public String iconUrl;
    public String leftTitle;
    public String rightTitle;
    public long changeStyleTime;
  }

  @KsJson
  public static class DefaultStyleInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -5349180398388845270L;
    public String title;
    public String actionbarColor;
  }

  @KsJson
  public static class StrongStyleInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -2453181836551122425L;
    public int actionbarColorChangeTime;
    public String actionbarChangeColor;
    public String iconUrl;
    public String title;
    public String subTitle;
    public String actionbarText;
  }

  @KsJson
  public static class XifanBottomBannerInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 2266416850502206179L;
    public String title;
    public String description;
    public String iconUrl;
    public String bannerAdBtnText;
  }

  @KsJson
  public static class AdConfigInfo2 extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -5232327180984249390L;
    public List<Integer> playLogNs;
    public String ip;
    public boolean showDownloadDialog;

    public AdConfigInfo2() {
      if (PatchProxy.applyVoid(this, AdConfigInfo2.class, "1")) {
        return;
      }
      playLogNs = new ArrayList<>();
    }
  }

  @KsJson
  public static class AdPrivacyOption extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 4141092773335772669L;
    public String h5Data;
    public String appDisplayText;
    public List<AdPrivacyItem> links;

    public AdPrivacyOption() {
      if (PatchProxy.applyVoid(this, AdPrivacyOption.class, "1")) {
        return;
      }
      links = new ArrayList<>();
    }
  }

  @KsJson
  public static class AdPrivacyItem extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 4122092773345772669L;
    public String linkText;
    public String linkUrl;
  }

  @KsJson
  public static class PhotoLikeInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -8195139740936905005L;

    public String photoId;
    public boolean like;
    public long likeCount;
  }

  @KsJson
  public static class AdLiveInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 8460442627690987502L;

    public long liveStreamId;
    public String liveStreamIdEncStr;
    public long authorId;
    public String playInfo;

    @Override
    public void afterParseJson(@Nullable JSONObject jsonObject) {
      if (PatchProxy.applyVoidOneRefs(jsonObject, this, AdLiveInfo.class, "1")) {
        return;
      }
      super.afterParseJson(jsonObject);
      if (jsonObject != null) {
        JSONObject playInfoJson = jsonObject.optJSONObject("playInfo");
        if (playInfoJson != null) {
          playInfo = playInfoJson.toString();
        }
      }
    }
  }

  @KsJson
  public static class AdMatrixInfo2 extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 4356892081696323373L;

    public KwaiAdDataV2 adDataV2;
    public List<AdMatrixInfo.MatrixTemplate> templates;

    /**
     * Creates an empty KwaiAdDataV2, whose own constructor fills its three template holders, and
     * an empty template list.
     */
    public AdMatrixInfo2() {
      if (PatchProxy.applyVoid(this, AdMatrixInfo2.class, "1")) {
        return;
      }
      adDataV2 = new KwaiAdDataV2();
      templates = new ArrayList<>();
    }
  }

  @KsJson
  public static class KwaiAdDataV2 extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 5007387212410307825L;

    public RewardTopBarInfo rewardTopBarInfo;
    public XifanTKActionBarInfo xifanActionBarInfo;
    public XifanTKCardInfo xifanCardInfo;

    public KwaiAdDataV2() {
      if (PatchProxy.applyVoid(this, KwaiAdDataV2.class, "1")) {
        return;
      }
      rewardTopBarInfo = new RewardTopBarInfo();
      xifanActionBarInfo = new XifanTKActionBarInfo();
      xifanCardInfo = new XifanTKCardInfo();
    }
  }

  @KsJson
  public static class RewardTopBarInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 8311944314003169675L;

    public String templateId;
  }

  @KsJson
  public static class XifanTKActionBarInfo extends AdMatrixInfo.BaseMatrixTemplate {
    private static final long serialVersionUID = -2340210854495179445L;
  }

  @KsJson
  public static class XifanTKCardInfo extends AdMatrixInfo.BaseMatrixTemplate {
    private static final long serialVersionUID = 268113232644395863L;
  }

  @KsJson
  public static class RelationInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -6705727645907921295L;

    public boolean follow;
    public long toKwaiUserId;
  }

  /**
   * Source-retention int codes; the annotation itself is not kept at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public static @interface AdSceneType {
    int UNKNOWN = 0;
    int MerchantOrderInner = 1;
    int MerchantLiveInner = 2;
    int FansLikeInner = 3;
  }

  @Retention(RetentionPolicy.SOURCE)
  public static @interface AdConversionType {
    int UNKNOWN = 0;
    int DOWNLOAD = 1;
    int OPEN_H5 = 2;
    int OPEN_HTML5_JS_TAOBAO = 3;
    int APP_ADVANCE = 4;
    int TOPIC = 5;
    int OPEN_LIVE = 6;
    int OPEN_PROFILE = 7;
  }

  /**
   * Builds an AdResultData that wraps this ad plus one AdTemplate holding one AdInfo, copying
   * base, conversion and material fields across. It also writes a generated creativeId back into
   * this ad when none was set.
   */
  public AdResultData createAdResultData() {
    Object result = PatchProxy.apply(this, KwaiAdInfo.class, "2");
    if (result != PatchProxyResult.class) {
      return (AdResultData) result;
    }
    final AdResultData adResultData = new AdResultData();
    adResultData.setKwaiAdInfo(this);
    // An adType of 0 is treated as unset and replaced with 2; any other value, for example 3, is
    // copied as is.
    adResultData.adType = adBaseInfo.adType == 0 ? 2 : adBaseInfo.adType;
    adResultData.llsid = adBaseInfo.llsid;
    adResultData.setKwaiOriginalJson(originString);

    final AdTemplate adTemplate = new AdTemplate();
    try {
      // Runs the template's JSON parser over an empty object before any field is written. A
      // failure is ignored, and the assignments below still run.
      adTemplate.parseJson(new JSONObject());
    } catch (Throwable t) {

    }
    // A fresh list, so the template ends up holding exactly the single adInfo added at the end.
    adTemplate.adInfoList = new ArrayList<>();
    final AdInfo adInfo = new AdInfo();
    try {
      adInfo.parseJson(new JSONObject());
    } catch (Throwable t) {

    }
    adTemplate.llsid = adBaseInfo.llsid;
    // A missing creativeId falls back to the current time in milliseconds. Because it is stored on
    // this object's adBaseInfo, later calls reuse that same id instead of generating a new one.
    if (adBaseInfo.creativeId == 0) {
      adBaseInfo.creativeId = System.currentTimeMillis();
    }

    adInfo.adBaseInfo.creativeId = adBaseInfo.creativeId;
    adInfo.adBaseInfo.appName = adConversionInfo.appName;
    adInfo.adBaseInfo.adActionDescription = adBaseInfo.adActionDescription;
    adInfo.adBaseInfo.adDescription = adBaseInfo.adDescription;
    adInfo.adBaseInfo.appIconUrl = adConversionInfo.appIcon;
    adInfo.adBaseInfo.productName = adBaseInfo.productName;
    adInfo.adBaseInfo.appPackageName = adConversionInfo.appPackageName;
    adInfo.adBaseInfo.convUrl = adBaseInfo.convUrl;
    // Only conversionType DOWNLOAD (1) maps to operation type 1. Every other value, including
    // UNKNOWN (0) and OPEN_H5 (2), maps to 2.
    adInfo.adBaseInfo.adOperationType = adConversionInfo.conversionType == KwaiAdInfo.AdConversionType.DOWNLOAD ? 1 : 2;

    adInfo.advertiserInfo.portraitUrl = adBaseInfo.productIconUrl;

    // Reward and skip-show times are fixed at 30 here rather than taken from the parsed ad.
    adInfo.adRewardInfo.rewardTime = 30;
    adInfo.adRewardInfo.skipShowTime = 30;

    adInfo.adMaterialInfo.materialType = adMaterialInfo.materialType;
    AdInfo.AdMaterialInfo.MaterialFeature materialFeature = new AdInfo.AdMaterialInfo.MaterialFeature();
    // materialType is copied straight across, while the feature type is fixed at 1 whatever the
    // material.
    materialFeature.featureType = 1;

    // Only the first video and, below, the first cover are used. An empty list skips the block,
    // and a video with no URLs gives an empty materialUrl.
    KwaiAdInfo.AdVideoInfo2 adVideoInfo2 = adMaterialInfo.adVideoInfoList.size() > 0 ? adMaterialInfo.adVideoInfoList.get(0) : null;
    if (adVideoInfo2 != null) {
      materialFeature.materialUrl = adVideoInfo2.videoUrls.size() > 0 ? adVideoInfo2.videoUrls.get(0).url : "";
      // Integer division truncates, so 15500 ms becomes 15.
      materialFeature.videoDuration = (int) (adVideoInfo2.videoDurationMs / 1000);
      materialFeature.videoHeight = adVideoInfo2.height;
      materialFeature.videoWidth = adVideoInfo2.width;
      // photoId reaches the feature only when a video entry exists.
      materialFeature.photoId = adBaseInfo.photoId;
    }
    AdCoverInfo2 adCoverInfo2 = adMaterialInfo.adCoverInfoList.size() > 0 ? adMaterialInfo.adCoverInfoList.get(0) : null;
    if (adCoverInfo2 != null) {
      materialFeature.coverUrl = adCoverInfo2.coverUrls.size() > 0 ? adCoverInfo2.coverUrls.get(0).url : "";
    }
    // The single feature is added even when there is neither video nor cover, leaving it with
    // featureType 1 and no URLs.
    adInfo.adMaterialInfo.materialFeatureList.add(materialFeature);
    adTemplate.adInfoList.add(adInfo);
    List<AdTemplate> adTemplates = new ArrayList<>();
    adTemplates.add(adTemplate);
    adResultData.setAdTemplateList(adTemplates);
    return adResultData;
  }

  /**
   * Serialises through the base toJson, then overwrites adBaseInfo's photoId and llsid as strings,
   * the form AdBaseInfo2.afterParseJson turns back into longs. For example, photoId 123 is written
   * as "123".
   */
  public JSONObject toKwaiJson() {
    Object result = PatchProxy.apply(this, KwaiAdInfo.class, "3");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    JSONObject jsonObject = super.toJson();
    // discountFactor is added only when the output has an adBaseInfo object. Any exception is
    // swallowed, and the partly updated object is still returned.
    if (jsonObject.has("adBaseInfo")) {
      try {
        jsonObject.getJSONObject("adBaseInfo").put("photoId", String.valueOf(adBaseInfo.photoId));
        jsonObject.getJSONObject("adBaseInfo").put("llsid", String.valueOf(adBaseInfo.llsid));
        jsonObject.put("discountFactor", discountFactor);
      } catch (Throwable t) {

      }
    }
    return jsonObject;
  }
}
