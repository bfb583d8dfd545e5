/*
 * Wraps the system clipboard for the token flow: it reads the first text item of the primary clip
 * along with its copy timestamp, writes plain text to the clip, and remembers the last text it
 * wrote. The constructor looks up the ClipboardManager and starts a background load of that
 * remembered text from a private preference file. Until the load finishes, mCatchText and
 * mCatchTextPreferences stay null. setPrimaryClipText refreshes the remembered text and its stored
 * copy before it writes the clip, and isClipboardContentCopiedByUser compares content against that
 * text. Every method first hands its call to PatchProxy and returns early when PatchProxy reports
 * that it handled the call.
 */
package com.velbeno.plugin.kwaitoken;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.kwai.async.Async;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.plugin.kwaitoken.model.ClipTextData;
import com.velbeno.plugin.kwaitoken.utils.ShareLogcat;
import com.velbeno.utility.TextUtils;

public class ClipboardTokenHelper {
    @NonNull
    private Context mContext;
    /**
     * Can be null when getSystemService returned null; updateClipboardManager repeats the lookup,
     * and the read and write methods fall back to an empty result or false while it stays null.
     */
    private ClipboardManager mClipboard;
    /**
     * Last text written through setPrimaryClipText, or the copy loaded from preferences at start;
     * an empty string means nothing is remembered.
     */
    private String mCatchText;
    private SharedPreferences mCatchTextPreferences;

    public ClipboardTokenHelper(@NonNull Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, ClipboardTokenHelper.class, "1")) {
            return;
        }
        mContext = context;
        mClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        asyncInit();
    }

    /**
     * Runs on the Async executor, so the constructor returns before the preference file is opened;
     * both fields are filled in only when the task finishes.
     */
    private void asyncInit() {
        if (PatchProxy.applyVoid(this, ClipboardTokenHelper.class, "2")) {
            return;
        }
        Async.execute(() -> {
            if (mCatchTextPreferences == null) {
                mCatchTextPreferences = mContext.getSharedPreferences("clipboard_catch_text", Context.MODE_PRIVATE);
            }
            if (mCatchTextPreferences != null) {
                mCatchText = mCatchTextPreferences.getString("catch_text", "");
            }
        });
    }

    /**
     * Repeats the manager lookup only when the earlier one gave null; an existing manager is kept.
     */
    @UiThread
    public void updateClipboardManager() {
        if (PatchProxy.applyVoid(this, ClipboardTokenHelper.class, "3")) {
            return;
        }
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        }
    }

    /**
     * 获取剪切板内容
     * @param waitTextExist 剪切板为空时是否等待并重试读取
     * @return 返回剪切板内容和复制分享文本的时间戳。
     */
    public ClipTextData getPrimaryClipData(boolean waitTextExist) {
        Object result = PatchProxy.applyBoolean(ClipboardTokenHelper.class, "4", this, waitTextExist);
        if (result != PatchProxyResult.class) {
            return (ClipTextData) result;
        }
        // -1 marks an unknown timestamp, the same value every other fallback in this method uses.
        if (mClipboard == null) {
            return new ClipTextData(-1, "");
        }

        ClipData clipData = mClipboard.getPrimaryClip();

        // 如果等待剪切板内容，最多等待1s+
        if (waitTextExist) {
            // Retries run while count is 0 through 4, so a clip that stays null costs five sleeps
            // of 200 ms on the calling thread; the loop stops at the first non-null read.
            int count = 0;
            while (clipData == null && count < 5) {
                SystemClock.sleep(200);
                clipData = mClipboard.getPrimaryClip();
                count++;
            }
        }

        if (clipData != null && clipData.getItemCount() > 0) {
            ClipDescription clipDescription = clipData.getDescription();
            // Only the first MIME type is checked, and it must be text/plain or text/html; any
            // other clip falls through to the empty result.
            if (clipDescription != null && clipDescription.getMimeTypeCount() > 0
                    && ("text/plain".equals(clipDescription.getMimeType(0))
                    || "text/html".equals(clipDescription.getMimeType(0)))) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    String text = "";
                    // An item with null or empty text still returns a result, with "" as its text
                    // and the real timestamp.
                    if (!TextUtils.isEmpty(item.getText())) {
                        text = item.getText().toString();
                    }

                    // ClipDescription.getTimestamp exists only from API 26 (O), so older devices
                    // report -1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        return new ClipTextData(clipDescription.getTimestamp(), text);
                    } else {
                        return new ClipTextData(-1, text);
                    }
                }
            }
        }

        return new ClipTextData(-1, "");
    }

    public boolean isClipboardContentCopiedByUser(CharSequence clipboardContent) {
        Object result = PatchProxy.applyOneRefs(clipboardContent, this, ClipboardTokenHelper.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // String.equals is true only for another String, so a non-String CharSequence with the
        // same characters gives false; an empty remembered text also gives false.
        return !TextUtils.isEmpty(mCatchText) && mCatchText.equals(clipboardContent);
    }

    public boolean setPrimaryClipText(CharSequence text) {
        Object result = PatchProxy.applyOneRefs(text, this, ClipboardTokenHelper.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (mClipboard == null) {
            return false;
        }

        // The clip label is empty; only the text matters to readers here.
        ClipData clipData = ClipData.newPlainText("", text);
        try {
            // The remembered text changes only after the background load has opened preferences;
            // before that, the clip is still written. apply() saves to disk asynchronously.
            if (mCatchTextPreferences != null) {
                if (TextUtils.isEmpty(text)) {
                    mCatchText = "";
                } else {
                    mCatchText = text.toString();
                }
                mCatchTextPreferences.edit().putString("catch_text", mCatchText).apply();
            }
            // An exception from here or from the preference write is logged under the ShareSDK_ZZ
            // tag and reported as false.
            mClipboard.setPrimaryClip(clipData);
            return true;
        } catch (Exception e) {
            ShareLogcat.e("ShareSDK_ZZ", "setPrimaryClipText", e);
            return false;
        }
    }
}
