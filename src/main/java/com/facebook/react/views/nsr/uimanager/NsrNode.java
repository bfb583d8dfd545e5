/*
 * Holds one node of a serialized view tree: identity, parent tags, layout box, text data, props,
 * extra data and an ordered child list. Gson maps most fields to short JSON keys through
 * @SerializedName, so changing a key stops stored data from being read into that field. Children
 * are inserted and removed by index, and the list is created lazily on the first insert.
 */
package com.facebook.react.views.nsr.uimanager;

import androidx.annotation.Nullable;

import com.facebook.react.views.text.TextExtraData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Do not modify the names of fields and classes
 */
public class NsrNode implements Serializable {
    @SerializedName("n")
    public String mClassName;

    @SerializedName("id")
    public int mTag;

    @SerializedName("v")
    public boolean mIsVirtual;

    public boolean mHasBind;

    @SerializedName("pId")
    public int mPTag;

    /**
     * A second parent tag kept apart from mPTag; both are plain ints and default to 0 when the key
     * is absent.
     */
    @SerializedName("nPId")
    public int mNativePTag;

    @SerializedName("ti")
    public TextExtraData mTextExtraData;

    @SerializedName("x")
    public int mX;

    @SerializedName("y")
    public int mY;

    @SerializedName("w")
    public int mWidth;

    @SerializedName("h")
    public int mHeight;

    /**
     * Values are typed Object, so their runtime types come from Gson's parsing; for example, JSON
     * numbers read into Object become Double.
     */
    @SerializedName("p")
    public Map<String, Object> mProps;

    @SerializedName("up")
    public Map<String, Object> mUISyncUpdateProps;

    @SerializedName("d")
    public String mExtraData;

    @SerializedName("ud")
    public String mExtraUIData;

    /**
     * Null until the first addChildAt; getChildCount reports 0 in that state.
     */
    @Nullable
    private ArrayList<NsrNode> mChildren;

    @Expose(serialize = false, deserialize = false)
    public String mMonitorName;

    public NsrNode(int tag, String className) {
        if (PatchProxy.applyVoidIntObject(NsrNode.class, "1", this, tag, className)) {
            return;
        }
        mTag = tag;
        mClassName = className;
    }

    public void addChildAt(NsrNode childNode, int index) {
        if (PatchProxy.applyVoidObjectInt(NsrNode.class, "2", this, childNode, index)) {
            return;
        }
        if (mChildren == null) {
            mChildren = new ArrayList<>(4);
        }
        // ArrayList.add(index, …) accepts 0 through size, so on a new list the first child must go
        // at index 0; for example, index 1 there throws IndexOutOfBoundsException.
        mChildren.add(index, childNode);
    }

    public final int getChildCount() {
        Object apply = PatchProxy.apply(this, NsrNode.class, "3");
        if (apply != PatchProxyResult.class) {
            return ((Number)apply).intValue();
        }
        return mChildren == null ? 0 : mChildren.size();
    }

    public final NsrNode getChildAt(int i) {
        Object apply = PatchProxy.applyInt(NsrNode.class, "4", this, i);
        if (apply != PatchProxyResult.class) {
            return (NsrNode) apply;
        }
        // With no list, every index throws; otherwise ArrayList.get rejects out-of-range indices
        // itself.
        if (mChildren == null) {
            throw new ArrayIndexOutOfBoundsException("Index " + i + " out of bounds: node has no children");
        }
        return mChildren.get(i);
    }

    public NsrNode removeChildAt(int index) {
        Object applyInt = PatchProxy.applyInt(NsrNode.class, "5", this, index);
        if (applyInt != PatchProxyResult.class) {
            return (NsrNode)applyInt;
        }
        // size < index + 1 rejects any index >= size; for example, with 2 children, index 2
        // throws. A negative index passes this test and is rejected by ArrayList.remove instead.
        if (mChildren == null || mChildren.size() < index + 1) {
            throw new ArrayIndexOutOfBoundsException(
                    "Index "
                            + index
                            + " out of bounds: childCount:"
                            + (mChildren == null? 0 : mChildren.size()));
        }
        return mChildren.remove(index);
    }
}
