/*
 * Builds the short text line of an ad strategy inside a LinearLayout and picks its colors and
 * arrow icon from the reader's current skin. assembleAdTextV2 clears the layout and, by the
 * model's type, adds one TextView per title: countdown titles get the strategy's delay prefixed,
 * while free and coin titles are followed by a 12 dp arrow image. The three skin getters read the
 * saved skin from ReaderSharedPrefUtils on every call, so a changed skin applies the next time the
 * line is assembled.
 */
package com.kuaishou.novel.read.ad.util;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils;
import com.kuaishou.athena.reader_core.delegate.OnAppDelegate;
import com.kuaishou.athena.reader_core.delegate.ReaderConfig;
import com.kuaishou.novel.read.R;
import com.kuaishou.novel.read.ad.model.AdStrategyModel;
import com.kuaishou.novel.read.ad.model.AdStrategyTitle;
import com.kuaishou.novel.read.ad.model.NovelAdStyle;
import com.kuaishou.novel.read.ad.strategy.AdStrategy;
import com.kuaishou.novel.read.data.SkinType;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.utility.ViewUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExtendUtilsKt {
    public static final void assembleAdTextV2(@NotNull LinearLayout linearLayout, @NotNull AdStrategy adStrategy, @Nullable AdStrategyModel adCommonInfo) {
        // When a patch handler takes over the call it returns true and the default body is
        // skipped; the getters below follow the same pattern but return the handler's value.
        if (PatchProxy.applyVoidThreeRefs(linearLayout, adStrategy, adCommonInfo, (Object) null, ExtendUtilsKt.class, "1")) {
            return;
        }
        // With no model or no titles the layout is left exactly as it was, including its current
        // visibility and children.
        if (adCommonInfo == null || adCommonInfo.getTextList().isEmpty()) {
            return;
        }
        // Visibility 0 is VISIBLE, and clearing children first keeps repeated calls from stacking
        // views. A type matching none of the three branches leaves the layout visible and empty.
        linearLayout.setVisibility(0);
        linearLayout.removeAllViews();
        if (adCommonInfo.getType() == NovelAdStyle.COUNTDOWN.getType()) {
            // Example: a delay of 5 and a title text of "X" show "5X"; each title gets the same
            // number prefixed.
            if (adStrategy.getDelayTime() > 0) {
                for (Object obj : adCommonInfo.getTextList()) {
                    AdStrategyTitle adStrategyTitle = (AdStrategyTitle) obj;
                    TextView textView = new TextView(linearLayout.getContext());
                    textView.setText(adStrategy.getDelayTime() + adStrategyTitle.getText());
                    textView.setTextColor(Color.parseColor(getAdLineCountDownTextColor()));
                    textView.setTextSize(adStrategyTitle.getFontSize());
                    textView.getPaint().setFakeBoldText(true);
                    linearLayout.addView(textView);
                }
                return;
            }
            // A zero delay hides the line with INVISIBLE (4), which still reserves its space,
            // unlike GONE.
            linearLayout.setVisibility(4);
            return;
        }
        if (adCommonInfo.getType() == NovelAdStyle.FREE.getType()) {
            int i4 = 0;
            for (Object obj2 : adCommonInfo.getTextList()) {
                int i5 = i4 + 1;
                AdStrategyTitle adStrategyTitle2 = (AdStrategyTitle) obj2;
                TextView textView2 = new TextView(linearLayout.getContext());
                textView2.setText(adStrategyTitle2.getText());
                textView2.setTextColor(Color.parseColor(getAdLineTextColor(i4)));
                textView2.setTextSize(adStrategyTitle2.getFontSize());
                textView2.getPaint().setFakeBoldText(true);
                // Only the second title (index 1) is padded by 1 dp on each side, and
                // getAdLineTextColor gives that same index the fixed orange color.
                if (i4 == 1) {
                    int dip2px = ViewUtils.dip2px(textView2.getContext(), 1.0f);
                    textView2.setPadding(dip2px, 0, dip2px, 0);
                }
                linearLayout.addView(textView2);
                i4 = i5;
            }
            // The arrow is appended after all titles, sized 12 by 12 dp, with its drawable chosen
            // per skin by getArrowRes.
            ImageView imageView = new ImageView(linearLayout.getContext());
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), getArrowRes()));
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dip2px(imageView.getContext(), 12.0f), ViewUtils.dip2px(imageView.getContext(), 12.0f)));
            linearLayout.addView(imageView);
            return;
        }
        if (adCommonInfo.getType() == NovelAdStyle.COIN.getType()) {
            // Coin hints are only shown to logged-in users
            OnAppDelegate appDelegate = ReaderConfig.INSTANCE.getDelegate(OnAppDelegate.class);
            // When getDelegate returns no OnAppDelegate the user counts as logged out, so the line
            // is hidden with INVISIBLE.
            if (appDelegate == null || !appDelegate.isLogin()) {
                linearLayout.setVisibility(4);
                return;
            }
            int i6 = 0;
            // Same layout as the free branch: index 1 padded and orange, then the skin arrow.
            for (Object obj3 : adCommonInfo.getTextList()) {
                int i7 = i6 + 1;
                AdStrategyTitle adStrategyTitle3 = (AdStrategyTitle) obj3;
                TextView textView3 = new TextView(linearLayout.getContext());
                textView3.setText(adStrategyTitle3.getText());
                textView3.setTextColor(Color.parseColor(getAdLineTextColor(i6)));
                textView3.setTextSize(adStrategyTitle3.getFontSize());
                textView3.getPaint().setFakeBoldText(true);
                if (i6 == 1) {
                    int dip2px2 = ViewUtils.dip2px(textView3.getContext(), 1.0f);
                    textView3.setPadding(dip2px2, 0, dip2px2, 0);
                }
                linearLayout.addView(textView3);
                i6 = i7;
            }
            ImageView imageView2 = new ImageView(linearLayout.getContext());
            imageView2.setImageDrawable(ContextCompat.getDrawable(imageView2.getContext(), getArrowRes()));
            imageView2.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dip2px(imageView2.getContext(), 12.0f), ViewUtils.dip2px(imageView2.getContext(), 12.0f)));
            linearLayout.addView(imageView2);
        }
    }

    @NotNull
    public static final String getAdLineCountDownTextColor() {
        Object apply = PatchProxy.apply((Object) null, ExtendUtilsKt.class, "3");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        // Unrecognized skin values fall through to the last color; night uses translucent white
        // and the other skins use dark tones, all at a lower alpha (0x66) than regular line text
        // (0xB2).
        int skin = ReaderSharedPrefUtils.Companion.getInstance().getSkin();
        return skin == SkinType.yellow.getType() ? "#66362000" : skin == SkinType.green.getType() ? "#66050800" : skin == SkinType.blue.getType() ? "#66001017" : skin == SkinType.night.getType() ? "#33FFFFFF" : "#66080808";
    }

    @NotNull
    public static final String getAdLineTextColor(int i2) {
        Object applyInt = PatchProxy.applyInt(ExtendUtilsKt.class, "2", (Object) null, i2);
        if (applyInt != PatchProxyResult.class) {
            return (String) applyInt;
        }
        // Index 1 is orange regardless of skin; every other index uses the skin's tone at alpha
        // 0xB2, or white at 0x99 at night.
        if (i2 == 1) {
            return "#FF7600";
        }
        int skin = ReaderSharedPrefUtils.Companion.getInstance().getSkin();
        return skin == SkinType.yellow.getType() ? "#B2362000" : skin == SkinType.green.getType() ? "#B2050800" : skin == SkinType.blue.getType() ? "#B2001017" : skin == SkinType.night.getType() ? "#99FFFFFF" : "#B2080808";
    }

    public static final int getArrowRes() {
        Object apply = PatchProxy.apply((Object) null, ExtendUtilsKt.class, "4");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).intValue();
        }
        // Skins other than yellow, green, blue and night get the white arrow.
        int skin = ReaderSharedPrefUtils.Companion.getInstance().getSkin();
        return skin == SkinType.yellow.getType() ? R.drawable.novel_ad_line_yellow_arrow : skin == SkinType.green.getType() ? R.drawable.novel_ad_line_green_arrow : skin == SkinType.blue.getType() ? R.drawable.novel_ad_line_blue_arrow : skin == SkinType.night.getType() ? R.drawable.novel_ad_line_night_arrow : R.drawable.novel_ad_line_white_arrow;
    }
}
