/*
 * Key names of the bridge logging JSON, held as string constants on an interface.
 * BridgeLoggerDataTools reads payloads by these names, but it also writes some of the same strings
 * as literals (for example "eventId", "serviceName" and "biz"), so changing a value here changes
 * only the lookups that use the constant.
 */
package com.kwai.theater.api.component.azeroth;

public interface BridgeLoggerJsonKey {
    public static final String ACTION = "action";
    public static final String ACTION_TYPE = "actionType";
    public static final String AREA_PACKAGE = "areaPackage";
    public static final String BIZ = "biz";
    public static final String BUNDLE_ID = "bundleId";
    public static final String CATEGORY = "category";
    /**
     * When present in the payload, this key overrides the container name passed to
     * buildCommonParams. buildPageTag ignores it.
     */
    public static final String CONTAINER = "container";
    public static final String CONTAIN_SELF = "containSelf";
    /**
     * Read with optStringEvenIfNotPrimitive and stored as the details of Page and TaskEvent.
     */
    public static final String CONTENT_PACKAGE = "contentPackage";
    public static final String CO_PAGE = "coPage";
    public static final String ENTRY_TAG = "entryTag";
    public static final String ENTRY_TAG_INFO = "entryTagInfo";
    public static final String EVENT_ID = "eventId";
    public static final String EXTRA_MESSAGE = "extraMessage";
    public static final String FEED = "feed";
    /**
     * Taken into CommonParams only when its value is a JSON object.
     */
    public static final String FEED_LOG_CTX = "feedLogCtx";
    public static final String H5_EXTRA_ATTR = "h5ExtraAttr";
    public static final String IDENTITY = "identity";
    public static final String KDS_INFO = "kdsInfo";
    public static final String KEY = "key";
    public static final String LLSID = "llsid";
    public static final String MESSAGE = "message";
    public static final String METHOD_DATA = "data";
    public static final String METHOD_TYPE = "type";
    public static final String NAME = "name";
    public static final String NEED_ENCRYPT = "needEncrypt";
    public static final String OPERATION_DIRECTION = "operationDirection";
    public static final String OPERATION_TYPE = "operationType";
    public static final String PAGE = "page";
    /**
     * In buildPageTag a non-empty page2 takes precedence over page.
     */
    public static final String PAGE2 = "page2";
    public static final String PAGE_TYPE = "pageType";
    public static final String PARAMS = "params";
    public static final String PAYLOAD = "payload";
    public static final String RATIO = "ratio";
    public static final String REALTIME = "realtime";
    public static final String RECO_DEGRADE = "recoDegrade";
    public static final String RESULT_PACKAGE = "resultPackage";
    public static final String SERVICE_NAME = "serviceName";
    public static final String SESSION_ID = "sessionId";
    public static final String STATUS = "status";
    public static final String STAT_PACKAGE = "statPackage";
    public static final String STID_CONTAINER = "stidContainer";
    public static final String ST_EX_PARAMS = "stExParams";
    public static final String SUB_BIZ = "subBiz";
    public static final String SUB_PAGE = "subPage";
    public static final String TASK_DETAIL_PACKAGE = "taskDetailPackage";
    /**
     * Read as a long, defaulting to 0, and stored as the page's createDuration.
     */
    public static final String TIME_COST = "timeCost";
    public static final String TYPE = "type";
    /**
     * Must hold a JSON object; any other value makes buildPageTag return null.
     */
    public static final String URL_PAGE = "urlPage";
    public static final String VALUE = "value";
    public static final String VERSION_CODE = "versionCode";
}
