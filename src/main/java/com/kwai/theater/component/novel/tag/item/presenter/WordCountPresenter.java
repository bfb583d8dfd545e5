/*
 * Builds the row's info line on bind from three parts. The sub-category name and a separator come
 * first when present, then the shortened word count with its suffix, then a status text chosen by
 * serialStatus.
 */
package com.kwai.theater.component.novel.tag.item.presenter;

import android.text.TextUtils;
import android.widget.TextView;

import com.kwai.theater.component.novel.home.NovelHomeIds;
import com.kwai.theater.component.novel.tag.item.mvp.BookTagItemBase;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.jetbrains.annotations.NotNull;

public final class WordCountPresenter extends BookTagItemBase {
    public final long hundredMillion = 100000000;
    public final long tenThousand = 10000;
    @NotNull
    public final String hundredMillionUnit = "亿";
    @NotNull
    public final String tenThousandUnit = "万";

    @Override
    public void onBind() {
        super.onBind();
        TextView wordCount = (TextView) findViewById(NovelHomeIds.wordCountViewId);

        if (item != null && item.data != null) {
            StringBuffer buffer = new StringBuffer();
            if (!TextUtils.isEmpty(item.data.subCategoryName)) {
                buffer.append(item.data.subCategoryName);
                buffer.append(" · ");
            }

            buffer.append(formatWordCount(item.data.totalWords));
            buffer.append("字 · ");

            // Only serialStatus 0 selects the first status text; any other value selects the
            // second.
            if (item.data.serialStatus == 0) {
                buffer.append("连载中");
            }else {
                buffer.append("已完结");
            }
            wordCount.setText(buffer.toString());
        }
    }

    /**
     * A count of at least 100000000 or at least 10000 is divided by that size and shown with at
     * most one decimal, rounded half up, plus the matching unit. For example, 12345 gives 1.2 with
     * the ten-thousand unit, and exactly 10000 gives 1, since # drops the zero. Smaller counts
     * print as they are, negative counts print 0, and any exception returns an empty string.
     */
    public final String formatWordCount(long number) {
        try {
            DecimalFormat df = new DecimalFormat("#.#");
            df.setRoundingMode(RoundingMode.HALF_UP);

            if (number >= hundredMillion) {
                return df.format(number / (float) hundredMillion) + hundredMillionUnit;
            } else if (number >= tenThousand) {
                return df.format(number / (float) tenThousand) + tenThousandUnit;
            } else if (number < 0) {
                return "0";
            } else {
                return String.valueOf(number);
            }
        }catch (Exception e){
        }
        return "";
    }

}
