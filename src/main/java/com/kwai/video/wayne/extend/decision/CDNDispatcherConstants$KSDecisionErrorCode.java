/*
 * Lists negative error codes for a failed dispatch decision, grouped by hundreds. Codes -10xx
 * cover init, manifest, config, switch and strategy checks. Codes -11xx cover hot or cold
 * parameters, -12xx cover probability and module dispatch, and -13xx cover host matching. Each
 * field is an implicit constant of the annotation type.
 */
package com.kwai.video.wayne.extend.decision;

public @interface CDNDispatcherConstants$KSDecisionErrorCode {
    int KSVodDecisionInitParamInvalid = -1000; //初始化参数为空或不合法
    int KSVodDecisionManifestInvalid = -1001; //manifest中的视频不可用
    int KSVodDecisionConfigInvalid = -1002;
    int KSVodDecisionGlobalDisabled = -1003; //全局调度开关
    int KSVodDecisionWhiteHostInvalid = -1004; // 视频域名不在可调度列表
    int KSVodDecisionStrategyInvalid = -1005; //策略数据不可用
    int KSVodDecisionDispatchModeDisabled = -1006; //策略下发开关关闭
    int KSVodDecisionStrategyExpired = -1007; //策略过期
    int KSVodDecisionHotParamInvalid = -1101; //冷热参数不合法
    int KSVodDecisionHotAgeInvalid = -1103; //视频发布时间大于阈值
    int KSVodDecisionProbabilityInvalid = -1201; //概率调度配置解析异常
    int KSVodDecisionVideoIdInvalid = -1202; //导致调度概率命中失败
    int KSVodDecisionModuleInvalid = -1203; //模块调度配置解析异常
    int KSVodDecisionModuleFromToInvalid = -1204; //模块调度from不匹配
    int KSVodDecisionTargetEmpty = -1205; //模块调度操作数据为空
    /**
     * The -13xx pair separates two cases: a host count that does not match, and every host missing
     * from the allowed list.
     */
    int KSVodDecisionHostCountMismatch = -1301; //调度对象域名数量不匹配
    int KSVodDecisionAllHostMismatchWhiteHostList = -1302; //调度对象域名全都不在白名单
}
