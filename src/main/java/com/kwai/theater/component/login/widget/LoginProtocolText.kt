/*
 * Builds the login consent sentence as a SpannableStringBuilder in which three fixed character
 * ranges become ClickableProtocolSpan links for the user agreement, the privacy policy and the
 * operator service agreement. buildDefaultText and buildText both lead into buildClickableText,
 * which picks the link color from the theme and the hasCheckbox flag. Each link handler opens a
 * WebComponent web container with its own url, title and pageName, then notifies the optional
 * listener.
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
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.login.LoginColors
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.service.ServiceProvider

class LoginProtocolText {
    companion object ProtocolTextBuilder {
        fun buildDefaultText(): SpannableStringBuilder = this.buildText(false)

        /**
         * With no listener, link clicks only open the web page; buildDefaultText adds hasCheckbox
         * = false on top of this.
         */
        fun buildText(hasCheckbox: Boolean): SpannableStringBuilder = this.buildClickableText(hasCheckbox, null)

        fun buildClickableText(
            hasCheckbox: Boolean,
            listener: View.OnClickListener?,
        ): SpannableStringBuilder {
            val spannableText =
                SpannableStringBuilder("登录代表同意用户协议、隐私政策以及运营商服务协议并授权喜番免费短剧获得本机号码")
            // hasCheckbox only matters in the dark theme: dark with a checkbox resolves
            // LoginColors.protocolHighlight against the app context, dark without one uses
            // #9895A8, and the light theme always uses #9C9C9C.
            var protocolTextColor =
                if (ThemeUtils.isDarkTheme()) {
                    if (hasCheckbox) {
                        ContextCompat.getColor(
                            ServiceProvider.getContext(),
                            LoginColors.protocolHighlight,
                        )
                    } else {
                        `Color`.parseColor("#9895A8")
                    }
                } else {
                    `Color`.parseColor("#9C9C9C")
                }
            val spanUserAgreement =
                ClickableProtocolSpan(protocolTextColor) { view ->
                    openUserAgreement(listener, view)
                }
            val spanPrivacyPolicy =
                ClickableProtocolSpan(protocolTextColor) { view ->
                    openPrivacyPolicy(listener, view)
                }
            val spanWebAgreement =
                ClickableProtocolSpan(protocolTextColor) { view ->
                    openOperatorAgreement(listener, view)
                }

            // Span offsets are UTF-16 indexes into the fixed sentence with exclusive ends: 6 to 10
            // covers the four characters of 用户协议, 11 to 15 covers 隐私政策 after the 、 at index 10,
            // and 17 to 24 covers the seven characters of 运营商服务协议, so any edit to the sentence
            // must move these offsets.
            spannableText.setSpan(spanUserAgreement, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableText.setSpan(spanPrivacyPolicy, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableText.setSpan(spanWebAgreement, 17, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannableText
        }

        private fun openUserAgreement(
            listener: View.OnClickListener?,
            view: View?,
        ) {
            val webViewContainerParam = WebViewContainerParam()
            webViewContainerParam.url = AppConfig.getUserAgreementUrl()
            webViewContainerParam.title = "用户协议"
            webViewContainerParam.pageName = "PROTOCOL"
            (
                ComponentManager.get(WebComponent::class.java) as WebComponent
            ).openWebViewContainer(
                ServiceProvider.getContext(),
                webViewContainerParam,
            )
            // The listener receives null rather than the clicked view, and only after the web
            // container has been asked to open.
            listener?.onClick(null)
        }

        private fun openPrivacyPolicy(
            listener: View.OnClickListener?,
            view: View?,
        ) {
            val webViewContainerParam = WebViewContainerParam()
            webViewContainerParam.url = AppConfig.getPrivacyPolicyUrl()
            webViewContainerParam.title = "隐私政策"
            webViewContainerParam.pageName = "PRIVACY_POLICY"
            (
                ComponentManager.get(WebComponent::class.java) as WebComponent
            ).openWebViewContainer(ServiceProvider.getContext(), webViewContainerParam)
            listener?.onClick(null)
        }

        private fun openOperatorAgreement(
            listener: View.OnClickListener?,
            view: View?,
        ) {
            val webViewContainerParam = WebViewContainerParam()
            webViewContainerParam.url =
                "https://pages.example/operator-protocol.html"
            webViewContainerParam.title = "运营商服务协议"
            webViewContainerParam.pageName = "PRIVACY_POLICY"
            (
                ComponentManager.get(WebComponent::class.java) as WebComponent
            ).openWebViewContainer(ServiceProvider.getContext(), webViewContainerParam)
            listener?.onClick(null)
        }
    }
}
