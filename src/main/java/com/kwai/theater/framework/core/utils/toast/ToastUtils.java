package com.kwai.theater.framework.core.utils.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.Utils;

/**
 * Toasts, shown on the UI thread with the plug-in's context. The icon toasts show their texts;
 * an icon (a drawable id or an image url) is not drawn.
 */
public class ToastUtils {
    static final String NETWORK_ERROR = "网络不给力，请稍后重试";
    static final String LOAD_FAILED = "加载失败，请稍后重试";

    private static void toast(Context context, CharSequence text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Context ctx = context != null ? context.getApplicationContext() : ServiceProvider.getContext();
        if (ctx == null) {
            return;
        }
        Utils.runOnUiThread(() -> Toast.makeText(ctx, text, duration).show());
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static void show(CharSequence text) {
        toast(null, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        toast(null, text, Toast.LENGTH_LONG);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToastText(CharSequence text) {
        show(text);
    }

    public static void showGlobalToast(CharSequence text) {
        show(text);
    }

    public static void showContextToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showWithContext(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showInActivity(Context activity, CharSequence text) {
        show(activity, text);
    }

    public static void showNetworkError(Context context) {
        show(context, NETWORK_ERROR);
    }

    public static void showNetworkErrorToast(Context context) {
        show(context, NETWORK_ERROR);
    }

    public static void showNetErrorToast(Context context) {
        show(context, NETWORK_ERROR);
    }

    public static void showNoNetworkToast(Context context) {
        show(context, NETWORK_ERROR);
    }

    public static void showError(Context context) {
        show(context, LOAD_FAILED);
    }

    public static void showErrorToast(Context context) {
        show(context, LOAD_FAILED);
    }

    public static void showLoadFailed(Context context) {
        show(context, LOAD_FAILED);
    }

    public static void showLoadFailedToast(Context context) {
        show(context, LOAD_FAILED);
    }

    public static void showRequestFailedToast(Context context) {
        show(context, LOAD_FAILED);
    }

    /** A reward toast: icon, amount and title, then a second icon and text. */
    public static void show(Object icon, String amount, String title, Object rightIcon, String rightText) {
        show(join(amount, title, rightText));
    }

    public static void showToast(Object icon, String amount, String title, Object rightIcon, String rightText) {
        show(join(amount, title, rightText));
    }

    public static void showRewardToast(Object icon, String amount, String title, Object rightIcon, String rightText) {
        show(join(amount, title, rightText));
    }

    public static void showCoin(Object icon, String amount, String title, Object rightIcon, String rightText) {
        show(join(amount, title, rightText));
    }

    public static void showTwoIconToast(Object leftIcon, String leftText, String title, Object rightIcon, String rightText) {
        show(join(leftText, title, rightText));
    }

    public static void showIconToast(Object icon, String text) {
        show(text);
    }

    public static void showWithIcon(Object icon, String text) {
        show(text);
    }

    public static void showSingleIconToast(Object icon, String text) {
        show(text);
    }

    /** A toast of the address lines under an icon. */
    public static void showTopIconToast(String city, String name, String district, String detail, String phone) {
        show(join(name, phone, city, district, detail));
    }
}
