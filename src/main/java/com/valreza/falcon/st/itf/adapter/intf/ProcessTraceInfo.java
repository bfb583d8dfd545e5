/*
 * Read-only record of one component, holding its name, numeric type and type name, an intent
 * action and a from value. The SerializedName annotations fix the JSON keys Gson uses, so renaming
 * a field leaves its serialized form unchanged.
 */
package com.valreza.falcon.st.itf.adapter.intf;

import com.google.gson.annotations.SerializedName;

public class ProcessTraceInfo {
    @SerializedName("componentName")
    private String componentName;
    @SerializedName("componentType")
    private int componentType;
    @SerializedName("componentTypeName")
    private String componentTypeName;

    @SerializedName("from")
    private String from;

    @SerializedName("intentAction")
    private String intentAction;

    public String getComponentName() {
        return this.componentName;
    }

    public int getComponentType() {
        return this.componentType;
    }

    public String getComponentTypeName() {
        return this.componentTypeName;
    }

    public String getFrom() {
        return this.from;
    }

    public String getIntentAction() {
        return this.intentAction;
    }

    /**
     * Arguments arrive in a different order from the field declarations: intentAction comes before
     * from.
     */
    public ProcessTraceInfo(String componentName, int componentType, String componentTypeName, String intentAction, String from) {
        this.componentName = componentName;
        this.componentType = componentType;
        this.componentTypeName = componentTypeName;
        this.intentAction = intentAction;
        this.from = from;
    }
}
