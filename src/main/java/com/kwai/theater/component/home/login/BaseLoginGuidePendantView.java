/*
 * Abstract base for login-guide pendant views. It passes false as the third PendantView
 * constructor argument and requires subclasses to implement updateViewType, whose flag each
 * subclass interprets. ClickListener lets a host react to login and welfare taps.
 */
package com.kwai.theater.component.home.login;

import android.content.Context;

import com.kwai.theater.component.base.widget.pendant.PendantView;
import com.kwai.theater.component.base.widget.pendant.PendantViewConfig;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class BaseLoginGuidePendantView extends PendantView {

    public interface ClickListener {
        void onLoginClick();

        void onWelfareClick();
    }

    public BaseLoginGuidePendantView(@NotNull Context context, @NotNull PendantViewConfig pendantViewConfig) {
        super(context, pendantViewConfig, false);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(pendantViewConfig, "config");
    }

    public abstract void updateViewType(boolean z);
}
