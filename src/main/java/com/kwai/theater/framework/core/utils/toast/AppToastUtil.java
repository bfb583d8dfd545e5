/*
 * Builds custom-layout toasts and shows them centered on screen, using the context from
 * ServiceProvider for every view, string and toast. Each public method hands its work to
 * Utils.runOnUiThread inside a SafeRunnable. The task inflates one of four layouts, fills in text,
 * and loads images through Glide. It then creates a Toast, or a ToastCompat on API 25, and sets
 * gravity, duration and view before calling show. All plain-text variants funnel into the private
 * showToast(CharSequence, int). The icon variants repeat the same build-and-show steps inline, so
 * a change to toast creation has to be copied into each of them.
 */
package com.kwai.theater.framework.core.utils.toast;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwai.theater.framework.core.R;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

public class AppToastUtil {
    /**
     * Reads the data-error text from resources and shows it as a short plain-text toast. The text
     * comes from ServiceProvider's context, not from the passed one.
     */
    public static void showDataError(Context context) {
        showToast(ServiceProvider.getContext().getString(R.string.ksad_data_error_toast));
    }

    /**
     * Same path as the plain-text showToast, but with Toast.LENGTH_LONG as the duration.
     */
    public static void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * Reads the network-error text from resources and shows it as a short plain-text toast,
     * resolved through ServiceProvider's context.
     */
    public static void showNetWorkError(Context context) {
        showToast(ServiceProvider.getContext().getString(R.string.ksad_network_error_toast));
    }

    /**
     * Shows an icon loaded from iconUrl together with message in the rounded-square layout.
     * Nothing is posted when iconUrl is empty or when StringUtil.isNullString accepts message.
     */
    public static void showRoundedSquareWithIconToast(String iconUrl, String message) {
        if (!TextUtils.isEmpty(iconUrl) && !StringUtil.isNullString(message)) {
            Utils.runOnUiThread(new SafeRunnable() {
                public void doTask() {
                    View toastView = WrapperUtils.inflate(ServiceProvider.getContext(), R.layout.rounded_square_toast_layout, null);
                    ImageView imageView = toastView.findViewById(R.id.toast_icon);
                    TextView textView = toastView.findViewById(R.id.toast_message);
                    // The context is passed through wrapContextIfNeed before Glide gets it. Glide
                    // fills the icon asynchronously, so the toast can be shown before the image
                    // has arrived.
                    Glide.with(WrapperUtils.wrapContextIfNeed(ServiceProvider.getContext())).load(iconUrl).into(imageView);
                    textView.setText(message);
                    Toast toast;
                    // API 25 gets ToastCompat instead of a plain Toast; every other version uses
                    // the framework class directly.
                    if (Build.VERSION.SDK_INT == 25) {
                        toast = new ToastCompat(ServiceProvider.getContext());
                    } else {
                        toast = new Toast(ServiceProvider.getContext());
                    }
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(toastView);
                    toast.show();
                }
            });
        }
    }

    /**
     * Short-duration entry for plain text. The text is passed through unchanged, with no emptiness
     * check, so an empty string still produces a toast.
     */
    public static void showToast(CharSequence charSequence) {
        showToast(charSequence, Toast.LENGTH_SHORT);
    }

    /**
     * Resource-id variant of the two-sided toast. It always shows a title and a left icon with
     * left tips. A plus sign, right icon and right tips are added only when rightIconId is nonzero
     * and rightTips is not a null string.
     */
    public static void showToastWithIcon(@DrawableRes int leftIconId, String leftTips, final String title, @DrawableRes final int rightIconId, final String rightTips) {
        Utils.runOnUiThread(new SafeRunnable() {
            public void doTask() {
                View toastView = WrapperUtils.inflate(ServiceProvider.getContext(), R.layout.app_toast_with_icon_layout, null);
                LinearLayout toastLayout = toastView.findViewById(R.id.toast_layout);
                ImageView leftIconView = toastView.findViewById(R.id.left_icon);
                ImageView rightIconView = toastView.findViewById(R.id.right_icon);
                TextView titleView = toastView.findViewById(R.id.toast_title);
                TextView leftTipsView = toastView.findViewById(R.id.left_tips);
                TextView rightTipsView = toastView.findViewById(R.id.right_tips);
                ImageView plusIconView = toastView.findViewById(R.id.plus_icon);
                LinearLayout rightContainer = toastView.findViewById(R.id.right_container);
                ViewGroup.LayoutParams layoutParams = toastLayout.getLayoutParams();
                // A drawable id of 0 counts as no right side. The negated form of this same test
                // guards the right-icon load below, so the two conditions must change together.
                if (rightIconId == 0 || StringUtil.isNullString(rightTips)) {
                    // The one-sided card is 184 dp wide and the two-sided card 209 dp, each
                    // converted to pixels by ViewUtils.dip2px.
                    layoutParams.width = ViewUtils.dip2px(ServiceProvider.getContext(), 184.0f);
                    rightContainer.setVisibility(View.GONE);
                    plusIconView.setVisibility(View.GONE);
                    rightIconView.setVisibility(View.GONE);
                    rightTipsView.setVisibility(View.GONE);
                } else {
                    layoutParams.width = ViewUtils.dip2px(ServiceProvider.getContext(), 209.0f);
                    rightContainer.setVisibility(View.VISIBLE);
                    plusIconView.setVisibility(View.VISIBLE);
                    rightIconView.setVisibility(View.VISIBLE);
                    rightTipsView.setVisibility(View.VISIBLE);
                }
                // The width is written back through setLayoutParams, because changing the fetched
                // params object alone is not applied to the view.
                toastLayout.setLayoutParams(layoutParams);
                // onLoadFailed is a direct call on the target returned by into. It runs right
                // after the request starts and passes the gold icon drawable.
                Glide.with(WrapperUtils.wrapContextIfNeed(ServiceProvider.getContext())).load(leftIconId).into(leftIconView).onLoadFailed(ContextCompat.getDrawable(ServiceProvider.getContext(), R.drawable.gold_icon));
                titleView.setText(title);
                leftTipsView.setText(leftTips);
                if (rightIconId != 0 && !StringUtil.isNullString(rightTips)) {
                    Glide.with(WrapperUtils.wrapContextIfNeed(ServiceProvider.getContext())).load(rightIconId).into(rightIconView).onLoadFailed(ContextCompat.getDrawable(ServiceProvider.getContext(), R.drawable.gold_icon));
                    rightTipsView.setText(rightTips);
                }
                Toast toast;
                if (Build.VERSION.SDK_INT == 25) {
                    toast = new ToastCompat(ServiceProvider.getContext());
                } else {
                    toast = new Toast(ServiceProvider.getContext());
                }

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(toastView);
                toast.show();
            }
        });
    }

    /**
     * Resource-id variant of the top-icon toast. Unlike the string form it has no emptiness check
     * and posts the toast on every call.
     */
    public static void showToastWithTopIcon(@DrawableRes int drawableId, final String tips) {
        Utils.runOnUiThread(new SafeRunnable() {
            public void doTask() {
                View toastView = WrapperUtils.inflate(ServiceProvider.getContext(), R.layout.app_toast_with_top_icon_layout, null);
                ImageView imageView = toastView.findViewById(R.id.tips_icon);
                // The icon is requested with skipMemoryCache(true), so Glide does not serve it
                // from its memory cache. The loading_xifan_icon drawable is then passed directly
                // to onLoadFailed on the returned target.
                TextView textView = toastView.findViewById(R.id.tips_text);
                ((RequestBuilder) Glide.with(WrapperUtils.wrapContextIfNeed(ServiceProvider.getContext()))
                        .load(drawableId).skipMemoryCache(true))
                        .into(imageView)
                        .onLoadFailed(ContextCompat.getDrawable(ServiceProvider.getContext(), R.drawable.loading_xifan_icon));
                textView.setText(tips);
                Toast toast;
                if (Build.VERSION.SDK_INT == 25) {
                    toast = new ToastCompat(ServiceProvider.getContext());
                } else {
                    toast = new Toast(ServiceProvider.getContext());
                }

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(toastView);
                toast.show();
            }
        });
    }

    /**
     * Behaves exactly like showToast(CharSequence): short duration, with the layout and toast
     * built from ServiceProvider's context.
     */
    @Deprecated
    public static void showToast(Context context, CharSequence charSequence) {
        showToast(charSequence, Toast.LENGTH_SHORT);
    }

    /**
     * String-source variant of the two-sided toast. The right side appears only when
     * StringUtil.isNullString rejects both rightIcon and rightTips. Otherwise the card collapses
     * to the 184 dp one-sided width.
     */
    public static void showToastWithIcon(String leftIcon, String leftTips, final String title, String rightIcon, final String rightTips) {
        Utils.runOnUiThread(new SafeRunnable() {
            public void doTask() {
                View toastView = WrapperUtils.inflate(ServiceProvider.getContext(), R.layout.app_toast_with_icon_layout, null);
                LinearLayout toastLayout = toastView.findViewById(R.id.toast_layout);
                ImageView leftIconView = toastView.findViewById(R.id.left_icon);
                ImageView rightIconView = toastView.findViewById(R.id.right_icon);
                TextView titleView = toastView.findViewById(R.id.toast_title);
                TextView leftTipsView = toastView.findViewById(R.id.left_tips);
                TextView rightTipsView = toastView.findViewById(R.id.right_tips);
                ImageView plusIconView = toastView.findViewById(R.id.plus_icon);
                LinearLayout rightContainer = toastView.findViewById(R.id.right_container);
                ViewGroup.LayoutParams layoutParams = toastLayout.getLayoutParams();
                if (StringUtil.isNullString(rightIcon) || StringUtil.isNullString(rightTips)) {
                    layoutParams.width = ViewUtils.dip2px(ServiceProvider.getContext(), 184.0f);
                    rightContainer.setVisibility(View.GONE);
                    plusIconView.setVisibility(View.GONE);
                    rightIconView.setVisibility(View.GONE);
                    rightTipsView.setVisibility(View.GONE);
                } else {
                    layoutParams.width = ViewUtils.dip2px(ServiceProvider.getContext(), 209.0f);
                    rightContainer.setVisibility(View.VISIBLE);
                    plusIconView.setVisibility(View.VISIBLE);
                    rightIconView.setVisibility(View.VISIBLE);
                    rightTipsView.setVisibility(View.VISIBLE);
                }
                toastLayout.setLayoutParams(layoutParams);
                // Unlike the right icon, the left icon is loaded without checking leftIcon first.
                Glide.with(WrapperUtils.wrapContextIfNeed(ServiceProvider.getContext())).load(leftIcon).into(leftIconView).onLoadFailed(ContextCompat.getDrawable(ServiceProvider.getContext(), R.drawable.gold_icon));
                titleView.setText(title);
                leftTipsView.setText(leftTips);
                // The right icon is loaded only under the same condition that made the right views
                // visible above, so hidden views are never filled.
                if (!StringUtil.isNullString(rightIcon) && !StringUtil.isNullString(rightTips)) {
                    Glide.with(WrapperUtils.wrapContextIfNeed(ServiceProvider.getContext())).load(rightIcon).into(rightIconView).onLoadFailed(ContextCompat.getDrawable(ServiceProvider.getContext(), R.drawable.gold_icon));
                    rightTipsView.setText(rightTips);
                }

                Toast toast;
                if (Build.VERSION.SDK_INT == 25) {
                    toast = new ToastCompat(ServiceProvider.getContext());
                } else {
                    toast = new Toast(ServiceProvider.getContext());
                }

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(toastView);
                toast.show();
            }
        });
    }

    /**
     * Does nothing unless both iconSrc and tips are non-empty. Otherwise it builds the same
     * top-icon card as the resource-id form, with the memory cache skipped for the icon.
     */
    public static void showToastWithTopIcon(String iconSrc, final String tips) {
        if (!TextUtils.isEmpty(iconSrc) && !TextUtils.isEmpty(tips)) {
            Utils.runOnUiThread(new SafeRunnable() {
                public void doTask() {
                    View toastView = WrapperUtils.inflate(ServiceProvider.getContext(), R.layout.app_toast_with_top_icon_layout, null);
                    ImageView imageView = toastView.findViewById(R.id.tips_icon);
                    TextView textView = toastView.findViewById(R.id.tips_text);
                    ((RequestBuilder) Glide.with(WrapperUtils.wrapContextIfNeed(ServiceProvider.getContext()))
                            .load(iconSrc).skipMemoryCache(true))
                            .into(imageView)
                            .onLoadFailed(ContextCompat.getDrawable(ServiceProvider.getContext(), R.drawable.loading_xifan_icon));
                    textView.setText(tips);
                    Toast toast;
                    if (Build.VERSION.SDK_INT == 25) {
                        toast = new ToastCompat(ServiceProvider.getContext());
                    } else {
                        toast = new Toast(ServiceProvider.getContext());
                    }
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(toastView);
                    toast.show();
                }
            });
        }
    }

    /**
     * Shared path for every plain-text toast. It inflates app_toast_layout, puts the text into its
     * message view and shows it for the given duration. Callers in this class pass
     * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    private static void showToast(CharSequence charSequence, final int duration) {
        Utils.runOnUiThread(new SafeRunnable() {
            public void doTask() {
                View toastView = WrapperUtils.inflate(ServiceProvider.getContext(), R.layout.app_toast_layout, null);
                ((TextView) toastView.findViewById(R.id.ksad_message_toast_txt)).setText(charSequence);

                // The version check matches the icon methods, so any change for API 25 must be
                // made in every copy.
                Toast toast;
                if (Build.VERSION.SDK_INT == 25) {
                    toast = new ToastCompat(ServiceProvider.getContext());
                } else {
                    toast = new Toast(ServiceProvider.getContext());
                }

                // Center gravity with zero offsets places every toast from this class in the
                // middle of the screen.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(duration);
                toast.setView(toastView);
                toast.show();
            }
        });
    }
}
