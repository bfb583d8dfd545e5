// Stand-in for the GDT (Tencent) ad SDK, which no registry serves: told the result of a self-render feed ad request.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
