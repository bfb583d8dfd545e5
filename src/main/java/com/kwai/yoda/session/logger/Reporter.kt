/*
 * Sends a protobuf nano message to the Azeroth logger as a custom proto event. reportHybridEvent
 * serializes the message and puts the SDK name into the common params. It sets the log type as the
 * event type and passes the event on. LogType and LogSDKName are source-only string-def
 * annotations, so lint limits those two arguments to the constants they list.
 */
package com.kwai.yoda.session.logger

import android.util.Log

import androidx.annotation.StringDef

import com.google.protobuf.nano.MessageNano
import com.kwai.middleware.azeroth.Azeroth
import com.kwai.middleware.azeroth.logger.CommonParams
import com.kwai.middleware.azeroth.logger.CustomProtoEvent
import com.kwai.yoda.kernel.debug.YodaLogcat

open class Reporter {
    /**
     * Allowed log-type strings; the annotation is kept only in source, so it is checked by lint
     * and is absent at runtime.
     */
    @StringDef(
        value = [
            LogType.HYBRID_LOAD_STAT_EVENT,
            LogType.HYBRID_CUSTOM_BATCH_EVENT
        ]
    )
    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.CLASS,
        AnnotationTarget.PROPERTY,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.TYPE
    )
    annotation class LogType {
        companion object {
            //加载阶段打点的日志类型
            const val HYBRID_LOAD_STAT_EVENT = "hybrid_load_stat_event"

            //批量打点的日志类型
            const val HYBRID_CUSTOM_BATCH_EVENT = "hybrid_batch_stat_event"
        }
    }

    /**
     * Same lint-only limit, applied to the SDK name written into the common params.
     */
    @StringDef(
        value = [
            LogSDKName.YODA_SDK,
            LogSDKName.YODA_SDK_SUPPLEMENT
        ]
    )
    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.CLASS,
        AnnotationTarget.PROPERTY,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.TYPE
    )
    annotation class LogSDKName {
        companion object {
            const val YODA_SDK = "YodaSDK"
            const val YODA_SDK_SUPPLEMENT = "YodaSDKSupplement"
        }
    }

    companion object {
        private const val TAG = "Reporter"
        /**
         * 打点上报
         * @param sdkName 对应的sdk的打点的名字，
         *                只允许在【LogSDKName】中定义的字符串
         * @param logType 打点的类型，只允许在 【LogType】中定义的字符串
         */
        fun reportHybridEvent(
            hybridEvent: MessageNano,
            @LogSDKName sdkName : String,
            @LogType logType : String
        ) {
            YodaLogcat.i(TAG, "--- reportHybridEvent, hybridEvent:$hybridEvent")

            // A serialization failure is logged with its message and stack trace instead of being
            // thrown, which leaves the array null.
            var payloadByteArray : ByteArray? = try {
                MessageNano.toByteArray(hybridEvent)
            } catch (exception: Exception) {
                YodaLogcat.i(TAG, "---- reportHybridEvent, exception:${exception.message}, ${Log.getStackTraceString(exception)}")
                null
            }

            if (payloadByteArray == null) {
                payloadByteArray = MessageNano.toByteArray(hybridEvent)
            }

            // Only sdkName is set on CommonParams; the payload carries the serialized bytes and
            // the type carries logType.
            val azeroth = Azeroth.get()
            azeroth.logger.addCustomProtoEvent(
                CustomProtoEvent.builder()
                    .commonParams(
                        CommonParams.builder()
                            .sdkName(sdkName)
                            .build())
                    .payload(payloadByteArray)
                    .type(logType)
                    .build()
            )
        }
    }
}
