package va;

/**
 * Stand-in for the KRN fork of React Native (not in the served aar): the root view's detector of
 * the largest contentful paint and the first meaningful paint. The root view (KrnReactRootView)
 * tells it each layout and draw with the area its content covers; the detector keeps the first
 * layout and draw with content (FMP) and the largest draw (LCP). Times are wall-clock ms.
 */
public class LcpDetector {
    private final LcpData mLcpData = new LcpData();
    private final FmpData mFmpData = new FmpData();

    public synchronized void onLayout(long contentArea, long timestamp) {
        if (mLcpData.firstLayoutTimestamp == 0) {
            mLcpData.firstLayoutTimestamp = timestamp;
        }
        mLcpData.lastLayoutTimestamp = timestamp;
        if (contentArea > 0 && mFmpData.layoutTimestamp == 0) {
            mFmpData.layoutTimestamp = timestamp;
            mFmpData.layoutValue = contentArea;
        }
    }

    public synchronized void onDraw(long contentArea, long timestamp) {
        if (contentArea <= 0) {
            return;
        }
        if (mFmpData.uiOperationTimestamp == 0) {
            mFmpData.uiOperationTimestamp = timestamp;
            mFmpData.uiOperationValue = contentArea;
        }
        if (contentArea > mLcpData.lcpArea) {
            // A draw that shows more content than any before is the new candidate.
            mLcpData.candidateCount++;
            mLcpData.lastCandidateTimestamp = timestamp;
            mLcpData.lastCandidateArea = contentArea;
            mLcpData.lcpArea = contentArea;
            mLcpData.lcpTimestamp = timestamp;
        }
    }

    /** The largest contentful paint so far (a copy). */
    public synchronized LcpData getLcpData() {
        LcpData copy = new LcpData();
        copy.lcpTimestamp = mLcpData.lcpTimestamp;
        copy.lcpArea = mLcpData.lcpArea;
        copy.lastCandidateTimestamp = mLcpData.lastCandidateTimestamp;
        copy.lastCandidateArea = mLcpData.lastCandidateArea;
        copy.firstLayoutTimestamp = mLcpData.firstLayoutTimestamp;
        copy.lastLayoutTimestamp = mLcpData.lastLayoutTimestamp;
        copy.candidateCount = mLcpData.candidateCount;
        return copy;
    }

    /** The first meaningful paint so far (a copy). */
    public synchronized FmpData getFmpData() {
        FmpData copy = new FmpData();
        copy.layoutTimestamp = mFmpData.layoutTimestamp;
        copy.layoutValue = mFmpData.layoutValue;
        copy.uiOperationTimestamp = mFmpData.uiOperationTimestamp;
        copy.uiOperationValue = mFmpData.uiOperationValue;
        return copy;
    }
}
