/*
 * Selection parameter model built by chaining setters from create(). Scalar fields start at null
 * or 0, while options, selected and labels start as an empty list, an empty SelectInfo and an
 * empty list, so a fresh instance has no null collection or selection.
 */
package com.kwai.theater.framework.core.model;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

import java.util.ArrayList;
import java.util.List;

@KsJson
public class SelectParams extends JsonModel {

    public static SelectParams create() {
        return new SelectParams();
    }

    public String name;
    public int count;
    public String tag;
    public int limit;
    public int level;
    public int priority;
    public String description;

    /**
     * The list setters store the caller's list reference, not a copy, so later changes to that
     * list show up here.
     */
    public List<SelectInfo> options = new ArrayList<>();
    public SelectInfo selected = new SelectInfo();
    public List<String> labels = new ArrayList<>();

    public SelectParams setLabels(List<String> labels) {
        this.labels = labels;
        return this;
    }

    public SelectParams setOptions(List<SelectInfo> options) {
        this.options = options;
        return this;
    }

    /**
     * Replaces the default empty SelectInfo; passing null leaves selected null.
     */
    public SelectParams setSelected(SelectInfo selected) {
        this.selected = selected;
        return this;
    }

    public SelectParams setDescription(String description) {
        this.description = description;
        return this;
    }

    public SelectParams setCount(int count) {
        this.count = count;
        return this;
    }

    public SelectParams setLevel(int level) {
        this.level = level;
        return this;
    }

    public SelectParams setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public SelectParams setName(String name) {
        this.name = name;
        return this;
    }

    public SelectParams setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public SelectParams setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
