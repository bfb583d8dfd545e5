/*
 * Holds a set of public constant int arrays, each listing its values in strictly ascending order
 * with no value repeated inside one array. Every value falls in one of two bands: a lower band
 * from 16842752 to 16844359 and an upper band from 2130968597 to 2130970383. Because of the
 * ordering, any array that mixes bands lists all of its lower-band values first. Many arrays share
 * values, and some repeat another's full contents. Each array is still its own object, built by a
 * separate initializer when the class initializes.
 */
package com.kwad.framework.image;

/**
 * Every field is public static final, but final fixes only the reference: any caller can overwrite
 * an element, and every reader sees the change. Storing a value out of order breaks an array's
 * strict ascending order, after which java.util.Arrays.binarySearch on it can return a wrong
 * index. The class is final, so no subclass can add or shadow fields.
 */
public final class R$styleable {
  /**
   * Holds 29 upper-band values climbing from 2130968671 to 2130970273. The blank lines in the
   * initializer only group entries by ten and do not shift indices, so the first value after the
   * first gap, 2130969007, sits at index 10.
   */
  public static final int[] attrIdsLowerA = new int[] {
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
      2130970273,
  };
  /**
   * Single element, so index 0 is its only valid index; 16842931 also opens attrIdsUpperG and
   * attrIdsUpperF0, and each of those holds its own copy.
   */
  public static final int[] attrIdsLowerB = new int[] {
      16842931,
  };
  /**
   * Its one value, 16843071, is also index 0 of attrIdsLowerY and index 3 of attrIdsUpperH1; they
   * are separate arrays, so writing here leaves those unchanged.
   */
  public static final int[] attrIdsLowerC = new int[] {
      16843071,
  };
  /**
   * Has length 0: a loop over it runs no iterations, and any index, even 0, throws
   * ArrayIndexOutOfBoundsException, so a reader must check length before taking an element.
   */
  public static final int[] attrIdsLowerD = new int[] {
  };
  /**
   * Five of its six values (2130968671, 2130968682, 2130969188, 2130970134, 2130970273) also occur
   * in attrIdsLowerA, so an edit meant for both must be made in each array.
   */
  public static final int[] attrIdsLowerE = new int[] {
      2130968671,
      2130968682,
      2130968885,
      2130969188,
      2130970134,
      2130970273,
  };
  public static final int[] attrIdsLowerF = new int[] {
      2130969090,
      2130969254,
  };
  /**
   * Only index 0, 16842994, is in the lower band; indices 1 to 7 climb from 2130968784 to
   * 2130970048, so the band split falls right after index 0.
   */
  public static final int[] attrIdsLowerG = new int[] {
      16842994,
      2130968784,
      2130968790,
      2130969594,
      2130969595,
      2130969713,
      2130970043,
      2130970048,
  };
  /**
   * Holds exactly the same six values, in the same order, as attrIdsLowerV1; as distinct objects
   * they compare unequal with == but equal with java.util.Arrays.equals, and editing only one lets
   * them drift apart.
   */
  public static final int[] attrIdsLowerH = new int[] {
      16843036,
      16843156,
      16843157,
      16843158,
      16843532,
      16843533,
  };
  public static final int[] attrIdsLowerI = new int[] {
      16842960,
      16843161,
  };
  /**
   * 16843161 at index 0 is also the sole entry of attrIdsLowerW1 and index 1 of attrIdsLowerI.
   */
  public static final int[] attrIdsLowerJ = new int[] {
      16843161,
      16843849,
      16843850,
      16843851,
  };
  /**
   * Three lower-band entries at indices 0 to 2 precede five upper-band ones; 2130969055 at index 3
   * recurs in many arrays here, such as attrIdsLowerT, attrIdsUpperL and attrIdsLowerT1.
   */
  public static final int[] attrIdsLowerK = new int[] {
      16842964,
      16843919,
      16844096,
      2130969055,
      2130969092,
      2130969583,
      2130969584,
      2130970099,
  };
  /**
   * Four upper-band values with a hole at 2130970095, which appears instead in attrIdsUpperP0; to
   * keep the order, that value would have to go in at index 2, between 2130970094 and 2130970096.
   */
  public static final int[] attrIdsLowerL = new int[] {
      2130970093,
      2130970094,
      2130970096,
      2130970097,
  };
  public static final int[] attrIdsLowerM = new int[] {
      2130969570,
      2130969571,
  };
  /**
   * Index 0 is lower band and indices 1 to 3 are upper band; the last two, 2130970255 and
   * 2130970256, are consecutive.
   */
  public static final int[] attrIdsLowerN = new int[] {
      16843033,
      2130970084,
      2130970255,
      2130970256,
  };
  public static final int[] attrIdsLowerO = new int[] {
      16843074,
      2130970250,
      2130970251,
      2130970252,
  };
  /**
   * All seven values are lower band; 16842804 at index 0 also begins attrIdsLowerQ, attrIdsLowerZ,
   * attrIdsUpperU0, attrIdsUpperF1 and attrIdsUpperH1.
   */
  public static final int[] attrIdsLowerP = new int[] {
      16842804,
      16843117,
      16843118,
      16843119,
      16843120,
      16843666,
      16843667,
  };
  /**
   * Holds 21 entries: index 0 is the lower-band 16842804, and indices 1 to 20 ascend through the
   * upper band. The run from 2130969021 to 2130969029 skips 2130969025, which sits in
   * attrIdsUpperI instead.
   */
  public static final int[] attrIdsLowerQ = new int[] {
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

      2130970216,
  };
  /**
   * The largest array here, at 127 entries: two lower-band values at indices 0 and 1, then 125
   * upper-band values. The first run, from 2130968597 to 2130968609, is unbroken, but the next
   * value jumps to 2130968611. Neighbours therefore cannot be assumed to differ by one.
   */
  public static final int[] attrIdsLowerR = new int[] {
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
      2130970378,
  };
  public static final int[] attrIdsLowerS = new int[] {
      2130968672,
      2130968687,
      2130968689,
      2130969212,
      2130969665,
      2130969734,
      2130970318,
  };
  /**
   * Holds eleven ascending values; the last three (2130969759, 2130969761, 2130969762) make up the
   * whole of attrIdsLowerD0 as a separate copy.
   */
  public static final int[] attrIdsLowerT = new int[] {
      2130968684,
      2130969055,
      2130969104,
      2130969105,
      2130969106,
      2130969107,
      2130969108,
      2130969196,
      2130969759,
      2130969761,

      2130969762,
  };
  /**
   * Holds twelve values; six of them (2130969055, 2130969276, 2130969283, 2130969284, 2130969303,
   * 2130969677) also occur in attrIdsUpperY0, in the same relative order because both arrays
   * ascend.
   */
  public static final int[] attrIdsLowerU = new int[] {
      2130968684,
      2130969055,
      2130969276,
      2130969281,
      2130969283,
      2130969284,
      2130969288,
      2130969301,
      2130969302,
      2130969303,

      2130969499,
      2130969677,
  };
  /**
   * 16843840 at index 0 is the only lower-band value. The array ends with the pair 2130970012 and
   * 2130970015, which is also the whole of attrIdsUpperS0 and the last two entries of
   * attrIdsUpperY0.
   */
  public static final int[] attrIdsLowerV = new int[] {
      16843840,
      2130968684,
      2130968724,
      2130968725,
      2130968726,
      2130968727,
      2130968728,
      2130968730,
      2130968731,
      2130968732,

      2130969171,
      2130970012,
      2130970015,
  };
  public static final int[] attrIdsLowerW = new int[] {
      2130968641,
  };
  public static final int[] attrIdsLowerX = new int[] {
      2130969893,
      2130970034,
  };
  /**
   * Two lower-band values, then eleven upper-band ones. The run from 2130968935 to 2130968941
   * lacks 2130968937 and 2130968940; attrIdsLowerK1 has both, and its first seven entries fill
   * that run completely.
   */
  public static final int[] attrIdsLowerY = new int[] {
      16843071,
      16843072,
      2130968801,
      2130968802,
      2130968803,
      2130968805,
      2130968806,
      2130968807,
      2130968935,
      2130968936,

      2130968938,
      2130968939,
      2130968941,
  };
  /**
   * Holds 42 entries: seven lower-band values at indices 0 to 6, and then the upper band starts at
   * index 7 with 2130968827.
   */
  public static final int[] attrIdsLowerZ = new int[] {
      16842804,
      16842901,
      16842904,
      16842923,
      16843039,
      16843087,
      16843237,
      2130968827,
      2130968828,
      2130968831,

      2130968832,
      2130968834,
      2130968835,
      2130968836,
      2130968838,
      2130968839,
      2130968840,
      2130968841,
      2130968842,
      2130968843,

      2130968844,
      2130968849,
      2130968850,
      2130968851,
      2130968853,
      2130968878,
      2130968879,
      2130968880,
      2130968881,
      2130968882,

      2130968883,
      2130968884,
      2130969077,
      2130969194,
      2130969215,
      2130969221,
      2130969940,
      2130970012,
      2130970015,
      2130970040,

      2130970210,
      2130970224,
  };
  public static final int[] attrIdsUpperA = new int[] {
      2130968826,
      2130968845,
      2130968846,
      2130968847,
      2130970002,
      2130970049,
      2130970050,
  };
  /**
   * Holds 17 upper-band values; 2130970257 at index 14 is shared with index 27 of attrIdsLowerA
   * and with attrIdsUpperG1.
   */
  public static final int[] attrIdsUpperB = new int[] {
      2130968891,
      2130968892,
      2130968942,
      2130969094,
      2130969095,
      2130969096,
      2130969097,
      2130969098,
      2130969099,
      2130969100,

      2130969671,
      2130969981,
      2130969983,
      2130970100,
      2130970257,
      2130970259,
      2130970278,
  };
  public static final int[] attrIdsUpperC = new int[] {
      2130969508,
      2130969509,
  };
  /**
   * Three lower-band values, then two upper-band ones; 16844359 at index 2 is the highest
   * lower-band value in the class.
   */
  public static final int[] attrIdsUpperD = new int[] {
      16843173,
      16843551,
      16844359,
      2130968642,
      2130969481,
  };
  public static final int[] attrIdsUpperE = new int[] {
      16843015,
      2130968780,
      2130968798,
      2130968799,
  };
  public static final int[] attrIdsUpperF = new int[] {
      2130969309,
      2130970098,
  };
  public static final int[] attrIdsUpperG = new int[] {
      16842931,
      2130969505,
      2130969506,
      2130969507,
      2130969556,
      2130969566,
      2130969567,
  };
  public static final int[] attrIdsUpperH = new int[] {
      2130969925,
      2130969926,
      2130969928,
  };
  public static final int[] attrIdsUpperI = new int[] {
      2130968657,
      2130968658,
      2130968714,
      2130968894,
      2130969025,
      2130969170,
      2130970068,
      2130970233,
  };
  public static final int[] attrIdsUpperJ = new int[] {
      2130968890,
      2130969055,
      2130969101,
      2130969194,
      2130970040,
      2130970047,
  };
  public static final int[] attrIdsUpperK = new int[] {
      2130968722,
      2130968723,
  };
  /**
   * Holds 17 entries; its single lower-band value, 16842766 at index 0, also starts
   * attrIdsUpperV0, attrIdsUpperE1 and attrIdsLowerQ1.
   */
  public static final int[] attrIdsUpperL = new int[] {
      16842766,
      2130968684,
      2130968685,
      2130968741,
      2130969055,
      2130969077,
      2130969109,
      2130969110,
      2130969194,
      2130969213,

      2130969670,
      2130969826,
      2130969940,
      2130970012,
      2130970015,
      2130970040,
      2130970313,
  };
  public static final int[] attrIdsUpperM = new int[] {
      2130968722,
  };
  public static final int[] attrIdsUpperN = new int[] {
      2130969296,
      2130969588,
  };
  /**
   * Matches attrIdsLowerQ0 value for value but is a distinct object: == sees different references,
   * while java.util.Arrays.equals reports them equal.
   */
  public static final int[] attrIdsUpperO = new int[] {
      2130968888,
      2130968889,
      2130969091,
      2130970062,
      2130970063,
      2130970064,
  };
  /**
   * Seven consecutive values, so index i holds 2130969147 + i; for example, index 3 is 2130969150.
   */
  public static final int[] attrIdsUpperP = new int[] {
      2130969147,
      2130969148,
      2130969149,
      2130969150,
      2130969151,
      2130969152,
      2130969153,
  };
  /**
   * Five lower-band values, then five upper-band ones, so the band split falls between indices 4
   * and 5.
   */
  public static final int[] attrIdsUpperQ = new int[] {
      16844082,
      16844083,
      16844095,
      16844143,
      16844144,
      2130969144,
      2130969154,
      2130969157,
      2130969158,
      2130970308,
  };
  public static final int[] attrIdsUpperR = new int[] {
      16843017,
      16843264,
      2130969165,
  };
  public static final int[] attrIdsUpperS = new int[] {
      16842755,
      16842960,
      16842961,
  };
  /**
   * Equals attrIdsUpperS with its middle value 16842960 removed; both start at 16842755 and end at
   * 16842961.
   */
  public static final int[] attrIdsUpperT = new int[] {
      16842755,
      16842961,
  };
  /**
   * Every one of these 29 values also appears in attrIdsLowerO1, which adds 2130968634 and
   * 2130968636 on either side of 2130968635 and so reaches 31 entries.
   */
  public static final int[] attrIdsUpperU = new int[] {
      2130968635,
      2130968673,
      2130969111,
      2130969115,
      2130969116,
      2130969757,
      2130969806,
      2130969807,
      2130969825,
      2130969827,

      2130969828,
      2130969829,
      2130969934,
      2130969935,
      2130969943,
      2130969945,
      2130969946,
      2130969947,
      2130969948,
      2130969951,

      2130969952,
      2130969953,
      2130969954,
      2130969956,
      2130969957,
      2130969960,
      2130969961,
      2130969962,
      2130970319,
  };
  /**
   * All twelve values are lower band; the last four run from 16844048 to 16844051 without gaps.
   */
  public static final int[] attrIdsUpperV = new int[] {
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
      16844051,
  };
  public static final int[] attrIdsUpperW = new int[] {
      16843173,
      16844052,
  };
  public static final int[] attrIdsUpperX = new int[] {
      16842965,
      16842966,
      16842968,
      2130969178,
      2130969179,
      2130969180,
      2130969181,
      2130969182,
      2130969183,
  };
  /**
   * Indices 0 to 8 hold the unbroken run from 2130969765 to 2130969773; index 9 then jumps to
   * 2130969802.
   */
  public static final int[] attrIdsUpperY = new int[] {
      2130969765,
      2130969766,
      2130969767,
      2130969768,
      2130969769,
      2130969770,
      2130969771,
      2130969772,
      2130969773,
      2130969802,

      2130969803,
      2130970039,
  };
  /**
   * Index 0, 2130968943, stands apart; indices 1 to 9 are consecutive, so index k for k of 1 or
   * more holds 2130969224 + k, and index 9 is 2130969233.
   */
  public static final int[] attrIdsUpperZ = new int[] {
      2130968943,
      2130969225,
      2130969226,
      2130969227,
      2130969228,
      2130969229,
      2130969230,
      2130969231,
      2130969232,
      2130969233,
  };
  /**
   * Indices 1 to 7 form the consecutive run from 2130969257 to 2130969263, between two outliers:
   * 2130968670 at index 0 and 2130969675 at index 8.
   */
  public static final int[] attrIdsLowerA0 = new int[] {
      2130968670,
      2130969257,
      2130969258,
      2130969259,
      2130969260,
      2130969261,
      2130969262,
      2130969263,
      2130969675,
  };
  /**
   * Holds the same two values as attrIdsLowerS0, each pair in its own array.
   */
  public static final int[] attrIdsLowerB0 = new int[] {
      2130968647,
      2130968648,
  };
  public static final int[] attrIdsLowerC0 = new int[] {
      2130969162,
      2130969913,
      2130969917,
      2130969918,
      2130969919,
      2130969920,
      2130969921,
      2130969922,
      2130969923,
      2130969924,
  };
  /**
   * The hole at 2130969760 between its first two values is filled by attrIdsUpperJ1, which holds
   * that value.
   */
  public static final int[] attrIdsLowerD0 = new int[] {
      2130969759,
      2130969761,
      2130969762,
  };
  public static final int[] attrIdsLowerE0 = new int[] {
      2130969264,
      2130969265,
      2130969269,
      2130969270,
      2130969271,
      2130970254,
      2130970275,
      2130970276,
      2130970277,
  };
  /**
   * Eight consecutive values, so index k holds 2130969310 + k.
   */
  public static final int[] attrIdsLowerF0 = new int[] {
      2130969310,
      2130969311,
      2130969312,
      2130969313,
      2130969314,
      2130969315,
      2130969316,
      2130969317,
  };
  /**
   * Holds 26 upper-band values; eight of them (2130969679 to 2130969682, 2130970258, 2130970260,
   * 2130970269, 2130970274) also appear in attrIdsLowerN0.
   */
  public static final int[] attrIdsLowerG0 = new int[] {
      2130968785,
      2130968786,
      2130968787,
      2130968788,
      2130968789,
      2130968999,
      2130969001,
      2130969002,
      2130969224,
      2130969679,

      2130969680,
      2130969681,
      2130969682,
      2130969721,
      2130969723,
      2130969724,
      2130969725,
      2130969817,
      2130969818,
      2130969819,

      2130969820,
      2130970004,
      2130970258,
      2130970260,
      2130970269,
      2130970274,
  };
  /**
   * Together with attrIdsLowerI0 (2130970101 to 2130970103) before it and attrIdsLowerJ0
   * (2130970111 to 2130970116) after it, these seven values complete an unbroken run from
   * 2130970101 to 2130970116, split three, seven and six.
   */
  public static final int[] attrIdsLowerH0 = new int[] {
      2130970104,
      2130970105,
      2130970106,
      2130970107,
      2130970108,
      2130970109,
      2130970110,
  };
  public static final int[] attrIdsLowerI0 = new int[] {
      2130970101,
      2130970102,
      2130970103,
  };
  public static final int[] attrIdsLowerJ0 = new int[] {
      2130970111,
      2130970112,
      2130970113,
      2130970114,
      2130970115,
      2130970116,
  };
  public static final int[] attrIdsLowerK0 = new int[] {
      2130968686,
      2130968738,
      2130968741,
      2130968864,
      2130969005,
      2130969241,
      2130969735,
      2130969736,
      2130969737,
      2130969738,

      2130970207,
  };
  public static final int[] attrIdsLowerL0 = new int[] {
      2130968761,
      2130968763,
      2130968764,
      2130968766,
      2130968768,
      2130968769,
      2130968770,
  };
  /**
   * Seven lower-band values at indices 0 to 6, and then 2130970212 as the single upper-band entry
   * at index 7.
   */
  public static final int[] attrIdsLowerM0 = new int[] {
      16842901,
      16842904,
      16842927,
      16842964,
      16842996,
      16842997,
      16843091,
      2130970212,
  };
  /**
   * Holds 23 values; indices 4 to 10 are the consecutive run from 2130969059 to 2130969065.
   */
  public static final int[] attrIdsLowerN0 = new int[] {
      2130968771,
      2130968795,
      2130968800,
      2130968998,
      2130969059,
      2130969060,
      2130969061,
      2130969062,
      2130969063,
      2130969064,

      2130969065,
      2130969679,
      2130969680,
      2130969681,
      2130969682,
      2130969730,
      2130969731,
      2130970258,
      2130970260,
      2130970264,

      2130970268,
      2130970269,
      2130970274,
  };
  public static final int[] attrIdsLowerO0 = new int[] {
      2130968646,
      2130970368,
  };
  public static final int[] attrIdsLowerP0 = new int[] {
      16842927,
      16842996,
      16842997,
      2130968777,
      2130968778,
      2130968779,
      2130968781,
      2130968791,
      2130968792,
      2130968795,

      2130968796,
      2130968797,
      2130969722,
  };
  public static final int[] attrIdsLowerQ0 = new int[] {
      2130968888,
      2130968889,
      2130969091,
      2130970062,
      2130970063,
      2130970064,
  };
  public static final int[] attrIdsLowerR0 = new int[] {
      2130969207,
      2130969208,
      2130969209,
  };
  public static final int[] attrIdsLowerS0 = new int[] {
      2130968647,
      2130968648,
  };
  /**
   * Contains all ten values of attrIdsLowerC0 plus five more (2130968944, 2130968945, 2130969912,
   * 2130969914, 2130969916), giving 15 entries.
   */
  public static final int[] attrIdsLowerT0 = new int[] {
      2130968944,
      2130968945,
      2130969162,
      2130969912,
      2130969913,
      2130969914,
      2130969916,
      2130969917,
      2130969918,
      2130969919,

      2130969920,
      2130969921,
      2130969922,
      2130969923,
      2130969924,
  };
  public static final int[] attrIdsLowerU0 = new int[] {
      2130969164,
  };
  public static final int[] attrIdsLowerV0 = new int[] {
      2130969607,
      2130969608,
      2130969609,
      2130969610,
      2130969611,
      2130969612,
      2130969613,
  };
  public static final int[] attrIdsLowerW0 = new int[] {
      2130968649,
      2130969632,
  };
  /**
   * The last four values, 2130970364 to 2130970367, form the whole of attrIdsLowerZ0, and
   * 2130970363, just below that run, is the sole entry of attrIdsLowerY0.
   */
  public static final int[] attrIdsLowerX0 = new int[] {
      16843017,
      2130968672,
      2130968954,
      2130968955,
      2130968956,
      2130968957,
      2130968958,
      2130969163,
      2130970007,
      2130970008,

      2130970009,
      2130970010,
      2130970011,
      2130970364,
      2130970365,
      2130970366,
      2130970367,
  };
  public static final int[] attrIdsLowerY0 = new int[] {
      2130970363,
  };
  public static final int[] attrIdsLowerZ0 = new int[] {
      2130970364,
      2130970365,
      2130970366,
      2130970367,
  };
  /**
   * Holds 22 values: five scattered ones at indices 0 to 4, then 17 consecutive ones, so index k
   * for k of 5 or more holds 2130970012 + k, from 2130970017 up to 2130970033.
   */
  public static final int[] attrIdsUpperA0 = new int[] {
      2130969277,
      2130969279,
      2130969287,
      2130969299,
      2130969304,
      2130970017,
      2130970018,
      2130970019,
      2130970020,
      2130970021,

      2130970022,
      2130970023,
      2130970024,
      2130970025,
      2130970026,
      2130970027,
      2130970028,
      2130970029,
      2130970030,
      2130970031,

      2130970032,
      2130970033,
  };
  public static final int[] attrIdsUpperB0 = new int[] {
      2130968679,
      2130968680,
      2130968681,
      2130968782,
      2130968898,
      2130968915,
      2130968918,
      2130969145,
      2130969155,
      2130969156,

      2130969217,
      2130969219,
      2130970056,
  };
  public static final int[] attrIdsUpperC0 = new int[] {
      2130970225,
      2130970226,
  };
  public static final int[] attrIdsUpperD0 = new int[] {
      2130968734,
      2130969009,
      2130969999,
      2130970000,
      2130970271,
      2130970272,
      2130970309,
      2130970311,
  };
  public static final int[] attrIdsUpperE0 = new int[] {
      16842927,
      16842948,
      16843046,
      16843047,
      16843048,
      2130969008,
      2130969011,
      2130969676,
      2130970038,
  };
  public static final int[] attrIdsUpperF0 = new int[] {
      16842931,
      16842996,
      16842997,
      16843137,
  };
  public static final int[] attrIdsUpperG0 = new int[] {
      16843436,
      16843437,
  };
  /**
   * Sixteen consecutive values, so index k holds 2130969616 + k, ending at 2130969631 at index 15.
   */
  public static final int[] attrIdsUpperH0 = new int[] {
      2130969616,
      2130969617,
      2130969618,
      2130969619,
      2130969620,
      2130969621,
      2130969622,
      2130969623,
      2130969624,
      2130969625,

      2130969626,
      2130969627,
      2130969628,
      2130969629,
      2130969630,
      2130969631,
  };
  public static final int[] attrIdsUpperI0 = new int[] {
      2130968674,
      2130968675,
      2130968676,
      2130968677,
  };
  /**
   * Five consecutive values; the two just below this run sit elsewhere: 2130969632 in
   * attrIdsLowerW0 and 2130969633 in attrIdsLowerL1.
   */
  public static final int[] attrIdsUpperJ0 = new int[] {
      2130969634,
      2130969635,
      2130969636,
      2130969637,
      2130969638,
  };
  public static final int[] attrIdsUpperK0 = new int[] {
      16843296,
  };
  /**
   * Holds 21 values: six lower-band ones at indices 0 to 5, then fifteen upper-band ones.
   */
  public static final int[] attrIdsUpperL0 = new int[] {
      16842964,
      16843191,
      16843192,
      16843193,
      16843194,
      16843237,
      2130968684,
      2130968685,
      2130968954,
      2130969055,

      2130969214,
      2130969216,
      2130969218,
      2130969220,
      2130969222,
      2130969223,
      2130969940,
      2130970012,
      2130970015,
      2130970117,

      2130970118,
  };
  public static final int[] attrIdsUpperM0 = new int[] {
      2130968825,
      2130970002,
      2130970050,
  };
  public static final int[] attrIdsUpperN0 = new int[] {
      16843277,
      2130968987,
      2130968988,
      2130968989,
      2130968990,
      2130969728,
      2130969896,
      2130970381,
      2130970382,
      2130970383,
  };
  /**
   * Begins with the four lower-band values 16843191 to 16843194, the same ones found at indices 1
   * to 4 of attrIdsUpperL0.
   */
  public static final int[] attrIdsUpperO0 = new int[] {
      16843191,
      16843192,
      16843193,
      16843194,
      2130969278,
      2130969289,
      2130969290,
      2130969297,
      2130969298,
      2130969303,
  };
  public static final int[] attrIdsUpperP0 = new int[] {
      16843237,
      2130968804,
      2130968827,
      2130968829,
      2130968830,
      2130968831,
      2130969940,
      2130970012,
      2130970015,
      2130970095,

      2130970117,
      2130970118,
  };
  public static final int[] attrIdsUpperQ0 = new int[] {
      2130968798,
      2130970314,
  };
  /**
   * Holds the same two values as attrIdsUpperQ0, but in a separate array object.
   */
  public static final int[] attrIdsUpperR0 = new int[] {
      2130968798,
      2130970314,
  };
  public static final int[] attrIdsUpperS0 = new int[] {
      2130970012,
      2130970015,
  };
  public static final int[] attrIdsUpperT0 = new int[] {
      16843958,
      16844159,
      2130969586,
  };
  /**
   * Differs from attrIdsUpperT0 only at index 0, which holds 16842804 here and 16843958 there;
   * indices 1 and 2 match.
   */
  public static final int[] attrIdsUpperU0 = new int[] {
      16842804,
      16844159,
      2130969586,
  };
  public static final int[] attrIdsUpperV0 = new int[] {
      16842766,
      16842960,
      16843156,
      16843230,
      16843231,
      16843232,
  };
  /**
   * Holds 23 entries: thirteen lower-band values at indices 0 to 12 and ten upper-band values; it
   * includes 2130968610, the value missing from the first run of attrIdsLowerR.
   */
  public static final int[] attrIdsUpperW0 = new int[] {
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
      2130970284,
  };
  public static final int[] attrIdsUpperX0 = new int[] {
      16842926,
      16843052,
      16843053,
      16843054,
      16843055,
      16843056,
      16843057,
      2130969824,
      2130970127,
  };
  /**
   * Holds 23 values; indices 11 to 17 are the consecutive run from 2130969289 to 2130969295, and
   * the array ends with the 2130970012 and 2130970015 pair.
   */
  public static final int[] attrIdsUpperY0 = new int[] {
      16842964,
      16842973,
      16843039,
      2130969055,
      2130969187,
      2130969276,
      2130969280,
      2130969282,
      2130969283,
      2130969284,

      2130969285,
      2130969289,
      2130969290,
      2130969291,
      2130969292,
      2130969293,
      2130969294,
      2130969295,
      2130969300,
      2130969303,

      2130969677,
      2130970012,
      2130970015,
  };
  /**
   * Ten consecutive values, so index k holds 2130968854 + k.
   */
  public static final int[] attrIdsUpperZ0 = new int[] {
      2130968854,
      2130968855,
      2130968856,
      2130968857,
      2130968858,
      2130968859,
      2130968860,
      2130968861,
      2130968862,
      2130968863,
  };
  /**
   * Holds 44 consecutive values, so index k holds 2130969844 + k; index 43, the last, is
   * 2130969887.
   */
  public static final int[] attrIdsLowerA1 = new int[] {
      2130969844,
      2130969845,
      2130969846,
      2130969847,
      2130969848,
      2130969849,
      2130969850,
      2130969851,
      2130969852,
      2130969853,

      2130969854,
      2130969855,
      2130969856,
      2130969857,
      2130969858,
      2130969859,
      2130969860,
      2130969861,
      2130969862,
      2130969863,

      2130969864,
      2130969865,
      2130969866,
      2130969867,
      2130969868,
      2130969869,
      2130969870,
      2130969871,
      2130969872,
      2130969873,

      2130969874,
      2130969875,
      2130969876,
      2130969877,
      2130969878,
      2130969879,
      2130969880,
      2130969881,
      2130969882,
      2130969883,

      2130969884,
      2130969885,
      2130969886,
      2130969887,
  };
  public static final int[] attrIdsLowerB1 = new int[] {
      16843126,
      16843465,
      2130969754,
  };
  public static final int[] attrIdsLowerC1 = new int[] {
      2130970092,
  };
  public static final int[] attrIdsLowerD1 = new int[] {
      2130969686,
      2130970317,
  };
  public static final int[] attrIdsLowerE1 = new int[] {
      2130969758,
      2130969764,
  };
  public static final int[] attrIdsLowerF1 = new int[] {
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
      2130970085,
  };
  public static final int[] attrIdsLowerG1 = new int[] {
      2130969256,
  };
  public static final int[] attrIdsLowerH1 = new int[] {
      2130968729,
  };
  public static final int[] attrIdsLowerI1 = new int[] {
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
      2130970326,
  };
  /**
   * Two runs of five, 2130968949 to 2130968953 and 2130968959 to 2130968963; the five values
   * between them sit at indices 2 to 6 of attrIdsLowerX0.
   */
  public static final int[] attrIdsLowerJ1 = new int[] {
      2130968949,
      2130968950,
      2130968951,
      2130968952,
      2130968953,
      2130968959,
      2130968960,
      2130968961,
      2130968962,
      2130968963,
  };
  public static final int[] attrIdsLowerK1 = new int[] {
      2130968935,
      2130968936,
      2130968937,
      2130968938,
      2130968939,
      2130968940,
      2130968941,
      2130970012,
      2130970015,
      2130970117,

      2130970118,
  };
  public static final int[] attrIdsLowerL1 = new int[] {
      2130968671,
      2130969115,
      2130969633,
      2130969805,
  };
  public static final int[] attrIdsLowerM1 = new int[] {
      2130969173,
      2130969174,
      2130970117,
      2130970118,
  };
  public static final int[] attrIdsLowerN1 = new int[] {
      2130969576,
      2130969577,
      2130969578,
      2130969579,
      2130969580,
      2130969581,
      2130969582,
  };
  public static final int[] attrIdsLowerO1 = new int[] {
      2130968634,
      2130968635,
      2130968636,
      2130968673,
      2130969111,
      2130969115,
      2130969116,
      2130969757,
      2130969806,
      2130969807,

      2130969825,
      2130969827,
      2130969828,
      2130969829,
      2130969934,
      2130969935,
      2130969943,
      2130969945,
      2130969946,
      2130969947,

      2130969948,
      2130969951,
      2130969952,
      2130969953,
      2130969954,
      2130969956,
      2130969957,
      2130969960,
      2130969961,
      2130969962,

      2130970319,
  };
  public static final int[] attrIdsLowerP1 = new int[] {
      2130969253,
      2130969687,
      2130970221,
      2130970222,
      2130970223,
  };
  /**
   * Holds 22 entries: five lower-band values, then seventeen upper-band ones starting at index 5
   * with 2130969184.
   */
  public static final int[] attrIdsLowerQ1 = new int[] {
      16842766,
      16842788,
      16843078,
      16843486,
      16843487,
      2130969184,
      2130969185,
      2130969491,
      2130969492,
      2130970234,

      2130970235,
      2130970237,
      2130970239,
      2130970240,
      2130970247,
      2130970248,
      2130970249,
      2130970253,
      2130970291,
      2130970292,

      2130970293,
      2130970295,
  };
  public static final int[] attrIdsLowerR1 = new int[] {
      2130969740,
      2130969741,
      2130969742,
      2130969749,
      2130970053,
      2130970054,
      2130970055,
      2130970144,
      2130970244,
  };
  public static final int[] attrIdsLowerS1 = new int[] {
      2130970057,
      2130970058,
      2130970059,
  };
  public static final int[] attrIdsLowerT1 = new int[] {
      16843039,
      2130968631,
      2130968652,
      2130968678,
      2130968684,
      2130968685,
      2130969055,
      2130969663,
  };
  public static final int[] attrIdsLowerU1 = new int[] {
      16842930,
      16843126,
      16843131,
      16843362,
      2130969815,
  };
  public static final int[] attrIdsLowerV1 = new int[] {
      16843036,
      16843156,
      16843157,
      16843158,
      16843532,
      16843533,
  };
  public static final int[] attrIdsLowerW1 = new int[] {
      16843161,
  };
  public static final int[] attrIdsLowerX1 = new int[] {
      2130970225,
      2130970226,
  };
  public static final int[] attrIdsLowerY1 = new int[] {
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
      2130970298,
  };
  public static final int[] attrIdsLowerZ1 = new int[] {
      2130970314,
  };
  public static final int[] attrIdsUpperA1 = new int[] {
      16842754,
      16842994,
      16843087,
  };
  /**
   * Holds 26 values. The first 23 climb by one from 2130970147 to 2130970169, so index k holds
   * 2130970147 + k up to k of 22. Because 2130970170 is skipped, later indices hold 2130970148 +
   * k, ending at 2130970173.
   */
  public static final int[] attrIdsUpperB1 = new int[] {
      2130970147,
      2130970148,
      2130970149,
      2130970150,
      2130970151,
      2130970152,
      2130970153,
      2130970154,
      2130970155,
      2130970156,

      2130970157,
      2130970158,
      2130970159,
      2130970160,
      2130970161,
      2130970162,
      2130970163,
      2130970164,
      2130970165,
      2130970166,

      2130970167,
      2130970168,
      2130970169,
      2130970171,
      2130970172,
      2130970173,
  };
  /**
   * Twelve lower-band values, then four upper-band ones (2130969146, 2130969157, 2130970179,
   * 2130970216), and all four of those also appear in attrIdsLowerQ.
   */
  public static final int[] attrIdsUpperC1 = new int[] {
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
      2130970216,
  };
  public static final int[] attrIdsUpperD1 = new int[] {
      2130970214,
  };
  /**
   * Holds 63 entries, second only to attrIdsLowerR in size: three lower-band values at indices 0
   * to 2, then sixty upper-band ones.
   */
  public static final int[] attrIdsUpperE1 = new int[] {
      16842766,
      16842906,
      16843088,
      2130968749,
      2130968750,
      2130968751,
      2130968752,
      2130968753,
      2130968754,
      2130968755,

      2130968756,
      2130968757,
      2130968758,
      2130968759,
      2130968964,
      2130968965,
      2130968966,
      2130968967,
      2130968968,
      2130968969,

      2130969069,
      2130969070,
      2130969071,
      2130969072,
      2130969073,
      2130969074,
      2130969078,
      2130969079,
      2130969080,
      2130969081,

      2130969082,
      2130969083,
      2130969084,
      2130969093,
      2130969189,
      2130969190,
      2130969191,
      2130969192,
      2130969197,
      2130969198,

      2130969199,
      2130969200,
      2130969777,
      2130969778,
      2130969779,
      2130969780,
      2130969781,
      2130969808,
      2130969809,
      2130969810,

      2130969821,
      2130969822,
      2130969823,
      2130970012,
      2130970015,
      2130970087,
      2130970088,
      2130970089,
      2130970090,
      2130970091,

      2130970135,
      2130970136,
      2130970137,
  };
  public static final int[] attrIdsUpperF1 = new int[] {
      16842804,
      2130969075,
      2130969076,
  };
  /**
   * Holds 30 values; its run from 2130968929 to 2130968934 also occupies indices 3 to 8 of
   * attrIdsLowerA.
   */
  public static final int[] attrIdsUpperG1 = new int[] {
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
      2130970271,
  };
  public static final int[] attrIdsUpperH1 = new int[] {
      16842804,
      16842965,
      16842998,
      16843071,
      16843072,
      16843087,
      2130968684,
  };
  public static final int[] attrIdsUpperI1 = new int[] {
      2130969929,
  };
  /**
   * 16842752 at index 0 is the smallest value in the class.
   */
  public static final int[] attrIdsUpperJ1 = new int[] {
      16842752,
      16842970,
      2130969760,
      2130969763,
      2130970231,
  };
  public static final int[] attrIdsUpperK1 = new int[] {
      16842964,
      2130968684,
      2130968685,
  };
  public static final int[] attrIdsUpperL1 = new int[] {
      16842948,
  };
  public static final int[] attrIdsUpperM1 = new int[] {
      2130969161,
      2130969958,
      2130969959,
  };
  public static final int[] attrIdsUpperN1 = new int[] {
      16842960,
      16842994,
      16842995,
  };
  public static final int[] attrIdsUpperO1 = new int[] {
      2130969380,
      2130969423,
      2130969464,
  };
  public static final int[] attrIdsUpperP1 = new int[] {
      2130969346,
      2130969416,
      2130969417,
  };
  /**
   * Holds eleven values ending at 2130970380, one below the run of 2130970381 to 2130970383 that
   * closes attrIdsUpperN0.
   */
  public static final int[] attrIdsUpperQ1 = new int[] {
      2130969490,
      2130969493,
      2130969494,
      2130969495,
      2130969496,
      2130969497,
      2130969498,
      2130969587,
      2130969672,
      2130969996,

      2130970380,
  };
}
