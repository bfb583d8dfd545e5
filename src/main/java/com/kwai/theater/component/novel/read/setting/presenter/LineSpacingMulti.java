package com.kwai.theater.component.novel.read.setting.presenter;

/**
 * The four line spacings of the settings page, narrowest first: the multiplier stored as the
 * reader's {@code lineSpacingMultiplier} (its default 2.1 is the first).
 */
public enum LineSpacingMulti {
    Lines1(2.1f),
    Lines2(2.6f),
    Lines3(3.1f),
    Lines4(3.6f);

    private final float spacing;

    LineSpacingMulti(float spacing) {
        this.spacing = spacing;
    }

    public float getSpacing() {
        return spacing;
    }
}
