/*
 * Text source given either as a string resource id or as a CharSequence. getText resolves the id
 * on first use and caches it in text.
 */
package com.kwai.theater.component.novel.read.setting;

import android.content.Context;

import androidx.annotation.StringRes;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class TextResource {
    private int res;
    private CharSequence text;

    public TextResource() {
    }

    public TextResource(@StringRes int res) {
        if (PatchProxy.applyVoidInt(TextResource.class, "1", this, res)) {
            return;
        }
        this.res = res;
    }

    public CharSequence getText(Context context) {
        Object result = PatchProxy.applyOneRefs(context, this, TextResource.class, "3");
        if (result != PatchProxyResult.class) {
            return (CharSequence) result;
        }
        // For example, new TextResource(id) reads the string on the first call and returns the
        // cached value afterwards. With res 0 and no text, the result is null.
        if (this.text == null && this.res != 0) {
            this.text = context.getResources().getString(this.res);
        }
        return this.text;
    }

    public void setText(CharSequence charSequence) {
        this.text = charSequence;
        // Zeroing res keeps a null text from being replaced by an earlier id.
        this.res = 0;
    }

    public void setText(@StringRes int res) {
        this.res = res;
        // Dropping text makes the next getText read the new id.
        this.text = null;
    }

    public TextResource(CharSequence charSequence) {
        if (PatchProxy.applyVoidOneRefs(charSequence, this, TextResource.class, "2")) {
            return;
        }
        this.text = charSequence;
    }
}
