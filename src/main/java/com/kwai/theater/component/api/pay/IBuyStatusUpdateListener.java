/*
 * Callback that receives the DetailInfo after a purchase succeeds. It is registered through
 * PayComponent.
 */
package com.kwai.theater.component.api.pay;

import com.kwai.theater.component.model.response.model.DetailInfo;

public interface IBuyStatusUpdateListener {
    void updateBuySuccess(DetailInfo detailInfo);
}
