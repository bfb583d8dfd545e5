/*
 * Thin public facade over the LogOperatorImpl singleton: constructing it initializes that operator
 * with the given context, and every method then forwards its arguments unchanged. Because the
 * operator is shared, several hooks act on the same state, and each construction calls init again.
 */
package com.velbeno.gifshow.log.service;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.ids.SeqIdWrapper;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.HIDDEN)
public class LogBinderHook {
    private LogOperatorImpl mLogOperator = LogOperatorImpl.getInstance();

    public LogBinderHook(Context context) {
        mLogOperator.init(context);
    }

    /**
     * isDayu and clientSession are passed through with no checks or changes here.
     */
    public void addBatchLog(byte[] bytes, boolean isDayu, String clientSession) {
        mLogOperator.addBatchLog(bytes, isDayu, clientSession);
    }

    public void addLog(MessageNano message, Channel channel) {
        // Delegates to the three-argument overload with no SeqIdWrapper, so the operator receives
        // a null wrapper.
        addLog(message, channel, null);
    }

    public SeqIdWrapper getSeqIdWrapper(Channel channel, String classCanonicalName) {
        return mLogOperator.getSeqIdWrapper(channel, classCanonicalName);
    }

    public String getVaderStat() {
        return mLogOperator.getVaderStat();
    }

    public void logDBCacheCount() {
        mLogOperator.logDBCacheCount();
    }

    // 重新创建客户端日志通道-发现客户端退化
    public void recreateChannelIfDegraded(int degradeFlag) {
        mLogOperator.recreateChannelIfDegraded(degradeFlag);
    }

    // 及时生效日志控制信息
    public void updateLogControlConfig(String config) {
        mLogOperator.updateLogControlConfig(config);
    }

    // 根据条数上传最新日志
    public void uploadLatestLogs(int limit) {
        mLogOperator.uploadLatestLogs(limit);
    }

    public void addLog(MessageNano message, Channel channel, SeqIdWrapper seqIdWrapper) {
        mLogOperator.addLog(message, channel, seqIdWrapper);
    }

    /**
     * Raw-bytes variant: the message arrives already serialized, and canonicalName is passed to
     * the operator untouched.
     */
    public void addLog(byte[] bytes, Channel channel, String canonicalName, SeqIdWrapper seqIdWrapper) {
        mLogOperator.addLog(bytes, channel, canonicalName, seqIdWrapper);
    }

}
