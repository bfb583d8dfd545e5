/*
 * Int codes for coin box styles, numbered from 0 to 2.
 */
package com.kwai.theater.component.model.welfare;

public @interface CoinBoxStyle {
    int BASE = 0;
    int COINBOX = 1;
    int HALF_WELFARE = 2;
}
