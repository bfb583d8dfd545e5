/*
 * Holds a smaller set of the same JSON key strings as plain static constants. It also has a log
 * TAG and one mutable per-instance container field. The values match those of the keys with the
 * same names in BridgeLoggerJsonKey, so the two sets can be used in place of each other.
 */
package com.kwai.theater.component.base.conan;

public class JsBridgeLogger {
    public static final String ACTION = "action";
    public static final String ACTION_TYPE = "actionType";
    public static final String BIZ = "biz";
    public static final String CATEGORY = "category";
    public static final String CONTAINER = "container";
    public static final String CONTAIN_SELF = "containSelf";
    public static final String CONTENT_PACKAGE = "contentPackage";
    public static final String CO_PAGE = "coPage";
    public static final String ENTRY_TAG = "entryTag";
    public static final String EVENT_ID = "eventId";
    public static final String FEED_LOG_CTX = "feedLogCtx";
    public static final String H5_EXTRA_ATTR = "h5ExtraAttr";
    public static final String IDENTITY = "identity";
    public static final String KEY = "key";
    public static final String MESSAGE = "message";
    public static final String METHOD_DATA = "data";
    public static final String METHOD_TYPE = "type";
    public static final String NEED_ENCRYPT = "needEncrypt";
    public static final String OPERATION_DIRECTION = "operationDirection";
    public static final String OPERATION_TYPE = "operationType";
    public static final String PAGE = "page";
    public static final String PAGE_TYPE = "pageType";
    public static final String PARAMS = "params";
    public static final String PAYLOAD = "payload";
    public static final String RATIO = "ratio";
    public static final String REALTIME = "realtime";
    public static final String SERVICE_NAME = "serviceName";
    public static final String SESSION_ID = "sessionId";
    public static final String STATUS = "status";
    public static final String SUB_BIZ = "subBiz";
    public static final String SUB_PAGE = "subPage";
    /**
     * TAG holds the class name. It is a logging tag, not a JSON key.
     */
    public static final String TAG = "JsBridgeLogger";
    public static final String TIME_COST = "timeCost";
    public static final String TYPE = "type";
    public static final String URL_PAGE = "urlPage";
    public static final String VALUE = "value";
    /**
     * This is the only instance state. It is public, has no initializer and so starts as null.
     */
    public String mContainer;
}
