/*
 * Holds the data behind one entry, tagged by an int type code, with its lists and account and user
 * objects created up front so readers get empty values rather than null until a caller fills or
 * replaces the public fields.
 */
package com.kwai.theater.component.mine.item;

import com.kwai.theater.framework.core.model.InspireAccountInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeUserInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class MineNewItem {
    /**
     * SOURCE retention means the ItemType check exists only at compile time, so the constructor
     * still accepts any int at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
        int ITEM_HISTORY = 0;
        int ITEM_BUY = 1;
        int ITEM_COIN = 2;
        int ITEM_DOWNLOAD = 3;
        int ITEM_USERINFO = 4;
    }

    public int itemType;
    /**
     * Both lists start empty, but the fields are public and can be reassigned, even to null.
     */
    public List<TubeInfo> tubeInfoList = new ArrayList<>();
    public List<TubeInfo> extraTubeInfoList = new ArrayList<>();

    public InspireAccountInfo inspireAccountInfo = new InspireAccountInfo();
    public TubeUserInfo tubeUserInfo = new TubeUserInfo();

    public MineNewItem(@ItemType int itemType) {
        this.itemType = itemType;
    }

}
