/*
 * String keys for the union ad group and for each ad source it tells apart, one constant per
 * source.
 */
package com.kwai.theater.component.base.ad.union.widget;

public interface IUnionAdName {
    String UNION_AD = "union";
    String TYPE_KWAI = "kwai";
    // 百度
    String TYPE_BAIDU = "bqt";
    // gdt广告名称
    String TYPE_GDT = "ylh";
    String TYPE_CSJ = "csj";
    String TYPE_KS_UNION = "ksUnion";
}
