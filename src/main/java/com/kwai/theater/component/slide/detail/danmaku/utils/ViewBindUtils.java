/*
 * Static helpers that find a view by id under a root view and then attach a listener to it or
 * return it typed. findViewById also matches the root itself. When the id is not found, the helper
 * skips silently instead of throwing.
 */
package com.kwai.theater.component.slide.detail.danmaku.utils;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.velbeno.gifshow.widget.DuplicatedClickFilter;

public class ViewBindUtils {
    public static void bindClickListener(View view, View.OnClickListener onClickListener, int id) {
        View findViewById = view.findViewById(id);
        if (findViewById != null) {
            findViewById.setOnClickListener(onClickListener);
        }
    }

    public static void bindDuplicatedClickListener(View view, DuplicatedClickFilter duplicatedClickFilter, int id) {
        View findViewById = view.findViewById(id);
        if (findViewById != null) {
            findViewById.setOnClickListener(duplicatedClickFilter);
        }
    }

    public static void bindFocusListener(View view, View.OnFocusChangeListener onFocusChangeListener, int id) {
        View findViewById = view.findViewById(id);
        if (findViewById != null) {
            findViewById.setOnFocusChangeListener(onFocusChangeListener);
        }
    }

    public static void bindLongClickListener(View view, View.OnLongClickListener onLongClickListener, int id) {
        View findViewById = view.findViewById(id);
        if (findViewById != null) {
            findViewById.setOnLongClickListener(onLongClickListener);
        }
    }

    /**
     * The view with this id must be an EditText, or the cast throws ClassCastException.
     * addTextChangedListener adds a watcher instead of replacing one, so binding twice registers
     * two watchers.
     */
    public static void bindTextChangeListener(View view, TextWatcher textWatcher, int id) {
        EditText editText = (EditText) view.findViewById(id);
        if (editText != null) {
            editText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Returns null when the id is absent. The cast is unchecked, so a wrong T fails only where the
     * caller stores the result.
     */
    public static <T extends View> T bindWidget(View view, int id) {
        return (T) view.findViewById(id);
    }
}
