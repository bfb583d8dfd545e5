/*
 * Listener contract through which a custom ad reports a load failure or a bidding price.
 */
package com.velrilio.sdk.core.api.event;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.BidPrice;

public interface IWMCustomBaseEvent {

    void callLoadFail(WindMillError adError);

    void callLoadBiddingSuccess(BidPrice bidPrice);

}
