/*
 * Callback that is handed a new coin amount as an int.
 */
package com.kwai.theater.component.model.welfare;

public interface CoinAmountChangeListener {
    void onCoinAmountChange(int amount);
}
