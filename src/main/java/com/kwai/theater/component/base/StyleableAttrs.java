/*
 * Holds int arrays of styleable attribute ids, each with int constants naming positions inside
 * that same array. All arrays and indices are assigned once in the static initializer, so they are
 * ready before another class reads any field. Arrays of this form are what Android's
 * obtainStyledAttributes takes, and the index constants then address entries of the returned
 * TypedArray. An index constant only makes sense with its own array; using it with another group
 * reads the wrong attribute or runs past the end.
 */
package com.kwai.theater.component.base;

/**
 * Styleable attribute arrays and the indices of their entries.
 */
public final class StyleableAttrs {
    /**
     * Nine entries after initialization; the index fields name only positions 0 to 4, 7 and 8.
     */
    public static final int[] attrGroupA;
    public static final int attrGroupAIndex0;
    public static final int attrGroupAIndex1;
    public static final int attrGroupAIndex2;
    public static final int attrGroupAIndex3;
    public static final int attrGroupAIndex4;
    public static final int attrGroupAIndex7;
    public static final int attrGroupAIndex8;
    public static final int[] attrGroupI;
    public static final int attrGroupIIndex0;
    public static final int[] attrGroupK;
    public static final int attrGroupKIndex0;
    public static final int attrGroupKIndex1;
    public static final int attrGroupKIndex2;
    public static final int attrGroupKIndex3;
    public static final int[] attrGroupP;
    public static final int attrGroupPIndex0;
    public static final int attrGroupPIndex1;
    public static final int[] attrGroupS;
    public static final int attrGroupSIndex0;
    public static final int attrGroupSIndex2;
    public static final int[] attrGroupV;
    public static final int attrGroupVIndex0;
    public static final int attrGroupVIndex1;
    public static final int attrGroupVIndex2;
    public static final int attrGroupVIndex3;
    public static final int attrGroupVIndex4;
    public static final int attrGroupVIndex5;
    public static final int attrGroupVIndex6;
    public static final int[] attrGroupD;
    public static final int attrGroupDIndex0;
    public static final int attrGroupDIndex1;
    public static final int attrGroupDIndex2;
    public static final int attrGroupDIndex3;
    public static final int attrGroupDIndex4;
    public static final int attrGroupDIndex5;
    public static final int attrGroupDIndex6;
    public static final int[] attrGroupL;
    public static final int attrGroupLIndex0;
    public static final int attrGroupLIndex1;
    public static final int[] attrGroupO;
    public static final int attrGroupOIndex0;
    public static final int attrGroupOIndex1;
    public static final int attrGroupOIndex2;
    public static final int attrGroupOIndex3;
    public static final int[] attrGroupT;
    public static final int attrGroupTIndex0;
    public static final int attrGroupTIndex1;
    public static final int attrGroupTIndex2;
    public static final int attrGroupTIndex3;
    public static final int attrGroupTIndex5;
    public static final int attrGroupTIndex6;
    public static final int attrGroupTIndex7;
    public static final int attrGroupTIndex8;
    public static final int attrGroupTIndex9;
    public static final int attrGroupTIndex10;
    public static final int attrGroupTIndex11;
    public static final int attrGroupTIndex12;
    public static final int attrGroupTIndex13;
    public static final int attrGroupTIndex15;
    public static final int attrGroupTIndex16;
    public static final int attrGroupTIndex17;

    static {
        // Every array keeps its ids in ascending order, as Android's styled-attribute lookup
        // expects; insert new ids in order and shift the index constants that follow.
        attrGroupA = new int[]{2130969738, 2130969739, 2130969740, 2130969747, 2130970049, 2130970050, 2130970051,
                2130970140, 2130970240};
        // Each index equals the array position it reads, counting from zero: attrGroupAIndex3 = 3
        // selects the fourth id, 2130969747.
        attrGroupAIndex0 = 0;
        attrGroupAIndex1 = 1;
        attrGroupAIndex2 = 2;
        attrGroupAIndex3 = 3;
        attrGroupAIndex4 = 4;
        // Positions 5 and 6 have no named index.
        attrGroupAIndex7 = 7;
        attrGroupAIndex8 = 8;
        // Single-entry group, so its only valid index is 0.
        attrGroupI = new int[]{2130969926};
        attrGroupIIndex0 = 0;
        // Four entries, and all four positions are named.
        attrGroupK = new int[]{2130969329, 2130969352, 2130969357, 2130969458};
        attrGroupKIndex0 = 0;
        attrGroupKIndex1 = 1;
        attrGroupKIndex2 = 2;
        attrGroupKIndex3 = 3;
        attrGroupP = new int[]{2130969367, 2130969368};
        attrGroupPIndex0 = 0;
        attrGroupPIndex1 = 1;
        // Three entries; positions 0 and 2 are named, position 1 is not.
        attrGroupS = new int[]{2130969374, 2130969419, 2130969464};
        attrGroupSIndex0 = 0;
        attrGroupSIndex2 = 2;
        attrGroupV = new int[]{2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366};
        attrGroupVIndex0 = 0;
        attrGroupVIndex1 = 1;
        attrGroupVIndex2 = 2;
        attrGroupVIndex3 = 3;
        attrGroupVIndex4 = 4;
        attrGroupVIndex5 = 5;
        attrGroupVIndex6 = 6;
        // Seven entries with indices 0 to 6 and no gaps, like attrGroupV.
        attrGroupD = new int[]{2130969330, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969375};
        attrGroupDIndex0 = 0;
        attrGroupDIndex1 = 1;
        attrGroupDIndex2 = 2;
        attrGroupDIndex3 = 3;
        attrGroupDIndex4 = 4;
        attrGroupDIndex5 = 5;
        attrGroupDIndex6 = 6;
        // Two entries, both named.
        attrGroupL = new int[]{2130969358, 2130969430};
        attrGroupLIndex0 = 0;
        attrGroupLIndex1 = 1;
        attrGroupO = new int[]{2130969332, 2130969369, 2130969414, 2130969456};
        attrGroupOIndex0 = 0;
        attrGroupOIndex1 = 1;
        attrGroupOIndex2 = 2;
        attrGroupOIndex3 = 3;
        // Nineteen entries, positions 0 to 18; the named indices skip 4, 14 and 18.
        attrGroupT = new int[]{2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313,
                2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321,
                2130969322, 2130969323, 2130969324, 2130969325};
        attrGroupTIndex0 = 0;
        attrGroupTIndex1 = 1;
        attrGroupTIndex2 = 2;
        attrGroupTIndex3 = 3;
        attrGroupTIndex5 = 5;
        attrGroupTIndex6 = 6;
        attrGroupTIndex7 = 7;
        attrGroupTIndex8 = 8;
        attrGroupTIndex9 = 9;
        attrGroupTIndex10 = 10;
        attrGroupTIndex11 = 11;
        attrGroupTIndex12 = 12;
        attrGroupTIndex13 = 13;
        // Index 15 reads the sixteenth id, 2130969322, because positions count from zero.
        attrGroupTIndex15 = 15;
        attrGroupTIndex16 = 16;
        attrGroupTIndex17 = 17;
    }
}
