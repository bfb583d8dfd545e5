/*
 * Supplies a default IStrategy that concrete strategies extend, keeping the strategy name and
 * context given to init. The black-list and experiment skip flags, error, event and performance
 * tracking are all forwarded to SFBridge keyed by the stored name, so init should run before those
 * calls or they pass a null name. execute, rollback and getResult return false or null, and stop
 * and getResultAsync do nothing, until a subclass overrides them.
 */
package com.valreza.falcon.st.itf.base;

import android.content.Context;

import com.valreza.falcon.st.itf.adapter.intf.TrackErrorOption;
import com.valreza.falcon.st.itf.adapter.intf.TrackEventOption;
import com.valreza.falcon.st.itf.adapter.intf.msc.MSCCallback;
import com.valreza.falcon.st.itf.adapter.proxy.SFBridge;
import com.valreza.falcon.st.itf.event.BaseTriggerEvent;
import com.valreza.falcon.st.itf.event.TriggerEventType;

import java.util.Map;

import org.json.JSONObject;

public class BaseStrategy<TConfig> implements IStrategy<TConfig> {


    /**
     * Set only by init; each SFBridge call in this class that takes a strategy name passes this
     * value.
     */
    private String mStrategyName;

    public Context mContext;

    /**
     * Falls back to the framework context from SFBridge when init was not called or was given
     * null, and caches it in mContext so later calls skip the lookup.
     */
    public Context getContext() {
        if (mContext == null) {
            mContext = SFBridge.getFrameworkContext();
        }
        return mContext;
    }

    @Override
    public void init(Context context, String strategyName) {
        this.mStrategyName = strategyName;
        this.mContext = context;
    }

    @Override
    public String getStrategyName() {
        return mStrategyName;
    }

    @Override
    public boolean execute(TriggerRequest<TConfig> request) {
        return false;
    }

    @Override
    public void stop() {

    }

    @Override
    public boolean isSkipBlackList() {

        return SFBridge.isSkipBlackList(mStrategyName);
    }

    @Override
    public void setSkipBlackList(boolean isSkip) {
        SFBridge.setSkipBlackList(mStrategyName, isSkip);
    }

    @Override
    public boolean isSkipExp() {
        return SFBridge.isSkipExp(mStrategyName);
    }

    @Override
    public void setSkipExp(boolean skip) {
        SFBridge.setSkipExp(mStrategyName, skip);
    }

    @Override
    public boolean rollback(TriggerRequest<TConfig> request) {
        return false;
    }



    @Override
    public boolean trackError(TrackErrorOption option) {
        return SFBridge.trackError(mStrategyName, option);
    }

    @Override
    public boolean trackEvent(TrackEventOption info) {
        return SFBridge.trackEvent(mStrategyName, info);
    }

    @Override
    public void trackPerfEvent(Map<String, Object> param) {
        SFBridge.trackPerfEvent(mStrategyName, param);
    }

    @Override
    public void triggerEvent(TriggerEventType triggerEventType) {
        // Unlike the tracking calls above, triggering an event is not keyed by this strategy's
        // name.
        SFBridge.triggerEvent(triggerEventType);
    }

    @Override
    public void triggerEvent(BaseTriggerEvent event) {
        SFBridge.triggerEvent(event);
    }

    @Override
    public void getResultAsync(JSONObject resultParam, MSCCallback<JSONObject> callback) {
    }

    @Override
    public JSONObject getResult(JSONObject resultParam) {
        return null;
    }

}
