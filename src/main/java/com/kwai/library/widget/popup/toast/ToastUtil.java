/*
 * Builds and shows bubble toasts at three levels (info with no icon, notify with the success
 * drawable, alert with the error drawable), plus plain, icon and official styles. Resource-id
 * overloads resolve text through WidgetUtils, and the convenience overloads pack speech, duration
 * or residual flags into a KSToastParams. Every toast path ends in the four-argument show
 * overload, which fills a KSToast.Builder and calls KSToast.show. Each method first asks
 * PatchProxy with its own string key, and any result other than the PatchProxyResult.class
 * sentinel is returned in place of the body. The class also supplies default enter and exit
 * animator callbacks, and official toasts shown at once through ToastCompat.
 */
package com.kwai.library.widget.popup.toast;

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

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.common.PopupInterface;
import com.kwai.library.widget.popup.common.WidgetUtils;
import com.kwai.library.widget.popup.toast.safe.ToastCompat;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * 气泡 Toast 工具类
 * <ul>
 * <li><code>info/alert/notify</code>：不同级别的 {@link KSToast}
 * <li><code>showOfficial</code>：官方样式 Toast
 * <li><code>show</code>：可带图标 Icon 的 {@link KSToast}
 * </ul>
 */
public class ToastUtil {
    /**
     * The constructor is private and every member is static, so the class is never instantiated.
     */
    private ToastUtil() {
    }

    /**
     * 信息（INFO）级别Toast
     *
     * @param resId 文本资源ID
     * @return KSToast
     */
    @NonNull
    public static KSToast info(@StringRes int resId) {
        // A non-sentinel result is cast unchecked, so whatever PatchProxy returns for this key
        // must be a KSToast or null, or a ClassCastException is thrown here.
        Object result = PatchProxy.applyInt(ToastUtil.class, "1", null, resId);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // Traced path: info(resId) resolves the text, then goes to info(text), info(text, false),
        // info(text, false, 0) and finally show(text, null, params), with no icon and speech off.
        return info(WidgetUtils.getTextSafe(resId));
    }

    /**
     * 信息（INFO）级别Toast
     *
     * @param resId     文本资源ID
     * @param speakText 是否播放Toast文本内容
     * @return KSToast
     */
    @NonNull
    public static KSToast info(@StringRes int resId, boolean speakText) {
        Object result = PatchProxy.applyIntBoolean(ToastUtil.class, "2", null, resId, speakText);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // A call like info(resId, true) binds here rather than to the varargs overload, because
        // Java prefers fixed-arity overloads before boxing into varargs.
        return info(WidgetUtils.getTextSafe(resId), speakText);
    }

    /**
     * 信息（INFO）级别Toast，文本由格式化资源生成
     *
     * @param resId 文本资源ID
     * @param args  格式化参数
     * @return KSToast
     */
    @NonNull
    public static KSToast info(@StringRes int resId, Object... args) {
        Object result = PatchProxy.applyIntObject(ToastUtil.class, "3", null, resId, args);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // Formatted text is shown with speech off, unlike the notify and alert varargs overloads,
        // which both pass true.
        return info(WidgetUtils.getStringSafe(resId, args), false);
    }

    /**
     * 信息（INFO）级别Toast
     *
     * @param text Toast文本信息
     * @return KSToast
     */
    @NonNull
    public static KSToast info(@NonNull CharSequence text) {
        Object result = PatchProxy.applyOneRefs(text, null, ToastUtil.class, "4");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // Speech defaults to off for info.
        return info(text, false);
    }

    /**
     * 信息（INFO）级别Toast (可以设置文本朗读功能)
     *
     * @param text      Toast文本信息
     * @param speakText 是否播放Toast文本内容
     * @return KSToast
     */
    @NonNull
    public static KSToast info(@NonNull CharSequence text, boolean speakText) {
        Object result = PatchProxy.applyObjectBoolean(ToastUtil.class, "5", null, text, speakText);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // Passes a duration of 0, which is also KSToastParams' own default for mDuration.
        return info(text, speakText, 0);
    }

    /**
     * 信息（INFO）级别Toast (可以设置文本朗读功能)
     *
     * @param text      Toast文本信息
     * @param speakText 是否播放Toast文本内容
     * @param duration  Toast的显示时长
     * @return Toast
     */
    @NonNull
    public static KSToast info(@NonNull CharSequence text, boolean speakText, int duration) {
        // The boxed Boolean and Integer arguments are only created when isSupport reports the
        // class is handled, unlike the other overloads that call PatchProxy directly.
        if (PatchProxy.isSupport(ToastUtil.class)) {
            Object result = PatchProxy.applyThreeRefs(text, Boolean.valueOf(speakText), Integer.valueOf(duration), null, ToastUtil.class, "6");
            if (result != PatchProxyResult.class) {
                return (KSToast) result;
            }
        }

        // Only duration and speech are set; residual stays true and addToWindow, officialToast and
        // autoFocusChange stay false, and show copies all six into the builder.
        KSToastParams toastParams = new KSToastParams();
        toastParams.setDuration(duration);
        toastParams.setSpeakText(speakText);
        return ToastUtil.show(text, null, toastParams);
    }

    /**
     * 成功（SUCCESS）级别Toast
     *
     * @param duration 时长
     * @param text     文本
     * @return KSToast
     */
    @NonNull
    public static KSToast notify(@NonNull CharSequence text, int duration) {
        // Only the duration is set, so speech stays off.
        Object result = PatchProxy.applyObjectInt(ToastUtil.class, "7", null, text, duration);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        KSToastParams toastParams = new KSToastParams();
        toastParams.setDuration(duration);
        return notify(text, toastParams);
    }

    /**
     * 成功（SUCCESS）级别Toast
     *
     * @param resId 文本资源ID
     * @return KSToast
     */
    @NonNull
    public static KSToast notify(@StringRes int resId) {
        Object result = PatchProxy.applyInt(ToastUtil.class, "8", null, resId);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // Passing null rather than a new KSToastParams makes show skip the whole copy step,
        // leaving all six builder options at the builder's defaults. The cast makes the
        // KSToastParams overload explicit.
        return notify(WidgetUtils.getTextSafe(resId), (KSToastParams) null);
    }

    /**
     * 成功（SUCCESS）级别Toast，播放Toast内容
     *
     * @param resId 文本资源ID
     * @param args  格式化参数
     * @return KSToast
     */
    @NonNull
    public static KSToast notify(@StringRes int resId, Object... args) {
        Object result = PatchProxy.applyIntObject(ToastUtil.class, "9", null, resId, args);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // Formatted notify text is spoken, while notify(int) and notify(CharSequence) are silent.
        return notify(WidgetUtils.getStringSafe(resId, args), true);
    }

    /**
     * 成功（SUCCESS）级别Toast
     *
     * @param text Toast文本信息
     * @return KSToast
     */
    @NonNull
    public static KSToast notify(@NonNull CharSequence text) {
        Object result = PatchProxy.applyOneRefs(text, null, ToastUtil.class, "10");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // Speech defaults to off for notify with plain text.
        return notify(text, false);
    }

    /**
     * 成功（SUCCESS）级别Toast (可以设置文本朗读功能)
     *
     * @param text      Toast文本信息
     * @param speakText 是否播放Toast文本内容
     * @return KSToast
     */
    @NonNull
    public static KSToast notify(@NonNull CharSequence text, boolean speakText) {
        Object result = PatchProxy.applyObjectBoolean(ToastUtil.class, "11", null, text, speakText);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }
        // The branches differ in more than speech. With true, all six options are copied from a
        // KSToastParams (duration 0, residual true, the rest false). With false, null is passed
        // and the builder keeps its own defaults for every option.
        if (speakText) {
            KSToastParams toastParams = new KSToastParams();
            toastParams.setSpeakText(true);
            return notify(text, toastParams);
        } else {
            return notify(text, (KSToastParams) null);
        }
    }

    /**
     * 成功（SUCCESS）级别Toast (可以设置文本朗读功能)
     *
     * @param text       Toast文本信息
     * @param toastParam 包括Toast文本内容是否播放/时长
     * @return KSToast
     */
    @NonNull
    public static KSToast notify(@NonNull CharSequence text, @Nullable KSToastParams toastParam) {
        Object result = PatchProxy.applyTwoRefs(text, toastParam, null, ToastUtil.class, "12");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // The success drawable becomes the toast icon; toastParam may be null and is passed on
        // unchanged.
        Drawable drawable = WidgetUtils.getDrawableSafe(R.drawable.toast_success);
        return ToastUtil.show(text, drawable, toastParam);
    }

    /**
     * 错误（ALERT）级别Toast,默认播放Toast内容
     *
     * @param resId 文本资源ID
     * @return Toast
     */
    @NonNull
    public static KSToast alert(@StringRes int resId) {
        Object result = PatchProxy.applyInt(ToastUtil.class, "13", null, resId);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // Alerts are spoken by default. Traced path: the text is resolved, alert(text, true)
        // builds params with speech on, and alert(text, params) adds the error icon before calling
        // show.
        return alert(WidgetUtils.getTextSafe(resId), true);
    }

    /**
     * 错误（ALERT）级别Toast
     *
     * @param resId     文本资源Id
     * @param speakText 是否播放Toast内容
     * @return Toast
     */
    @NonNull
    public static KSToast alert(@StringRes int resId, boolean speakText) {
        Object result = PatchProxy.applyIntBoolean(ToastUtil.class, "14", null, resId, speakText);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        return alert(WidgetUtils.getTextSafe(resId), speakText);
    }

    /**
     * 错误（ALERT）级别Toast,默认播放Toast内容
     *
     * @param resId 文本资源Id
     * @param args  格式化参数
     * @return Toast
     */
    @NonNull
    public static KSToast alert(@StringRes int resId, Object... args) {
        Object result = PatchProxy.applyIntObject(ToastUtil.class, "15", null, resId, args);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // Formatted alert text is spoken as well, matching alert(int).
        return alert(WidgetUtils.getStringSafe(resId, args), true);
    }

    /**
     * 错误（ALERT）级别Toast, 默认播放Toast内容
     *
     * @param text 文本
     * @return Toast
     */
    @NonNull
    public static KSToast alert(@NonNull CharSequence text) {
        Object result = PatchProxy.applyOneRefs(text, null, ToastUtil.class, "16");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // Speech defaults to on for alert, the reverse of info and notify.
        return alert(text, true);
    }

    /**
     * 错误（ALERT）级别Toast
     *
     * @param text      文本
     * @param speakText 是否播放Toast内容
     * @return Toast
     */
    @NonNull
    public static KSToast alert(@NonNull CharSequence text, boolean speakText) {
        Object result = PatchProxy.applyObjectBoolean(ToastUtil.class, "17", null, text, speakText);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // Unlike notify(text, false), a params object is always created here, so the builder's
        // options are always overwritten by KSToastParams' values even when speech is off.
        KSToastParams toastParam = new KSToastParams();
        toastParam.setSpeakText(speakText);
        return alert(text, toastParam);
    }

    /**
     * 错误（ALERT）级别Toast
     *
     * @param text      文本
     * @param duration  Toast显示时长
     * @return Toast
     */
    @NonNull
    public static KSToast alert(@NonNull CharSequence text, int duration) {
        Object result = PatchProxy.applyObjectInt(ToastUtil.class, "20", null, text, duration);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // Only the duration is set, so this overload is not spoken, unlike alert(text).
        KSToastParams toastParam = new KSToastParams();
        toastParam.setDuration(duration);
        return alert(text, toastParam);
    }

    /**
     * 错误（Alert）级别Toast
     * @param text 文本
     * @param toastParam 包括Toast 文本内容是否播放/时长
     * @return Toast
     */
    @NonNull
    public static KSToast alert(@NonNull CharSequence text, @Nullable KSToastParams toastParam) {
        Object result = PatchProxy.applyTwoRefs(text, toastParam, null, ToastUtil.class, "21");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // The error drawable becomes the icon; otherwise the path matches notify.
        Drawable drawable = WidgetUtils.getDrawableSafe(R.drawable.toast_error);
        return show(text, drawable, toastParam);
    }

    /**
     * 官方样式Toast
     *
     * @param text 文本
     * @return Toast
     */
    @NonNull
    public static KSToast showOfficial(@NonNull CharSequence text) {
        Object result = PatchProxy.applyOneRefs(text, null, ToastUtil.class, "22");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // Only the official flag is set and no icon is given; the other options keep
        // KSToastParams' defaults.
        KSToastParams toastParams = new KSToastParams();
        toastParams.setOfficialToast(true);
        return ToastUtil.show(text, null, toastParams);
    }

    /**
     * 使用传入的Context立即显示一条官方Toast
     */
    @API(level = APIAccessLevel.PUBLIC)
    public static ToastCompat showOfficialImmediate(@NonNull Context context, @StringRes int resId, int duration) {
        Object result = PatchProxy.applyObjectIntInt(ToastUtil.class, "23", null, context, resId, duration);
        if (result != PatchProxyResult.class) {
            return (ToastCompat) result;
        }

        // This bypasses KSToast and its builder entirely: the toast is built from the caller's
        // context and shown at once, and the shown instance is returned.
        ToastCompat toast = ToastCompat.makeText(context, resId, duration);
        toast.show();
        return toast;
    }

    /**
     * 使用传入的Context立即显示一条官方Toast
     */
    @API(level = APIAccessLevel.PUBLIC)
    public static ToastCompat showOfficialImmediate(@NonNull Context context, @NonNull CharSequence text, int duration) {
        Object result = PatchProxy.applyObjectObjectInt(ToastUtil.class, "24", null, context, text, duration);
        if (result != PatchProxyResult.class) {
            return (ToastCompat) result;
        }

        // Same as the resource overload, but with ready text instead of a resource id.
        ToastCompat toast = ToastCompat.makeText(context, text, duration);
        toast.show();

        return toast;
    }

    /**
     * 显示不带图标的Toast，可指定时长
     */
    @NonNull
    public static KSToast show(@NonNull CharSequence text, int duration) {
        Object result = PatchProxy.applyObjectInt(ToastUtil.class, "25", null, text, duration);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // Only duration is set; there is no icon and speech is off.
        KSToastParams toastParam = new KSToastParams();
        toastParam.setDuration(duration);
        return show(text, null, toastParam);
    }

    /**
     * 显示可带图标的Toast
     */
    @NonNull
    public static KSToast show(@NonNull CharSequence text, @Nullable Drawable drawable) {
        Object result = PatchProxy.applyTwoRefs(text, drawable, null, ToastUtil.class, "26");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // The null params means the builder's defaults are kept for every option.
        return show(text, drawable, null);
    }

    /**
     * 显示可带图标的Toast，可指定参数
     */
    @NonNull
    public static KSToast show(@NonNull CharSequence text, @Nullable Drawable drawable,
                               @Nullable KSToastParams toastParam) {
        Object result = PatchProxy.applyThreeRefs(text, drawable, toastParam, null, ToastUtil.class, "27");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // The Activity is null here, so every overload that funnels through this one leaves
        // setActivity with null.
        return show(text, drawable, toastParam, null);
    }

    /**
     * 显示可带图标的Toast，可指定参数和Activity
     */
    @NonNull
    public static KSToast show(@NonNull CharSequence text, @Nullable Drawable drawable,
                               @Nullable KSToastParams toastParam, Activity activity) {
        Object result = PatchProxy.applyFourRefs(text, drawable, toastParam, activity, null, ToastUtil.class, "28");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // The text, the activity and the icon are always set, and the activity and icon may be
        // null; every other option starts from KSToast.getDefaultBuilder().
        KSToast.Builder builder = KSToast.getDefaultBuilder().setText(text).setActivity(activity).setIcon(drawable);
        // Options are copied only when params exist, and then all six are copied at once, so an
        // unset field such as duration still overwrites the builder with its field default of 0.
        if (toastParam != null) {
            builder.setDuration(toastParam.getDuration());
            builder.setResidual(toastParam.isResidual());
            builder.setSpeakText(toastParam.isSpeakText());
            builder.setAddToWindow(toastParam.isAddToWindow());
            builder.setOfficialToast(toastParam.isOfficialToast());
            builder.setAutoFocusChange(toastParam.isAutoFocusChangeEnable());
        }
        // KSToast.show consumes the configured builder and produces the returned toast.
        return KSToast.show(builder);
    }

    /**
     * Resolves the resource text and delegates to the CharSequence overload.
     */
    @NonNull
    public static KSToast alertInActivity(@StringRes int resId) {
        Object result = PatchProxy.applyInt(ToastUtil.class, "18", null, resId);
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // getTextSafe is used for resolution, as in the other resource overloads.
        return alertInActivity(WidgetUtils.getTextSafe(resId));
    }


    /**
     * 错误（ALERT）级别Toast，不保留（residual = false）
     */
    @NonNull
    public static KSToast alertInActivity(@NonNull CharSequence text) {
        Object result = PatchProxy.applyOneRefs(text, null, ToastUtil.class, "19");
        if (result != PatchProxyResult.class) {
            return (KSToast) result;
        }

        // KSToastParams(false) gives residual false and duration 0 with speech off, so unlike
        // alert(text) this alert is not spoken; it reaches show with a null activity like the
        // other alert overloads.
        return alert(text, new KSToastParams(false));
    }

    /**
     * Returns a callback instead of running an animation; nothing animates until the popup code
     * invokes it with its target view and listener.
     */
    @API(level = APIAccessLevel.PUBLIC)
    public static PopupInterface.OnAnimatorCallback getDefaultInAnimator() {
        Object result = PatchProxy.apply(null, ToastUtil.class, "29");
        if (result != PatchProxyResult.class) {
            return (PopupInterface.OnAnimatorCallback) result;
        }
        // The string is parsed with Float.valueOf each time the callback runs, giving 0.9f as the
        // starting scale.
        final String RATIO = "0.9";
        return (targetView, animatorListener) -> {
            // Traced: at 0 ms the view has alpha 0 and scale 0.9; at 300 ms it reaches alpha 1 and
            // scale 1.0. All three animators run together on one timeline.
            ObjectAnimator alphaInAnimator = ObjectAnimator.ofFloat(targetView, View.ALPHA, 0, 1);
            ObjectAnimator scaleXInAnimator = ObjectAnimator.ofFloat(targetView, View.SCALE_X, Float.valueOf(RATIO).floatValue(), 1);
            ObjectAnimator scaleYInAnimator = ObjectAnimator.ofFloat(targetView, View.SCALE_Y, Float.valueOf(RATIO).floatValue(), 1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(alphaInAnimator, scaleXInAnimator, scaleYInAnimator);
            // DecelerateInterpolator with factor 1.5 makes most of the fade and growth happen
            // early and slows near the end.
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
            // The listener is added before start so it receives both the start and the end events,
            // and it is the caller's way to learn the animation finished.
            animatorSet.addListener(animatorListener);
            animatorSet.start();
        };
    }

    /**
     * The mirror of getDefaultInAnimator, returned as a callback for the popup's exit.
     */
    @API(level = APIAccessLevel.PUBLIC)
    public static PopupInterface.OnAnimatorCallback getDefaultOutAnimator() {
        Object result = PatchProxy.apply(null, ToastUtil.class, "30");
        if (result != PatchProxyResult.class) {
            return (PopupInterface.OnAnimatorCallback) result;
        }
        // The same 0.9 scale is parsed here, now as the end value.
        final String RATIO = "0.9";
        return (targetView, animatorListener) -> {
            // Traced: the view goes from alpha 1 and scale 1.0 down to alpha 0 and scale 0.9,
            // ending in those values.
            ObjectAnimator alphaInAnimator = ObjectAnimator.ofFloat(targetView, View.ALPHA, 1, 0);
            ObjectAnimator scaleXInAnimator = ObjectAnimator.ofFloat(targetView, View.SCALE_X, 1, Float.valueOf(RATIO).floatValue());
            ObjectAnimator scaleYInAnimator = ObjectAnimator.ofFloat(targetView, View.SCALE_Y, 1, Float.valueOf(RATIO).floatValue());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(alphaInAnimator, scaleXInAnimator, scaleYInAnimator);
            // The exit runs 240 ms, shorter than the 300 ms entrance, with the same interpolator.
            animatorSet.setDuration(240);
            animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
            animatorSet.addListener(animatorListener);
            animatorSet.start();
        };
    }

    /**
     * Toast 显示参数
     */
    @API(level = APIAccessLevel.PUBLIC)
    public static class KSToastParams {
        /**
         * Duration is passed to the builder as given; no range check is made here.
         */
        public int getDuration() {
            return mDuration;
        }

        public void setDuration(int duration) {
            this.mDuration = duration;
        }

        /**
         * There is no initializer, so the duration is 0 unless a setter or a constructor changes
         * it.
         */
        private int mDuration;

        public boolean isResidual() {
            return mResidual;
        }

        public void setResidual(boolean residual) {
            this.mResidual = residual;
        }

        /**
         * This is the only option that defaults to true; alertInActivity relies on the constructor
         * to turn it off.
         */
        private boolean mResidual = true;

        public boolean isSpeakText() {
            return mSpeakText;
        }

        public void setSpeakText(boolean speakText) {
            this.mSpeakText = speakText;
        }

        /**
         * Speech is off unless a setter or an alert overload turns it on.
         */
        private boolean mSpeakText = false;

        public boolean isAddToWindow() {
            return mIsAddToWindow;
        }

        public void setAddToWindow(boolean isAddToWindow) {
            this.mIsAddToWindow = isAddToWindow;
        }

        /**
         * Copied to the builder's setAddToWindow; no overload in this class sets it.
         */
        private boolean mIsAddToWindow = false;

        public boolean isOfficialToast() {
            return mIsOfficialToast;
        }

        public void setOfficialToast(boolean officialToast) {
            mIsOfficialToast = officialToast;
        }

        /**
         * Set only by showOfficial among the helpers here.
         */
        private boolean mIsOfficialToast = false;

        public boolean isAutoFocusChangeEnable() {
            return mIsAutoFocusChangeEnable;
        }

        public void setAutoFocusChangeEnable(boolean autoFocusChangeEnable) {
            mIsAutoFocusChangeEnable = autoFocusChangeEnable;
        }
        /**
         * Copied to the builder's setAutoFocusChange; no overload in this class sets it.
         */
        private boolean mIsAutoFocusChangeEnable = false;

        /**
         * Field initializers run before this body, so the defaults hold whether PatchProxy handles
         * the call or not.
         */
        public KSToastParams() {
            if (PatchProxy.applyVoid(this, KSToastParams.class, "1")) {
                return;
            }
        }

        /**
         * If PatchProxy handles this call, the body is skipped and residual keeps its default of
         * true rather than the argument. Setting duration to 0 matches the field default.
         */
        public KSToastParams(boolean residual) {
            if (PatchProxy.applyVoidBoolean(KSToastParams.class, "2", this, residual)) {
                return;
            }
            this.mResidual = residual;
            this.mDuration = 0;
        }

        /**
         * Both values come from the arguments unless PatchProxy handles the call, in which case
         * the field defaults remain.
         */
        public KSToastParams(boolean residual, int duration) {
            if (PatchProxy.applyVoidBooleanInt(KSToastParams.class, "3", this, residual, duration)) {
                return;
            }
            this.mResidual = residual;
            this.mDuration = duration;
        }
    }
}
