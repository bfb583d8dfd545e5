/*
 * Immutable code and label pair whose getters return the values fixed at construction, usable
 * wherever a CodedItem is needed.
 */
package com.lorradex.feedwrap;

import com.lorradex.model.CodedItem;

public class ValueItem extends CodedItem {
    public final int code;
    public final String label;

    public ValueItem(int code, String label) {
        this.code = code;
        this.label = label;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
