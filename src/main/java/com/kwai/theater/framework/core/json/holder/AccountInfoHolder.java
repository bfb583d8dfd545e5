package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.AccountInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps AccountInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class AccountInfoHolder implements IJsonParseHolder<AccountInfo> {
    @Override
    public void parseJson(AccountInfo accountInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        accountInfo.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(accountInfo.title)) {
            accountInfo.title = "";
        }
        accountInfo.exchangeRate = json.optString("exchangeRate");
        if (JSONObject.NULL.toString().equals(accountInfo.exchangeRate)) {
            accountInfo.exchangeRate = "";
        }
        accountInfo.coinAvailableAmount = json.optInt("coinAvailableAmount");
        accountInfo.coinExchangeRate = json.optString("coinExchangeRate");
        if (JSONObject.NULL.toString().equals(accountInfo.coinExchangeRate)) {
            accountInfo.coinExchangeRate = "";
        }
        accountInfo.availableAmountDisplay = json.optString("availableAmountDisplay");
        if (JSONObject.NULL.toString().equals(accountInfo.availableAmountDisplay)) {
            accountInfo.availableAmountDisplay = "";
        }
    }

    @Override
    public JSONObject toJson(AccountInfo accountInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (accountInfo.title != null && !accountInfo.title.equals("")) {
            JsonHelper.putValue(json, "title", accountInfo.title);
        }
        if (accountInfo.exchangeRate != null && !accountInfo.exchangeRate.equals("")) {
            JsonHelper.putValue(json, "exchangeRate", accountInfo.exchangeRate);
        }
        if (accountInfo.coinAvailableAmount != 0) {
            JsonHelper.putValue(json, "coinAvailableAmount", accountInfo.coinAvailableAmount);
        }
        if (accountInfo.coinExchangeRate != null && !accountInfo.coinExchangeRate.equals("")) {
            JsonHelper.putValue(json, "coinExchangeRate", accountInfo.coinExchangeRate);
        }
        if (accountInfo.availableAmountDisplay != null && !accountInfo.availableAmountDisplay.equals("")) {
            JsonHelper.putValue(json, "availableAmountDisplay", accountInfo.availableAmountDisplay);
        }
        return json;
    }
}
