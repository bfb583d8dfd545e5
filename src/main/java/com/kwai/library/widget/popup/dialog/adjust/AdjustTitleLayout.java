/*
 * Adjusts only the title's bottom padding. It becomes zero when the builder's content text is
 * empty, or the multi-line dimension when the title wraps to more than one line, and is otherwise
 * left as it is. The left, top and right padding are kept.
 */
package com.kwai.library.widget.popup.dialog.adjust;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.common.WidgetUtils;
import com.kwai.library.widget.popup.dialog.KSDialog;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * 调整title布局：没有内容时底部padding为0，多行时使用多行底部padding
 */
@API(level = APIAccessLevel.PUBLIC)
public class AdjustTitleLayout implements AdjustStyle<KSDialog> {
    @Override
    public void apply(@NonNull KSDialog dialog) {
        if (PatchProxy.applyVoidOneRefs(dialog, this, AdjustTitleLayout.class, "1")) {
            return;
        }
        // Unlike the other styles, the popup view is not null-checked here, so it must exist
        // before apply is called.
        TextView title = (TextView) dialog.getPopupView().findViewById(R.id.title);
        if (title == null) {
            return;
        }
        // TextUtils.isEmpty treats null and an empty string alike, and this check wins over the
        // line count. getLineCount is 0 until the title has a text layout, so the multi-line
        // branch needs the title already laid out.
        if (TextUtils.isEmpty(dialog.getBuilder().getContentText())) {
            // 没有内容
            title.setPadding(title.getPaddingLeft(),
                    title.getPaddingTop(),
                    title.getPaddingRight(),
                    0);
        } else if (title.getLineCount() > 1) {
            // title多行
            title.setPadding(title.getPaddingLeft(),
                    title.getPaddingTop(),
                    title.getPaddingRight(),
                    WidgetUtils.getDimensionPixelSize(R.dimen.dialog_title_multi_line_padding_bottom));
        }
    }
}
