/*
 * Writes a one-line summary of a book into book_info, made of sub-category, word count in Chinese
 * units and serial status. The word count passes through formatIntegerChineseCount, which scales
 * by 万 or 亿.
 */
package com.kwai.theater.component.novel.tag.item.presenter;

import android.text.TextUtils;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.tag.item.mvp.NovelTagItemBasePresenter;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.jetbrains.annotations.NotNull;

public final class BookInfoPresenter extends NovelTagItemBasePresenter {
    private long ONE_HUNDRED_MILLION; // 一亿
    private long TEN_THOUSAND; // 一万
    @NotNull
    private String UNIT_ONE_HUNDRED_MILLION; // 一亿
    @NotNull
    private String UNIT_TEN_THOUSAND; // 一万

    /**
     * The thresholds and unit strings are only assigned when the patch proxy does not take over
     * the constructor.
     */
    public BookInfoPresenter() {
        if (PatchProxy.applyVoid(this, BookInfoPresenter.class, "1")) {
            return;
        }
        ONE_HUNDRED_MILLION = 100000000L;
        TEN_THOUSAND = 10000L;
        UNIT_ONE_HUNDRED_MILLION = "亿";
        UNIT_TEN_THOUSAND = "万";
    }

    /**
     * Picks the largest unit the count reaches and keeps at most one decimal, rounded half up. For
     * example, 123456 gives 12.3456, which becomes "12.3万". 150000000 gives "1.5亿", 20000 gives
     * "2万", 9999 stays "9999", and negative counts give "0".
     */
    private final String formatIntegerChineseCount(long number) {
        Object applyLong =
                PatchProxy.applyLong(BookInfoPresenter.class, "3", this, number);
        if (applyLong != PatchProxyResult.class) {
            return (String) applyLong;
        } else {
            try {
                // The "#.#" pattern drops a trailing zero, so 2.0 prints as "2".
                DecimalFormat format = new DecimalFormat("#.#");
                format.setRoundingMode(RoundingMode.HALF_UP);
                return number >= ONE_HUNDRED_MILLION
                        ? format.format((float) number / (float) ONE_HUNDRED_MILLION)
                        + UNIT_ONE_HUNDRED_MILLION
                        : (number >= TEN_THOUSAND
                        ? format.format(
                        (float) number
                                / (float) TEN_THOUSAND)
                        + UNIT_TEN_THOUSAND
                        : (number < 0L ? "0" : String.valueOf(number)));
            } catch (Exception e) {
                // Any formatting exception yields an empty count instead of failing the bind.
                return "";
            }
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, BookInfoPresenter.class, "2")) {
            return;
        }
        super.onBind();
        TextView mBookInfo = (TextView) findViewById(R.id.book_info);

        if (mCallerContext != null && mCallerContext.mModel != null) {
            // With subCategoryName "X", 123456 words and status 0, this builds "X · 12.3万字 · 连载中".
            StringBuffer info = new StringBuffer();
            // An empty sub-category is left out together with its separator.
            if (!TextUtils.isEmpty(mCallerContext.mModel.subCategoryName)) {
                info.append(mCallerContext.mModel.subCategoryName).append(" · ");
            }
            info.append(formatIntegerChineseCount(mCallerContext.mModel.totalWords)).append("字 · ");
            // Status 0 means ongoing (连载中), and any other value means finished (已完结).
            if (mCallerContext.mModel.serialStatus == 0) {
                info.append("连载中");
            } else {
                info.append("已完结");
            }
            mBookInfo.setText(info.toString());
        }
    }
}
