/*
 * Handles taps on Huawei notifications as a trampoline activity. On creation it sets the intent
 * extra "kwai_add_stack_list" to false and runs the base onCreate. Inside requirePushInit it then
 * passes the intent's "push_content" string to Processor.clickNotification and finishes. Errors
 * from that step are logged as SDK internal errors, and an exception from the earlier steps
 * finishes the activity directly. The channel it reports through ActivityChannelProvider is
 * HUAWEI.
 */
package com.velbeno.gifshow.push.huawei

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.kwai.android.common.bean.ActivityChannelProvider
import com.kwai.android.common.bean.Channel
import com.kwai.android.common.utils.PushLogcat
import com.kwai.android.common.utils.requirePushInit
import com.kwai.android.pushlog.PushLogger
import com.kwai.android.register.Processor
import com.kwai.robust.PatchProxy

class HuaweiPushActivity : Activity(), ActivityChannelProvider {
    override val channel: Channel
        get() = Channel.HUAWEI

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.applyVoidOneRefs(
                savedInstanceState,
                this,
                HuaweiPushActivity::class.java,
                "1"
            )
        ) {
            return
        }

        // A failure to add the extra is ignored, so it never blocks the click handling below.
        kotlin.runCatching {
            intent?.putExtra("kwai_add_stack_list", false)
        }

        try {
            super.onCreate(savedInstanceState)

            requirePushInit {
                try {
                    doJump(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    PushLogger.getInternalEvent().logSdkInternalError(
                        "tag_error_intent_data", "intent extra add", e, "channel" to Channel.HUAWEI.name
                    )
                } finally {
                    try {
                        // Runs whether doJump succeeded or threw, so the activity does not linger;
                        // exceptions from finish itself are swallowed.
                        finish()
                    } catch (e: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
            // Reached when super.onCreate or requirePushInit throws.
            finish()
        }
    }

    /**
     * Reports a click on a Huawei notification using the push content carried by the intent.
     */
    private fun doJump(intent: Intent?) {
        if (PatchProxy.applyVoidOneRefs(
                intent,
                this,
                HuaweiPushActivity::class.java,
                "2"
            )
        ) {
            return
        }

        if (intent == null) {
            PushLogcat.e("KwaiPushSDK", "Intent is null.")
        } else {
            val data = intent?.getStringExtra(KEY_PUSH_CONTENT)
            // Both a missing and an empty "push_content" extra stop here without processing a
            // click.
            if (data.isNullOrEmpty()) {
                PushLogcat.e("KwaiPushSDK", "Can not get huawei push data.")
            } else {
                // An exception from clickNotification is caught and reported as a parse failure
                // together with the raw content.
                val err = kotlin.runCatching { Processor.clickNotification(data, Channel.HUAWEI) }.exceptionOrNull()
                if (err != null) {
                    PushLogger.getActionEvent().onParseDataMsgFailed(data, err, Channel.HUAWEI)
                }
            }
        }
    }

    companion object {
        private const val KEY_PUSH_CONTENT = "push_content"
    }
}
