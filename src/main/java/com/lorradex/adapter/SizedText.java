/*
 * Holds a text with an optional start and length as a TextBase. hasText and getText treat null and
 * "" alike, and getText returns "" for both.
 */
package com.lorradex.adapter;

import android.text.TextUtils;

import com.lorradex.base.TextBase;

public class SizedText extends TextBase {

    public String text;
    public int start;
    public int length;

    /**
     * The single-argument form leaves start and length at 0.
     */
    public SizedText(String text){
        this.text = text;
    }

    @Override
    public boolean hasText() {
        return !TextUtils.isEmpty(text);
    }

    @Override
    public String getText() {
        if(!TextUtils.isEmpty(text)){
            return text;
        }
        return "";
    }

    @Override
    public int getLength() {
        return length;
    }

    @Override
    public int getStart() {
        return start;
    }

    public SizedText(String text, int start, int length){
        this.text = text;
        this.start = start;
        this.length = length;
    }
    @Override
    public double getRatio() {
        return 0;
    }
}
