/*
 * Static entry points for showing toasts. Most overloads pass through a few layers and end in
 * show(text, icon, param, activity), which copies a KSToastParams onto KSToast's default builder
 * and hands the builder to KSToast.show. The alert family adds the error drawable, the notify
 * family adds the success drawable, and info and show add no icon. Resource-id overloads first
 * turn the id into text through WidgetUtils. Each method starts with a PatchProxy call whose
 * result takes the place of the method's own work unless that result is the PatchProxyResult.class
 * marker. showOfficialImmediate skips the KSToast path and shows a ToastCompat at once, and two
 * factories supply the default enter and exit animations.
 */
package com.kwai.theater.framework.popup.toast;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.WidgetUtils;
import com.kwai.theater.framework.core.utils.toast.ToastCompat;

public class ToastUtil {
    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private ToastUtil() {
    }

    /**
     * Mutable option holder read by show(text, icon, param, activity). Its six values reach the
     * builder only when a non-null instance is passed, so passing null and passing a fresh
     * instance are not the same.
     */
    @API(level = APIAccessLevel.PUBLIC)
    public static class KSToastParams {
        private boolean mResidual;
        private boolean mSpeakText;
        private boolean mIsAddToWindow;
        private boolean mIsOfficialToast;
        private boolean mIsAutoFocusChangeEnable;
        private int mDuration;

        public KSToastParams() {
            // When PatchProxy reports the call as handled, the constructor returns before any
            // assignment, so every field keeps its Java default (false or 0), including mResidual.
            if (PatchProxy.applyVoid(this, KSToastParams.class, "1")) {
                return;
            }
            // A fresh instance starts residual, with speech, window attach, official mode and auto
            // focus change off and a duration of 0.
            this.mResidual = true;
            this.mSpeakText = false;
            this.mIsAddToWindow = false;
            this.mIsOfficialToast = false;
            this.mIsAutoFocusChangeEnable = false;
            this.mDuration = 0;
        }

        public KSToastParams(boolean residual) {
            if (PatchProxy.applyVoidBoolean(KSToastParams.class, "2", this, residual)) {
                return;
            }
            this.mResidual = true;
            this.mSpeakText = false;
            this.mIsAddToWindow = false;
            this.mIsOfficialToast = false;
            this.mIsAutoFocusChangeEnable = false;
            this.mDuration = 0;
            // The argument overrides the default true set just above; duration stays 0.
            this.mResidual = residual;
            this.mDuration = 0;
        }

        public KSToastParams(boolean residual, int duration) {
            if (PatchProxy.applyVoidBooleanInt(KSToastParams.class, "3", this, residual, duration)) {
                return;
            }
            this.mResidual = true;
            this.mSpeakText = false;
            this.mIsAddToWindow = false;
            this.mIsOfficialToast = false;
            this.mIsAutoFocusChangeEnable = false;
            this.mDuration = 0;
            // Both arguments override the defaults just assigned; for example (false, 2000) gives
            // a non-residual toast with duration 2000 and every other flag off.
            this.mResidual = residual;
            this.mDuration = duration;
        }

        public int getDuration() {
            return this.mDuration;
        }

        public boolean isAddToWindow() {
            return this.mIsAddToWindow;
        }

        public boolean isAutoFocusChangeEnable() {
            return this.mIsAutoFocusChangeEnable;
        }

        public boolean isOfficialToast() {
            return this.mIsOfficialToast;
        }

        public boolean isResidual() {
            return this.mResidual;
        }

        public boolean isSpeakText() {
            return this.mSpeakText;
        }

        public void setAddToWindow(boolean isAddToWindow) {
            this.mIsAddToWindow = isAddToWindow;
        }

        public void setAutoFocusChangeEnable(boolean isAutoFocusChangeEnable) {
            this.mIsAutoFocusChangeEnable = isAutoFocusChangeEnable;
        }

        public void setDuration(int duration) {
            this.mDuration = duration;
        }

        public void setOfficialToast(boolean isOfficialToast) {
            this.mIsOfficialToast = isOfficialToast;
        }

        public void setResidual(boolean residual) {
            this.mResidual = residual;
        }

        public void setSpeakText(boolean speakText) {
            this.mSpeakText = speakText;
        }
    }

    @NonNull
    public static KSToast alert(@StringRes int resId) {
        // PatchProxyResult.class marks "no replacement"; any other value, including null, is cast
        // and returned in place of the normal path.
        Object result = PatchProxy.applyInt(ToastUtil.class, "13", null, resId);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // The id is resolved to text first; this overload always asks for the text to be spoken.
        return alert(WidgetUtils.getTextSafe(resId), true);
    }

    @NonNull
    public static KSToast alertInActivity(@StringRes int resId) {
        Object result = PatchProxy.applyInt(ToastUtil.class, "18", null, resId);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Resolves the id, then takes the text overload, which turns residual off.
        return alertInActivity(WidgetUtils.getTextSafe(resId));
    }

    @API(level = APIAccessLevel.PUBLIC)
    public static PopupInterface.OnAnimatorCallback getDefaultInAnimator() {
        Object result = PatchProxy.apply(null, ToastUtil.class, "29");
        if (result != PatchProxyResult.class) {
            return (PopupInterface.OnAnimatorCallback) result;
        }
        // The returned callback does nothing until it is invoked; each call builds and starts a
        // new AnimatorSet on the given view.
        return (targetView, listener) -> {
            // Fades from transparent to opaque while growing from 90% to full size on both axes,
            // all three animators running together.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(targetView, View.ALPHA, new float[]{0.0f, 1.0f});
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, View.SCALE_X, new float[]{0.9f, 1.0f});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, View.SCALE_Y, new float[]{0.9f, 1.0f});
            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(new Animator[]{alpha, scaleX, scaleY});
            // 300 ms here against 240 ms for the exit animation, so toasts appear more slowly than
            // they leave.
            anim.setDuration(300L);
            // A factor of 1.5 makes the slowdown near the end stronger than the default decelerate
            // curve, whose factor is 1.0.
            anim.setInterpolator(new DecelerateInterpolator(1.5f));
            // The caller's listener is attached before start, so it gets the start and end events
            // of the whole set rather than of one animator.
            anim.addListener(listener);
            anim.start();
        };
    }

    @API(level = APIAccessLevel.PUBLIC)
    public static PopupInterface.OnAnimatorCallback getDefaultOutAnimator() {
        Object result = PatchProxy.apply(null, ToastUtil.class, "30");
        if (result != PatchProxyResult.class) {
            return (PopupInterface.OnAnimatorCallback) result;
        }
        // Mirror of the enter animation: fades to transparent while shrinking to 90% on both axes.
        return (targetView, listener) -> {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(targetView, View.ALPHA, new float[]{1.0f, 0.0f});
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, View.SCALE_X, new float[]{1.0f, 0.9f});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, View.SCALE_Y, new float[]{1.0f, 0.9f});
            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(new Animator[]{alpha, scaleX, scaleY});
            anim.setDuration(240L);
            anim.setInterpolator(new DecelerateInterpolator(1.5f));
            anim.addListener(listener);
            anim.start();
        };
    }

    @NonNull
    public static KSToast info(@StringRes int resId) {
        Object result = PatchProxy.applyInt(ToastUtil.class, "1", null, resId);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // The id is resolved to text; speech stays off and duration stays 0.
        return info(WidgetUtils.getTextSafe(resId));
    }

    @NonNull
    public static KSToast notify(@NonNull CharSequence text, int duration) {
        Object result = PatchProxy.applyObjectInt(ToastUtil.class, "7", null, text, duration);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // A fresh params object keeps residual on and the other flags off; only the duration
        // changes before the success icon is added.
        KSToastParams param = new KSToastParams();
        param.setDuration(duration);
        return notify(text, param);
    }

    @NonNull
    public static KSToast show(@NonNull CharSequence text, int duration) {
        Object result = PatchProxy.applyObjectInt(ToastUtil.class, "25", null, text, duration);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Same defaults as a fresh KSToastParams with the duration applied, and no icon.
        KSToastParams param = new KSToastParams();
        param.setDuration(duration);
        return show(text, (Drawable) null, param);
    }

    @NonNull
    public static KSToast showOfficial(@NonNull CharSequence text) {
        Object result = PatchProxy.applyOneRefs(text, null, ToastUtil.class, "22");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Only the official flag differs from a fresh KSToastParams; duration stays 0 and no icon
        // is shown.
        KSToastParams param = new KSToastParams();
        param.setOfficialToast(true);
        return show(text, (Drawable) null, param);
    }

    @API(level = APIAccessLevel.PUBLIC)
    public static ToastCompat showOfficialImmediate(@NonNull Context context, @StringRes int textResId, int duration) {
        Object result = PatchProxy.applyObjectIntInt(ToastUtil.class, "23", null, context, textResId, duration);
        if (result != PatchProxyResult.class) {
            return (ToastCompat) result;
        }
        // Skips KSToast and its builder: the ToastCompat is created, shown on the spot and
        // returned to the caller.
        ToastCompat toast = ToastCompat.makeText(context, textResId, duration);
        toast.show();
        return toast;
    }

    @NonNull
    public static KSToast alert(@StringRes int resId, boolean speakText) {
        Object result = PatchProxy.applyIntBoolean(ToastUtil.class, "14", null, resId, speakText);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        return alert(WidgetUtils.getTextSafe(resId), speakText);
    }

    @NonNull
    public static KSToast alertInActivity(@NonNull CharSequence text) {
        Object result = PatchProxy.applyOneRefs(text, null, ToastUtil.class, "19");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Same as alert(text) except that residual is false and speech is off, because the
        // one-argument constructor leaves mSpeakText false.
        KSToastParams params = new KSToastParams(false);
        return alert(text, params);
    }

    @NonNull
    public static KSToast info(@StringRes int resId, boolean speakText) {
        Object result = PatchProxy.applyIntBoolean(ToastUtil.class, "2", null, resId, speakText);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        return info(WidgetUtils.getTextSafe(resId), speakText);
    }

    @NonNull
    public static KSToast alert(@StringRes int resId, Object... formatArgs) {
        Object result = PatchProxy.applyIntObject(ToastUtil.class, "15", null, resId, formatArgs);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Formatted alerts speak their text, while formatted info toasts below pass false.
        return alert(WidgetUtils.getStringSafe(resId, formatArgs), true);
    }

    @NonNull
    public static KSToast info(@StringRes int resId, Object... formatArgs) {
        Object result = PatchProxy.applyIntObject(ToastUtil.class, "3", null, resId, formatArgs);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Formatted info toasts never speak; use info(text, true) for speech.
        return info(WidgetUtils.getStringSafe(resId, formatArgs), false);
    }

    @API(level = APIAccessLevel.PUBLIC)
    public static ToastCompat showOfficialImmediate(@NonNull Context context, @NonNull CharSequence text, int duration) {
        Object result = PatchProxy.applyObjectObjectInt(ToastUtil.class, "24", null, context, text, duration);
        if (result != PatchProxyResult.class) {
            return (ToastCompat) result;
        }
        // Text variant of the call above; it also bypasses the KSToast pipeline.
        ToastCompat toast = ToastCompat.makeText(context, text, duration);
        toast.show();
        return toast;
    }

    @NonNull
    public static KSToast alert(@NonNull CharSequence text) {
        Object result = PatchProxy.applyOneRefs(text, null, ToastUtil.class, "16");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Alerts given plain text are spoken by default.
        return alert(text, true);
    }

    @NonNull
    public static KSToast info(@NonNull CharSequence text) {
        Object result = PatchProxy.applyOneRefs(text, null, ToastUtil.class, "4");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Plain info text is not spoken.
        return info(text, false);
    }

    @NonNull
    public static KSToast notify(@StringRes int resId) {
        Object result = PatchProxy.applyInt(ToastUtil.class, "8", null, resId);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Null params leave all six options at KSToast's builder defaults rather than the
        // KSToastParams defaults.
        return notify(WidgetUtils.getTextSafe(resId), (KSToastParams) null);
    }

    @NonNull
    public static KSToast show(@NonNull CharSequence text, @Nullable Drawable icon) {
        Object result = PatchProxy.applyTwoRefs(text, icon, null, ToastUtil.class, "26");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Null params, so the icon is the only thing set beyond the text and the builder defaults.
        return show(text, icon, (KSToastParams) null);
    }

    @NonNull
    public static KSToast alert(@NonNull CharSequence text, boolean speakText) {
        Object result = PatchProxy.applyObjectBoolean(ToastUtil.class, "17", null, text, speakText);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        KSToastParams params = new KSToastParams();
        // Residual stays at its default true; only the speech flag follows the argument.
        params.setSpeakText(speakText);
        return alert(text, params);
    }

    @NonNull
    public static KSToast info(@NonNull CharSequence text, boolean speakText) {
        Object result = PatchProxy.applyObjectBoolean(ToastUtil.class, "5", null, text, speakText);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Duration 0 is also the value a fresh KSToastParams already holds.
        return info(text, speakText, 0);
    }

    @NonNull
    public static KSToast notify(@StringRes int resId, Object... formatArgs) {
        Object result = PatchProxy.applyIntObject(ToastUtil.class, "9", null, resId, formatArgs);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Formatted notify speaks its text, while notify(resId) above does not.
        return notify(WidgetUtils.getStringSafe(resId, formatArgs), true);
    }

    @NonNull
    public static KSToast show(@NonNull CharSequence text, @Nullable Drawable icon, @Nullable KSToastParams param) {
        Object result = PatchProxy.applyThreeRefs(text, icon, param, null, ToastUtil.class, "27");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Passes no activity; every path in this class that reaches the four-argument show comes
        // through here with null.
        return show(text, icon, param, null);
    }

    @NonNull
    public static KSToast info(@NonNull CharSequence text, boolean speakText, int duration) {
        // isSupport is checked first so the boolean and int are boxed only when patching is
        // active; this is the only method here with that guard.
        if (PatchProxy.isSupport(ToastUtil.class)) {
            Object result = PatchProxy.applyThreeRefs(text, Boolean.valueOf(speakText), Integer.valueOf(duration), null, ToastUtil.class, "6");
            if (result != PatchProxyResult.class) {
                return (KSToast) result;
            }
        }
        KSToastParams param = new KSToastParams();
        param.setDuration(duration);
        param.setSpeakText(speakText);
        // Info toasts carry no icon, unlike alert and notify.
        return show(text, (Drawable) null, param);
    }

    @NonNull
    public static KSToast notify(@NonNull CharSequence text) {
        Object result = PatchProxy.applyOneRefs(text, null, ToastUtil.class, "10");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Goes to the unspoken branch below, which passes null params.
        return notify(text, false);
    }

    @NonNull
    public static KSToast show(@NonNull CharSequence text, @Nullable Drawable icon, @Nullable KSToastParams param, Activity activity) {
        Object result = PatchProxy.applyFourRefs(text, icon, param, activity, null, ToastUtil.class, "28");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // The builder always starts from KSToast.getDefaultBuilder, so text, activity and icon are
        // set even when param is null.
        KSToast.Builder builder = KSToast.getDefaultBuilder().setText(text).setActivity(activity).setIcon(icon);
        // With null params the builder keeps its own defaults for all six options; with non-null
        // params all six are overwritten, so even a fresh KSToastParams forces residual on and the
        // rest off.
        if (param != null) {
            builder.setDuration(param.getDuration());
            builder.setResidual(param.isResidual());
            builder.setSpeakText(param.isSpeakText());
            builder.setAddToWindow(param.isAddToWindow());
            builder.setOfficialToast(param.isOfficialToast());
            builder.setAutoFocusChange(param.isAutoFocusChangeEnable());
        }
        // KSToast.show builds and displays the toast, and its return value is handed back
        // unchanged.
        return KSToast.show(builder);
    }

    @NonNull
    public static KSToast notify(@NonNull CharSequence text, boolean speakText) {
        Object result = PatchProxy.applyObjectBoolean(ToastUtil.class, "11", null, text, speakText);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Only a spoken notify gets a params object; otherwise null keeps the builder defaults, so
        // notify(text) and notify(text, false) match notify(resId).
        if (speakText) {
            KSToastParams param = new KSToastParams();
            param.setSpeakText(true);
            return notify(text, param);
        }
        return notify(text, (KSToastParams) null);
    }

    @NonNull
    public static KSToast alert(@NonNull CharSequence text, int duration) {
        Object result = PatchProxy.applyObjectInt(ToastUtil.class, "20", null, text, duration);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Apart from the duration, these are the same options alert(text, false) would build.
        KSToastParams param = new KSToastParams();
        param.setDuration(duration);
        return alert(text, param);
    }

    @NonNull
    public static KSToast alert(@NonNull CharSequence text, @Nullable KSToastParams param) {
        Object result = PatchProxy.applyTwoRefs(text, param, null, ToastUtil.class, "21");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Every alert overload ends here: the error drawable, then the three-argument show with
        // the caller's params, which may be null.
        return show(text, WidgetUtils.getDrawableSafe(R.drawable.toast_error), param);
    }

    @NonNull
    public static KSToast notify(@NonNull CharSequence text, @Nullable KSToastParams param) {
        Object result = PatchProxy.applyTwoRefs(text, param, null, ToastUtil.class, "12");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // Every notify overload ends here: the success drawable, then the three-argument show with
        // the caller's params, which may be null.
        return show(text, WidgetUtils.getDrawableSafe(R.drawable.toast_success), param);
    }
}
