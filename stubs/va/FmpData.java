package va;

/**
 * Stand-in for the KRN fork of React Native (not in the served aar): a page's first meaningful
 * paint as its root view saw it: when the first layout with content happened and how much it
 * covered (px²), and the same for the first draw with content. 0: not seen yet.
 */
public class FmpData {
    public long layoutTimestamp;
    public long layoutValue;
    public long uiOperationTimestamp;
    public long uiOperationValue;

    public boolean hasValue() {
        return layoutTimestamp != 0 && uiOperationTimestamp != 0;
    }
}
