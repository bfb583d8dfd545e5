/*
 * Bundles what a strategy's execute or rollback receives for one trigger: the context, the event
 * that fired, the typed config and an optional black list item. All fields are set at construction
 * and read only through getters.
 */
package com.valreza.falcon.st.itf.base;

import android.content.Context;

import com.valreza.falcon.st.itf.adapter.intf.msc.BlackListItem;
import com.valreza.falcon.st.itf.config.BaseConfig;
import com.valreza.falcon.st.itf.event.BaseTriggerEvent;

public class TriggerRequest<TConfig> {
    private Context context;
    private BaseTriggerEvent triggerEvent;
    private BlackListItem blackListItem;
    private BaseConfig<TConfig> config;

    public TriggerRequest(Context context, BaseTriggerEvent event, BaseConfig<TConfig> config) {
        this.context = context;
        this.triggerEvent = event;
        this.config = config;
    }

    /**
     * Chains to the three-argument constructor, so only this form sets blackListItem; requests
     * built the other way return null from getBlackListItem.
     */
    public TriggerRequest(Context context, BaseTriggerEvent event, BaseConfig<TConfig> config, BlackListItem item) {
        this(context, event, config);
        blackListItem = item;
    }

    public Context getContext() {
        return context;
    }

    public BaseTriggerEvent getTriggerEvent() {
        return triggerEvent;
    }

    public BlackListItem getBlackListItem() {
        return blackListItem;
    }

    public BaseConfig<TConfig> getConfig() {
        return config;
    }
}
