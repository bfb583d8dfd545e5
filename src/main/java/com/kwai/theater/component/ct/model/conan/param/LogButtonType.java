/*
 * Button-type string constants kept in one source-retained annotation. Several fields share a
 * value, for example NOVEL_COLLECT and DO_COLLECT are both "COLLECT", so a logged value cannot
 * tell which field produced it.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogButtonType {

    String CLICK_NEXT = "CLICK_NEXT";
    String GET = "GET";

    String AUTO_NEXT = "AUTO_NEXT";
    String STRONG = "STRONG";
    String WEAK = "WEAK";
    String CANCEL_ALL = "CANCEL_ALL";
    String DAY = "DAY";
    String NIGHT = "NIGHT";

    String PLAY = "PLAY";
    /**
     * Lowercase "collect" differs from NOVEL_COLLECT and DO_COLLECT ("COLLECT"), so a
     * case-sensitive comparison treats them as different values.
     */
    String COLLECT = "collect";
    String NOVEL_COLLECT = "COLLECT";
    String NOT_COLLECT = "NOT_COLLECT";
    String NOVEL_CANCEL_COLLECT = "CANCEL_COLLECT";
    String LIKE = "like";
    String MORE = "MORE";
    String LIST = "LIST";
    String GO = "GO";
    String TAB = "TAB";

    String CANCEL_COLLECT = "cancel_collect";
    String CANCEL_LIKE = "cancel_like";
    String SET = "SET";
    String LAST_CHAPTER = "LAST_CHAPTER";
    String NEXT_CHAPTER = "NEXT_CHAPTER";
    String CLEAN = "CLEAN";
    String DELETE_ALL = "DELETE_ALL";

    String EXIT = "EXIT";
    String CLOSE = "CLOSE";

    /**
     * Uppercase "LIKE" differs from LIKE ("like") only by case.
     */
    String DANMAKU_LIKE = "LIKE";
    String DANMAKU_DISLIKE = "DISLIKE";
    String LABEL = "LABEL";
    String ACCEPT = "ACCEPT";

    /**
     * STRONG_BUTTON and WEAK_BUTTON hold values distinct from STRONG and WEAK above, so the two
     * families log different strings.
     */
    String STRONG_BUTTON = "STRONG_BUTTON";
    String WEAK_BUTTON = "WEAK_BUTTON";
    String INPUT_BAR = "INPUT_BAR";
    String STRONG_NOT_BUTTON = "STRONG_NOT_BUTTON";
    String WEAK_NOT_BUTTON = "WEAK_NOT_BUTTON";
    String KEYBOARD = "KEYBOARD";
    String DO_COLLECT = "COLLECT";
    String ENTER_TUBE = "ENTER_TUBE";
    String ALL = "ALL";

    String PULL_DRAG = "PULL_DRAG";
    String OTHER_AREA_CLOSE = "OTHER_AREA_CLOSE";
    String RIGHT_TOP_CLOSE = "RIGHT_TOP_CLOSE";
}
