/*
 * Adjusts views during inflation so that text, link and tint colors still equal to the stock link
 * color take the experiment's color. modifyTextView, modifyButton and modifyImageView patch
 * AppCompat views that already exist. modifyView builds a fixed list of custom view classes by
 * name through a cached reflective (Context, AttributeSet) constructor, then patches them; it
 * returns null for other names or when creation fails. retainCurrentLinkColor compares colors
 * against the unmapped default_link_color and default_link_color_pressed values. Matches are
 * replaced with colors from LinkColorUtils and other colors are left alone. Experiment state is
 * read once, when this class initializes.
 */
package com.velbeno.gifshow.util.linkcolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;

import com.kwai.library.widget.daynight.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LinkColorViewInflaterProxy {

    /**
     * Constructors cached by class name. A lookup that throws is not stored, so it is retried on
     * the next call with that name.
     */
    private static final ArrayMap<String, Constructor<?>> constructorMap = new ArrayMap<>();
    /**
     * Unmapped stock link colors; a view color equal to either of them gets replaced.
     */
    private static final int[] replaceLinkColorIds = {
            R.color.default_link_color,
            R.color.default_link_color_pressed
    };

    /**
     * Evaluated once at class initialization; later LinkColorExperimentManager.init calls do not
     * change it.
     */
    private static final boolean isExperimentDisable = LinkColorExperimentManager.isNotTestGroupEnable();

    @NonNull
    public static AppCompatTextView modifyTextView(AppCompatTextView view) {
        // In the control group the view is returned untouched.
        if (isExperimentDisable) {
            return view;
        }
        modifyTextViewColor(view);
        modifyViewDrawableTint(view);
        return view;
    }

    @NonNull
    public static AppCompatButton modifyButton(AppCompatButton view) {
        if (isExperimentDisable) {
            return view;
        }
        // Buttons get only text and link colors, not drawable tint.
        modifyTextViewColor(view);
        return view;
    }

    @NonNull
    public static AppCompatImageView modifyImageView(AppCompatImageView view) {
        if (isExperimentDisable) {
            return view;
        }
        modifyViewDrawableTint(view);
        return view;
    }

    @Nullable
    public static View modifyView(Context context, String name, AttributeSet attrs) {
        // In the control group no view is created here for any name.
        if (isExperimentDisable) {
            return null;
        }
        View view = null;
        Class contextClass;
        switch (name) {
            case "com.velbeno.gifshow.widget.SectionEmojiTextView":
            case "com.velbeno.gifshow.widget.EmojiTextView":
            case "com.velbeno.gifshow.widget.SectionPressedSpanTextView":
            case "com.velbeno.gifshow.detail.comment.widget.DrawableRightTextView":
            case "com.velbeno.gifshow.ad.detail.comment.widget.DrawableRightTextView":
            case "com.kwai.library.widget.textview.SizeAdjustableTextView":
            case "com.kwai.library.widget.textview.KwaiSizeAdjustableTextView":
                // If creation fails and view is null, both helpers skip it because their
                // instanceof checks fail.
                view = createViewInternal(context, name, attrs);
                modifyViewDrawableTint(view);
                modifyTextViewColor(view);
                break;
            case "com.lsjwzh.widget.text.FastTextView":
            case "com.velbeno.gifshow.widget.FasterTextView":
                view = createViewInternal(context, name, attrs);
                if (view != null) {
                    // getDeclaredMethod only finds methods declared on the given class itself, so
                    // FasterTextView is inspected through its superclass.
                    contextClass = view.getClass();
                    if ("com.velbeno.gifshow.widget.FasterTextView".equals(name)) {
                        // just for correct class
                        contextClass = contextClass.getSuperclass();
                    }
                    modifyFasterTextViewColor(view, contextClass);
                }
                break;
            case "com.kwai.library.widget.textview.FoldingTextView":
            case "com.velbeno.plugin.emotion.widget.EmojiFoldingTextView":
                view = createViewInternal(context, name, attrs);
                if (view != null) {
                    contextClass = view.getClass();
                    if ("com.velbeno.plugin.emotion.widget.EmojiFoldingTextView".equals(name)) {
                        // just for correct class
                        contextClass = contextClass.getSuperclass();
                    }
                    // Reads and overwrites the int color kept in the mSpannedTextColor field.
                    modifyColorByInvokeField(view, contextClass, "mSpannedTextColor");
                }
                break;
            case "com.velbeno.plugin.tag.topic.widget.ExpandableTextView":
            case "com.kwai.topic.detail.view.ExpandableTextView":
                view = createViewInternal(context, name, attrs);
                if (view != null) {
                    contextClass = view.getClass();
                    // The declared class is used directly here, with no superclass step.
                    modifyColorByInvokeField(view, contextClass, "mBtnTextColor");
                }
                break;
            // Unlisted names return null.
            default:
                break;
        }

        return view;
    }

    @SuppressLint("PrivateApi")
    private static void modifyFasterTextViewColor(View view, Class<?> contextClass) {
        try {
            // Any reflection failure is caught and logged, leaving the view's color unchanged.
            Method getColor = contextClass.getDeclaredMethod("getCurrentTextColor");
            int currentColor = (int) getColor.invoke(view);
            // Despite its name, this is true when the color is kept. False means the color equals
            // a stock link color and is replaced with the mapped getDefaultLinkColor value.
            boolean defaultLinkColor = retainCurrentLinkColor(view.getContext(), currentColor);
            if (!defaultLinkColor) {
                Method setColor = contextClass.getDeclaredMethod("setTextColor", int.class);
                setColor.invoke(view, LinkColorUtils.getDefaultLinkColor(view.getContext()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void modifyColorByInvokeField(View view, Class<?> contextClass, String fieldName) {
        try {
            Field localField = contextClass.getDeclaredField(fieldName);
            localField.setAccessible(true);
            // A field that is not an Integer throws here and is caught below.
            int currentColor = (Integer) localField.get(view);
            boolean defaultLinkColor = retainCurrentLinkColor(view.getContext(), currentColor);
            if (!defaultLinkColor) {
                localField.set(view, LinkColorUtils.getDefaultLinkColor(view.getContext()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void modifyViewDrawableTint(View view) {
        // Below API 23 (M) views keep their tint unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        ColorStateList currentTintList = null;
        if (view instanceof TextView) {
            // Only TextView and ImageView are read; any other view leaves currentTintList null and
            // is skipped.
            currentTintList = TextViewCompat.getCompoundDrawableTintList((TextView) view);
        } else if (view instanceof ImageView) {
            currentTintList = ImageViewCompat.getImageTintList((ImageView) view);
        }
        // Only a tint that is already set and whose default color matches a stock link color is
        // replaced; untinted views stay untinted.
        if (currentTintList != null
                && !retainCurrentLinkColor(view.getContext(), currentTintList.getDefaultColor())) {
            final ColorStateList linkColorStateList = LinkColorUtils.getLinkColorStateList(view.getContext());
            if (view instanceof TextView) {
                TextViewCompat.setCompoundDrawableTintList((TextView) view, linkColorStateList);
            } else {
                ImageViewCompat.setImageTintList((ImageView) view, linkColorStateList);
            }
        }
    }

    private static void modifyTextViewColor(View view) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        final Context context = textView.getContext();
        // getCurrentTextColor reflects the current state. If it equals the stock pressed color,
        // the whole text color becomes the link state list.
        boolean defaultLinkColor = retainCurrentLinkColor(context, textView.getCurrentTextColor());
        if (!defaultLinkColor) {
            textView.setTextColor(LinkColorUtils.getLinkColorStateList(context));
        }
        // Link colors are checked separately, by the default color of getLinkTextColors, so plain
        // text and links can each keep their own colors.
        defaultLinkColor = retainCurrentLinkColor(context, textView.getLinkTextColors().getDefaultColor());
        if (!defaultLinkColor) {
            textView.setLinkTextColor(LinkColorUtils.getLinkColorStateList(context));
        }
    }

    private static boolean retainCurrentLinkColor(Context context, @ColorInt int color) {
        for (@ColorRes int replaceColorId : replaceLinkColorIds) {
            // Colors are resolved unmapped on every call. A view already showing an experiment
            // color does not match and keeps it.
            if (color == ContextCompat.getColor(context, replaceColorId)) {
                return false;
            }
        }
        return true;
    }

    @Nullable
    private static View createViewInternal(Context context, String name, AttributeSet attrs) {
        View view = null;
        try {
            Constructor<?> constructor;
            if (constructorMap.containsKey(name)) {
                constructor = constructorMap.get(name);
            } else {
                // setAccessible lets constructors that are not public be used as well.
                constructor = Class.forName(name).getDeclaredConstructor(Context.class, AttributeSet.class);
                constructor.setAccessible(true);
                constructorMap.put(name, constructor);
            }
            if (constructor != null) {
                // Exceptions from the constructor are caught below, and the method then returns
                // null.
                view = (View) constructor.newInstance(context, attrs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
