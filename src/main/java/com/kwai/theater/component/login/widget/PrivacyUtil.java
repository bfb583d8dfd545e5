/*
 * Builds the login agreement line as styled text whose three agreement names are clickable. Each
 * name gets a gray, underlined span that opens a web container page for that agreement and then
 * calls the caller's optional listener; both dealWithAgreement overloads end in
 * dealWithAgreementWithCallback with a null listener. Every entry point hangs off the single
 * Companion instance, and each may first return a result from PatchProxy instead of building the
 * text.
 */
package com.kwai.theater.component.login.widget;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.service.ServiceProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PrivacyUtil {

    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {

        /**
         * The marker argument is ignored; this only reaches the private constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final SpannableStringBuilder dealWithAgreement(boolean isCheck) {
            Object result = PatchProxy.applyBoolean(Companion.class, "3", this, isCheck);
            if (result != PatchProxyResult.class) {
                return (SpannableStringBuilder) result;
            } else {
                // Same text and spans as the callback form, but clicks only open the page and
                // notify no one.
                return dealWithAgreementWithCallback(isCheck, null);
            }
        }

        @NotNull
        public final SpannableStringBuilder dealWithAgreementWithCallback(boolean isCheck, @Nullable final View.OnClickListener onClickListener) {
            Object result = PatchProxy.applyBooleanObject(Companion.class, "1", this, isCheck, onClickListener);
            if (result != PatchProxyResult.class) {
                return (SpannableStringBuilder) result;
            } else {
                // The span offsets below are char indexes into this exact string, so any change to
                // the wording must move them too.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("登录代表同意用户协议、隐私政策以及运营商服务协议并授权我们获得本机号码");
                // One color for all three spans; TextViewClickableSpan applies it because it is
                // non-zero, and it also underlines the text.
                int parseColor = Color.parseColor("#9C9C9C");
                TextViewClickableSpan textViewClickableSpan = new TextViewClickableSpan(parseColor, view -> {
                    if (PatchProxy.applyVoidTwoRefsWithListener(onClickListener, view, null, Companion.class, "4")) {
                        return;
                    }
                    WebViewContainerParam webViewContainerParam = new WebViewContainerParam();
                    webViewContainerParam.url = AppConfig.getUserAgreementUrl();
                    webViewContainerParam.title = "用户协议";
                    webViewContainerParam.pageName = "PROTOCOL";
                    ComponentsManager.get(WebComponent.class).gotoWebViewContainer(ServiceProvider.getContext(), webViewContainerParam);
                    // The listener is told after the page is launched and receives a null view, so
                    // it must not rely on its argument.
                    if (onClickListener != null) {
                        onClickListener.onClick(null);
                    }
                    PatchProxy.onMethodExit(Companion.class, "4");
                });
                TextViewClickableSpan textViewClickableSpan2 = new TextViewClickableSpan(parseColor, view -> {
                    if (PatchProxy.applyVoidTwoRefsWithListener(onClickListener, view, null, Companion.class, "5")) {
                        return;
                    }
                    WebViewContainerParam webViewContainerParam = new WebViewContainerParam();
                    webViewContainerParam.url = AppConfig.getPrivacyPolicyUrl();
                    webViewContainerParam.title = "隐私政策";
                    webViewContainerParam.pageName = "PRIVACY_POLICY";
                    ComponentsManager.get(WebComponent.class).gotoWebViewContainer(ServiceProvider.getContext(), webViewContainerParam);
                    if (onClickListener != null) {
                        onClickListener.onClick(null);
                    }
                    PatchProxy.onMethodExit(Companion.class, "5");
                });
                TextViewClickableSpan textViewClickableSpan3 = new TextViewClickableSpan(parseColor, view -> {
                    if (PatchProxy.applyVoidTwoRefsWithListener(onClickListener, view, null, Companion.class, "6")) {
                        return;
                    }
                    WebViewContainerParam webViewContainerParam = new WebViewContainerParam();
                    // Unlike the other two, this page's address is fixed here rather than read
                    // from AppConfig, and it reuses the privacy policy page name.
                    webViewContainerParam.url = "https://pages.example/doodle/zveJriUu.html?uni_src=RVDLVK&hyId=jimu_next%2Cjimu_zveJriUu&bizId=jimu_zveJriUu&layoutType=4&noBackNavi=true&jimu_target=app";
                    webViewContainerParam.title = "运营商服务协议";
                    webViewContainerParam.pageName = "PRIVACY_POLICY";
                    ComponentsManager.get(WebComponent.class).gotoWebViewContainer(ServiceProvider.getContext(), webViewContainerParam);
                    if (onClickListener != null) {
                        onClickListener.onClick(null);
                    }
                    PatchProxy.onMethodExit(Companion.class, "6");
                });
                // Each span covers one agreement name inside the text above
                spannableStringBuilder.setSpan(textViewClickableSpan, 6, 10, 33);
                // Offsets are start-inclusive and end-exclusive: 6 to 10 covers the four chars of
                // 用户协议, 11 to 15 covers 隐私政策 after the comma at 10, and 17 to 24 covers the seven
                // chars of 运营商服务协议. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a
                // span's edge does not join it.
                spannableStringBuilder.setSpan(textViewClickableSpan2, 11, 15, 33);
                spannableStringBuilder.setSpan(textViewClickableSpan3, 17, 24, 33);
                return spannableStringBuilder;
            }
        }

        @NotNull
        public final SpannableStringBuilder dealWithAgreement() {
            Object result = PatchProxy.apply(this, Companion.class, "2");
            if (result != PatchProxyResult.class) {
                return (SpannableStringBuilder) result;
            } else {
                // Defaults isCheck to false and, through the chain, passes a null listener.
                return dealWithAgreement(false);
            }
        }

        /**
         * Reached only through the marker constructor above.
         */
        private Companion() {
        }
    }
}
