/*
 * Receives push commands, notifications and clicks as JSON strings through a Binder stub and runs
 * each one through its chain inside runOnUiThread. Each entry point logs the call and parses the
 * string into a bean. It then builds a chain with the channel looked up by ordinal and the
 * interceptors chosen by processFlag, copies deliverMap into it and calls proceed. Failures inside
 * the posted block are logged and reported as parse failures, not thrown.
 */
package com.kwai.android.register.processor.impl

import com.kwai.android.common.bean.Channel
import com.kwai.android.common.bean.CommandData
import com.kwai.android.common.bean.PushData
import com.kwai.android.common.ext.getProcessName
import com.kwai.android.common.ext.isMainProcess
import com.kwai.android.common.ext.parseNotificationFleshData
import com.kwai.android.common.ext.parseShellData
import com.kwai.android.common.ext.runOnUiThread
import com.kwai.android.common.utils.ContextProvider
import com.kwai.android.common.utils.PushLogcat
import com.kwai.android.pushlog.PushLogger
import com.kwai.android.register.IMultiProcessProcessorInterface
import com.kwai.android.register.ISuicideCallback
import com.kwai.android.register.Processor
import com.kwai.android.register.core.click.ClickChain
import com.kwai.android.register.core.command.CommandChain
import com.kwai.android.register.core.notification.NotificationChain

/**
 * Abstract so each process supplies its own subclass; the base ignores registerSuicideCallback.
 */
internal abstract class BaseProcessProcessorImpl : IMultiProcessProcessorInterface.Stub() {
    // 1 when running in the main process, 2 otherwise
    private var processFlag: Int
    /**
     * Set once at construction from the current process, so an instance keeps the flag of the
     * process that built it; the flag chooses which interceptor lists the chains receive.
     */
    init {
        processFlag = if (ContextProvider.getContext().isMainProcess()) {
            1
        } else {
            2
        }
    }

    override fun commandProcess(
        data: String?, channelIndex: Int, deliverMap: MutableMap<String, String>
    ) {
        // This line indexes Channel.values() by channelIndex outside the try, so an index outside
        // the enum range throws here and never reaches onParseDataMsgFailed.
        PushLogcat.i("KwaiPushSDK", "ProcessProcessorImpl commandProcess call! current process:${ContextProvider.getContext().getProcessName()} channel:${Channel.values()[channelIndex]} json: $data")
        runOnUiThread {
            // The try sits inside the posted block because the chain runs there; a null or
            // malformed data string, or a parsed object that is not a CommandData, ends in the
            // catch.
            try {
                CommandChain(
                    context = ContextProvider.getContext(),
                    commandData = data.parseShellData() as CommandData,
                    channel = Channel.values()[channelIndex],
                    interceptorList = Processor.getCommandInterceptorList(
                        processFlag
                    )
                ).apply {
                    // Copied before proceed so every interceptor in the chain sees the caller's
                    // delivery parameters.
                    deliverParam.putAll(deliverMap)
                }.proceed()
            } catch (e: Throwable) {
                PushLogger.getActionEvent().onParseDataMsgFailed(data, e, Channel.values()[channelIndex])
                PushLogcat.e("KwaiPushSDK", "deserialize protocol error! channel:${Channel.values()[channelIndex]} json: $data", e)
            }
        }
    }

    override fun clickProcess(
        data: String, isPassThrough: Boolean, channelIndex: Int, deliverMap: MutableMap<String, String>
    ) {
        PushLogcat.i("KwaiPushSDK", "ProcessProcessorImpl clickProcess call! current process:${ContextProvider.getContext().getProcessName()} channel:${Channel.values()[channelIndex]} json: $data")
        runOnUiThread {
            try {
                // Click payloads use the notification parser and must yield PushData;
                // isPassThrough is passed to the chain unchanged.
                ClickChain(
                    ContextProvider.getContext(),
                    data.parseNotificationFleshData() as PushData,
                    isPassThrough = isPassThrough,
                    channel = Channel.values()[channelIndex],
                    interceptorList = Processor.getClickInterceptorList(
                        processFlag
                    )
                ).apply {
                    deliverParam.putAll(deliverMap)
                }.proceed()
            } catch (e: Throwable) {
                PushLogcat.e("KwaiPushSDK", "click call error! channel:${Channel.values()[channelIndex]} json: $data", e)
                PushLogger.getActionEvent().onParseDataMsgFailed(data, e, Channel.values()[channelIndex])
            }
        }
    }

    /**
     * Does nothing here; the suicide-process subclass overrides it to keep the callback.
     */
    override fun registerSuicideCallback(callback: ISuicideCallback?) {

    }

    override fun notificationProcess(data: String, channelIndex: Int, deliverMap: MutableMap<String, String>) {
        PushLogcat.i("KwaiPushSDK", "ProcessProcessorImpl notificationProcess call! current process:${ContextProvider.getContext().getProcessName()} channel:${Channel.values()[channelIndex]} json: $data")
        runOnUiThread {
            try {
                // Uses the shell parser like commands, but the result must be PushData.
                NotificationChain(
                    context = ContextProvider.getContext(),
                    msgData = data.parseShellData() as PushData,
                    channel = Channel.values()[channelIndex],
                    interceptorList = Processor.getNotificationInterceptorList(
                        processFlag
                    )
                ).apply {
                    deliverParam.putAll(deliverMap)
                }.proceed()
            } catch (e: Throwable) {
                PushLogger.getActionEvent().onParseDataMsgFailed(data, e, Channel.values()[channelIndex])
                PushLogcat.e("KwaiPushSDK", "deserialize protocol error! channel:${Channel.values()[channelIndex]} json: $data", e)
            }
        }
    }
}
