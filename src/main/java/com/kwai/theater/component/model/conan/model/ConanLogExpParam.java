/*
 * Collects the parameters of one log event as public fields on a mutable builder and turns them
 * into a JSON string. Callers get an instance from obtain(), chain setters that each return the
 * same object, and finish with build(), which serialises the fields through the inherited
 * toJson(). A few setters (setCtAdTemplate, setBookInfo, setTubeInfo, setTubeEpisode) unpack a
 * model object by calling the plain setters, so they inherit those setters' guards. Most of the
 * methods that do more than one assignment first ask PatchProxy for a replacement result and run
 * their own body only when the PatchProxyResult.class sentinel comes back.
 */
package com.kwai.theater.component.model.conan.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.conan.param.LiteTubeInfo;
import com.kwai.theater.component.model.conan.param.PageType;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

@KsJson
public class ConanLogExpParam extends BaseJsonParse {
    /**
     * Object fields start as null and numeric or boolean fields as 0 or false until set. Because
     * the fields are public, code can also assign them directly and bypass the positive-only and
     * non-empty guards some setters apply.
     */
    public String accountType;
    public String actorId;
    public List<String> actorIdList;
    public String actorName;

    public List<String> actorNameList;
    public String actorTagName;
    public String adSource;
    public List<String> appPackageList;
    public int awardTaskName;
    public int bannerIndex;

    public String browseType;
    public String buttonName;
    public String buttonPos;
    public String buttonResult;
    public String buttonText;
    public String buttonType;
    public String buttonVersion;
    public String cardStatus;
    /**
     * Name and id lists come in pairs (channel/channelId, genre/genreId, series/seriesId,
     * sort/sortId). Each is set on its own, and nothing here checks that a pair has the same
     * length or lines up by index.
     */
    public List<String> channel;
    public List<Integer> channelId;

    public long chapterId;
    public int chapterIndex;
    public String classificationTagName;
    public String clickArea;
    public String clickEnterSource;
    public String clickEventType;
    public double clickSpeed;
    public String clickType;

    public List<String> clientTaskNeoDetail;
    public List<Integer> coinsValueHitRules;
    public int coldStartCacheType;
    public int commodityId;
    public String commonCardType;
    public List<String> comprehension;

    public List<Integer> comprehensiveId;
    public String contentType;
    public String danmakuContent;
    public long danmakuContentId;
    public String discountDesc;
    public double discountFactor;
    public int discountType;
    public List<Long> dislikeTypeList;
    public String displayType;
    public long ecpm;
    public String elementId;
    public String enterAction;
    public String enterSource;
    public String enterType;
    public String entrySource;
    public boolean episodeLocked;
    public int episodeNumber;
    public int episodes;
    public String extraParams;
    public String failedEcpm;
    public String filterName;
    public int filterType;
    public double formerSpeed;
    public String funTitle;
    public String gameId;
    public String gameName;
    public List<String> genre;

    public List<Integer> genreId;
    public int height;
    public String hotListTagName;
    public String hotScoreTagName;
    public int index;
    public String internalFlowTubeId;
    public String isAgainLogin;
    public boolean isBaseOrExp;
    public boolean isFinished;
    public boolean isFirstClick;
    /**
     * Held as text rather than a boolean: setIsFullScreen stores "true" or "false". The flags
     * isFinished, isFirstClick and isBaseOrExp are real booleans.
     */
    public String isFullScreen;
    public String keyword;
    public String keywordName;
    public int keywordRank;
    public String keywordTag;
    public String lableText;
    public String listModule;
    public long liveStreamId;
    /**
     * Written only through setLlsid's positive-only guard. setBookInfo, setTubeInfo and
     * setCtAdTemplate all route through it, so a later source without an llsid (0) never erases
     * one already set.
     */
    public long llsid;
    public String loginChannel;
    public String loginWrongType;
    public String moduleSource;
    public String moduleStatus;
    public String moduleType;
    public String name;
    public String novelId;
    public List<String> novelIdList;
    public String novelName;
    public List<String> novelNameList;
    public String orderId;
    public int pageNum;
    public String pagePlacement;
    public String pageSource;
    @PageType
    public String pageType;
    public long photoId;
    public String photoType;
    public long playDuration;
    public long playGameDuration;
    public long playListId;
    public String playletExtParams;
    public String popularityLabel;
    public String popupType;
    public String posId;
    public int preChapterIndex;
    public String pushType;
    public String randomRequestId;
    public String realConvertClick;
    public String recoTubeId;
    public String recoTubeName;
    public String reportType;
    public List<Long> reportTypeList;
    public String requestExternalAdvertisingId;
    public String scoreTagName;
    public String screenType;
    public long secondClassId;
    public List<Long> secondClassIdList;
    public int secondClassIndex;
    public String secondClassName;
    public List<String> secondClassNameList;
    public int selectSource;
    public String serialId;
    public List<String> series;
    public List<Integer> seriesId;
    public String sessionId;
    public int sessionIndex;
    public int setsIndex;
    public String setsName;
    public String shareId;
    public String shareType;

    public int showIndex;
    public int showIndexPlusOne;
    public String slideDirection;
    public List<String> sort;
    public List<Integer> sortId;
    public String source;
    /**
     * Filled instead of tubeId when a DetailInfo entry is a feed ad, through setCtAdTemplate or
     * setCtAdTemplateForId.
     */
    public String sourceTubeId;
    public double speedDuration;
    public String stateTransition;
    public String status;
    public String statusType;
    public long stayDuration;
    public String styleType;

    public String switchDirection;
    public String switchType;
    public String tabName;
    public String tabPosition;
    public String tabTagText;
    public int tabId;
    public String tabText;
    public String tabType;
    public long tagId;
    public List<Integer> tagIds;
    public long tagIndex;
    public String tagName;
    public List<String> tagNames;
    public String tagType;
    public int taskId;
    public String taskName;
    public String taskValueProcess;
    public String textTitle;
    public String tipsContent;
    public String toastText;
    public String tubeId;
    public List<String> tubeIdList;
    public int tubeIndex;
    /**
     * The only list of tube objects here, filled by setTubeInfos. The similarly named setTubeInfo
     * does not touch it; that setter writes llsid, tubeId and tubeName.
     */
    public List<LiteTubeInfo> tubeInfo;
    public String tubeName;
    public int tubeNum;
    public List<Integer> tubeTagIdList;
    public List<String> tubeTagNameList;

    public int unlockSize;
    public String versionNum;
    public String videoButton;
    public int width;
    public String xifanVisitorId;

    /**
     * Private, so new instances come only from obtain().
     */
    private ConanLogExpParam() {
    }

    /**
     * Falls back to a fresh, empty builder, so in that path no field values carry over from an
     * earlier event.
     */
    public static ConanLogExpParam obtain() {
        // PatchProxy.apply returns PatchProxyResult.class when it has nothing to supply. Any other
        // value is cast and returned as this method's result, and the same check recurs in the
        // methods below.
        Object result = PatchProxy.apply(null, ConanLogExpParam.class, "1");
        if (result != PatchProxyResult.class) {
            return (ConanLogExpParam) result;
        }
        return new ConanLogExpParam();
    }

    /**
     * The JSON payload comes from build(), not from this method, which keeps the inherited text
     * form.
     */
    @Override
    @NonNull
    @Deprecated
    public String toString() {
        return super.toString();
    }

    /**
     * Serialises the fields as they stand at the moment of the call. Setters chained after build()
     * do not affect the string already returned.
     */
    public String build() {
        Object result = PatchProxy.apply(this, ConanLogExpParam.class, "13");
        return result != PatchProxyResult.class ? (String) result : toJson().toString();
    }

    public ConanLogExpParam setAccountType(String accountType) {
        this.accountType = accountType;
        return this;
    }

    public ConanLogExpParam setActorId(String actorId) {
        this.actorId = actorId;
        return this;
    }

    /**
     * Stores the caller's list itself, not a copy, so changes made to that list before build()
     * show up in the log. The other list setters behave the same way, except setTubeInfos.
     */
    public ConanLogExpParam setActorIdList(List<String> actorIdList) {
        this.actorIdList = actorIdList;
        return this;
    }

    public ConanLogExpParam setActorName(String actorName) {
        this.actorName = actorName;
        return this;
    }

    public ConanLogExpParam setActorNameList(List<String> actorNameList) {
        this.actorNameList = actorNameList;
        return this;
    }

    public ConanLogExpParam setActorTagName(String actorTagName) {
        this.actorTagName = actorTagName;
        return this;
    }

    public ConanLogExpParam setAdSource(String adSource) {
        this.adSource = adSource;
        return this;
    }

    public ConanLogExpParam setAppPackageList(List<String> appPackageList) {
        this.appPackageList = appPackageList;
        return this;
    }

    public ConanLogExpParam setAwardTaskName(int awardTaskName) {
        this.awardTaskName = awardTaskName;
        return this;
    }

    public ConanLogExpParam setBannerIndex(int bannerIndex) {
        this.bannerIndex = bannerIndex;
        return this;
    }

    /**
     * Copies the book's llsid (kept only if positive), id and name into llsid, novelId and
     * novelName. id and name are stored unchecked, even when null. The fallback path dereferences
     * book, so a null book throws a NullPointerException there.
     */
    public ConanLogExpParam setBookInfo(Book book) {
        Object result = PatchProxy.applyOneRefs(book, this, ConanLogExpParam.class, "6");
        return result != PatchProxyResult.class
                ? (ConanLogExpParam) result : setLlsid(book.getLlsid()).setNovelId(book.id).setNovelName(book.name);
    }

    public ConanLogExpParam setBrowseType(String browseType) {
        this.browseType = browseType;
        return this;
    }

    public ConanLogExpParam setButtonName(String buttonName) {
        this.buttonName = buttonName;
        return this;
    }

    public ConanLogExpParam setButtonPos(String buttonPos) {
        this.buttonPos = buttonPos;
        return this;
    }

    public ConanLogExpParam setButtonResult(String buttonResult) {
        this.buttonResult = buttonResult;
        return this;
    }

    public ConanLogExpParam setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public ConanLogExpParam setButtonType(String buttonType) {
        this.buttonType = buttonType;
        return this;
    }

    public ConanLogExpParam setButtonVersion(String buttonVersion) {
        this.buttonVersion = buttonVersion;
        return this;
    }

    public ConanLogExpParam setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
        return this;
    }

    public ConanLogExpParam setChannel(List<String> channel) {
        this.channel = channel;
        return this;
    }

    public ConanLogExpParam setChannelId(List<Integer> channelId) {
        this.channelId = channelId;
        return this;
    }

    public ConanLogExpParam setChapterId(long chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public ConanLogExpParam setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
        return this;
    }

    public ConanLogExpParam setClassificationTagName(String classificationTagName) {
        this.classificationTagName = classificationTagName;
        return this;
    }

    public ConanLogExpParam setClickArea(String clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public ConanLogExpParam setClickEnterSource(String clickEnterSource) {
        this.clickEnterSource = clickEnterSource;
        return this;
    }

    public ConanLogExpParam setClickEventType(String clickEventType) {
        this.clickEventType = clickEventType;
        return this;
    }

    public ConanLogExpParam setClickSpeed(double clickSpeed) {
        this.clickSpeed = clickSpeed;
        return this;
    }

    public ConanLogExpParam setClickType(String clickType) {
        this.clickType = clickType;
        return this;
    }

    public ConanLogExpParam setClientTaskNeoDetail(List<String> clientTaskNeoDetail) {
        this.clientTaskNeoDetail = clientTaskNeoDetail;
        return this;
    }

    public ConanLogExpParam setCoinsValueHitRules(List<Integer> coinsValueHitRules) {
        this.coinsValueHitRules = coinsValueHitRules;
        return this;
    }

    public ConanLogExpParam setColdStartCacheType(int coldStartCacheType) {
        this.coldStartCacheType = coldStartCacheType;
        return this;
    }

    /**
     * Ignores zero and negative ids. For example, setCommodityId(12) followed by setCommodityId(0)
     * keeps 12, and the setter cannot bring the field back to its default 0.
     */
    public ConanLogExpParam setCommodityId(int commodityId) {
        if (commodityId > 0) {
            this.commodityId = commodityId;
        }
        return this;
    }

    public ConanLogExpParam setCommonCardType(String commonCardType) {
        this.commonCardType = commonCardType;
        return this;
    }

    public ConanLogExpParam setComprehension(List<String> comprehension) {
        this.comprehension = comprehension;
        return this;
    }

    public ConanLogExpParam setComprehensiveId(List<Integer> comprehensiveId) {
        this.comprehensiveId = comprehensiveId;
        return this;
    }

    public ConanLogExpParam setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    /**
     * Fills the fields for one DetailInfo entry in a fixed order. First come the photo id, llsid
     * and playlet extra params, each through its guarded setter. Then, for a feed ad, only the
     * source tube id is set. For any other entry, the tube's llsid, id and name are set, plus the
     * episode number and lock flag.
     */
    public ConanLogExpParam setCtAdTemplate(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, this, ConanLogExpParam.class, "2");
        if (result != PatchProxyResult.class) {
            return (ConanLogExpParam) result;
        }
        // Read before the branch but used only on the non-ad path, to get the episode passed to
        // setTubeEpisode.
        PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(detailInfo);
        // A photo id of 0 from the helper is dropped by setPhotoId, leaving any earlier photo id
        // in place.
        setPhotoId(DetailInfoHelper.getPhotoId(detailInfo));
        // Reading detailInfo.llsid needs a non-null detailInfo.
        setLlsid(detailInfo.llsid);
        setPlayletExtParams(detailInfo.playletExtParams);
        // On the non-ad path llsid is written twice: detailInfo's value first, then the tube's,
        // which replaces it only when positive. With detailInfo.llsid 5 and a tube llsid of 0, the
        // result stays 5; with a tube llsid of 7 it becomes 7. The ad path leaves tubeId, tubeName
        // and the episode fields untouched.
        return DetailInfoHelper.isFeedAd(detailInfo) ? setSourceTubeId(DetailInfoHelper.getTubeInfo(detailInfo).tubeId) : setTubeInfo(DetailInfoHelper.getTubeInfo(detailInfo)).setTubeEpisode(CtPhotoInfoHelper.getTubeEpisode(photoInfo));
    }

    /**
     * A lighter variant that records only the tube id. It goes to sourceTubeId for a feed ad and
     * to tubeId otherwise. Photo id, llsid, playlet params and episode data are left as they were,
     * and an empty id is skipped by either target setter.
     */
    public ConanLogExpParam setCtAdTemplateForId(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, this, ConanLogExpParam.class, "3");
        if (result != PatchProxyResult.class) {
            return (ConanLogExpParam) result;
        }
        return DetailInfoHelper.isFeedAd(detailInfo) ? setSourceTubeId(DetailInfoHelper.getTubeInfo(detailInfo).tubeId) : setTubeId(DetailInfoHelper.getTubeInfo(detailInfo).tubeId);
    }

    public ConanLogExpParam setDanmakuContent(String danmakuContent) {
        this.danmakuContent = danmakuContent;
        return this;
    }

    public ConanLogExpParam setDanmakuContentId(long danmakuContentId) {
        this.danmakuContentId = danmakuContentId;
        return this;
    }

    /**
     * Null or empty text is skipped, so an earlier description stays, and this setter cannot clear
     * the field.
     */
    public ConanLogExpParam setDiscountDesc(String discountDesc) {
        Object result = PatchProxy.applyOneRefs(discountDesc, this, ConanLogExpParam.class, "11");
        if (result != PatchProxyResult.class) {
            return (ConanLogExpParam) result;
        }
        if (!TextUtils.isEmpty(discountDesc)) {
            this.discountDesc = discountDesc;
        }
        return this;
    }

    public ConanLogExpParam setDiscountFactor(double discountFactor) {
        this.discountFactor = discountFactor;
        return this;
    }

    /**
     * Only positive types are stored. Zero or a negative value leaves the previous type, which
     * starts at 0.
     */
    public ConanLogExpParam setDiscountType(int discountType) {
        if (discountType > 0) {
            this.discountType = discountType;
        }
        return this;
    }

    public ConanLogExpParam setDislikeTypeList(List<Long> dislikeTypeList) {
        this.dislikeTypeList = dislikeTypeList;
        return this;
    }

    public ConanLogExpParam setDisplayType(String displayType) {
        this.displayType = displayType;
        return this;
    }

    public ConanLogExpParam setEcpm(long ecpm) {
        this.ecpm = ecpm;
        return this;
    }

    public ConanLogExpParam setElementId(String elementId) {
        this.elementId = elementId;
        return this;
    }

    public ConanLogExpParam setEnterAction(String enterAction) {
        this.enterAction = enterAction;
        return this;
    }

    public ConanLogExpParam setEnterSource(String enterSource) {
        this.enterSource = enterSource;
        return this;
    }

    public ConanLogExpParam setEnterType(String enterType) {
        this.enterType = enterType;
        return this;
    }

    public ConanLogExpParam setEntrySource(String entrySource) {
        this.entrySource = entrySource;
        return this;
    }

    public ConanLogExpParam setEpisodeLocked(boolean episodeLocked) {
        this.episodeLocked = episodeLocked;
        return this;
    }

    public ConanLogExpParam setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
        return this;
    }

    public ConanLogExpParam setEpisodes(int episodes) {
        this.episodes = episodes;
        return this;
    }

    public ConanLogExpParam setExtraParams(String extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    /**
     * Kept as text, while ecpm is a long. The two are set separately and nothing converts between
     * them.
     */
    public ConanLogExpParam setFailedEcpm(String failedEcpm) {
        this.failedEcpm = failedEcpm;
        return this;
    }

    public ConanLogExpParam setFilterName(String filterName) {
        this.filterName = filterName;
        return this;
    }

    public ConanLogExpParam setFilterType(int filterType) {
        this.filterType = filterType;
        return this;
    }

    /**
     * Writes isFinished. Unlike setIsBaseOrExp and setIsFullScreen, the method name drops the "is"
     * prefix.
     */
    public ConanLogExpParam setFinished(boolean isFinished) {
        this.isFinished = isFinished;
        return this;
    }

    public ConanLogExpParam setFirstClick(boolean isFirstClick) {
        this.isFirstClick = isFirstClick;
        return this;
    }

    public ConanLogExpParam setFormerSpeed(double formerSpeed) {
        this.formerSpeed = formerSpeed;
        return this;
    }

    public ConanLogExpParam setFunTitle(String funTitle) {
        this.funTitle = funTitle;
        return this;
    }

    public ConanLogExpParam setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public ConanLogExpParam setGameName(String gameName) {
        this.gameName = gameName;
        return this;
    }

    public ConanLogExpParam setGenre(List<String> genre) {
        this.genre = genre;
        return this;
    }

    public ConanLogExpParam setGenreId(List<Integer> genreId) {
        this.genreId = genreId;
        return this;
    }

    public ConanLogExpParam setHeight(int height) {
        this.height = height;
        return this;
    }

    public ConanLogExpParam setHotListTagName(String hotListTagName) {
        this.hotListTagName = hotListTagName;
        return this;
    }

    public ConanLogExpParam setHotScoreTagName(String hotScoreTagName) {
        this.hotScoreTagName = hotScoreTagName;
        return this;
    }

    public ConanLogExpParam setIndex(int index) {
        this.index = index;
        return this;
    }

    public ConanLogExpParam setInternalFlowTubeId(String internalFlowTubeId) {
        this.internalFlowTubeId = internalFlowTubeId;
        return this;
    }

    public ConanLogExpParam setIsAgainLogin(String isAgainLogin) {
        this.isAgainLogin = isAgainLogin;
        return this;
    }

    public ConanLogExpParam setIsBaseOrExp(boolean isBaseOrExp) {
        this.isBaseOrExp = isBaseOrExp;
        return this;
    }

    /**
     * Converts the flag with String.valueOf, so the field ends up as the text "true" or "false".
     * Repeat calls overwrite it; there is no guard.
     */
    public ConanLogExpParam setIsFullScreen(boolean fullScreen) {
        Object result = PatchProxy.applyBoolean(ConanLogExpParam.class, "12", this, fullScreen);
        if (result != PatchProxyResult.class) {
            return (ConanLogExpParam) result;
        }
        this.isFullScreen = String.valueOf(fullScreen);
        return this;
    }

    public ConanLogExpParam setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public ConanLogExpParam setKeywordName(String keywordName) {
        this.keywordName = keywordName;
        return this;
    }

    public ConanLogExpParam setKeywordRank(int keywordRank) {
        this.keywordRank = keywordRank;
        return this;
    }

    public ConanLogExpParam setKeywordTag(String keywordTag) {
        this.keywordTag = keywordTag;
        return this;
    }

    public ConanLogExpParam setLableText(String lableText) {
        this.lableText = lableText;
        return this;
    }

    public ConanLogExpParam setListModule(String listModule) {
        this.listModule = listModule;
        return this;
    }

    public ConanLogExpParam setLiveStreamId(long liveStreamId) {
        this.liveStreamId = liveStreamId;
        return this;
    }

    /**
     * Zero and negatives are ignored, so setLlsid(9).setLlsid(0) leaves 9. Several composite
     * setters call this one in sequence and depend on that order: the last positive value wins.
     */
    public ConanLogExpParam setLlsid(long llsid) {
        if (llsid > 0) {
            this.llsid = llsid;
        }
        return this;
    }

    public ConanLogExpParam setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
        return this;
    }

    public ConanLogExpParam setLoginWrongType(String loginWrongType) {
        this.loginWrongType = loginWrongType;
        return this;
    }

    public ConanLogExpParam setModuleSource(String moduleSource) {
        this.moduleSource = moduleSource;
        return this;
    }

    public ConanLogExpParam setModuleStatus(String moduleStatus) {
        this.moduleStatus = moduleStatus;
        return this;
    }

    public ConanLogExpParam setModuleType(String moduleType) {
        this.moduleType = moduleType;
        return this;
    }

    public ConanLogExpParam setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Stored as given, with no empty check, unlike setTubeId.
     */
    public ConanLogExpParam setNovelId(String novelId) {
        this.novelId = novelId;
        return this;
    }

    public ConanLogExpParam setNovelIdList(List<String> novelIdList) {
        this.novelIdList = novelIdList;
        return this;
    }

    public ConanLogExpParam setNovelName(String novelName) {
        this.novelName = novelName;
        return this;
    }

    public ConanLogExpParam setNovelNameList(List<String> novelNameList) {
        this.novelNameList = novelNameList;
        return this;
    }

    public ConanLogExpParam setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public ConanLogExpParam setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public ConanLogExpParam setPagePlacement(String pagePlacement) {
        this.pagePlacement = pagePlacement;
        return this;
    }

    public ConanLogExpParam setPageSource(String pageSource) {
        this.pageSource = pageSource;
        return this;
    }

    public ConanLogExpParam setPageType(@PageType String pageType) {
        this.pageType = pageType;
        return this;
    }

    /**
     * Only positive ids are kept. When setCtAdTemplate gets 0 from the helper, an earlier photo id
     * survives.
     */
    public ConanLogExpParam setPhotoId(long photoId) {
        if (photoId > 0) {
            this.photoId = photoId;
        }
        return this;
    }

    public ConanLogExpParam setPhotoType(String photoType) {
        this.photoType = photoType;
        return this;
    }

    public ConanLogExpParam setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
        return this;
    }

    public ConanLogExpParam setPlayGameDuration(long playGameDuration) {
        this.playGameDuration = playGameDuration;
        return this;
    }

    public ConanLogExpParam setPlayListId(long playListId) {
        this.playListId = playListId;
        return this;
    }

    /**
     * Skips null or empty text and keeps any earlier value. setCtAdTemplate passes
     * detailInfo.playletExtParams straight here, so an entry without params does not erase them.
     */
    public ConanLogExpParam setPlayletExtParams(String playletExtParams) {
        Object result = PatchProxy.applyOneRefs(playletExtParams, this, ConanLogExpParam.class, "8");
        if (result != PatchProxyResult.class) {
            return (ConanLogExpParam) result;
        }
        if (!TextUtils.isEmpty(playletExtParams)) {
            this.playletExtParams = playletExtParams;
        }
        return this;
    }

    public ConanLogExpParam setPopularityLabel(String popularityLabel) {
        this.popularityLabel = popularityLabel;
        return this;
    }

    public ConanLogExpParam setPopupType(String popupType) {
        this.popupType = popupType;
        return this;
    }

    public ConanLogExpParam setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public ConanLogExpParam setPreChapterIndex(int preChapterIndex) {
        this.preChapterIndex = preChapterIndex;
        return this;
    }

    public ConanLogExpParam setPushType(String pushType) {
        this.pushType = pushType;
        return this;
    }

    public ConanLogExpParam setRandomRequestId(String randomRequestId) {
        this.randomRequestId = randomRequestId;
        return this;
    }

    public ConanLogExpParam setRealConvertClick(String realConvertClick) {
        this.realConvertClick = realConvertClick;
        return this;
    }

    public ConanLogExpParam setRecoTubeId(String recoTubeId) {
        this.recoTubeId = recoTubeId;
        return this;
    }

    public ConanLogExpParam setRecoTubeName(String recoTubeName) {
        this.recoTubeName = recoTubeName;
        return this;
    }

    public ConanLogExpParam setReportType(String reportType) {
        this.reportType = reportType;
        return this;
    }

    public ConanLogExpParam setReportTypeList(List<Long> reportTypeList) {
        this.reportTypeList = reportTypeList;
        return this;
    }

    public ConanLogExpParam setRequestExternalAdvertisingId(String requestExternalAdvertisingId) {
        this.requestExternalAdvertisingId = requestExternalAdvertisingId;
        return this;
    }

    public ConanLogExpParam setScoreTagName(String scoreTagName) {
        this.scoreTagName = scoreTagName;
        return this;
    }

    public ConanLogExpParam setScreenType(String screenType) {
        this.screenType = screenType;
        return this;
    }

    public ConanLogExpParam setSecondClassId(long secondClassId) {
        this.secondClassId = secondClassId;
        return this;
    }

    public ConanLogExpParam setSecondClassIdList(List<Long> secondClassIdList) {
        this.secondClassIdList = secondClassIdList;
        return this;
    }

    public ConanLogExpParam setSecondClassIndex(int secondClassIndex) {
        this.secondClassIndex = secondClassIndex;
        return this;
    }

    public ConanLogExpParam setSecondClassName(String secondClassName) {
        this.secondClassName = secondClassName;
        return this;
    }

    public ConanLogExpParam setSecondClassNameList(List<String> secondClassNameList) {
        this.secondClassNameList = secondClassNameList;
        return this;
    }

    public ConanLogExpParam setSelectSource(int selectSource) {
        this.selectSource = selectSource;
        return this;
    }

    public ConanLogExpParam setSerialId(String serialId) {
        this.serialId = serialId;
        return this;
    }

    public ConanLogExpParam setSeries(List<String> series) {
        this.series = series;
        return this;
    }

    public ConanLogExpParam setSeriesId(List<Integer> seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    public ConanLogExpParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public ConanLogExpParam setSessionIndex(int sessionIndex) {
        this.sessionIndex = sessionIndex;
        return this;
    }

    public ConanLogExpParam setSetsIndex(int setsIndex) {
        this.setsIndex = setsIndex;
        return this;
    }

    public ConanLogExpParam setSetsName(String setsName) {
        this.setsName = setsName;
        return this;
    }

    public ConanLogExpParam setShareId(String shareId) {
        this.shareId = shareId;
        return this;
    }

    public ConanLogExpParam setShareType(String shareType) {
        this.shareType = shareType;
        return this;
    }

    public ConanLogExpParam setShowIndex(int showIndex) {
        this.showIndex = showIndex;
        return this;
    }

    /**
     * Stored exactly as passed. Nothing derives it from showIndex, so a caller that sets both
     * computes it, e.g. showIndex 3 with showIndexPlusOne 4.
     */
    public ConanLogExpParam setShowIndexPlusOne(int showIndexPlusOne) {
        this.showIndexPlusOne = showIndexPlusOne;
        return this;
    }

    public ConanLogExpParam setSlideDirection(String slideDirection) {
        this.slideDirection = slideDirection;
        return this;
    }

    public ConanLogExpParam setSort(List<String> sort) {
        this.sort = sort;
        return this;
    }

    public ConanLogExpParam setSortId(List<Integer> sortId) {
        this.sortId = sortId;
        return this;
    }

    public ConanLogExpParam setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Same empty-text guard as setTubeId. It is the target for feed-ad entries in both DetailInfo
     * setters, so ad and non-ad ids never land in the same field from those paths.
     */
    public ConanLogExpParam setSourceTubeId(String sourceTubeId) {
        Object result = PatchProxy.applyOneRefs(sourceTubeId, this, ConanLogExpParam.class, "10");
        if (result != PatchProxyResult.class) {
            return (ConanLogExpParam) result;
        }
        if (!TextUtils.isEmpty(sourceTubeId)) {
            this.sourceTubeId = sourceTubeId;
        }
        return this;
    }

    public ConanLogExpParam setSpeedDuration(double speedDuration) {
        this.speedDuration = speedDuration;
        return this;
    }

    public ConanLogExpParam setStateTransition(String stateTransition) {
        this.stateTransition = stateTransition;
        return this;
    }

    public ConanLogExpParam setStatus(String status) {
        this.status = status;
        return this;
    }

    public ConanLogExpParam setStatusType(String statusType) {
        this.statusType = statusType;
        return this;
    }

    public ConanLogExpParam setStayDuration(long stayDuration) {
        this.stayDuration = stayDuration;
        return this;
    }

    public ConanLogExpParam setStyleType(String styleType) {
        this.styleType = styleType;
        return this;
    }

    public ConanLogExpParam setSwitchDirection(String switchDirection) {
        this.switchDirection = switchDirection;
        return this;
    }

    public ConanLogExpParam setSwitchType(String switchType) {
        this.switchType = switchType;
        return this;
    }

    public ConanLogExpParam setTabId(int tabId) {
        this.tabId = tabId;
        return this;
    }

    public ConanLogExpParam setTabName(String tabName) {
        this.tabName = tabName;
        return this;
    }

    public ConanLogExpParam setTabPosition(String tabPosition) {
        this.tabPosition = tabPosition;
        return this;
    }

    public ConanLogExpParam setTabTagText(String tabTagText) {
        this.tabTagText = tabTagText;
        return this;
    }

    public ConanLogExpParam setTabText(String tabText) {
        this.tabText = tabText;
        return this;
    }

    public ConanLogExpParam setTabType(String tabType) {
        this.tabType = tabType;
        return this;
    }

    /**
     * Stored as given: unlike setCommodityId or setPhotoId, zero and negative values overwrite the
     * field here.
     */
    public ConanLogExpParam setTagId(long tagId) {
        this.tagId = tagId;
        return this;
    }

    public ConanLogExpParam setTagIds(List<Integer> tagIds) {
        this.tagIds = tagIds;
        return this;
    }

    public ConanLogExpParam setTagIndex(long tagIndex) {
        this.tagIndex = tagIndex;
        return this;
    }

    public ConanLogExpParam setTagName(String tagName) {
        this.tagName = tagName;
        return this;
    }

    public ConanLogExpParam setTagNames(List<String> tagNames) {
        this.tagNames = tagNames;
        return this;
    }

    public ConanLogExpParam setTagType(String tagType) {
        this.tagType = tagType;
        return this;
    }

    public ConanLogExpParam setTaskId(int taskId) {
        this.taskId = taskId;
        return this;
    }

    public ConanLogExpParam setTaskName(String taskName) {
        this.taskName = taskName;
        return this;
    }

    public ConanLogExpParam setTaskValueProcess(String taskValueProcess) {
        this.taskValueProcess = taskValueProcess;
        return this;
    }

    public ConanLogExpParam setTextTitle(String textTitle) {
        this.textTitle = textTitle;
        return this;
    }

    public ConanLogExpParam setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
        return this;
    }

    public ConanLogExpParam setToastText(String toastText) {
        this.toastText = toastText;
        return this;
    }

    /**
     * Copies the episode number and lock flag without guards, so episode 0 or an unlocked flag
     * overwrites earlier values. A null episode is dereferenced on the fallback path and throws.
     */
    public ConanLogExpParam setTubeEpisode(TubeEpisode tubeEpisode) {
        Object result = PatchProxy.applyOneRefs(tubeEpisode, this, ConanLogExpParam.class, "7");
        return result != PatchProxyResult.class
                ? (ConanLogExpParam) result : setEpisodeNumber(tubeEpisode.episodeNumber).setEpisodeLocked(tubeEpisode.locked);
    }

    /**
     * Ignores null or empty ids, so a later call with a blank id cannot clear one already set.
     * setTubeInfo and setCtAdTemplateForId both pass through this guard.
     */
    public ConanLogExpParam setTubeId(String tubeId) {
        Object result = PatchProxy.applyOneRefs(tubeId, this, ConanLogExpParam.class, "9");
        if (result != PatchProxyResult.class) {
            return (ConanLogExpParam) result;
        }
        if (!TextUtils.isEmpty(tubeId)) {
            this.tubeId = tubeId;
        }
        return this;
    }

    /**
     * Keeps a reference to the caller's list, so later edits to it before build() change the
     * logged ids.
     */
    public ConanLogExpParam setTubeIdList(List<String> tubeIdList) {
        this.tubeIdList = tubeIdList;
        return this;
    }

    public ConanLogExpParam setTubeIndex(int tubeIndex) {
        this.tubeIndex = tubeIndex;
        return this;
    }

    /**
     * Fills llsid (positive only), tubeId (non-empty only) and tubeName (always, even null) from
     * one TubeInfo. A null tubeInfo is dereferenced on the fallback path and throws.
     */
    public ConanLogExpParam setTubeInfo(TubeInfo tubeInfo) {
        Object result = PatchProxy.applyOneRefs(tubeInfo, this, ConanLogExpParam.class, "4");
        return result != PatchProxyResult.class
                ? (ConanLogExpParam) result : setLlsid(tubeInfo.llsid).setTubeId(tubeInfo.tubeId).setTubeName(tubeInfo.name);
    }

    /**
     * Stores a copy of the list, so later changes to the caller's list do not reach the log. The
     * ArrayList copy constructor throws a NullPointerException for a null list, and an empty list
     * gives an empty field, not null.
     */
    public ConanLogExpParam setTubeInfos(List<LiteTubeInfo> list) {
        Object result = PatchProxy.applyOneRefs(list, this, ConanLogExpParam.class, "5");
        if (result != PatchProxyResult.class) {
            return (ConanLogExpParam) result;
        }
        this.tubeInfo = new ArrayList<>(list);
        return this;
    }

    public ConanLogExpParam setTubeName(String tubeName) {
        this.tubeName = tubeName;
        return this;
    }

    public ConanLogExpParam setTubeNum(int tubeNum) {
        this.tubeNum = tubeNum;
        return this;
    }

    public ConanLogExpParam setTubeTagIdList(List<Integer> tubeTagIdList) {
        this.tubeTagIdList = tubeTagIdList;
        return this;
    }

    public ConanLogExpParam setTubeTagNameList(List<String> tubeTagNameList) {
        this.tubeTagNameList = tubeTagNameList;
        return this;
    }

    /**
     * Stored as given; no range check, so negative counts pass through to the log.
     */
    public ConanLogExpParam setUnlockSize(int unlockSize) {
        this.unlockSize = unlockSize;
        return this;
    }

    public ConanLogExpParam setVersionNum(String versionNum) {
        this.versionNum = versionNum;
        return this;
    }

    public ConanLogExpParam setVideoButton(String videoButton) {
        this.videoButton = videoButton;
        return this;
    }

    /**
     * Width and height are set independently as raw ints; nothing ties them together or rejects
     * zero or negative sizes.
     */
    public ConanLogExpParam setWidth(int width) {
        this.width = width;
        return this;
    }

    public ConanLogExpParam setXifanVisitorId(String xifanVisitorId) {
        this.xifanVisitorId = xifanVisitorId;
        return this;
    }
}
