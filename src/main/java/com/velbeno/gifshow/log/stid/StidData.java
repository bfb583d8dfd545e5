package com.velbeno.gifshow.log.stid;

import com.kuaishou.protobuf.log.nano.StidContainerProto;

/**
 * The stid values a page carries for its log events: the stid container, the stid extra params and
 * the merge array that names the merged stids. PageRecord copies them field by field into a new one
 * when a pending transferable takes them over.
 */
public class StidData {
    private StidContainerProto.StidContainer mStidContainer;
    private String mStExParams;
    private String mStidMergeArray;

    public StidContainerProto.StidContainer getStidContainer() {
        return mStidContainer;
    }

    public void setStidContainer(StidContainerProto.StidContainer stidContainer) {
        mStidContainer = stidContainer;
    }

    public String getStExParams() {
        return mStExParams;
    }

    public void setStExParams(String stExParams) {
        mStExParams = stExParams;
    }

    public String getStidMergeArray() {
        return mStidMergeArray;
    }

    public void setStidMergeArray(String stidMergeArray) {
        mStidMergeArray = stidMergeArray;
    }
}
