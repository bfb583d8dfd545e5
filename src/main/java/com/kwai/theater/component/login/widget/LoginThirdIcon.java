/*
 * Image view used for a login icon that adds no behavior of its own: its three constructors
 * forward unchanged to AppCompatImageView, so it can be built in code or inflated from XML with or
 * without a default style attribute.
 */
package com.kwai.theater.component.login.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class LoginThirdIcon extends AppCompatImageView {

    public LoginThirdIcon(@NonNull Context context) {
        super(context);
    }

    public LoginThirdIcon(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LoginThirdIcon(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
