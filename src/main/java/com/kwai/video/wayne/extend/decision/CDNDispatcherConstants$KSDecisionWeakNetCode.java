/*
 * Gives result codes for the weak-network check, from normal (1) to other errors (7).
 */
package com.kwai.video.wayne.extend.decision;

public @interface CDNDispatcherConstants$KSDecisionWeakNetCode {
    /**
     * Only 1 means a normal result; codes 2 to 7 each report a distinct failure.
     */
    int KSWeakNetCodeNormal = 1;

    int KSWeakNetCodeParamsErr = 2;  //网络数据处理时，入参错误（数组大小，地址空间）

    int KSWeakNetCodeConfigErr = 3;  //白名单解析异常

    int KSWeakNetCodeThresholdErr = 4;  //网络判定条件命中失败，元素总数等

    int KSWeakNetCodeNoNetErr = 5;  //无网络

    int KSWeakNetCodeShortThroughputErr = 6; //网络包大小不足，无法正常解析

    int KSWeakNetCodeOtherErr = 7;  //其他错误
}
