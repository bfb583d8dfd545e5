/*
 * Callback that receives the loaded DetailInfo.
 */
package com.kwai.theater.component.api.pay;

import com.kwai.theater.component.model.response.model.DetailInfo;

public interface PayDetailListener {
  void onDetailLoaded(DetailInfo detailInfo);
}
