package va;

/**
 * Stand-in for the KRN fork of React Native (not in the served aar): a page's largest contentful
 * paint: when the largest content (px²) was drawn, the last candidate draw, the first and last
 * layouts of the root, and how many draws were candidates. 0: not seen yet.
 */
public class LcpData {
    public long lcpTimestamp;
    public long lcpArea;
    public long lastCandidateTimestamp;
    public long lastCandidateArea;
    public long firstLayoutTimestamp;
    public long lastLayoutTimestamp;
    public int candidateCount;

    public boolean hasValue() {
        return lcpTimestamp != 0;
    }
}
