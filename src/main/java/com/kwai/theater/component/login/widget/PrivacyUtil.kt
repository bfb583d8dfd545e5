/*
 * Builds the login consent text as a SpannableStringBuilder in which three phrases are clickable,
 * each opening a web page through the WebComponent. The overloads default to non-white text and no
 * callback. The colour depends on UI2.isNewRecStyle and the white flag. Every span calls the
 * optional listener after opening its page.
 */
package com.kwai.theater.component.login.widget

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.content.ContextCompat
import com.kwai.theater.component.api.web.WebComponent
import com.kwai.theater.component.api.webview.WebViewContainerParam
import com.kwai.theater.component.base.config.AppConfig
import com.kwai.theater.component.base.utils.UI2
import com.kwai.theater.component.login.R
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.service.ServiceProvider

class PrivacyUtil {

    companion object {

        /**
         * Shorthand for non-white text with no click callback.
         */
        fun dealWithAgreement(): SpannableStringBuilder = dealWithAgreement(false)

        fun dealWithAgreement(useWhiteText: Boolean): SpannableStringBuilder =
            dealWithAgreementWithCallback(useWhiteText, null)

        fun dealWithAgreementWithCallback(useWhiteText: Boolean, listener: View.OnClickListener?): SpannableStringBuilder {
            val content = "登录代表同意用户协议、隐私政策以及运营商服务协议并授权喜番免费短剧获得本机号码"
            val ssb = SpannableStringBuilder(content)

            // The new style picks the color_white_50 resource when useWhiteText is set, otherwise
            // a fixed grey; the old style uses another grey and ignores useWhiteText.
            val color = if (UI2.isNewRecStyle()) {
                if (useWhiteText) {
                    ContextCompat.getColor(
                        ServiceProvider.getContext(),
                        R.color.color_white_50
                    )
                } else {
                    Color.parseColor("#9895A8")
                }
            } else {
                Color.parseColor("#9C9C9C")
            }

            // All three spans share this colour; each handler looks up WebComponent in
            // ComponentsManager at click time and opens the page with the service context.
            val agreementSpan = TextViewClickableSpan(color, View.OnClickListener {
                val param = WebViewContainerParam()
                param.url = AppConfig.getUserAgreementUrl()
                param.title = "用户协议"
                param.pageName = "PROTOCOL"
                val webComponent = ComponentsManager.get(
                    WebComponent::class.java
                ) as WebComponent
                webComponent.gotoWebViewContainer(
                    ServiceProvider.getContext(), param
                )
                // The listener receives null instead of the clicked view, so callbacks must not
                // rely on their argument.
                listener?.onClick(null)
            })
            val privacySpan = TextViewClickableSpan(color, View.OnClickListener {
                val param = WebViewContainerParam()
                param.url = AppConfig.getPrivacyPolicyUrl()
                param.title = "隐私政策"
                param.pageName = "PRIVACY_POLICY"
                val webComponent = ComponentsManager.get(
                    WebComponent::class.java
                ) as WebComponent
                webComponent.gotoWebViewContainer(
                    ServiceProvider.getContext(), param
                )
                listener?.onClick(null)
            })
            val protocolSpan = TextViewClickableSpan(color, View.OnClickListener {
                val param = WebViewContainerParam()
                param.url = "https://pages.example/operator-agreement.html"
                param.title = "运营商服务协议"
                param.pageName = "PRIVACY_POLICY"
                val webComponent = ComponentsManager.get(
                    WebComponent::class.java
                ) as WebComponent
                webComponent.gotoWebViewContainer(
                    ServiceProvider.getContext(), param
                )
                listener?.onClick(null)
            })


            // Offsets are character indices into content with an exclusive end: 6 to 10 covers the
            // four characters of 用户协议, 11 to 15 covers 隐私政策, and 17 to 24 covers 运营商服务协议, so
            // changing content means recounting them.
            ssb.setSpan(agreementSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(privacySpan, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(protocolSpan, 17, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return ssb
        }

    }
}
