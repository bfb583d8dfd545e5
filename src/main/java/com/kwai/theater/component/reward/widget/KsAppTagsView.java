/*
 * Fills this LinearLayout with one inflated TextView per tag, up to a cap that every constructor
 * sets to 3 and setMaxCount can change. Tags are appended after existing children and nothing is
 * removed, so repeated calls add more labels.
 */
package com.kwai.theater.component.reward.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.kwai.theater.component.reward.R;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;

import java.util.List;

public class KsAppTagsView extends LinearLayout {
    private int maxCount;

    public KsAppTagsView(Context context) {
        super(context);
        this.maxCount = 3;
    }

    private static void appendTags(LinearLayout linearLayout, String tag, @LayoutRes int layoutRes) {
        // Each tag gets its own inflated view, and the layout's root must be a TextView for this
        // cast to hold.
        TextView textView = (TextView) WrapperUtils.inflate(linearLayout.getContext(), layoutRes, linearLayout, false);
        textView.setText(tag);
        linearLayout.addView(textView);
    }

    public void setAppTags(List<String> list) {
        setAppTags(list, R.layout.ksad_reward_apk_info_card_tag_item);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setAppTags(List<String> list, @LayoutRes int layoutRes) {
        if (list == null) {
            return;
        }
        int count = 0;
        for (String tag : list) {
            // The count is bumped before the check, so with maxCount 3 the fourth tag makes count
            // 4 and ends the loop; a maxCount of 0 or less adds nothing.
            count++;
            if (count > this.maxCount) {
                return;
            }
            appendTags(this, tag, layoutRes);
        }
    }

    public KsAppTagsView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.maxCount = 3;
    }

    public KsAppTagsView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.maxCount = 3;
    }

    @RequiresApi(api = 21)
    public KsAppTagsView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.maxCount = 3;
    }
}
