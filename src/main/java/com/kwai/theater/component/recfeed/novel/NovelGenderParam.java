/*
 * Carries the novel tab's gender, where NovelGenderFragment reads 1 as BOY and 2 as GIRL, plus a
 * from-rec-feed flag. It is Serializable so it fits in fragment arguments.
 */
package com.kwai.theater.component.recfeed.novel;

import com.kwai.robust.PatchProxy;

import java.io.Serializable;

public class NovelGenderParam implements Serializable {
    private static final long serialVersionUID = -5238032101385027454L;
    public int mGender;
    public boolean mIsFromRecFeed;

    public NovelGenderParam(int i) {
        if (PatchProxy.applyVoidInt(NovelGenderParam.class, "1", this, i)) {
            return;
        }
        this.mGender = i;
    }
}
