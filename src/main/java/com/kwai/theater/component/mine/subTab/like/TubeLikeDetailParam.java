/*
 * Field-less serializable parameter passed through the like fragment's arguments bundle.
 */
package com.kwai.theater.component.mine.subTab.like;

import java.io.Serializable;

public class TubeLikeDetailParam implements Serializable {

    private static final long serialVersionUID = -8406344236843252166L;

    public TubeLikeDetailParam(){
    }
}
