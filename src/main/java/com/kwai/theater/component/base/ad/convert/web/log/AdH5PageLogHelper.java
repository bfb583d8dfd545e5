/*
 * Sends web page lifecycle ad logs for one ad through AdPbReportManager, each built by
 * AdLogMetaData.obtainActionType with a fixed action code. The entered call stores a start time
 * that the close call later turns into a stay duration. The loaded report goes out at most once
 * per helper.
 */
package com.kwai.theater.component.base.ad.convert.web.log;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;

public class AdH5PageLogHelper {
    /**
     * Stays zero until reportWebViewEntered runs, and the close report treats zero as an unknown
     * stay.
     */
    private long mEnterTime;
    private boolean mHasReportedLoaded;

    public void reportWebViewEntered(@NonNull KwaiAdInfo kwaiAdInfo) {
        mEnterTime = System.currentTimeMillis();
        AdPbReportManager.reportAdlog(
            AdLogMetaData
                .obtainActionType(kwaiAdInfo, 50)
        );
    }

    public void reportWebViewLoaded(@NonNull KwaiAdInfo kwaiAdInfo) {
        // The flag is never reset, so repeated load callbacks send both loaded codes only the
        // first time.
        if (mHasReportedLoaded) {
            return;
        }

        mHasReportedLoaded = true;
        AdPbReportManager.reportAdlog(
            AdLogMetaData
                .obtainActionType(kwaiAdInfo, 51)
        );

        AdPbReportManager.reportAdlog(
            AdLogMetaData
                .obtainActionType(kwaiAdInfo, 711)
        );

    }

    public void reportWebViewFail(@NonNull KwaiAdInfo kwaiAdInfo) {
        AdPbReportManager.reportAdlog(
            AdLogMetaData
                .obtainActionType(kwaiAdInfo, 59)
        );
    }

    public void reportWebViewClose(@NonNull KwaiAdInfo kwaiAdInfo) {
        // In milliseconds. For example, entered at 1000 and closed at 4500 gives 3500, and a close
        // with no prior enter reports 0.
        long stayDuration = mEnterTime > 0 ? System.currentTimeMillis() - mEnterTime : 0;
        AdPbReportManager.reportAdlog(
            AdLogMetaData
                .obtainActionType(kwaiAdInfo, 52)
                .setLeaveTime(stayDuration)
        );
    }
}
