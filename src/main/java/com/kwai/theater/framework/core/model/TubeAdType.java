package com.kwai.theater.framework.core.model;

import androidx.annotation.IntDef;

/**
 * Deprecated ad source codes. Values 0 to 5 and 100 to 104 form two separate ranges.
 */
@Deprecated
@IntDef(value = {TubeAdType.UNKNOWN,
        TubeAdType.UNION_AD,
        TubeAdType.KWAI_AD,
        TubeAdType.TYPE_BAIDU,
        TubeAdType.TYPE_GDT,
        TubeAdType.TYPE_CSJ,
        TubeAdType.HUAWEI,
        TubeAdType.XIAOMI,
        TubeAdType.OPPO,
        TubeAdType.VIVO,
        TubeAdType.HONOR
})
public @interface TubeAdType {
    /**
     * unknown failed ad
     */
    int UNKNOWN = 0;

    /**
     * ks union ad
     */
    int UNION_AD = 1;

    /**
     * ks chelian ad
     */
    int KWAI_AD = 2;

    /**
     * Baidu ad
     */
    int TYPE_BAIDU = 3;

    /**
     * Gdt ad
     */
    int TYPE_GDT = 4;

    /**
     * Csj ad
     */
    int TYPE_CSJ = 5;

    /**
     * Huawei ad
     */
    int HUAWEI = 100;

    /**
     * Xiaomi ad
     */
    int XIAOMI = 101;

    /**
     * Oppo ad
     */
    int OPPO = 102;

    /**
     * Vivo ad
     */
    int VIVO = 103;

    /**
     * Honor ad
     */
    int HONOR = 104;
}
