/*
 * Represents an error as a fixed numeric code, an optional sub code and a message, and keeps a
 * registry from code to instance. Each public constructor stores the new instance in errorsByCode
 * under its code, so the static constants fill the registry when the class loads and
 * getWindAdError can map a code back to an instance. Instances stay mutable through setters and
 * public fields; copy yields a separate instance built through a private constructor that leaves
 * the registry as it is. toString renders the values as a JSON-like string and leaves out the sub
 * code when it is zero.
 */
package com.velrilio.sdk.base;

import com.velrilio.sdk.WindMillError;

import java.util.HashMap;

public class TBError implements WindMillError {

    /**
     * The small int codes and MSG_ strings below are plain constants, not TBError instances, so
     * none of them enters errorsByCode. getWindAdError returns null for these codes unless a
     * TBError is built with the same code.
     */
    public static final int EMPTY_PLACEMENT = 130;
    public static final int EMPTY_AD_COUNT = 131;
    public static final int FILL_EMPTY = 120;
    public static final int FILTER_EMPTY = 121;
    public static final int EMPTY_PLACEMENT_ID = 141;
    public static final int EMPTY_CALLBACK = 143;
    public static final int ERROR_NETWORK_V6 = 106;
    public static final int ERROR_NETWORK_V1 = 101;
    public static final int NOT_FIND_ADAPTER = 110;
    public static final int NOT_MATCH_ADAPTER = 111;
    public static final int NEED_ACTIVITY = 140;
    public static final int LOAD_EXCEPTION = 142;
    public static final int NOT_SUPPORT_SUBTYPE = 144;
    public static final int NO_ERROR_CODE = 145;
    public static final int SHOW_TRY_CATCH = 163;
    public static final String MSG_EMPTY_CALLBACK = "加载回调的参数广告对象/列表为空";
    public static final String MSG_EMPTY_PLACEMENT_ID = "传入的渠道代码位等参数为空";
    public static final String MSG_LOAD_EXCEPTION = "调用三方 load 方法异常崩溃";
    public static final String MSG_NEED_ACTIVITY = "传入的 context 必须为 activity";
    public static final String MSG_NOT_SUPPORT_SUBTYPE = "下发广告位子类型不支持";

    // 按错误码登记所有创建的错误
    public static final HashMap errorsByCode = new HashMap();

    /**
     * 聚合SDK未初始化或初始化失败
     */
    public static final TBError ERROR_TOBID_INIT = new TBError(800010, "聚合SDK未初始化或初始化失败");


    /**
     * 三方渠道SDK初始化失败
     */
    public static final TBError ERROR_ADN_INIT = new TBError(800011, "三方渠道SDK初始化失败");

    /**
     * GDPR 未授权，请检查相关设置
     */
    public static final TBError ERROR_GDPR_DENIED = new TBError(800020, "GDPR 未授权，请检查相关设置");

    /**
     * 网络请求出现错误，检查网络状态是否正常
     */
    public static final TBError ERROR_NETWORK = new TBError(800030, "网络请求出现错误，检查网络状态是否正常");

    /**
     * 广告请求出错
     */
    public static final TBError ERROR_SSP_RESPONSE = new TBError(800031, "广告请求出错");

    /**
     * 未找到对应渠道的适配器，请检查是否适配器引入是否正常
     */
    public static final TBError ERROR_ADAPTER_NOT_FIND = new TBError(800040, "未找到对应渠道的适配器，请检查是否适配器引入是否正常");

    /**
     * 数据解析异常
     */
    public static final TBError ERROR_PARSING_DATA = new TBError(800050, "数据解析异常");

    /**
     * 广告正在加载中，在收到加载成功、失败的结果前，同一广告实例对象不能发起下一次加载，请稍后再加载
     */
    public static final TBError ERROR_LOAD_REPEAT = new TBError(800060, "广告正在加载中，在收到加载成功、失败的结果前，同一广告实例对象不能发起下一次加载，请稍后再加载");


    /**
     * 命中频繁请求熔断机制
     */
    public static final TBError ERROR_LOAD_FREQUENTLY = new TBError(800061, "命中频繁请求熔断机制");

    /**
     * 广告展示频次达到每天上限
     */
    public static final TBError FREQUENCY_LIMIT_DAY = new TBError(800070, "广告展示频次达到每天上限");

    /**
     * 广告展示频次达到小时上限
     */
    public static final TBError FREQUENCY_LIMIT_HOUR = new TBError(800071, "广告展示频次达到小时上限");

    /**
     * 在一定时间间隔内广告的加载次数达到上限，请稍后再试
     */
    public static final TBError FREQUENCY_LIMIT_SECONDS = new TBError(800072, "在一定时间间隔内广告的加载次数达到上限，请稍后再试");

    /**
     * 广告请求参数不满足要求: 原生广告请求时传入的feedCount不能为空
     */
    public static final TBError ERROR_REQUEST_STRATEGY = new TBError(800080, "广告请求参数不满足要求:\n1.检查传入的Placement ID是否正确\n2.原生广告请求时传入的feedCount不能为空");


    /**
     * 下发的策略为空，请检查瀑布流配置
     */
    public static final TBError ERROR_STRATEGY_NULL = new TBError(800090, "下发的策略为空，请检查瀑布流配置");


    /**
     * 渠道加载广告超时
     */
    public static final TBError ERROR_ADN_TIMEOUT = new TBError(800100, "渠道加载广告超时");

    /**
     * 原生混出场景下使用的原生广告渲染类型错误，原生渲染开屏、插屏或横幅，请您使用原生自渲染广告
     */
    public static final TBError ERROR_NATIVE_MIX = new TBError(800101, "原生混出场景下使用的原生广告渲染类型错误，原生渲染开屏、插屏或横幅，请您使用原生自渲染广告");
    /**
     * 渠道请求异常
     */
    public static final TBError ERROR_ADN_LOAD = new TBError(800102, "渠道请求异常");


    /**
     * 无广告返回，各adn的详细错误信息请在广告平台相关报表查看
     */
    public static final TBError ERROR_NO_FILL = new TBError(800110, "无广告返回，各adn的详细错误信息请在广告平台相关报表查看");

    /**
     * 广告加载超时
     */
    public static final TBError ERROR_ALL_TIMEOUT = new TBError(800120, "广告加载超时");


    /**
     * 广告正在播放中,请在广告关闭后再播放
     */
    public static final TBError ERROR_SHOW_REPEAT = new TBError(800131, "广告正在播放中,请在广告关闭后再播放");

    /**
     * 没有可用广告展示，广告无填充或者广告素材过期
     */
    public static final TBError ERROR_SHOW_NOT_READY = new TBError(800132, "没有可用广告展示，广告无填充或者广告素材过期");


    /**
     * 广告已过期，请重新加载
     */
    public static final TBError ERROR_TOBID_EXPIRED = new TBError(800133, "广告已过期，请重新加载");


    /**
     * 渠道广告未准备好
     */
    public static final TBError ERROR_ADN_NOT_READY = new TBError(800134, "渠道广告未准备好");

    /**
     * 因开启服务端激励校验，该广告源不支持兜底展示
     */
    public static final TBError ERROR_REWARD_FILTER = new TBError(800135, "因开启服务端激励校验，该广告源不支持兜底展示");


    /**
     * 广告播放出错
     */
    public static final TBError ERROR_ADN_SHOW = new TBError(800140, "广告播放出错");


    /**
     * 命中过滤规则导致无流量填充
     */
    public static final TBError ERROR_TOBID_FILTER = new TBError(800150, "命中过滤规则导致无流量填充");

    /**
     * 客户端竞价广告源 币种、汇率匹配失败
     */
    public static final TBError ERROR_CURRENCY_FILTER = new TBError(800160, "客户端竞价广告源 币种、汇率匹配失败");

    /**
     * 竞价广告源出价未超过您设置的底价，被过滤不参与比价
     */
    public static final TBError ERROR_PRICE_FILTER = new TBError(800170, "竞价广告源出价未超过您设置的底价，被过滤不参与比价");

    /**
     * errorCode is final and is the key this instance is registered under; the other three fields
     * can change after construction through setters or direct access.
     */
    final public int errorCode;
    /**
     * Zero means no sub code: the two-argument constructor leaves it at 0, toString then drops
     * sub_code, and getExtraErrorCode returns null.
     */
    public int internalCode;
    private String message;
    /**
     * Kept apart from message: neither toString nor getMessage includes it, and copy does not
     * carry it over, so a copy starts with it null.
     */
    public String internalMsg;

    public String getInternalMsg() {
        return internalMsg;
    }

    public void setInternalMsg(String internalMsg) {
        this.internalMsg = internalMsg;
    }

    /**
     * Returns null for an unregistered code. Because the registry keeps the last instance built
     * per code, this may return a later-built instance rather than the original static constant.
     */
    public static TBError getWindAdError(int windAdError) {
        // The int is boxed to Integer, the same key type the constructors store when they box
        // code, so the lookup matches on the code's value.
        return (TBError) errorsByCode.get(windAdError);
    }

    public TBError(int code, int errorStage, String messageIn) {
        errorCode = code;
        internalCode = errorStage;
        message = messageIn;
        // errorsByCode is declared above the static constants, so it already exists when their
        // initializers reach this line. If it were declared below them, it would still be null
        // here during class loading.
        errorsByCode.put(code, this);
    }

    public TBError(int code, String messageIn) {
        errorCode = code;
        message = messageIn;
        errorsByCode.put(code, this);
    }


    @Override
    public String toString() {
        // For example, code 800102 with sub code 5 and message x gives { "error_code":800102,
        // "sub_code":5, "message": x }. The message is inserted as is, without quotes or escaping.
        if (internalCode == 0) {
            return String.format("{ \"error_code\":%d, \"message\": %s }", errorCode, message);
        }
        return String.format("{ \"error_code\":%d, \"sub_code\":%d, \"message\": %s }", errorCode, internalCode, message);
    }

    /**
     * Use a copy before setting a sub code or message, so the shared constant stays unchanged;
     * the copy leaves the registry entry for its code as it was.
     */
    public TBError copy() {
        // Uses the private constructor, which skips errorsByCode.put. Either public constructor
        // would replace the registry entry for this code with the copy.
        TBError copied = new TBError(this);
        // Registered only where its code has no entry, so an existing entry is kept.
        if (errorsByCode.get(errorCode) == null) {
            errorsByCode.put(errorCode, copied);
        }
        return copied;
    }

    /**
     * Copies code, sub code and message without registering, for copy.
     */
    private TBError(TBError source) {
        errorCode = source.errorCode;
        internalCode = source.internalCode;
        message = source.message;
    }

    public int getInternalCode() {
        return internalCode;
    }

    public void setInternalCode(int internalCode) {
        this.internalCode = internalCode;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getExtraErrorCode() {
        // For example, a sub code of 5 gives "5" and a sub code of -3 gives "-3", while 0 gives
        // null rather than "0".
        return internalCode == 0 ? null : String.valueOf(internalCode);
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Changes this instance in place. For an instance reached through a static constant or
     * getWindAdError, every other holder sees the new text in getMessage and toString.
     */
    public void setMessage(String message) {
        this.message = message;
    }

}
