// Stand-in for the GDT (Tencent) ad SDK, which no registry serves: what happens to a bound self-render feed ad.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
