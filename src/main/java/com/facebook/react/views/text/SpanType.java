/*
 * Span kinds are looked up by ordinal from each span's numeric type, so the order of these
 * constants fixes how incoming numbers are decoded.
 */
package com.facebook.react.views.text;

public enum SpanType {
    UNSET,
    COLOR,
    BACKGROUND_COLOR,
    CUSTOM_LETTER_SPACING,
    ABSOLUTE_SIZE,
    CUSTOM_STYLE,
    UNDER_LINE,
    STRIKETHROUGH,
    SHADOW_STYLE,
    CUSTOM_LINE_HEIGHT,
    TEXT_INLINE_VIEW;
}
