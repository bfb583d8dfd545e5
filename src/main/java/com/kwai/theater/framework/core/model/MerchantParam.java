package com.kwai.theater.framework.core.model;

import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The "merchantParam" of the mine and merchant-auth requests: whether this app's web container
 * supports the ad transaction loop.
 */
public class MerchantParam extends BaseJsonParse {
    public boolean supportMerchant;

    public static MerchantParam obtain() {
        return new MerchantParam();
    }

    public MerchantParam setSupportMerchant(boolean supportMerchant) {
        this.supportMerchant = supportMerchant;
        return this;
    }
}
