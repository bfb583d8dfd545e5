package com.kwai.theater.utility;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The system clipboard's plain text: the fission token the app puts there for a friend and reads
 * back at start.
 */
public final class ClipboardUtils {
    private ClipboardUtils() {
    }

    /**
     * Puts the text on the clipboard under the label; nothing when the clipboard can't be had.
     */
    public static void saveText(Context context, String label, String text) {
        ClipboardManager clipboard = clipboard(context);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /**
     * The clipboard's first item as text, or "" when it holds none.
     */
    public static String getText(Context context) {
        ClipboardManager clipboard = clipboard(context);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static String getClipboardText(Context context) {
        return getText(context);
    }

    /**
     * Empties the clipboard, so a token read once is not read again.
     */
    public static void clear(Context context) {
        ClipboardManager clipboard = clipboard(context);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    public static void clearClipboard(Context context) {
        clear(context);
    }

    private static ClipboardManager clipboard(Context context) {
        if (context == null) {
            return null;
        }
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
