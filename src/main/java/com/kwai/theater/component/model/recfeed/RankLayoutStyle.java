/*
 * Integer codes for rank layouts: BASE, a 3x3 grid or a 1x8 list.
 */
package com.kwai.theater.component.model.recfeed;

public interface RankLayoutStyle {
    int BASE = 0;
    int RANK_STYLE_3X3 = 1;
    int RANK_STYLE_1X8 = 2;
}
