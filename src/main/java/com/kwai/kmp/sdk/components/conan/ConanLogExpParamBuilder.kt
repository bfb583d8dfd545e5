/*
 * Collects the values of one log parameter record in a mutable builder and turns them into a
 * ConanLogExpParam object or its JSON text. A caller gets a fresh builder from obtain(), then
 * chains setters that each store one value and return the same builder. It finishes with build()
 * or buildToString(); buildToString() runs build() and encodes the result with the shared Json
 * instance. Fields never set reach the result as empty strings, zero or false, except
 * playletExtParams, which becomes null while empty. Two helpers, setCtAdTemplate and setTubeInfo,
 * copy several fields at once from IDetailInfo or ITubeInfo through the single-field setters, so
 * call order decides which value wins.
 */
package com.kwai.kmp.sdk.components.conan

import com.kwai.kmp.sdk.helpers.PhotoInfoHelper
import com.kwai.kmp.sdk.models.IDetailInfo
import com.kwai.kmp.sdk.models.ITubeInfo

import kotlinx.serialization.json.Json

/**
 * Setters and build() use no locking, so filling one instance from several threads can mix values
 * from different calls. build() does not reset any field, so a builder reused after build()
 * carries its earlier values into the next record.
 */
class ConanLogExpParamBuilder {

    companion object {
        /**
         * Shared by every builder through the companion object. ignoreUnknownKeys only changes
         * decoding, so it has no effect on the encodeToString call in buildToString(); every other
         * setting stays at the library default.
         */
        private val json = Json { ignoreUnknownKeys = true }

        /**
         * Returns a new builder on every call, so no two callers share field values.
         */
        fun obtain(): ConanLogExpParamBuilder {
            return ConanLogExpParamBuilder()
        }
    }

    /**
     * setTubeInfo and setCtAdTemplate fill tubeId, tubeName and llsid together, and
     * setCtAdTemplate also fills photoId; a later single setter replaces the copied value.
     */
    private var tubeId: String = ""
    private var tubeName: String = ""
    /**
     * Numeric and Boolean fields start at 0 or false, so in the built record an unset value reads
     * the same as an explicit 0 or false.
     */
    private var photoId: Long = 0
    private var llsid: Long = 0
    /**
     * Holds the episode number: setTubeNum, setEpisodeNumber, setTubeEpisode and setCtAdTemplate
     * all write here, and the last write wins.
     */
    private var tubeNum: Int = 0
    /**
     * Written by setEpisodeLocked, setTubeEpisode and setCtAdTemplate; whichever call runs last
     * decides the stored flag.
     */
    private var episodeLocked: Boolean = false

    private var source: String = ""
    private var tabName: String = ""
    private var tabType: String = ""
    private var tagName: String = ""
    private var tagId: Long = 0
    private var showIndex: Int = 0
    private var sessionIndex: Int = 0

    // search
    private var keyword: String = ""
    private var keywordName: String = ""
    private var keywordRank: Int = 0

    // clicks
    private var clickType: String = ""
    private var buttonText: String = ""
    private var buttonType: String = ""
    private var buttonResult: String = ""

    private var enterSource: String = ""
    private var enterAction: String = ""
    private var pageSource: String = ""
    private var contentType: String = ""
    private var actorId: String = ""
    private var actorName: String = ""
    private var playDuration: Long = 0
    private var index: Int = 0
    private var name: String = ""
    /**
     * Unlike playletExtParams, an empty extraParams or extra is passed to the result as an empty
     * string, not as null.
     */
    private var extraParams: String = ""

    private var bannerIndex: Int = 0
    private var isFullScreen: Boolean = false
    private var slideDirection: String = ""
    /**
     * Separate from tubeNum; setTubeEpisode and setCtAdTemplate leave it untouched.
     */
    private var episodeIndex: Int = 0
    private var internalFlowTubeId: String = ""

    private var moduleType: String = ""
    private var moduleStatus: String = ""
    private var pageType: String = ""
    private var popupType: String = ""
    private var reportType: String = ""
    private var adSource: String = ""
    private var contentWrapper: String = ""
    private var clickEnterSource: String = ""

    private var discountType: Int = 0
    private var discountDesc: String = ""
    private var displayType: String = ""
    private var taskId: Int = 0
    private var taskName: String = ""

    private var commodityId: Int = 0

    private var chapterIndex: Int = 0
    private var chapterId: Long = 0
    private var pageNum: Int = 0

    private var novelId: String = ""
    private var novelName: String = ""
    private var lableText: String = ""
    private var status: String = ""

    private var screenType: String = ""
    private var secondClassId: Long = 0
    private var secondClassName: String = ""

    private var filterName: String = ""
    private var filterType: Int = 0
    private var stayDuration: Long = 0
    private var pushType: String = ""

    private var isFinished: Boolean = false

    private var isFirstClick: Boolean = false
    private var selectionSource: Int = 0
    private var tabId: Int = 0
    private var tabPosition: String = ""
    private var tabText: String = ""
    private var tabTagText: String = ""
    private var switchType: String = ""
    private var tagType: String = ""
    private var tagIndex: Long = 0
    private var orderId: String = ""
    private var elementId: String = ""
    private var clickArea: String = ""
    private var pagePlacement: String = ""
    private var ecpm: Long = 0

    private var sessionId: String = ""
    private var funTitle: String = ""
    private var playListId: Long = 0

    // share
    private var shareId: String = ""
    private var shareType: String = ""

    private var entrySource: String = ""
    private var loginChannel: String = ""
    /**
     * Stored as text rather than as a Boolean, so whatever string the caller passes is copied
     * through unchanged.
     */
    private var isAgainLogin: String = ""
    private var loginWrongType: String = ""
    private var versionNum: String = ""

    private var videoType: String = ""
    private var cardStatus: String = ""
    private var isExpired: Boolean = false
    private var toastText: String = ""

    private var playListName: String = ""
    private var totalEpisodes: Int = 0
    private var tubeIndex: Int = 0
    /**
     * Stored exactly as passed; no code here computes it from showIndex.
     */
    private var showIndexPlusOne: Int = 0

    private var enterType: String = ""
    private var buttonVersion: String = ""
    private var buttonPos: String = ""
    private var buttonName: String = ""

    private var clickSpeed: Double = 0.0
    private var formerSpeed: Double = 0.0
    private var speedDuration: Double = 0.0
    private var damakuContent: String = ""
    private var damakuContentId: Long = 0
    private var tipsContent: String = ""
    private var clickEventType: String = ""

    private var listModule: String = ""

    private var extra: String = ""

    /**
     * Starts empty and can only change to a non-empty value through setPlayletExtParams; build()
     * turns the empty start value into null.
     */
    private var playletExtParams: String = ""

    /**
     * Copies every field by name into a new ConanLogExpParam on each call and leaves the builder
     * unchanged, so two builds with no setter in between get equal inputs. A new field needs three
     * matching edits: the private var, a setter and an entry in this list. A field stored here but
     * not listed is never sent.
     */
    fun build(): ConanLogExpParam {
        // Named arguments bind each value to its parameter whatever order the constructor declares
        // them in.
        return ConanLogExpParam(
            tubeId = tubeId,
            tubeName = tubeName,
            photoId = photoId,
            llsid = llsid,
            tubeNum = tubeNum,
            episodeLocked = episodeLocked,
            source = source,
            tabName = tabName,
            tabType = tabType,
            tagName = tagName,
            tagId = tagId,
            showIndex = showIndex,
            sessionIndex = sessionIndex,
            keyword = keyword,
            keywordName = keywordName,
            keywordRank = keywordRank,
            clickType = clickType,
            buttonText = buttonText,
            buttonType = buttonType,
            buttonResult = buttonResult,
            enterSource = enterSource,
            enterAction = enterAction,
            pageSource = pageSource,
            contentType = contentType,
            actorId = actorId,
            actorName = actorName,
            playDuration = playDuration,
            index = index,
            name = name,
            extraParams = extraParams,
            bannerIndex = bannerIndex,
            isFullScreen = isFullScreen,
            slideDirection = slideDirection,
            episodeIndex = episodeIndex,
            internalFlowTubeId = internalFlowTubeId,
            moduleType = moduleType,
            moduleStatus = moduleStatus,
            pageType = pageType,
            popupType = popupType,
            reportType = reportType,
            adSource = adSource,
            contentWrapper = contentWrapper,
            clickEnterSource = clickEnterSource,
            discountType = discountType,
            discountDesc = discountDesc,
            displayType = displayType,
            taskId = taskId,
            taskName = taskName,
            commodityId = commodityId,
            chapterIndex = chapterIndex,
            chapterId = chapterId,
            pageNum = pageNum,
            novelId = novelId,
            novelName = novelName,
            lableText = lableText,
            status = status,
            screenType = screenType,
            secondClassId = secondClassId,
            secondClassName = secondClassName,
            filterName = filterName,
            filterType = filterType,
            stayDuration = stayDuration,
            pushType = pushType,
            isFinished = isFinished,
            isFirstClick = isFirstClick,
            selectionSource = selectionSource,
            tabId = tabId,
            tabPosition = tabPosition,
            tabText = tabText,
            tabTagText = tabTagText,
            switchType = switchType,
            tagType = tagType,
            tagIndex = tagIndex,
            orderId = orderId,
            elementId = elementId,
            clickArea = clickArea,
            pagePlacement = pagePlacement,
            ecpm = ecpm,
            sessionId = sessionId,
            funTitle = funTitle,
            playListId = playListId,
            shareId = shareId,
            shareType = shareType,
            entrySource = entrySource,
            loginChannel = loginChannel,
            isAgainLogin = isAgainLogin,
            loginWrongType = loginWrongType,
            versionNum = versionNum,
            videoType = videoType,
            cardStatus = cardStatus,
            isExpired = isExpired,
            toastText = toastText,
            playListName = playListName,
            totalEpisodes = totalEpisodes,
            tubeIndex = tubeIndex,
            showIndexPlusOne = showIndexPlusOne,
            enterType = enterType,
            buttonVersion = buttonVersion,
            buttonPos = buttonPos,
            buttonName = buttonName,
            clickSpeed = clickSpeed,
            formerSpeed = formerSpeed,
            speedDuration = speedDuration,
            damakuContent = damakuContent,
            damakuContentId = damakuContentId,
            tipsContent = tipsContent,
            clickEventType = clickEventType,
            listModule = listModule,
            extra = extra,
            // an empty value is passed on as absent
            playletExtParams = playletExtParams.takeIf { it.isNotEmpty() },
        )
    }

    /**
     * Builds a fresh object and encodes it to a JSON string with the shared Json instance. Each
     * call rebuilds, so the text from two calls differs only if a setter ran in between. Errors
     * thrown by the serializer are not caught here and reach the caller.
     */
    fun buildToString(): String {
        return json.encodeToString(ConanLogExpParam.serializer(), build())
    }

    /**
     * Every single-value setter follows this shape: it stores the argument as given, with no
     * check, trimming or range test, and returns this so calls chain, e.g.
     * obtain().setActorId(a).setActorName(b).build().
     */
    fun setActorId(value: String): ConanLogExpParamBuilder {
        this.actorId = value
        return this
    }

    fun setActorName(value: String): ConanLogExpParamBuilder {
        this.actorName = value
        return this
    }

    fun setAdSource(value: String): ConanLogExpParamBuilder {
        this.adSource = value
        return this
    }

    fun setBannerIndex(value: Int): ConanLogExpParamBuilder {
        this.bannerIndex = value
        return this
    }

    fun setButtonName(value: String): ConanLogExpParamBuilder {
        this.buttonName = value
        return this
    }

    fun setButtonPos(value: String): ConanLogExpParamBuilder {
        this.buttonPos = value
        return this
    }

    fun setButtonResult(value: String): ConanLogExpParamBuilder {
        this.buttonResult = value
        return this
    }

    fun setButtonText(value: String): ConanLogExpParamBuilder {
        this.buttonText = value
        return this
    }

    fun setButtonType(value: String): ConanLogExpParamBuilder {
        this.buttonType = value
        return this
    }

    fun setButtonVersion(value: String): ConanLogExpParamBuilder {
        this.buttonVersion = value
        return this
    }

    fun setCardStatus(value: String): ConanLogExpParamBuilder {
        this.cardStatus = value
        return this
    }

    fun setChapterId(value: Long): ConanLogExpParamBuilder {
        this.chapterId = value
        return this
    }

    fun setChapterIndex(value: Int): ConanLogExpParamBuilder {
        this.chapterIndex = value
        return this
    }

    fun setClickArea(value: String): ConanLogExpParamBuilder {
        this.clickArea = value
        return this
    }

    fun setClickEnterSource(value: String): ConanLogExpParamBuilder {
        this.clickEnterSource = value
        return this
    }

    fun setClickEventType(value: String): ConanLogExpParamBuilder {
        this.clickEventType = value
        return this
    }

    /**
     * clickSpeed, formerSpeed and speedDuration are independent fields; nothing here derives one
     * from another.
     */
    fun setClickSpeed(value: Double): ConanLogExpParamBuilder {
        this.clickSpeed = value
        return this
    }

    fun setClickType(value: String): ConanLogExpParamBuilder {
        this.clickType = value
        return this
    }

    fun setCommodityId(value: Int): ConanLogExpParamBuilder {
        this.commodityId = value
        return this
    }

    fun setContentType(value: String): ConanLogExpParamBuilder {
        this.contentType = value
        return this
    }

    fun setContentWrapper(value: String): ConanLogExpParamBuilder {
        this.contentWrapper = value
        return this
    }

    /**
     * Copies six values from detailInfo through the single setters: llsid, tubeId, tubeName,
     * photoId from PhotoInfoHelper, and the episode number and lock flag from
     * photoInfo.tubeEpisode. Each overwrites any earlier value, so a caller who wants an
     * individual setter to take precedence must call it after this method.
     */
    fun setCtAdTemplate(detailInfo: IDetailInfo): ConanLogExpParamBuilder {
        this.setLlsid(detailInfo.llsid)
        this.setTubeId(detailInfo.tubeInfo.tubeId)
        // orEmpty() turns a null name into an empty string, the field's default, so a missing name
        // looks the same as an unset one.
        this.setTubeName(detailInfo.tubeInfo.name.orEmpty())
        this.setPhotoId(PhotoInfoHelper.getPhotoId(detailInfo.photoInfo))
        // Goes through setTubeEpisode, which writes tubeNum and episodeLocked; episodeIndex stays
        // as it was.
        this.setTubeEpisode(
            detailInfo.photoInfo.tubeEpisode.episodeNumber,
            detailInfo.photoInfo.tubeEpisode.locked
        )
        return this
    }

    fun setDamakuContent(value: String): ConanLogExpParamBuilder {
        this.damakuContent = value
        return this
    }

    fun setDamakuContentId(value: Long): ConanLogExpParamBuilder {
        this.damakuContentId = value
        return this
    }

    fun setDiscountDesc(value: String): ConanLogExpParamBuilder {
        this.discountDesc = value
        return this
    }

    fun setDiscountType(value: Int): ConanLogExpParamBuilder {
        this.discountType = value
        return this
    }

    fun setDisplayType(value: String): ConanLogExpParamBuilder {
        this.displayType = value
        return this
    }

    fun setEcpm(value: Long): ConanLogExpParamBuilder {
        this.ecpm = value
        return this
    }

    fun setElementId(value: String): ConanLogExpParamBuilder {
        this.elementId = value
        return this
    }

    fun setEnterAction(value: String): ConanLogExpParamBuilder {
        this.enterAction = value
        return this
    }

    fun setEnterSource(value: String): ConanLogExpParamBuilder {
        this.enterSource = value
        return this
    }

    fun setEnterType(value: String): ConanLogExpParamBuilder {
        this.enterType = value
        return this
    }

    fun setEntrySource(value: String): ConanLogExpParamBuilder {
        this.entrySource = value
        return this
    }

    fun setEpisodeIndex(value: Int): ConanLogExpParamBuilder {
        this.episodeIndex = value
        return this
    }

    /**
     * setTubeEpisode and setCtAdTemplate also reach this setter, so the latest of those calls
     * decides the flag.
     */
    fun setEpisodeLocked(value: Boolean): ConanLogExpParamBuilder {
        this.episodeLocked = value
        return this
    }

    // the episode number is kept in tubeNum
    fun setEpisodeNumber(value: Int): ConanLogExpParamBuilder {
        // Same field as setTubeNum: obtain().setTubeNum(3).setEpisodeNumber(7) builds with tubeNum
        // 7, and the reverse order builds with 3.
        this.tubeNum = value
        return this
    }

    fun setExtra(value: String): ConanLogExpParamBuilder {
        this.extra = value
        return this
    }

    fun setExtraParams(value: String): ConanLogExpParamBuilder {
        this.extraParams = value
        return this
    }

    fun setFilterName(value: String): ConanLogExpParamBuilder {
        this.filterName = value
        return this
    }

    fun setFilterType(value: Int): ConanLogExpParamBuilder {
        this.filterType = value
        return this
    }

    fun setFormerSpeed(value: Double): ConanLogExpParamBuilder {
        this.formerSpeed = value
        return this
    }

    fun setFunTitle(value: String): ConanLogExpParamBuilder {
        this.funTitle = value
        return this
    }

    fun setIndex(value: Int): ConanLogExpParamBuilder {
        this.index = value
        return this
    }

    fun setInternalFlowTubeId(value: String): ConanLogExpParamBuilder {
        this.internalFlowTubeId = value
        return this
    }

    fun setIsAgainLogin(value: String): ConanLogExpParamBuilder {
        this.isAgainLogin = value
        return this
    }

    fun setIsExpired(value: Boolean): ConanLogExpParamBuilder {
        this.isExpired = value
        return this
    }

    fun setIsFinished(value: Boolean): ConanLogExpParamBuilder {
        this.isFinished = value
        return this
    }

    fun setIsFirstClick(value: Boolean): ConanLogExpParamBuilder {
        this.isFirstClick = value
        return this
    }

    fun setIsFullScreen(value: Boolean): ConanLogExpParamBuilder {
        this.isFullScreen = value
        return this
    }

    fun setKeyword(value: String): ConanLogExpParamBuilder {
        this.keyword = value
        return this
    }

    fun setKeywordName(value: String): ConanLogExpParamBuilder {
        this.keywordName = value
        return this
    }

    fun setKeywordRank(value: Int): ConanLogExpParamBuilder {
        this.keywordRank = value
        return this
    }

    fun setLableText(value: String): ConanLogExpParamBuilder {
        this.lableText = value
        return this
    }

    fun setListModule(value: String): ConanLogExpParamBuilder {
        this.listModule = value
        return this
    }

    /**
     * setTubeInfo and setCtAdTemplate also call this with the llsid of the object passed to them.
     */
    fun setLlsid(value: Long): ConanLogExpParamBuilder {
        this.llsid = value
        return this
    }

    fun setLoginChannel(value: String): ConanLogExpParamBuilder {
        this.loginChannel = value
        return this
    }

    fun setLoginWrongType(value: String): ConanLogExpParamBuilder {
        this.loginWrongType = value
        return this
    }

    fun setModuleStatus(value: String): ConanLogExpParamBuilder {
        this.moduleStatus = value
        return this
    }

    fun setModuleType(value: String): ConanLogExpParamBuilder {
        this.moduleType = value
        return this
    }

    fun setName(value: String): ConanLogExpParamBuilder {
        this.name = value
        return this
    }

    fun setNovelId(value: String): ConanLogExpParamBuilder {
        this.novelId = value
        return this
    }

    fun setNovelName(value: String): ConanLogExpParamBuilder {
        this.novelName = value
        return this
    }

    fun setOrderId(value: String): ConanLogExpParamBuilder {
        this.orderId = value
        return this
    }

    fun setPageNum(value: Int): ConanLogExpParamBuilder {
        this.pageNum = value
        return this
    }

    fun setPagePlacement(value: String): ConanLogExpParamBuilder {
        this.pagePlacement = value
        return this
    }

    fun setPageSource(value: String): ConanLogExpParamBuilder {
        this.pageSource = value
        return this
    }

    fun setPageType(value: String): ConanLogExpParamBuilder {
        this.pageType = value
        return this
    }

    /**
     * setCtAdTemplate also writes here with the value PhotoInfoHelper returns.
     */
    fun setPhotoId(value: Long): ConanLogExpParamBuilder {
        this.photoId = value
        return this
    }

    fun setPlayDuration(value: Long): ConanLogExpParamBuilder {
        this.playDuration = value
        return this
    }

    fun setPlayListId(value: Long): ConanLogExpParamBuilder {
        this.playListId = value
        return this
    }

    fun setPlayListName(value: String): ConanLogExpParamBuilder {
        this.playListName = value
        return this
    }

    // null or empty input keeps the current value
    fun setPlayletExtParams(value: String?): ConanLogExpParamBuilder {
        // Because empty input is skipped, a stored value cannot be cleared through this setter.
        // Calling it with "a" and then with null or "" still builds with "a". Only a new builder
        // starts over, and that one builds with null until a non-empty value arrives.
        if (!value.isNullOrEmpty()) {
            // After the isNullOrEmpty check, value is smart-cast to a non-null String, so it fits
            // the non-null field.
            this.playletExtParams = value
        }
        return this
    }

    fun setPopupType(value: String): ConanLogExpParamBuilder {
        this.popupType = value
        return this
    }

    fun setPushType(value: String): ConanLogExpParamBuilder {
        this.pushType = value
        return this
    }

    fun setReportType(value: String): ConanLogExpParamBuilder {
        this.reportType = value
        return this
    }

    fun setScreenType(value: String): ConanLogExpParamBuilder {
        this.screenType = value
        return this
    }

    fun setSecondClassId(value: Long): ConanLogExpParamBuilder {
        this.secondClassId = value
        return this
    }

    fun setSecondClassName(value: String): ConanLogExpParamBuilder {
        this.secondClassName = value
        return this
    }

    fun setSelectionSource(value: Int): ConanLogExpParamBuilder {
        this.selectionSource = value
        return this
    }

    fun setSessionId(value: String): ConanLogExpParamBuilder {
        this.sessionId = value
        return this
    }

    fun setSessionIndex(value: Int): ConanLogExpParamBuilder {
        this.sessionIndex = value
        return this
    }

    fun setShareId(value: String): ConanLogExpParamBuilder {
        this.shareId = value
        return this
    }

    fun setShareType(value: String): ConanLogExpParamBuilder {
        this.shareType = value
        return this
    }

    fun setShowIndex(value: Int): ConanLogExpParamBuilder {
        this.showIndex = value
        return this
    }

    /**
     * No link to showIndex: setShowIndex(2) alone still builds with showIndexPlusOne 0.
     */
    fun setShowIndexPlusOne(value: Int): ConanLogExpParamBuilder {
        this.showIndexPlusOne = value
        return this
    }

    fun setSlideDirection(value: String): ConanLogExpParamBuilder {
        this.slideDirection = value
        return this
    }

    fun setSource(value: String): ConanLogExpParamBuilder {
        this.source = value
        return this
    }

    fun setSpeedDuration(value: Double): ConanLogExpParamBuilder {
        this.speedDuration = value
        return this
    }

    fun setStatus(value: String): ConanLogExpParamBuilder {
        this.status = value
        return this
    }

    fun setStayDuration(value: Long): ConanLogExpParamBuilder {
        this.stayDuration = value
        return this
    }

    fun setSwitchType(value: String): ConanLogExpParamBuilder {
        this.switchType = value
        return this
    }

    fun setTabId(value: Int): ConanLogExpParamBuilder {
        this.tabId = value
        return this
    }

    fun setTabName(value: String): ConanLogExpParamBuilder {
        this.tabName = value
        return this
    }

    fun setTabPosition(value: String): ConanLogExpParamBuilder {
        this.tabPosition = value
        return this
    }

    fun setTabText(value: String): ConanLogExpParamBuilder {
        this.tabText = value
        return this
    }

    fun setTabTagText(value: String): ConanLogExpParamBuilder {
        this.tabTagText = value
        return this
    }

    fun setTabType(value: String): ConanLogExpParamBuilder {
        this.tabType = value
        return this
    }

    fun setTagId(value: Long): ConanLogExpParamBuilder {
        this.tagId = value
        return this
    }

    fun setTagIndex(value: Long): ConanLogExpParamBuilder {
        this.tagIndex = value
        return this
    }

    fun setTagName(value: String): ConanLogExpParamBuilder {
        this.tagName = value
        return this
    }

    fun setTagType(value: String): ConanLogExpParamBuilder {
        this.tagType = value
        return this
    }

    fun setTaskId(value: Int): ConanLogExpParamBuilder {
        this.taskId = value
        return this
    }

    fun setTaskName(value: String): ConanLogExpParamBuilder {
        this.taskName = value
        return this
    }

    fun setTipsContent(value: String): ConanLogExpParamBuilder {
        this.tipsContent = value
        return this
    }

    fun setToastText(value: String): ConanLogExpParamBuilder {
        this.toastText = value
        return this
    }

    fun setTotalEpisodes(value: Int): ConanLogExpParamBuilder {
        this.totalEpisodes = value
        return this
    }

    /**
     * Writes both episode fields in one call. The number goes to tubeNum through setEpisodeNumber,
     * and the flag goes through setEpisodeLocked. setCtAdTemplate uses it; a later setTubeNum
     * replaces the number but keeps the lock flag.
     */
    fun setTubeEpisode(
        episodeNumber: Int,
        locked: Boolean
    ): ConanLogExpParamBuilder {
        this.setEpisodeNumber(episodeNumber)
        this.setEpisodeLocked(locked)
        return this
    }

    /**
     * setTubeInfo and setCtAdTemplate also reach this setter with tubeInfo.tubeId.
     */
    fun setTubeId(value: String): ConanLogExpParamBuilder {
        this.tubeId = value
        return this
    }

    /**
     * tubeIndex is its own field; neither setTubeInfo nor setCtAdTemplate writes it.
     */
    fun setTubeIndex(value: Int): ConanLogExpParamBuilder {
        this.tubeIndex = value
        return this
    }

    /**
     * Copies three of the values setCtAdTemplate copies: llsid, tubeId and tubeName, with a null
     * name stored as an empty string. photoId, tubeNum and episodeLocked keep whatever they held.
     * A builder filled by setCtAdTemplate and then setTubeInfo therefore mixes the tube of the
     * second with the photo and episode of the first.
     */
    fun setTubeInfo(tubeInfo: ITubeInfo): ConanLogExpParamBuilder {
        this.setLlsid(tubeInfo.llsid)
        this.setTubeId(tubeInfo.tubeId)
        this.setTubeName(tubeInfo.name.orEmpty())
        return this
    }

    /**
     * Takes a non-null String; the two copying helpers map a null name to an empty string before
     * calling it.
     */
    fun setTubeName(value: String): ConanLogExpParamBuilder {
        this.tubeName = value
        return this
    }

    /**
     * Shares tubeNum with setEpisodeNumber, so of the two the later call wins.
     */
    fun setTubeNum(value: Int): ConanLogExpParamBuilder {
        this.tubeNum = value
        return this
    }

    /**
     * Kept as text with no format check.
     */
    fun setVersionNum(value: String): ConanLogExpParamBuilder {
        this.versionNum = value
        return this
    }

    /**
     * As with most setters here, an empty string is stored and sent as empty, not as null.
     */
    fun setVideoType(value: String): ConanLogExpParamBuilder {
        this.videoType = value
        return this
    }
}
