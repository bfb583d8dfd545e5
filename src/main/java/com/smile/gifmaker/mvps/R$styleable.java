/*
 * Holds forty-five public int arrays, attrSet01 through attrSet45, and nothing else. Every
 * non-empty array lists its values in strictly ascending order without repeats, so a value's index
 * equals the number of smaller values in the same array. Many arrays share values, and attrSet08
 * and attrSet38 hold identical lists in separate array objects. The final modifier fixes only each
 * reference, so element writes remain possible and are seen by every reader of that field.
 */
package com.smile.gifmaker.mvps;

public final class R$styleable {
    /**
     * 29 values, indices 0 to 28; 2130968929 to 2130968934 sit at indices 3 to 8 here and also
     * appear in attrSet42, and five values recur in attrSet05.
     */
    public static final int[] attrSet01 = {
            2130968671,
            2130968682,
            2130968683,
            2130968929,
            2130968930,
            2130968931,
            2130968932,
            2130968933,
            2130968934,
            2130968980,
            2130969007,
            2130969008,
            2130969055,
            2130969188,
            2130969195,
            2130969210,
            2130969211,
            2130969214,
            2130969245,
            2130969286,
            2130969614,
            2130969718,
            2130969815,
            2130969830,
            2130969831,
            2130970131,
            2130970134,
            2130970257,
            2130970273
    };
    /**
     * Single value at index 0; the same value opens attrSet20 and attrSet27.
     */
    public static final int[] attrSet02 = {
            16842931
    };
    /**
     * Single value, so index 0 is its only valid index.
     */
    public static final int[] attrSet03 = {
            16843071
    };
    /**
     * Length 0, so reading any index throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrSet04 = new int[]{};
    /**
     * Six values; all but 2130968885 also occur in attrSet01 at other positions, e.g. 2130969188
     * is index 3 here but index 13 there, so indices cannot be shared between the two.
     */
    public static final int[] attrSet05 = {
            2130968671,
            2130968682,
            2130968885,
            2130969188,
            2130970134,
            2130970273
    };
    /**
     * Two values, so indices 0 and 1 are the only valid ones.
     */
    public static final int[] attrSet06 = {
            2130969090,
            2130969254
    };
    /**
     * Eight values; one below 2130000000 at index 0, then seven larger ones.
     */
    public static final int[] attrSet07 = {
            16842994,
            2130968784,
            2130968790,
            2130969594,
            2130969595,
            2130969713,
            2130970043,
            2130970048
    };
    /**
     * Same six values in the same order as attrSet38, yet a separate object, so a write to one
     * leaves the other unchanged.
     */
    public static final int[] attrSet08 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    /**
     * Two values; 16843161 at index 1 also opens attrSet10 and is all of attrSet39.
     */
    public static final int[] attrSet09 = {
            16842960,
            16843161
    };
    /**
     * Four values; the last three are consecutive integers, 16843849 to 16843851.
     */
    public static final int[] attrSet10 = {
            16843161,
            16843849,
            16843850,
            16843851
    };
    /**
     * Four values; only index 0 holds a value below 2130000000.
     */
    public static final int[] attrSet11 = {
            16843033,
            2130970084,
            2130970255,
            2130970256
    };
    /**
     * Four values; 16843074 at index 0 reappears at index 2 of attrSet40.
     */
    public static final int[] attrSet12 = {
            16843074,
            2130970250,
            2130970251,
            2130970252
    };
    /**
     * Seven values beginning with 16842804, which also starts attrSet14.
     */
    public static final int[] attrSet13 = {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };
    /**
     * 21 values; 2130969146 sits at index 15 here but at index 12 in attrSet41, and 2130969157 at
     * index 16 here is at index 7 in attrSet23.
     */
    public static final int[] attrSet14 = {
            16842804,
            2130968664,
            2130968665,
            2130968666,
            2130968667,
            2130968668,
            2130969021,
            2130969022,
            2130969023,
            2130969024,
            2130969026,
            2130969027,
            2130969028,
            2130969029,
            2130969122,
            2130969146,
            2130969157,
            2130969500,
            2130969586,
            2130970179,
            2130970216
    };
    /**
     * The largest array, 127 values at indices 0 to 126; two values below 2130000000 come first,
     * and the rest include consecutive runs such as 2130970369 to 2130970378.
     */
    public static final int[] attrSet15 = {
            16842839,
            16842926,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968601,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968607,
            2130968608,
            2130968609,
            2130968611,
            2130968612,
            2130968613,
            2130968614,
            2130968615,
            2130968616,
            2130968617,
            2130968618,
            2130968619,
            2130968620,
            2130968621,
            2130968622,
            2130968623,
            2130968624,
            2130968625,
            2130968626,
            2130968627,
            2130968628,
            2130968629,
            2130968633,
            2130968637,
            2130968638,
            2130968639,
            2130968640,
            2130968661,
            2130968742,
            2130968772,
            2130968773,
            2130968774,
            2130968775,
            2130968776,
            2130968793,
            2130968794,
            2130968824,
            2130968833,
            2130968895,
            2130968896,
            2130968897,
            2130968899,
            2130968900,
            2130968901,
            2130968902,
            2130968909,
            2130968910,
            2130968917,
            2130968947,
            2130969000,
            2130969003,
            2130969004,
            2130969010,
            2130969012,
            2130969031,
            2130969032,
            2130969052,
            2130969053,
            2130969054,
            2130969210,
            2130969237,
            2130969590,
            2130969591,
            2130969592,
            2130969593,
            2130969597,
            2130969598,
            2130969599,
            2130969600,
            2130969601,
            2130969602,
            2130969603,
            2130969604,
            2130969605,
            2130969774,
            2130969775,
            2130969776,
            2130969814,
            2130969816,
            2130969894,
            2130969897,
            2130969898,
            2130969899,
            2130969987,
            2130969988,
            2130969997,
            2130969998,
            2130970069,
            2130970070,
            2130970142,
            2130970190,
            2130970192,
            2130970193,
            2130970194,
            2130970196,
            2130970197,
            2130970198,
            2130970199,
            2130970208,
            2130970209,
            2130970279,
            2130970280,
            2130970281,
            2130970282,
            2130970320,
            2130970369,
            2130970370,
            2130970371,
            2130970372,
            2130970373,
            2130970374,
            2130970375,
            2130970376,
            2130970377,
            2130970378
    };
    /**
     * Single value, index 0 only.
     */
    public static final int[] attrSet16 = {
            2130968641
    };
    /**
     * Five values; 16843173 at index 0 also opens attrSet25.
     */
    public static final int[] attrSet17 = {
            16843173,
            16843551,
            16844359,
            2130968642,
            2130969481
    };
    /**
     * Four values; the last two, 2130968798 and 2130968799, are consecutive.
     */
    public static final int[] attrSet18 = {
            16843015,
            2130968780,
            2130968798,
            2130968799
    };
    public static final int[] attrSet19 = {
            2130969309,
            2130970098
    };
    /**
     * Seven values led by 16842931, the sole value of attrSet02.
     */
    public static final int[] attrSet20 = {
            16842931,
            2130969505,
            2130969506,
            2130969507,
            2130969556,
            2130969566,
            2130969567
    };
    public static final int[] attrSet21 = {
            2130968657,
            2130968658,
            2130968714,
            2130968894,
            2130969025,
            2130969170,
            2130970068,
            2130970233
    };
    /**
     * Seven consecutive integers, so index i holds 2130969147 plus i; index 6, for example, holds
     * 2130969153.
     */
    public static final int[] attrSet22 = {
            2130969147,
            2130969148,
            2130969149,
            2130969150,
            2130969151,
            2130969152,
            2130969153
    };
    /**
     * Ten values; five below 2130000000 fill indices 0 to 4, and index 7 holds 2130969157, also
     * found in attrSet14 and attrSet41.
     */
    public static final int[] attrSet23 = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969144,
            2130969154,
            2130969157,
            2130969158,
            2130970308
    };
    /**
     * Twelve values, all below 2130000000; the last four, 16844048 to 16844051, are consecutive.
     */
    public static final int[] attrSet24 = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };
    /**
     * Two values: 16843173, shared with attrSet17, then 16844052.
     */
    public static final int[] attrSet25 = {
            16843173,
            16844052
    };
    /**
     * Nine values; 2130969008 at index 5 also appears in attrSet01.
     */
    public static final int[] attrSet26 = {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130969008,
            2130969011,
            2130969676,
            2130970038
    };
    /**
     * Four values, all below 2130000000, starting with the lone value of attrSet02.
     */
    public static final int[] attrSet27 = {
            16842931,
            16842996,
            16842997,
            16843137
    };
    /**
     * Two consecutive values, 16843436 and 16843437.
     */
    public static final int[] attrSet28 = {
            16843436,
            16843437
    };
    /**
     * Six values; five also appear in attrSet30, but 16843232 does not.
     */
    public static final int[] attrSet29 = {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };
    /**
     * 23 values: thirteen below 2130000000 at indices 0 to 12, then ten larger ones at 13 to 22.
     */
    public static final int[] attrSet30 = {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968610,
            2130968630,
            2130968632,
            2130968643,
            2130968928,
            2130969222,
            2130969223,
            2130969739,
            2130970036,
            2130970284
    };
    /**
     * Nine values; seven below 2130000000 precede the two larger ones.
     */
    public static final int[] attrSet31 = {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969824,
            2130970127
    };
    /**
     * Three values; 16843126 at index 0 reappears at index 1 of attrSet37.
     */
    public static final int[] attrSet32 = {
            16843126,
            16843465,
            2130969754
    };
    public static final int[] attrSet33 = {
            2130970092
    };
    public static final int[] attrSet34 = {
            2130969758,
            2130969764
    };
    /**
     * Twelve values; 2130969117 to 2130969121 run consecutively at indices 3 to 7.
     */
    public static final int[] attrSet35 = {
            16842948,
            16842987,
            16842993,
            2130969117,
            2130969118,
            2130969119,
            2130969120,
            2130969121,
            2130969504,
            2130969936,
            2130970061,
            2130970085
    };
    /**
     * 17 values: four below 2130000000, then thirteen larger ones.
     */
    public static final int[] attrSet36 = {
            16842970,
            16843039,
            16843296,
            16843364,
            2130968878,
            2130968919,
            2130968992,
            2130969172,
            2130969234,
            2130969501,
            2130969891,
            2130969892,
            2130969985,
            2130969986,
            2130970130,
            2130970138,
            2130970326
    };
    /**
     * Five values; 2130969815 at index 4 also appears in attrSet01 and attrSet42.
     */
    public static final int[] attrSet37 = {
            16842930,
            16843126,
            16843131,
            16843362,
            2130969815
    };
    /**
     * Same six values in the same order as attrSet08, held in its own array object.
     */
    public static final int[] attrSet38 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    /**
     * Single value, 16843161, also found in attrSet09 and attrSet10.
     */
    public static final int[] attrSet39 = {
            16843161
    };
    /**
     * 14 values; 16843074 sits at index 2 here and at index 0 of attrSet12.
     */
    public static final int[] attrSet40 = {
            16843044,
            16843045,
            16843074,
            2130970042,
            2130970071,
            2130970140,
            2130970141,
            2130970143,
            2130970241,
            2130970243,
            2130970245,
            2130970290,
            2130970297,
            2130970298
    };
    /**
     * 16 values; twelve below 2130000000, then the four larger values that also end attrSet14.
     */
    public static final int[] attrSet41 = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130969146,
            2130969157,
            2130970179,
            2130970216
    };
    /**
     * 30 values; 2130968929 to 2130968934 sit at indices 5 to 10 here against 3 to 8 in attrSet01.
     */
    public static final int[] attrSet42 = {
            16842927,
            16843072,
            2130968783,
            2130968886,
            2130968887,
            2130968929,
            2130968930,
            2130968931,
            2130968932,
            2130968933,
            2130968934,
            2130969614,
            2130969615,
            2130969664,
            2130969677,
            2130969715,
            2130969716,
            2130969815,
            2130970131,
            2130970132,
            2130970133,
            2130970257,
            2130970261,
            2130970262,
            2130970263,
            2130970265,
            2130970266,
            2130970267,
            2130970270,
            2130970271
    };
    /**
     * Five values; two below 2130000000 at indices 0 and 1.
     */
    public static final int[] attrSet43 = {
            16842752,
            16842970,
            2130969760,
            2130969763,
            2130970231
    };
    /**
     * Three values; the last two, 2130968684 and 2130968685, are consecutive.
     */
    public static final int[] attrSet44 = {
            16842964,
            2130968684,
            2130968685
    };
    /**
     * Three values, all below 2130000000; the last two are consecutive.
     */
    public static final int[] attrSet45 = {
            16842960,
            16842994,
            16842995
    };
}
