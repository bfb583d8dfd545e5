/*
 * Groups the public callback interfaces that dialogs and their list adapters call into, plus an
 * interface that reports an icon's width, height and aspect ratio.
 */
package com.kwai.library.widget.popup.dialog;

import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.List;

@API(level = APIAccessLevel.PUBLIC)
public final class KSDialogInterface {
    private KSDialogInterface() {
    }

    /**
     * 按钮点击回调
     */
    @API(level = APIAccessLevel.PUBLIC)
    public interface ButtonCallback {
        void onClick(@NonNull KSDialog popup, @NonNull View view);
    }

    /**
     * 输入内容回调
     */
    @API(level = APIAccessLevel.PUBLIC)
    public interface InputCallback {
        void onInput(@NonNull KSDialog popup, @NonNull View view, @NonNull CharSequence input);
    }

    /**
     * 列表选中回调
     */
    @API(level = APIAccessLevel.PUBLIC)
    public interface ListCallback {
        /**
         * index is the row's adapter position, read when the click happens; the list adapters
         * store it as the builder's selected index before they call this.
         */
        void onSelection(@NonNull KSDialog popup, @Nullable View itemView, @IntRange(from = 0) int index);
    }

    /**
     * 列表多选选中回调
     */
    @API(level = APIAccessLevel.PUBLIC)
    public interface ListCallbackMultiChoice {
        /**
         * ListMultiAdapter passes the builder's own selected-index list, sorted ascending just
         * before the call, rather than a copy.
         */
        void onSelection(@NonNull KSDialog popup, @IntRange(from = 0) @NonNull List<Integer> indices);
    }

    /**
     * 根据宽高自定义对应的图标暴露宽高的接口
     */
    @API(level = APIAccessLevel.PUBLIC)
    public interface DialogIconSizeInter {
        int getWidth();

        int getHeight();

        float getAspectRatio();
    }
}
