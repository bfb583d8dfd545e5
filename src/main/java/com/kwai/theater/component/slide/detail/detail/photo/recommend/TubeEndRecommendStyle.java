package com.kwai.theater.component.slide.detail.detail.photo.recommend;

/**
 * How the recommendation at a tube's end is shown, as the tubeEndRecommendStyle config gives it
 * (0, the default, shows none).
 */
public enum TubeEndRecommendStyle {
    NONE(0),
    STYLE_1(1),
    STYLE_2(2),
    STYLE_3(3);

    private final int mValue;

    TubeEndRecommendStyle(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /** The style of a config value; an unknown value shows none. */
    public static TubeEndRecommendStyle fromValue(int value) {
        for (TubeEndRecommendStyle style : values()) {
            if (style.mValue == value) {
                return style;
            }
        }
        return NONE;
    }
}
